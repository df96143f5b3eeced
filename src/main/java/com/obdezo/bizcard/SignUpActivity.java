/*
 * Hosts a sign-up web page in a BizWebview, loading the URL stored under the MEMBER_URL preference
 * key. The activity listens to the web view: each loaded page sets the title bar's title and, when
 * one is given, its type, and errors appear in a dialog. The back key and the title bar's left
 * button step back through web history. When no history is left, the screen is replaced by
 * TutorialActivity.
 */
package com.obdezo.bizcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.common.ui.BizTitleBar;
import com.obdezo.bizcard.common.ui.BizWebview;

import logging.Logger;

/**
 *   회원가입 웹 페이지를 표현하는 클래스
 */
@SuppressLint("SetJavaScriptEnabled")
public class SignUpActivity extends Activity implements View.OnClickListener, BizWebview.WebViewListener {
    private BizWebview webView;
    private BizTitleBar titleBar;
    /**
     * Read when the activity object is constructed, before onCreate runs. initView loads this URL
     * and onBackPressed compares against it.
     */
    private String memberUrl = AppPreferences.getInstance().getString("MEMBER_URL");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_popup);
        initView();
    }

    private void initView() {
        Logger.dbg("msg", "msg " + memberUrl);
        webView = (BizWebview) findViewById(R.id.biz_webview);
        titleBar = (BizTitleBar) findViewById(R.id.BizTitleBar);
        titleBar.setOnClickListener(this);
        // Registered before loadUrl so the first page's onPageLoaded and onError calls reach this
        // activity.
        webView.setOnWebviewListener(this);
        webView.loadUrl(memberUrl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 하드웨어 백키 눌렀을 때
    @Override
    public void onBackPressed() {
        // With history, finish() is called when the current page is the member URL, and goBack()
        // still runs in either case. Without history, TutorialActivity is started and this
        // activity finishes.
        if (webView.canGoBack()) {

            String currentURL = webView.getUrl();
            Logger.dbg("dev", "currentURL : " + currentURL);

            // Uses an exact string match, so the same page with an extra query string does not
            // count.
            if (currentURL.equals(memberUrl)) {
                finish();
            }
            webView.goBack();
        } else {
            Intent i = new Intent(getApplicationContext(), TutorialActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     *  버튼 클릭 이벤트
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title1_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onPageLoaded(String title, String titleBarType) {
        // A null type keeps the current title bar type. The title is set in every case.
        if(titleBarType!=null) {
            titleBar.setTitleBarType(titleBarType);
        }
        titleBar.setTitle(title);
    }

    @Override
    public void onError(String msg) {
        // Not cancelable, so it closes only through its single button, whose handler adds nothing
        // to the default dismiss.
        new AlertDialog.Builder(this)
                .setTitle(R.string.alert_info)
                .setMessage(msg)
                .setCancelable(false)
                .setNeutralButton("확인", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface d, int which) {
                    }
                })
        .show();
    }


    @Override
    public void onActionData(Object data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
