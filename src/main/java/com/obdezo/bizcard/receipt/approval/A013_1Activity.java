/*
 * Drives the expense resolution form (결의서 작성) for a set of attached card receipts. onCreate only
 * creates the ApiClient and asks for approval lines with transaction "MYCD_MBL_L010" and inquiry
 * code "1". The layout is built later, inside onResponse, once the first reply carries at least
 * one line; an empty reply ends the screen with RESULT_OK instead. The submit button copies title
 * and content into static fields, sets requested and sends the same transaction with code "0", and
 * that reply opens ApprovalAuthorizeDialog. Those static fields are shared with
 * ApprovalAuthorizeDialog and PaymentChangeDialog, which read them and reset part of them.
 */
package com.obdezo.bizcard.receipt.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.ext.util.ui.KeyboardUtil;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.ui.BizTitleBar;
import com.obdezo.bizcard.model.ApprovalLineInfo;
import com.obdezo.bizcard.model.ApprovalLineResponse;
import com.obdezo.bizcard.model.InquiryCodeRequest;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.utils.ListenerEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 결의서작성 ( A013-1 )
 *
 */
public class A013_1Activity extends AppCompatActivity implements ApiClient.ResponseListener, View.OnClickListener{

    /**
     * Subject and body sent with the approval request; ApprovalAuthorizeDialog reads both
     * statically, and clearStaticState sets them to empty strings.
     */
    public static String receiptTitle;
    public static String receiptContent;

    /* 결재 요청 여부 */
    private Boolean requested = false;
    private ApiClient requester;
    /**
     * Approval line kept from the first non-empty reply; the submit reply does not overwrite it,
     * and it is the line handed to ApprovalAuthorizeDialog.
     */
    private ApprovalLineInfo approvalLine;
    private double sumAmount;
    /**
     * Set from the submit reply; ApprovalAuthorizeDialog takes the line list from it when the user
     * opens PaymentChangeDialog.
     */
    public static ApprovalLineResponse lastResponse;
    /**
     * Receipts attached to the resolution, replaced by the intent's LIST_RECEIPT extra;
     * clearStaticState leaves this list as it is.
     */
    public static List<Receipt> receipts = new ArrayList<>();
    /**
     * Committed choice of approval line, written by PaymentChangeDialog on confirm and reset to 0
     * by clearStaticState.
     */
    public static int selectedIndex = 0;

    private BizTitleBar titleBar;
    private ListenerEditText titleInput;
    private ListenerEditText contentInput;
    private String contentHint = "내용입력하기";

    /**
     * Called on the back icon, on the dialog's cancel button and after a successful submit; it
     * resets only the index, title and content.
     */
    public static void clearStaticState() {
        selectedIndex = 0;
        receiptTitle = "";
        receiptContent = "";
    }

    /* init View */
    private void initViews() {

        setContentView(R.layout.activity_a013_1);
        overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);

        /* init views */
        titleBar = findViewById(R.id.a013_1_biztitlebar);
        titleBar.setTitle("결의서 작성");
        titleBar.setOnClickListener(this);
        findViewById(R.id.show_editable_dialog).setOnClickListener(this);
        findViewById(R.id.a013_1_btnRequest).setOnClickListener(this);

        /* receive intent data */
        if (getIntent() != null) {
            if (getIntent().hasExtra("SUM_AMOUNT")) {       // 첨부영수증 총금액
                sumAmount = getIntent().getDoubleExtra("SUM_AMOUNT", 0);
            }
            if (getIntent().hasExtra("LIST_RECEIPT")) {     // 첨부영수증 목록
                // If the extra is absent, the static list keeps whatever an earlier screen left in
                // it.
                receipts = getIntent().getParcelableArrayListExtra("LIST_RECEIPT");
            }
        }

