/*
 * Shows the signed-in user's business name, name and ID read from stored preferences, and sends
 * the text typed in the inquiry box to the server when the send button is tapped. The activity
 * acts as both the click listener and the ApiClient response listener. A click on the send button
 * builds a UserInquiryRequest and sends it under the request code MYCD_MBL_P008. The screen closes
 * only when a response with that same code arrives, and errors are ignored.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.model.PhoneNumberInfo;
import com.obdezo.bizcard.model.UserInquiryRequest;
import com.obdezo.bizcard.network.ApiClient;

/**
 * 모바일 시스템 화면 문의
 */
public class MobileInquiryActivity extends SuperActivity implements ApiClient.ResponseListener, View.OnClickListener {

    private EditText inquiryInput;
    private ApiClient transactionManager;

    private String userId, businessName, userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobile_inquiry_activity);

        initToolbar("5", getResources().getString(R.string.mobile_inquiry_01));

        setupViews();

        // The activity passes itself as both context and response listener, so replies come back
        // through onResponse and onError below.
        transactionManager = new ApiClient(this, this);
    }

    // 설정 정보를 화면에 표시
    public void setupViews() {
        TextView  tv_user_id, tv_user_name;
        Button btn_send;

        tv_user_id = (TextView) findViewById(R.id.tv_bsnn_nm);
        tv_user_name = (TextView) findViewById(R.id.tv_user_nm);
        btn_send = (Button) findViewById(R.id.btn_send);
        inquiryInput = (EditText) findViewById(R.id.et_text_inqr);

        btn_send.setOnClickListener(this);

        userId = PreferenceDelegator.getInstance(this).getString("USER_ID");
        businessName = PreferenceDelegator.getInstance(this).getString("BSNN_NM");
        userName = PreferenceDelegator.getInstance(this).getString("USER_NM");

        tv_user_id.setText(businessName);
        // The user name is shown with the ID in parentheses, e.g. "Name ( id01 )".
        tv_user_name.setText(userName.concat(" ( " + userId + " )"));
    }

    // 문의 정보 전송
    private void sendInquiry() {
        try {
            UserInquiryRequest body = new UserInquiryRequest();
            body.setUserId(userId);
            body.setUserNm(userName);
            body.setBsnnNm(businessName);
            body.setMoblCd("4");
            body.setInqrTxt(inquiryInput.getText().toString());
            // This request code must match the one tested in onResponse, or the screen will not
            // close after sending.
            transactionManager.request("MYCD_MBL_P008", body.getCache(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The base activity handles the click first, and only then is the send button checked.
            super.onClick(v);
            if (v.getId() == R.id.btn_send) {
                sendInquiry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String code, Object object) {
        try {
            // Responses with any other code are ignored and the screen stays open.
            if(code.equals("MYCD_MBL_P008")) {
                PhoneNumberInfo body = new PhoneNumberInfo(object);
                body.resetIndex();

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 에러 발생
     */
    @Override
    public void onError(String code, Object object) {
    }
}
