/*
 * Lists the approval lines of one ApprovalLineResponse as single-choice rows. Each row has a radio
 * button, the line's name and a chain of approver names joined by arrow icons in a FlexboxLayout.
 * Entries are read by calling setIndex on the line and approver objects and then their getters, so
 * each bind selects the entry before reading. The chosen position lives in the adapter: a click
 * stores it, reports it to the listener and redraws every row. getCount and getView catch every
 * exception, giving zero rows or a partly filled row.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.model.ApprovalLineInfo;
import com.obdezo.bizcard.model.ApprovalLineResponse;
import com.obdezo.bizcard.model.ApproverInfo;

// 결재선 변경 - 팝업
public class PaymentOptionAdapter extends BaseAdapter {

    ApprovalLineResponse receiptSet;
    private Context context;
    /**
     * Starts at the caller's oldSelected. A value outside the row range leaves every radio
     * unchecked until a click.
     */
    private int selectedPosition;

    public interface OptionSelectListener {
        void onOptionSelected(int position);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set through setListener before any row is clicked, because both click handlers call
     * it directly.
     */
    public OptionSelectListener listener = null;

    private LayoutInflater inflater = null;

    public PaymentOptionAdapter(Context context, ApprovalLineResponse receiptDatas, int oldSelected) {
         this.receiptSet = receiptDatas;
         selectedPosition = oldSelected;
         this.context = context;
         inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is the number of approval lines. Any exception, such as a null response, gives
        // 0 rows.
        int length = 0;
        try {
            length = receiptSet.getApprovalLine().length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than a data object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.a013_1_dialog_payment_change_item, parent, false);
        }

        // radio button(선택여부)
        RadioButton radio = convertView.findViewById(R.id.btnskRadio);
        // Checked state is recomputed from selectedPosition on each bind, which is what clears the
        // old radio after notifyDataSetChanged.
        radio.setChecked(position == selectedPosition);
        // The click handler reads the row's position from this tag.
        radio.setTag(position);

        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                listener.onOptionSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });

        // radio 영역
        LinearLayout radioWrapper = convertView.findViewById(R.id.radio_wrapper_view);
        radioWrapper.setTag(position);
        // Tapping anywhere in the wrapper checks the radio at once and then does the same update
        // as the radio's own click.
        radioWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio.setChecked(true);
                selectedPosition = (Integer) v.getTag();
                listener.onOptionSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });

        try {

            ApprovalLineInfo approvalLineInfo = receiptSet.getApprovalLine();
            // Selects this row's line before reading its name and approvers.
            approvalLineInfo.setIndex(position);

            // 결재선명
            TextView txt01 = convertView.findViewById(R.id.a013_1_txt01);
            txt01.setText( (approvalLineInfo.getApprLineName()==null ? "" : approvalLineInfo.getApprLineName()) );

            // 결재선 상세
            FlexboxLayout aprPathWrapper = convertView.findViewById(R.id.a013_1_txt02_wrapper);
            // A recycled row still holds the previous row's chain, so its children are cleared
            // before rebuilding.
            if (aprPathWrapper.getChildCount() > 0) {
                aprPathWrapper.removeAllViews();
            }

            ApproverInfo approverInfo = approvalLineInfo.getApprUserInfo();
            // Adds one grey 11sp TextView per approver, with an arrow before each later approver
            // that has a title. For example, approvers A, B and C show as A, arrow, B, arrow, C.
            for (int i=0; i<approverInfo.length(); i++) {
                approverInfo.setIndex(i);

                TextView txtView = new TextView(context);
                txtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                txtView.setTextColor(Color.parseColor("#a4a4a4"));

                // arrow
                ImageView vi = new ImageView(context);
                FlexboxLayout.LayoutParams imgViewParam = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imgViewParam.setMargins(10, 7, 10, 0);
                vi.setLayoutParams(imgViewParam);
                vi.setImageResource(R.drawable.list_small_arrow);

                // 타이틀
                if (aprPathWrapper.getChildCount() == 0) {
                    // The first approver gets no arrow because the wrapper is still empty. An
                    // empty first title still adds its TextView, so the next approver counts as a
                    // later one.
                    String apprTitle="";
                    // ApprUserGb "1" shows the department name and "2" the user name. The text
                    // "null" and any other code give an empty title. A null value throws, which
                    // ends the chain for this row.
                    if (approverInfo.getApprUserGb().equals("1")) {
                        if (!approverInfo.getDeptName().equals("null"))
                        apprTitle = approverInfo.getDeptName();

                    } else if (approverInfo.getApprUserGb().equals("2")){
                        if (!approverInfo.getApprUserName().equals("null"))
                        apprTitle = approverInfo.getApprUserName();

                    }

                    txtView.setText(apprTitle);
                } else {
                    String apprTitle="";
                    if (approverInfo.getApprUserGb().equals("1")) {
                        if (!approverInfo.getDeptName().equals("null"))
                            apprTitle = approverInfo.getDeptName();

                    } else if (approverInfo.getApprUserGb().equals("2")){
                        if (!approverInfo.getApprUserName().equals("null"))
                            apprTitle = approverInfo.getApprUserName();
                    }
                    // 앞 항목과의 사이에 화살표 추가
                    if (i != approverInfo.length() && !apprTitle.equals("")) {
                        aprPathWrapper.addView(vi);
                    }
                    txtView.setText(apprTitle);
                }

                // add view
                aprPathWrapper.addView(txtView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
