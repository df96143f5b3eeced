/*
 * Lets the user choose how to register a receipt: by photographing it or through the
 * A014_2Activity input screen, which finishes this activity when it returns OK. The photo path
 * first confirms camera and storage permissions, opens the camera and handles the result on
 * request 9997. It may pass through GuidePhotoActivity before attachCapturedPhoto reads the
 * captured image and submitReceiptPhoto uploads it. A successful upload hands the returned image
 * path to sendRegisterRequest, whose server reply reaches onResponse or onError. The
 * progressHelper dialog is shown before the upload and hidden on every outcome.
 */
package com.obdezo.bizcard.receipt.method;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.GuidePhotoActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.model.TransactionUpdateRequest;
import com.obdezo.bizcard.item.PhotoItem;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.receipt.register.A014_2Activity;
import app.image.PhotoHelper;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 전표 입력방법 선택
 */
public class ChooseRegisterMethod extends AppCompatActivity implements
		View.OnClickListener, ApiClient.ResponseListener {

	private Context context = this;
	private ApiClient requester;
	private LoadingDialog progressHelper;

	/**
	 * These four IDs are read from AppPreferences once, when the activity is constructed, so later
	 * preference changes are not seen by an upload from this instance.
	 */
	private String channelId = AppPreferences.getInstance().getString("CHNL_ID"),
			ptlId = AppPreferences.getInstance().getString("PTL_ID"),
			useInttId = AppPreferences.getInstance().getString("USE_INTT_ID"),
			userId = AppPreferences.getInstance().getString("USER_ID");
	/**
	 * Once set, later upload failures only hide the loading dialog, so at most one failure alert
	 * is shown per activity.
	 */
	private boolean alertShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a013_6p_dialog);

		requester = new ApiClient(context, this);

		RelativeLayout ll_img = (RelativeLayout) findViewById(R.id.ll_img);
		RelativeLayout ll_receipt = (RelativeLayout) findViewById(R.id.ll_receipt);

		ll_img.setOnClickListener(this);
		ll_receipt.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results are acted on; a cancelled permission, input or guide screen leaves this
		// activity open and unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 1:
				PhotoHelper.openCamera(this);
				break;
			case 2:
				this.finish();
				break;
			case 3:
				attachCapturedPhoto();
				break;
			case 9997:
				findViewById(R.id.ll_main_method_body).setVisibility(View.GONE);
				// With USE_GUIDE_PHOTO set to "y" the photo is attached at once; any other value
				// shows GuidePhotoActivity first, and its OK result comes back as request 3 and
				// attaches the photo then.
				if(PreferenceDelegator.getInstance(getApplicationContext()).getString("USE_GUIDE_PHOTO").equals("y")){
					attachCapturedPhoto();
					break;
				}else{
					startActivityForResult(new Intent(this, GuidePhotoActivity.class), 3);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_img:
			
			List<String> list = new ArrayList<String>();
	        list.add(Manifest.permission.CAMERA);
	        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

	        // If either permission is missing, PermissionCheck receives the list and a message to
	        // show; its OK result returns as request 1, which opens the camera.
	        if(!PermissionHelper.hasAllPermissions(this, (String[])list.toArray(new String[list.size()]))){
	            Intent intent = new Intent(this, PermissionCheck.class);
	            intent.putExtra("PERMISSION", new PermissionHelper(list));
	            intent.putExtra("SMS", "사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
	       startActivityForResult(intent, 1);
	        }else {
	            PhotoHelper.openCamera(this);
	        }
			
			break;
		case R.id.ll_receipt:
			startActivityForResult(new Intent(this, A014_2Activity.class), 2);
			break;
		}
	}

	private void attachCapturedPhoto() {

		try {
			Bitmap src = PhotoHelper.getCapturedBitmap();
			Uri uri = PhotoHelper.getCapturedImageUri(this);

			// Keeps only the text after the last '/', so a path of "/pics/r1.jpg" yields "r1.jpg";
			// a path with no '/' gives -1 + 1 = 0 and keeps the whole path.
			String imageName = uri.getPath().substring(
					uri.getPath().lastIndexOf("/") + 1);

			PhotoItem photoItem = new PhotoItem();
			photoItem.setFileName(imageName);
			photoItem.setBitmap(src);

			submitReceiptPhoto(photoItem);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 이미지를 업로드한 뒤 전표입력 요청
	 */
	private void submitReceiptPhoto(PhotoItem picItem) {

		try {
			// A new dialog replaces the field on each call; the hide calls in the callbacks act on
			// whichever dialog was created last.
			progressHelper = new LoadingDialog(this);
			progressHelper.show();

			ImageUploader uploader = new ImageUploader(this);
			UploadParams params = new UploadParams();

			params.setChnlId(channelId);
			params.setPtlId(ptlId);
			params.setUseIntId(useInttId);
			params.setUserId(userId);
			params.setBitmap(picItem.getBitmap());
			params.setFileName(picItem.getFileName());

			uploader.upload(params);
			uploader.setCallback(new ImageUploader.UploadCallback() {
				@Override
				public void onSuccess(Object object) {

					try {
						ImagePathResponse response = new ImagePathResponse(
								object);

						sendRegisterRequest("MYCD_MBL_C006", response.getImgPath());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg) {

					// The dialog is hidden before the alert so the user can reach its button.
					progressHelper.hide();

					if (!alertShown) {
						AlertDialog.Builder alert = new AlertDialog.Builder(context);
						alert.setTitle(getResources().getString(R.string.alert_info));
						alert.setMessage(msg);
						alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Confirming the alert closes the activity; the alert is the only
								// way out of a failed upload here.
								finish();

							}
						}).show();
						alertShown = true;
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전표등록 요청
	 */
	private void sendRegisterRequest(String transNum, String attachement) {
		
		try {
			// Only the "MYCD_MBL_C006" code builds a request; any other code does nothing.
			if (transNum.equals("MYCD_MBL_C006")) {
				TransactionUpdateRequest obj = new TransactionUpdateRequest();
				// Only the type and the uploaded image path carry values; every other field is
				// sent as an empty string.
				obj.setTxType("2");
				obj.setBizNo("");
				obj.setTxDate("");
				obj.setTxTime("");
				obj.setCurrencyNo("");
				obj.setCurrencyCode("");
				obj.setTxAmount("");
				obj.setMerchantName("");
				obj.setReceiptImageUrl(attachement);
				
				requester.request(transNum, obj.getCache(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 액티비티 파괴 알림
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("Destroyed...");
	}


	/**
	 * 전표등록 성공
	 */
	@Override
	public void onResponse(String trCode, Object object) {
		try {
			// Any successful reply completes the registration, whatever trCode it carries.
			completeRegistration();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 전표등록 완료
	 */
	private void completeRegistration(){

		progressHelper.hide();

		// Both static flags are set to true before the activity closes.
		StateFlags.isPending = true;
		StateFlags.isVisible = true;
		
		finish();
	}
	
	/**
	 * 전표등록 실패
	 */
	@Override
	public void onError(String trCode, Object object) {
		
		// A failed registration closes the screen without a message.
		progressHelper.hide();
		this.finish();
	}
}
