/*
 * Binds a list of receipts to row views for an Android list. getCount and getItem read the list
 * passed to the constructor. getView inflates or reuses a row, resets its colours and visibilities
 * to the normal look, and fills in the transaction kind, merchant, card company, amount and
 * approval date. It then overrides that look for refused and returned receipts. The list is held
 * by reference, so each row shows whatever the caller's list holds when it is drawn.
 */
package com.obdezo.bizcard.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.item.Receipt;

import java.text.DecimalFormat;
import java.util.List;

import logging.Logger;

public class ReceiptListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, and it must be non-null because getCount calls size() on it.
     */
    private List<Receipt> receipts;

    public ReceiptListAdapter(Activity activity, List<Receipt> receiptList) {

        this.activity = activity;
        this.receipts = receiptList;
    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int location) {
        return receipts.get(location);
    }

    /**
     * The row id is just the position, so a receipt's id changes when the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The inflater is fetched on first use and cached for later rows.
            if (inflater == null) { inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); }
            if (convertView == null) { convertView = inflater.inflate(R.layout.tab_receipt_list_item, null); }

            RelativeLayout rl_receipt = (RelativeLayout) convertView.findViewById(R.id.rl_receipt);
            TextView tv_place = (TextView) convertView.findViewById(R.id.tv_receipt_place);
            TextView tv_receip_date = (TextView) convertView.findViewById(R.id.tv_receip_date);
            TextView tv_receipt_holder = (TextView) convertView.findViewById(R.id.tv_receipt_holder);
            TextView tv_receipt_amount = (TextView) convertView.findViewById(R.id.tv_receipt_amount);
            TextView tv_receipt_date_completed = (TextView) convertView.findViewById(R.id.tv_receipt_completed_name);
            TextView tv_receipt_won = (TextView) convertView.findViewById(R.id.tv_receipt_one);
            ImageView iv_error = (ImageView) convertView.findViewById(R.id.iv_receipt_error);
            TextView tv_return = (TextView) convertView.findViewById(R.id.tv_receipt_return);
            TextView tv_return_before = (TextView) convertView.findViewById(R.id.tv_minus);

            Receipt receipt = receipts.get(position);

            // These resets undo refusal and return styling left on a recycled row; without them a
            // normal receipt could show grey or red text from an earlier one.
            tv_place.setTextColor(Color.parseColor("#202024"));
            tv_receip_date.setTextColor(Color.parseColor("#7d7d7f"));
            tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
            tv_receipt_amount.setTextColor(Color.parseColor("#4286f5"));
            tv_receipt_won.setTextColor(Color.parseColor("#4286f5"));
            rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // The completed label is visible by default with no background; refusal adds the
            // strike background and a return hides the label again.
            tv_receipt_date_completed.setVisibility(View.VISIBLE);
            tv_receipt_date_completed.setTextColor(Color.parseColor("#a4a4a4"));
            tv_receipt_date_completed.setBackgroundResource(0);

            DecimalFormat money = new DecimalFormat("###,###");
            String upo;
            // The string "null" is treated like an empty transaction kind name; a real null one is
            // also treated as empty.
            if (!"null".equalsIgnoreCase(receipt.getTransactionKindName()) && !TextUtils.isEmpty(receipt.getTransactionKindName())) {
                Logger.log("jjj", receipt.getTransactionKindName());
                upo = receipt.getTransactionKindName();
            } else {
                upo = "";
            }
            tv_receipt_date_completed.setText(upo);
            tv_place.setText(receipt.getMerchantName());
            tv_receipt_holder.setText(receipt.getCardCompanyName());
            // The amount string is parsed as a double and truncated to long before grouping,
            // e.g. "12345.9" shows as "12,345"; non-numeric text shows as empty.
            try {
                tv_receipt_amount.setText(money.format((long) Double.parseDouble(receipt.getAmount())));
            } catch (NumberFormatException nfe) {
                tv_receipt_amount.setText("");
            }


            // An eight-character approval date is read with the month at characters 4-5 and the
            // day at 6-7, shown as "<month>월 <day>일(<day name>)" with leading zeros kept. Any
            // other length is shown as is with the day name in brackets. A null date throws and
            // lands in the outer catch.
            if (receipt.getApprovalDate().length() == 8) {
                tv_receip_date.setText(receipt.getApprovalDate().subSequence(4, 6) + "월 " + receipt.getApprovalDate().substring(6, 8) + "일(" + receipt.getDayName() + ")");
            } else {
                tv_receip_date.setText(receipt.getApprovalDate() + "(" + receipt.getDayName() + ")");
            }

            // Refusal status "Y" (exact case) greys the texts, shows the error icon and puts the
            // strike background behind the completed label; any other value only hides the icon.
            if ("Y".equals(receipt.getRefusalStatus())) {
                tv_place.setTextColor(Color.parseColor("#a4a4a4"));
                tv_receip_date.setTextColor(Color.parseColor("#727883"));
                tv_receipt_holder.setTextColor(Color.parseColor("#727883"));
                tv_receipt_amount.setTextColor(Color.parseColor("#a4a4a4"));
                tv_receipt_won.setTextColor(Color.parseColor("#a4a4a4"));

                tv_receipt_date_completed.setVisibility(View.VISIBLE);
                iv_error.setVisibility(View.VISIBLE);
                tv_receipt_date_completed.setBackgroundResource(R.drawable.bg_strike_red);

            } else {
                iv_error.setVisibility(View.GONE);
            }

            // Cancel flag "b" (any case) marks a return: red amount, return labels shown, and the
            // completed text hidden while keeping its space.
            if ("b".equalsIgnoreCase(receipt.getCancelFlag())) {

                tv_return.setVisibility(View.VISIBLE);
                // This runs after the refusal block, so a receipt that is both refused and
                // returned ends with a red amount and a hidden completed label, while place, date
                // and holder stay grey.
                tv_receipt_amount.setTextColor(Color.parseColor("#ff3f34"));
                tv_receipt_won.setTextColor(Color.parseColor("#ff3f34"));

                tv_return_before.setVisibility(View.VISIBLE);
                tv_receipt_date_completed.setVisibility(View.INVISIBLE);

            } else {
                // Without the return flag, the return label is hidden but keeps its space, while
                // the minus label takes no space at all.
                tv_return.setVisibility(View.INVISIBLE);
                tv_return_before.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while binding is only printed; the view is returned in whatever state it
            // reached, possibly only partly bound.
            e.printStackTrace();
        }

        return convertView;
    }
}
