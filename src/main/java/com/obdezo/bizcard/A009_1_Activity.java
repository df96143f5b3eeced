/*
 * Shows the signed-in user's name and handles logout on the profile screen. On creation it sends
 * request code MYCD_MBL_R005 with today's date, and onResponse puts the returned name into
 * nameText. The logout button opens a confirmation dialog. Its confirm button sends MYCD_MBL_P002,
 * and the response to that clears the stored login values and restarts at LoginActivity. Both
 * requests go through one ApiClient, which calls back into onResponse or onError with the code
 * that was sent.
 */
package com.obdezo.bizcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.constants.AppFlags;
import com.obdezo.bizcard.model.DateInquiryRequest;
import com.obdezo.bizcard.model.UserIdRequest;
import com.obdezo.bizcard.model.UserNameResponse;
import com.obdezo.bizcard.network.ApiClient;

public class A009_1_Activity extends SuperActivity implements
		View.OnClickListener, ApiClient.ResponseListener {

	private TextView nameText = null;

	private ApiClient apiClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.profile_detail);
			initToolbar("5", getResources().getString(R.string.A010_1_1));
			apiClient = new ApiClient(this, this);
			findViewById(R.id.log_out_butt).setOnClickListener(this);
			nameText = (TextView) findViewById(R.id.tv_user_nm);
			requestByCode("MYCD_MBL_R005");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the request body for one of the two known codes and sends it; any other code sends
	 * nothing. P002 carries the stored USER_ID and R005 carries today's date.
	 */
	private void requestByCode(String code) {
		try {
			if (code.equals("MYCD_MBL_P002")) {
				UserIdRequest request = new UserIdRequest();
				request.setUserId(PreferenceDelegator.getInstance(this).getString("USER_ID"));
				apiClient.request(code, request.getCache(), true);
			} else if (code.equals("MYCD_MBL_R005")) {
				DateInquiryRequest request = new DateInquiryRequest();
				request.setInquiryDate(Formatter.getTodayCompact());
				apiClient.request(code, request.getCache(), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			super.onClick(view);
			if (view.getId() == R.id.log_out_butt) {
				AlertDialog.Builder alert;
				if (Build.VERSION.SDK_INT < 11) {
					alert = new AlertDialog.Builder(this);
				} else
					alert = new AlertDialog.Builder(this, 3);
				alert = new AlertDialog.Builder(this);
				alert.setTitle(getString(R.string.alert_info));
				alert.setMessage(getString(R.string.A010_1_4));
				alert.setCancelable(false);
				// Only the confirm button sends the logout request; cancel just closes the dialog.
				alert.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								requestByCode("MYCD_MBL_P002");
							}
						}).setNegativeButton("취소",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						}).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String mtCode, Object responseObject) {
		try {
			switch (mtCode) {
			case "MYCD_MBL_P002":
				// USER_ID is read and copied under the AppFlags.appCode key before it is blanked
				// further down in this case, so this read must stay ahead of the clearing steps.
				String id_value = PreferenceDelegator.getInstance(this).getString(
						"USER_ID");
				PreferenceDelegator.getInstance(this).putString(AppFlags.appCode,
						id_value);
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// CLEAR_TASK together with NEW_TASK drops the existing back stack, so Back cannot
				// return to this screen after logout.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				PreferenceDelegator.getInstance(this).putString("USER_PWD", "");
				PreferenceDelegator.getInstance(this).putString("AUTO_LOGIN",
						"false");
				PreferenceDelegator.getInstance(this).putString("USER_ID", "");
				finish();
				break;
			case "MYCD_MBL_R005":
				UserNameResponse response = new UserNameResponse(responseObject);
				nameText.setText(response.getUserName());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors are ignored: a failed name lookup leaves the text view as laid out, and a failed
	 * logout leaves the user here.
	 */
	@Override
	public void onError(String mtCode, Object responseObject) {
	}
}
