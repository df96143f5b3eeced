/*
 * Lets the user pick one approval line from a line reply and apply it to the parent
 * ApprovalAuthorizeDialog. The pending choice lives in a static index that starts from
 * A013_1Activity.selectedIndex and follows the adapter's selection callback. Confirming writes it
 * back to the activity, moves the line cursor to it and redraws the parent's approver list. Every
 * click handled here ends with dismiss().
 */
package com.obdezo.bizcard.receipt.approval;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.model.ApprovalLineInfo;
import com.obdezo.bizcard.model.ApprovalLineResponse;
import com.obdezo.bizcard.adapter.PaymentOptionAdapter;

class PaymentChangeDialog extends Dialog implements View.OnClickListener {

    /**
     * Pending choice, static and so shared by every instance; it becomes the committed choice only
     * on confirm.
     */
    private static int selectedIndex = 0;

    private Activity hostActivity;
    private ApprovalAuthorizeDialog parentDialog;
    private Button yesButton, noButton;

    private ListView listView;
    private PaymentOptionAdapter adapter = null;

    private ApprovalLineResponse response;
    private ApprovalLineInfo approvalLine;

    /* hostActivity : 이 Dialog 를 띄우는 Activity
     * response     : 결재선 조회 결과
     * parentDialog : 선택한 결재선을 반영할 Dialog */
    public PaymentChangeDialog(Activity hostActivity, ApprovalLineResponse response, ApprovalAuthorizeDialog parentDialog) {
        super(hostActivity);
        this.hostActivity = hostActivity;
        this.response = response;
        this.parentDialog = parentDialog;

        // Starts from the committed choice, so cancelling leaves that choice unchanged.
        selectedIndex = A013_1Activity.selectedIndex;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_yes:
                A013_1Activity.selectedIndex = selectedIndex;
                // Selects the chosen line so getApprLineName and the approver list read that
                // entry.
                approvalLine.setIndex(selectedIndex);

                try {
                    // No break follows, so confirm runs on into the cancel case and then dismisses
                    // like the other buttons.
                    parentDialog.showApprovalLines(approvalLine.getApprLineName(), approvalLine);

                } catch (Exception e) {

                    e.printStackTrace();
                }

            case R.id.btn_no:
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a013_1_dialog_payment_change);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);
        listView = findViewById(R.id.a013_1_listview);

        try {

            approvalLine = response.getApprovalLine();

        } catch (Exception e) {

            e.printStackTrace();
        }

        /* listview layout 설정 */
        adapter = new PaymentOptionAdapter(hostActivity, response, A013_1Activity.selectedIndex);
        listView.setAdapter(adapter);
        adapter.setListener(new PaymentOptionAdapter.OptionSelectListener() {
            @Override
            public void onOptionSelected(int index) {
                selectedIndex = index;
            }
        });
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        // The back image reaches the default case and simply dismisses.
        findViewById(R.id.a013_1_backImage).setOnClickListener(this);
    }
}
