/*
 * Screen that loads the URL from the "WEB_URL" extra into a BizWebview and mirrors each loaded
 * page's title in a BizTitleBar. Load and bridge errors are shown in a dialog that leaves the
 * screen open, and the title bar's left icon acts as back.
 */
package com.obdezo.bizcard.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.SuperActivity;
import com.webcash.sws.pref.AppPreferences;
import logging.Logger;

public class PopupWebviewActivity extends SuperActivity implements
		View.OnClickListener, BizWebview.WebViewListener {

	private BizTitleBar titleBar;
	private BizWebview webView;

	private void initViews() {
		titleBar = (BizTitleBar) findViewById(R.id.BizTitleBar);
		titleBar.setOnClickListener(this);

		webView = (BizWebview) findViewById(R.id.biz_webview);

		String url = getIntent().getStringExtra("WEB_URL");

		// A missing "WEB_URL" extra gives null here, and the equals call throws
		// NullPointerException; an empty one shows an error dialog and nothing loads.
		if(url.equals("")){
			onError("해당 URL이 없습니다.");
			return;
		}
		
		
		// With an empty "BIZ_URL" preference the method stops before the listener is set and
		// before loading, so the page stays blank without any message.
		if(AppPreferences.getInstance().get("BIZ_URL").equals("")) return;

		webView.setOnWebviewListener(this);
		webView.loadUrl(url);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onPageLoaded(String title, String BIZ_TYPE) {

		if(BIZ_TYPE != null){
			titleBar.setTitleBarType(BIZ_TYPE);
		}
		Logger.log(">>", "length" + title.length());
		// The limit is the title length capped at 20, so titles of up to 20 characters show whole
		// and a 25-character title shows its first 20 plus "...".
		titleBar.setToolBarTitleMaxLength((title.length() > 20) ? 20 : title.length());
		titleBar.setTitle(title);
	}

	@Override
	public void onError(String message) {

		new AlertDialog.Builder(this).setTitle(R.string.alert_info)
				.setMessage(message).setCancelable(false)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public void onActionData(Object data) {
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		// Only the type "1" left icon is handled here.
		if (v.getId() == R.id.iv_title1_left) {
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview_popup);

		initViews();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
