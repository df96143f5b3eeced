/*
 * Confirmation dialog for an approval request. It lists the approvers of the chosen approval line
 * as numbered rows and lets the user pick another line through PaymentChangeDialog. On confirm it
 * sends the attached receipts and the line's approvers as JSON arrays with transaction
 * "MYCD_MBL_C004". Receipts, title, content and the latest line reply are read from static fields
 * on A013_1Activity, which fills them before showing the dialog. The submit reply, delivered to
 * this dialog's onResponse, sets RESULT_OK on the host, resets its static state, raises
 * StateFlags.isDone and finishes the host. PaymentChangeDialog calls back into showApprovalLines
 * to redraw the list after a new line is chosen.
 */
package com.obdezo.bizcard.receipt.approval;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.model.ApprovalRequest;
import com.obdezo.bizcard.model.ApprovalLineInfo;
import com.obdezo.bizcard.model.ApprovalLineResponse;
import com.obdezo.bizcard.model.ApproverInfo;
import com.obdezo.bizcard.model.EmptyResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.item.Receipt;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ApprovalAuthorizeDialog extends Dialog
        implements View.OnClickListener, ApiClient.ResponseListener {

    private Button yesButton, noButton;
    private A013_1Activity hostActivity;
    private LinearLayout scrollContent;
    private ApiClient requester;
    /**
     * Holds the last "MYCD_MBL_L010" reply received by this dialog, passed on to the
     * PaymentChangeDialog it opens.
     */
    private ApprovalLineResponse currentResponse;
    private String title;
    private ApprovalLineInfo approvalLine;
    /**
     * Approver list of the current line; the submit loop reads it by moving its index, so it is
     * reassigned together with approvalLine whenever the line changes.
     */
    private ApproverInfo lineItems;

    /* TR 을 가지고 Dialog 의 Content 설정 */
    public ApprovalAuthorizeDialog(Activity activity, ApprovalLineInfo approvalLine) {

        super(activity);
        // The cast sits outside the try, so a host that is not an A013_1Activity makes
        // construction throw ClassCastException.
        hostActivity = (A013_1Activity) activity;

        // A null line throws inside the try, leaving lineItems and title unset; onCreate still
        // calls showApprovalLines, whose own try catches the same failure.
        try {
            this.approvalLine = approvalLine;
            lineItems = this.approvalLine.getApprUserInfo();
            this.title = approvalLine.getApprLineName();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 결재종류 코드를 표시명으로 변환 */
    private String toStatusLabel(String value) {

        String status = "";

        // Null, empty or any code other than "1" to "6" yields an empty label, so the row text
        // ends in "()".
        if (value != null && !value.equals("")) {
            switch (value) {
                case "1":
                    status = "기안"; break;
                case "2":
                    status = "결재"; break;
                case "3":
                    status = "합의"; break;
                case "4":
                    status = "참조"; break;
                case "5":
                    status = "접수"; break;
                case "6":
                    status = "감사"; break;
                default:
                    status = "";
            }
        }
        return status;
    }

    /* 결재선이 있는 View 만들기 */
    public void showApprovalLines(String title, ApprovalLineInfo attached) {

        try {

            // Replaces the current line and approvers, so a later submit sends whatever was drawn
            // last.
            approvalLine = attached;
            lineItems = approvalLine.getApprUserInfo();
            ApproverInfo list = attached.getApprUserInfo();
            ((TextView) findViewById(R.id.a013_1_txt_payment_title)).setText(title == null || title.equals("") ? "" : title);
            findViewById(R.id.img_editable).setOnClickListener(this);
            scrollContent = findViewById(R.id.a013_1_scollContent);

            String itemName;
            LayoutInflater vi = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout view;

            // Clears rows from an earlier call, so redrawing after a line change replaces the list
            // instead of appending to it.
            if (scrollContent.getChildCount() > 0)
                scrollContent.removeAllViews();

            for (int ix = 0; ix < list.length(); ix++) {

                // The approver list is read by position: setIndex selects the entry that the
                // following getters return.
                list.setIndex(ix);

                // for close tag with content;
                itemName = list.getApprUserGb().equals("1") ?
                        (list.getDeptName().equals("null") ? "" : list.getDeptName()) :
                        (list.getApprUserGb().equals("2") ?
                                (list.getApprUserName().equals("null") ? "" : list.getApprUserName()) : "");

                // Example: user type "1", department "Sales" and kind "3" give "Sales(합의)"; type
                // "2" uses the approver's name instead, any other type gives an empty name, and
                // the text "null" in either field counts as empty.
                itemName += "(" + toStatusLabel(list.getApprlineKind()) + ")";
                // Inflated with no parent; addView then attaches it as the next row, numbered from
                // 1.
                view = (LinearLayout) vi.inflate(R.layout.a013_1_dialog_authorize_item, null, false);
                ((TextView) view.findViewById(R.id.a013_1_txt_index)).setText(ix + 1 + "");
                ((TextView) view.findViewById(R.id.a013_1_txt_title)).setText(itemName);
                scrollContent.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* on click listener */
    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            /* 결재선 승인 결제 요청 */
            case R.id.a013_a_btn_yes:

                try {

                    ApprovalRequest request = new ApprovalRequest();
                    JSONArray arrReceipt = new JSONArray();
                    Receipt model;

                    // One JSON object per attached receipt, in list order, carrying the fields
                    // that identify a card approval and its amount.
                    for(int i = 0; i < A013_1Activity.receipts.size(); i++){

                        model = A013_1Activity.receipts.get(i);

                        JSONObject objReceipt = new JSONObject();
                        objReceipt.put("CARD_CORP_CD",model.getCardCompanyCode()); // 영수증 - 카드사코드
                        objReceipt.put("CARD_NO",model.getCardNo()); // 영수증 - 카드번호
                        objReceipt.put("APV_DT",model.getApprovalDate()); // 영수증 - 결제일자
                        objReceipt.put("APV_SEQ",model.getApprovalSeqNo()); // 영수증 - 결제일련번호
                        objReceipt.put("APV_TM",model.getApprovalTime()); // 영수증 - 결제시간
                        objReceipt.put("APV_NO",model.getApprovalNo()); // 영수증 - 승인번호
                        objReceipt.put("APV_AMT",model.getAmount()); // 영수증 - 승인금액

                        arrReceipt.put(objReceipt);
                    }

                    JSONArray arrLine = new JSONArray();
                    // One object per approver of the line currently shown, walked with setIndex
                    // like the display loop.
                    for(int i = 0; i < lineItems.length(); i++){

                        lineItems.setIndex(i);

                        JSONObject objLine = new JSONObject();
                        objLine.put("APPR_ORD", lineItems.getApprOrd()); // 결재자 라인순서
                        objLine.put("APPRLINE_KIND", lineItems.getApprlineKind()); // 결재자 결재종류
                        objLine.put("APPR_USER_GB", lineItems.getApprUserGb()); // 결재자 유형
                        objLine.put("APPR_USER_ID", lineItems.getApprUserId()); // 결재자 결재자 ID
                        objLine.put("APPR_USER_NM", lineItems.getApprUserName()); // 결재자 사원 성명
                        objLine.put("APPR_USER_POS_NM", lineItems.getApprUserPosName()); // 결재자 사원 직책명
                        objLine.put("APPR_USER_DEPT_CD", lineItems.getDeptCode()); // 결재자 부서코드
                        objLine.put("APPR_USER_DEPT_NM", lineItems.getDeptName()); // 결재자 합의부서명

                        arrLine.put(objLine);
                    }

                    request.setApprovalReceiptRecords(arrReceipt);
                    request.setApprovalLineRecords(arrLine);
                    request.setApprovalSubject(A013_1Activity.receiptTitle);
                    // Strips double quotes, so a default content such as "Shop" 결의 작성 (with the
                    // quotes) is sent as Shop 결의 작성.
                    request.setApprovalContent(A013_1Activity.receiptContent.replace("\"",""));
                    request.setApprovalLineSeqNo(approvalLine.getApprLineSeqNo());
                    // The dialog is dismissed right after sending; the reply still comes to this
                    // dialog's onResponse because the ApiClient holds this dialog as its listener.
                    requester.request("MYCD_MBL_C004", request.getCache(), true);

                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;

            /* 결재 요청 취소 */
            case R.id.a013_a_btn_no:

                // Cancel resets index, title and content but leaves the receipts and the host
                // activity open.
                A013_1Activity.clearStaticState();
                break;

            /* 결재선 변경 요청 */
            case R.id.img_editable:

                try {

                    // Takes the line list from the activity's saved submit reply and
                    // resynchronises approvalLine and lineItems with it before opening the
                    // chooser.
                    approvalLine = A013_1Activity.lastResponse.getApprovalLine();
                    lineItems = approvalLine.getApprUserInfo();
                    PaymentChangeDialog changeDialog = new PaymentChangeDialog(hostActivity, A013_1Activity.lastResponse,this);
                    changeDialog.setCanceledOnTouchOutside(false);
                    changeDialog.show();

                } catch (Exception e) {

                    e.printStackTrace();
                }
                // Returns instead of breaking, so this dialog stays open under the chooser.
                return;

            default:
                return;
        }

        // Reached only by the confirm and cancel buttons.
        dismiss();
    }

    /* onCreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a013_1_dialog_authorrize);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Must follow setContentView, since it looks up views in this dialog's layout.
        showApprovalLines(title, approvalLine);
        // Created with the host as context and this dialog as listener, so both transactions'
        // replies arrive below.
        requester = new ApiClient(hostActivity, this);
        yesButton = findViewById(R.id.a013_a_btn_yes);
        noButton = findViewById(R.id.a013_a_btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onResponse(String trcode, Object data) {

        try {

            if (trcode.equals("MYCD_MBL_L010")) {

                // Stores the reply and repoints line and approvers to it before opening the
                // chooser on it.
                currentResponse = new ApprovalLineResponse(data);
                approvalLine = currentResponse.getApprovalLine();
                lineItems = approvalLine.getApprUserInfo();
                PaymentChangeDialog changeDialog = new PaymentChangeDialog(hostActivity, currentResponse,this);
                changeDialog.setCanceledOnTouchOutside(false);
                changeDialog.show();

            } else if (trcode.equals("MYCD_MBL_C004")) {

                Logger.log("smg", data.toString());

                EmptyResponse response = new EmptyResponse(data);

                Intent intent = new Intent();
                intent.putExtra("APPRLINE_SEQ_NO", "sss");
                hostActivity.setResult(Activity.RESULT_OK, intent);

                // Reset before finishing so a later form starts with index 0 and an empty title
                // and content.
                A013_1Activity.clearStaticState();

                StateFlags.isDone = true;

                hostActivity.finish();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onError(String trcode, Object data) {
    }
}
