/*
 * Shows a swipeable, zoomable full-screen gallery of the image URLs carried in the launching
 * intent, with a "current/total" page label and an optional save-to-album button. onCreate sets up
 * the shared image loader and display options before creating the pager adapter, because the
 * adapter's pages load their images through them. The save button appears only after a page's
 * image finishes loading. A click records the current page in pendingSaveIndex and then saves it
 * straight away, or after the storage permission request returns granted through
 * onRequestPermissionsResult. Saving copies the cached file or a fresh download into the DCIM
 * album folder.
 */
package com.obdezo.bizcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.webcash.sws.ui.DialogUtils;
import com.obdezo.bizcard.extras.PhotoExtras;

import lib.common.util.helper.Commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * <p><b>View 객체</b></p>
 * <ul>
 * <li>tv_Page : 화면 상단 페이지 표시</li>
 * <li>view_pager : 이미지 View pager 레이아웃</li>
 * <li>btn_Close : 화면 이미지보기 닫기</li>
 * <li>btn_SaveToAlbum : 이미지를 앨범에 저장</li>
 * </ul>
 */
public class PictureViewActivity extends Activity {

	/**
	 * Intent extras wrapper holding the image URL list and the initially selected index; read by
	 * the adapter, the page label and the save method.
	 */
	private PhotoExtras pictureData;
	private DisplayImageOptions displayOptions;

	private TextView pageCounter;
	private ViewPager viewPager;

	/**
	 * Page index captured when the save button is clicked, kept so the save can still run after
	 * the asynchronous permission dialog returns.
	 */
	private int pendingSaveIndex;