        /* compute receipt title */
        if (receipts.size() == 1) {
            // With no receipts neither branch runs, so the title keeps its current static value
            // and the hint keeps its default.
            receiptTitle = "지출결의 1건 " + new DecimalFormat("###,###").format(sumAmount) + "원 작성";
            contentHint = "\"" + receipts.get(0).getMerchantName().toString() + "\" 결의 작성";
        } else if (receipts.size() > 1) {

            // Pads a one-digit count with a leading zero: 5 receipts give "05" and 12 stay "12",
            // so a sum of 1234567.0 yields the title 지출결의 05건 1,234,567원 작성.
            String strReqNum = (""+receipts.size()).length() == 1 ? "0" + receipts.size() : ""+receipts.size();
            receiptTitle = "지출결의 " + strReqNum + "건 " + new DecimalFormat("###,###").format(sumAmount) + "원 작성";
            contentHint = "\""+ receipts.get(0).getMerchantName() + "\" 외 " + (receipts.size() - 1) +"건 결의 작성";
        }

        /* set attached receipt num */
        ((TextView)findViewById(R.id.a013_1_txt_attachment)).setText(""+receipts.size());

        contentInput = (ListenerEditText) findViewById(R.id.contentInput);
        contentInput.setHint(contentHint);
        titleInput = (ListenerEditText) findViewById(R.id.titleInput);
        titleInput.setHint(receiptTitle);
        // Moves the cursor to the end of any text already in the field.
        titleInput.setSelection(titleInput.getText().length());
        contentInput.requestFocus();
    }

    /* TR #1 : 기안결제 내역 받기 */
    private void requestApproval(String CheckerFlag) {

        try {

            InquiryCodeRequest request = new InquiryCodeRequest();
            request.setInqCd(CheckerFlag);
            requester.request("MYCD_MBL_L010", request.getCache(), false);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /* onClick Listener */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.iv_title2_left :

                clearStaticState();
                finish();
                break;

            case R.id.show_editable_dialog :

                Intent intent = new Intent(this, AttachedReceiptActivity.class);
                // The cast holds because receipts is either the initial ArrayList or the ArrayList
                // returned by getParcelableArrayListExtra.
                intent.putParcelableArrayListExtra("RECEIPT_LIST", (ArrayList<Receipt>) receipts);
                intent.putExtra("SUM_AMT", sumAmount);
                startActivity(intent);
                break;

            case R.id.a013_1_btnRequest :

                // An untouched field falls back to its hint, so the generated title and content
                // are what get sent.
                receiptTitle = titleInput.getText().toString().equals("") ? titleInput.getHint().toString() : titleInput.getText().toString();
                receiptContent = contentInput.getText().toString().equals("") ? contentInput.getHint().toString() : contentInput.getText().toString();
                // Set before the request so the reply takes the dialog branch of onResponse
                // instead of rebuilding the layout.
                requested = true;
                requestApproval("0");
                break;
        }
    }

    /* onCreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* init request util */
        requester = new ApiClient(this,this);

        /* request TR */
        requestApproval("1");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard tied to the title field whenever the screen stops.
        KeyboardUtil.hideKeyboard(getApplicationContext(), titleInput);
    }

    /* onResponse from server */
    @Override
    public void onResponse(String trcode, Object data) {

        try {

            if (trcode.equals("MYCD_MBL_L010")) {

                ApprovalLineResponse response = new ApprovalLineResponse(data);

                // A reply with no approval lines skips the form and returns RESULT_OK with
                // APPRLINE_SEQ_NO set to the text "null".
                if (response.getApprovalLine().length() != 0) {

                    // Only the first reply builds the layout; the submit's reply keeps it, so the
                    // title and content copied out on submit stay as typed.
                    if (!requested) initViews();

                    /* 전자결제 요청일 때 */
                    if(requested){

                        /* 결제요청 팝업 띄우기 */
                        lastResponse = new ApprovalLineResponse(data);
                        // The dialog gets the line stored from the first reply, while lastResponse
                        // holds the newer reply for later line changes.
                        ApprovalAuthorizeDialog dialog = new ApprovalAuthorizeDialog(this,approvalLine);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    /* 전자결제 요청이 아닐 때 */
                    }else{

                        approvalLine = response.getApprovalLine();
                    }

                } else {

                    Intent intent = new Intent();
                    intent.putExtra("APPRLINE_SEQ_NO", "null");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }catch (Exception e) {

            e.printStackTrace();
        }
    }

    /* onFailure from server */
    @Override
    public void onError(String trcode, Object data) {
    }
}
