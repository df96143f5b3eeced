/*
 * Shows the device's images in a grid and returns the chosen file paths to the caller. The intent
 * action picks the mode. In multi-pick mode the user toggles up to "cnt" images and returns them
 * with the done button as "all_path"; in single-pick mode the tapped image is returned at once as
 * "single_path". Before the grid is built, the activity makes sure storage writing is granted,
 * going through PermissionCheck with request code 0 if it is not. The image loader is configured
 * in onCreate and handed to GalleryAdapter, which holds the items and their selection flags.
 */
package com.obdezo.bizcard.pick;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.webcash.sws.ui.MessageDialogs;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.SuperActivity;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.receipt.register.A014_2Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CustomGalleryActivity extends SuperActivity {

    GridView gridGallery;
    Handler handler;
    GalleryAdapter adapter;

    ImageView imgNoMedia;

    private ImageLoader imageLoader;

    /**
     * The intent action is required: a null action closes the activity in onCreate, and an action
     * that matches neither pick string leaves the grid with no item click listener.
     */
    String action;

    /**
     * Name of the calling screen; it is compared with A014_2Activity's simple name only to choose
     * the limit message.
     */
    String activityCode = "";

    /**
     * Largest selection allowed in multi-pick mode, taken from the "cnt" extra, or 10 when the
     * extra is absent.
     */
    int maxCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery);

        initToolbar("4", "이전");
        setLeftButtonBackground(R.drawable.main_back_icon);
        setRightText("완료");
        // The left toolbar button closes without setting a result, so the caller sees
        // RESULT_CANCELED.
        findViewById(R.id.iv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right toolbar text acts as the done button that returns the selected paths.
        findViewById(R.id.tv_title2_right).setOnClickListener(doneClickListener);

        action = getIntent().getAction();
        if (action == null) {
            finish();
            return;
        }

        maxCount = getIntent().getIntExtra("cnt", 10);
        if (getIntent().hasExtra("ACTIVITY_CODE")) {
            activityCode = getIntent().getStringExtra("ACTIVITY_CODE");
        }

        // initImageLoader runs before initGrid, because the adapter and the scroll listener both
        // receive the loader instance.
        initImageLoader();

        // Without storage permission, building the grid waits until onActivityResult reports
        // RESULT_OK from PermissionCheck.
        if (!PermissionHelper.hasAllPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            Intent intent = new Intent(this, PermissionCheck.class);
            intent.putExtra("PERMISSION", new PermissionHelper(new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE))));
            intent.putExtra("SMS", "이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
            startActivityForResult(intent, 0);
        } else {
            initGrid();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Any other result leaves the grid unbuilt, so the screen stays empty until the user
            // leaves.
            if (resultCode == Activity.RESULT_OK) {
                initGrid();
            }
        }
    }

    private void initImageLoader() {
        try {
            // The disc cache goes in a hidden folder on external storage, created ahead of time;
            // mkdirs just returns false if the folder already exists.
            String cacheDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/.temp_tmp";
            new File(cacheDir).mkdirs();

            File cacheDirectory = StorageUtils.getOwnCacheDirectory(getBaseContext(),
                    cacheDir);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheOnDisc(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions defaultOptions = builder.build();

            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getBaseContext());
            config.defaultDisplayImageOptions(defaultOptions);
            config.discCache(new UnlimitedDiscCache(cacheDirectory));
            config.denyCacheImageMultipleSizesInMemory();
            // Five loading threads are used, and images written to the disc cache are limited to
            // 480 by 320 pixels and saved as PNG.
            config.threadPoolSize(5);
            config.discCacheExtraOptions(480, 320, Bitmap.CompressFormat.PNG, 0, null);
            // Weak references let cached bitmaps be collected when memory runs low.
            config.memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration defaultConfiguration = config.build();

            // ImageLoader is a process-wide singleton, and init applies this configuration to it.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(defaultConfiguration);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGrid() {
        handler = new Handler();
        gridGallery = (GridView) findViewById(R.id.gridGallery);
        // An empty StateListDrawable removes the default pressed highlight, so the item border
        // shows selection instead.
        gridGallery.setSelector(new StateListDrawable());
        gridGallery.setFastScrollEnabled(true);

        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        // Pauses image loading while the grid scrolls or flings and resumes it when scrolling
        // stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);

        if (action.equalsIgnoreCase("woori.bizcard.ACTION_MULTIPLE_PICK_WC")) {
            gridGallery.setOnItemClickListener(multiPickListener);
            adapter.setMultiSelect(true);
        } else if (action.equalsIgnoreCase("woori.bizcard.ACTION_PICK")) {
            gridGallery.setOnItemClickListener(singlePickListener);
            adapter.setMultiSelect(false);
        }

        gridGallery.setAdapter(adapter);
        imgNoMedia = (ImageView) findViewById(R.id.imgNoMedia);

        // The worker thread only posts to handler, which was created on the main thread, so
        // loadImages and the adapter update run on the main thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.replaceItems(loadImages());
                        updateNoMediaVisibility();
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        thread.start();
    }

    private void updateNoMediaVisibility() {
        // Shown only when loadImages produced no images.
        imgNoMedia.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Selected items come back in grid order, so allPath follows the grid; an empty
                // selection returns an empty array with RESULT_OK.
                ArrayList<GalleryItem> selected = adapter.getSelectedItems();
                String[] allPath = new String[selected.size()];

                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selected.get(i).path;
                }

                Intent data = new Intent().putExtra("all_path", allPath);
                setResult(RESULT_OK, data);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    AdapterView.OnItemClickListener multiPickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
            // Unselecting is always allowed; a new selection is refused once maxCount items are
            // picked. For example, with maxCount 3 and three images selected, tapping a fourth
            // unselected image shows the message and changes nothing.
            if (!adapter.getItem(pos).selected && adapter.getSelectedItems().size() >= maxCount) {
                // The message text depends only on whether activityCode names A014_2Activity, not
                // on maxCount.
                String msg = activityCode.equals(A014_2Activity.class.getSimpleName()) ? "기타영수증 이미지는 1장만 등록가능합니다." : "한 번에 최대 3장까지만 등록이 가능합니다.";
                MessageDialogs.showMessage(CustomGalleryActivity.this, msg, true);
            } else {
                adapter.toggleSelection(v, pos);
            }
        }
    };

    AdapterView.OnItemClickListener singlePickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryItem item = adapter.getItem(position);
            // The path is returned on the first tap, with no done step.
            Intent data = new Intent().putExtra("single_path", item.path);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    // prepare list of all on-device images, newest first
    private ArrayList<GalleryItem> loadImages() {
        ArrayList<GalleryItem> temp = new ArrayList<GalleryItem>();

        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // Rows are sorted by ascending _ID and the list is reversed at the end, so the grid is
            // in descending _ID order.
            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
            // A null or empty cursor gives an empty list, which makes the no-media image visible.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GalleryItem item = new GalleryItem();
                    item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    temp.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.reverse(temp);
        return temp;
    }

}