	/** 권한 허용 */
	private static boolean hasPermissions(Context context, String... permissions) {
		// Below Android M, or with a null context or permission list, the loop is skipped and true
		// is returned, so the caller saves without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				// Stops at the first permission not granted; all must be granted for true.
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * <p><b>이미지 앨범 저장 메소드</b></p>
	 * <ul>
	 * <li>화면에 표시된 현재 페이지의 이미지를 앨범에 저장</li>
	 * <li>앨범 저장 폴더는 “/DCIM/비플 법인카드/”고정</li>
	 * </ul>
	 * @param i_Pos 저장할 이미지의 인덱스
	 */
	@SuppressWarnings({ "resource", "unused" })
	private void saveImageToAlbum(int i_Pos){
		try{
			String root = Environment.getExternalStorageDirectory().toString();

			File myDir = new File(root + "/DCIM/비플 법인카드");
			if(!myDir.exists()){
				myDir.mkdirs();
			}


			// i_Pos is a zero-based pager index into the same list the adapter shows, so it must
			// be within the list's bounds.
			String imgUrl = pictureData.fields.getImageList().get(i_Pos);
			String imgType = imgUrl.substring(imgUrl.lastIndexOf(".") + 1,imgUrl.length());

			// Files are named by timestamp, so each save creates a new file instead of overwriting
			// an earlier one.
			String imgTimeMili =  String.valueOf(Commons.getTimeStamp());
			String fname = root + "/DCIM/비플 법인카드/" + imgTimeMili + "." + imgType;

			File file = new File(fname);

			InputStream in = null;
			// Reuses the image loader's disc cache copy when it exists; otherwise it opens a new
			// network stream for the URL.
			File imageFile = ImageLoader.getInstance().getDiscCache().get(imgUrl);

			if (imageFile != null && imageFile.exists()) { // for cached
				in = new FileInputStream(imageFile);
			} else { // 유니버셜 이미지로더
				BaseImageDownloader resImgStream = new BaseImageDownloader(PictureViewActivity.this);
				in = resImgStream.getStream(imgUrl, null);
			} // end if.

			if(in == null) return;

			try{
				OutputStream out = null;
				out = new FileOutputStream(file);
				try{

					IoUtils.copyStream(in, out, null);
				}finally{
					out.close();
					Toast.makeText(PictureViewActivity.this, "사진을 저장했습니다.", Toast.LENGTH_SHORT).show();
					// The media scanner broadcast makes the new file appear in gallery apps.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				}
			}finally{
				in.close();
			}

		}catch(Exception e){
			// Any failure, including an invalid index or I/O error, is reported in an error dialog
			// instead of crashing the activity.
			DialogUtils.showException(PictureViewActivity.this, getString(R.string.exp_default_err), e);
		}
	}

	/** 화면의 페이지 표시 */
	private void updatePageCounter(int p_Page){
		if(pageCounter!=null){
			// p_Page is one-based, e.g. page 2 of a 5-image list reads "2/5".
			pageCounter.setText(String.valueOf(p_Page) + "/" + pictureData.fields.getImageList().size());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		try{
			// EXTERNAL INTENT오브젝트 초기화
			pictureData = new PhotoExtras(this, getIntent());

			setContentView(R.layout.picture_view_activity);
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
			builder.threadPriority(3);
			builder.denyCacheImageMultipleSizesInMemory();
			builder.discCacheFileNameGenerator(new Md5FileNameGenerator());
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			ImageLoaderConfiguration config = builder.build();
			// The loader singleton is configured here, before any page calls displayImage or
			// saving reads its disc cache.
			ImageLoader.getInstance().init(config);

			DisplayImageOptions.Builder optioBuilder = new DisplayImageOptions.Builder();
			// Disc caching lets saveImageToAlbum read the already downloaded file instead of
			// downloading it again.
			optioBuilder.cacheOnDisc(true);
			optioBuilder.considerExifParams(true);
			optioBuilder.bitmapConfig(Bitmap.Config.RGB_565);
			optioBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
			optioBuilder.showImageOnFail(R.drawable.thumbnail_img_pic_fail);
			optioBuilder.showImageOnLoading(R.drawable.thumbnail_img_pic_nor);
			optioBuilder.showImageForEmptyUri(R.drawable.thumbnail_img_pic_nor);
			displayOptions = optioBuilder.build();

			// 페이지 번호 표시
			pageCounter = (TextView)findViewById(R.id.tv_Page);

			// Simply display a static images. // 이미지 보여주기
			viewPager = (ViewPager) findViewById(R.id.view_pager);
			ViewCompat.setTransitionName(viewPager, "detail:header:image");
			PictureAdapter pictureAdapter = new PictureAdapter();
			viewPager.setAdapter(pictureAdapter);


			// Jumps only for an index from 1 up to size minus 1; index 0 or an out-of-range value
			// stays on the first page. E.g. index 3 of 5 images opens item 3 and shows "4/5".
			if (pictureData.fields.getSelectedIndex() > 0 && pictureData.fields.getSelectedIndex() < pictureData.fields.getImageList().size()) {
				viewPager.setCurrentItem(pictureData.fields.getSelectedIndex());
				updatePageCounter(pictureData.fields.getSelectedIndex() + 1);
			}else{
				updatePageCounter(1);
			}


			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					try {
						// The pager reports zero-based positions, so one is added for the label.
						updatePageCounter(arg0+1);
					}catch (Exception e){
						e.printStackTrace();
					}
				}});


			// 닫기
			findViewById(R.id.btn_Close).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					PictureViewActivity.this.finish();
				}});

			// 저장
			findViewById(R.id.btn_SaveToAlbum).setVisibility(View.INVISIBLE);

		}catch(Exception e){
			DialogUtils.showException(PictureViewActivity.this, getString(R.string.exp_default_err), e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private class PictureAdapter extends PagerAdapter {

		/**
		 * Captured once when the adapter is created, so the page count follows this list instance.
		 */
		ArrayList<String> imagePaths = pictureData.fields.getImageList();

		private PhotoViewAttacher imageAttacher;

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// matches a page to its view.
			return view == ((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Activity context = PictureViewActivity.this;
			ImageView imageView = new ImageView(context);
			// Pixel padding keeps the image off the screen edges; CENTER_INSIDE shrinks large
			// images to fit without cropping.
			imageView.setPadding(10, 10, 10, 10);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			Glide.with(context).load(imagePaths.get(position)).into(new CustomTarget<Drawable>() {
				@Override
				public void onLoadCleared(@Nullable Drawable placeholder) {}
				@Override
				public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
					// PhotoViewAttacher adds pinch-zoom and pan to the view once a drawable is in
					// place.
					imageAttacher = new PhotoViewAttacher(imageView);
				}
			});

			ImageLoader.getInstance().displayImage(imagePaths.get(position), imageView, displayOptions,new ImageLoadingListener(){

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					imageAttacher = new PhotoViewAttacher(imageView);
					// The button is shared by all pages, so its state follows whichever page's
					// load completed or failed last.
					findViewById(R.id.btn_SaveToAlbum).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_SaveToAlbum).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the page on screen at click time, not the position whose load
							// enabled the button.
							pendingSaveIndex = viewPager.getCurrentItem();

							// 앨범 저장을 하려면 먼저 WRITE 권한을 가져와야 한다.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								String[] permission = new String[]{
										"android.permission.WRITE_EXTERNAL_STORAGE"
								};
								if (!hasPermissions(PictureViewActivity.this, permission)) {
									// Request code 1111 must match the check in
									// onRequestPermissionsResult, which resumes the save.
									ActivityCompat.requestPermissions(PictureViewActivity.this, permission, 1111);
								} else {
									saveImageToAlbum(pendingSaveIndex);
								}
							} else {
								saveImageToAlbum(pendingSaveIndex);
							}
						}
					});
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					findViewById(R.id.btn_SaveToAlbum).setVisibility(View.INVISIBLE);
					// Clearing the listener means a hidden button cannot trigger a save.
					findViewById(R.id.btn_SaveToAlbum).setOnClickListener(null);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}});
			// The view must be added to the container before being returned, as PagerAdapter
			// expects.
			container.addView(imageView, 0);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view created for this position when the pager drops it from its page
			// window.
			container.removeView((ImageView) object);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1111) {
			// Only one permission is requested, so the first result decides; if denied, nothing is
			// saved and no message is shown.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveImageToAlbum(pendingSaveIndex);
			}
		}
	}
}//end of 이미지보기 액티비티
