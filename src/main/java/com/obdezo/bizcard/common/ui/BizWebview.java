/*
 * WebView set up for the app's web pages, with JavaScript on and a custom user agent. JS alert and
 * confirm become native dialogs on the hosting Activity. tel: and sms: links go to other apps, and
 * every other link loads in place. Page completion and load errors reach WebViewListener, which
 * must be set before loading for the first page to be reported. Pages call back through the
 * "BrowserBridge" object, whose iWebAction takes a JSON string and, on the UI thread, either sends
 * the user to login or forwards the data to the listener, depending on "_action_code".
 */
package com.obdezo.bizcard.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdezo.bizcard.LoginActivity;
import com.obdezo.bizcard.config.AppConstants;
import com.webcash.sws.pref.AppPreferences;
import logging.Logger;

import org.json.JSONObject;

public class BizWebview extends WebView {


	/**
	 * Callbacks from the page: onPageLoaded after each page finishes, onError for load failures
	 * and bridge problems, and onActionData for bridge action "2001".
	 */
	public interface WebViewListener {
		public void onPageLoaded(String title, String BIZ_TYPE);
		public void onError(String message);
		public void onActionData(Object data);
	}
	private Activity activity;

	/** 콜백 리스너 */
	private WebViewListener listener;

	/** 타이틀 */
	private String title = "";

	/**
	 * Broadcast Receiver
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	public BizWebview(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an Activity, otherwise this cast throws ClassCastException; the
		// dialogs, the login redirect and finish() all rely on it.
		activity = (Activity) context;

		initSettings();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		
		WebSettings settings = getSettings();

		settings.setUserAgentString(AppConstants.userAgent);
		settings.setJavaScriptEnabled(true);
		setScrollbarFadingEnabled(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		// Exposes JsBridge to page scripts as window.BrowserBridge; it is only callable because
		// JavaScript is enabled above.
		addJavascriptInterface(new JsBridge(), "BrowserBridge");
		setWebViewClient(new PageWebViewClient());
		setWebChromeClient(new AlertWebChromeClient());

		if(Build.VERSION.SDK_INT < 14){
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
		}
	}
	
	/**
	 * WebChromeClient
	 */
	private class AlertWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			
			Log.d("msg", "msg on JsAlter " + url);
			
			// Returning false while the Activity is closing lets the WebView handle the alert
			// itself instead of attaching a dialog to a dying window.
			if(activity.isFinishing()) return false;

			// Not cancelable, so the button is the only way out; it calls result.confirm(), which
			// unblocks the page script waiting on alert().
			new AlertDialog.Builder(activity).setTitle("알림").setMessage(message)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   final JsResult result) {
			if(activity.isFinishing()) return false;

			// OK and Cancel make the page's confirm() return true and false respectively.
			new AlertDialog.Builder(activity).setTitle("알림").setMessage(message)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).setCancelable(false).show();

			return true;
		}
	}

	/**
	 * WebviewClient
	 */
	private class PageWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.log("dev_user", "onPageFinished::: " + url);
			super.onPageFinished(view, url);
			// Records the last finished URL under the "END" preference before the listener is
			// told.
			AppPreferences.getInstance().put("END" , url);
			if (listener != null) {
				title = view.getTitle() == null ? "" : new String(view.getTitle());
				// BIZ_TYPE is always "1" here, so a listener that applies it as a title bar type
				// always gets the first layout.
				listener.onPageLoaded(title, "1");
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

			Logger.log("dev_user", "onPageStarted::: " + url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			if (listener != null)
				listener.onError("서버와의 연결에서 오류가 발생하였습니다. 다시 실행하여 주세요. \n" + failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent intent;
			// tel: opens the dialer without placing the call, and sms:/smsto: opens a messaging
			// app; if no app handles the intent, startActivity throws ActivityNotFoundException.
			// Every other URL loads into this same view, and returning true stops the WebView from
			// loading it a second time.
			if (url.startsWith("tel:")) {

				intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

			} else if (url.startsWith("sms:") || url.startsWith("smsto:")) {

				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));

			} else {
				view.loadUrl(url);
				return true;
			}

			getContext().startActivity(intent);

			return true;
		}

	}

	/**
	 * JsBridge
	 * 웹에서 넘어오는 데이터 핸들링
	 */
	public class JsBridge {

		/**
		 * Created while initSettings runs on the constructing thread, so it posts to that thread's
		 * looper, normally the UI thread. JavaScript interface calls arrive on a WebView
		 * background thread and must not touch views directly.
		 */
		private Handler handler = new Handler();

		@JavascriptInterface
		public void iWebAction(final String data) {

			handler.post(new Runnable() {

				public void run() {

					try {

						Logger.log("dev_user", "iWebAction::: " + data);

						if(activity.isFinishing()) return;

						// A null or non-JSON string, or a missing "_action_code", throws here and
						// ends in the catch below, which reports the exception text through
						// onError.
						JSONObject json = new JSONObject(data.toString());


						// 웹에서 넘어온 액션 코드 체크
						String action_code = json.getString("_action_code");


						// 1002 : 로그인 화면으로 이동
						if (action_code.equals("1002")) {

							Intent i = new Intent(activity, LoginActivity.class);
							i.putExtra("auto_login", "yes");
							// Clears activities above an existing LoginActivity and reuses that
							// instance; "auto_login" = "yes" is passed along, and the hosting
							// Activity is then finished.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							activity.startActivity(i);

							activity.finish();

							return;
						}

						// 2001 : _action_data 를 리스너로 전달
						else if (action_code.equals("2001")) {

							if (listener != null) {

								// The whole JSON object, not only its "_action_data" value, is
								// handed on, and only when that key exists; otherwise the action
								// is dropped silently.
								if (listener != null && json.has("_action_data")) {
									listener.onActionData(json);
								}
							}

							return;

						}

						// 등록되지 않은 _ACTION_CODE 는 리스너에 오류로 전달
						else {

							if (listener != null) {
								listener.onError("등록되지 않은 ACTION CODE 입니다.");
							}

							return;
						}


					} catch (Exception e) {

						e.printStackTrace();

						if (listener != null) {
							listener.onError(e.toString());
						}
					}
				}
			});
		}
	}

	/**
	 * setOnWebviewListener
	 * @param listener WebViewListener
	 */
	public void setOnWebviewListener(WebViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Broadcast Receiver
	 */
	public BroadcastReceiver getBroadcastReceiver() {
		return receiver;
	}
	
	public void setProgressDailog(Dialog dialog){}




}
