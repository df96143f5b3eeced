/*
 * Binds Receipt items to list rows in three passes, and their order decides which styling wins.
 * First every colour, visibility and paint flag is reset. A switch on the transaction status then
 * sets the row's colours, background, markers and strike-through along with the text fields. A
 * refusal status of "Y" overrides that styling, and last a cancel flag of "B" recolours the amount
 * and shows the return markers. All binding runs inside one try block, so the first exception
 * stops the row where it is and the row is returned as far as it got.
 */
package com.obdezo.bizcard.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.item.Receipt;

import java.text.DecimalFormat;
import java.util.List;

// 영수증 목록 - Adapter
public class ReceiptListAdapter extends BaseAdapter {

    /**
     * Used only to obtain the LayoutInflater.
     */
    private Activity activity;
    /**
     * Created on the first getView call and reused for later rows.
     */
    private LayoutInflater inflater;
    /**
     * Held as passed in; getCount and getView read it when they are called.
     */
    private List<Receipt> receipts;

    public ReceiptListAdapter(Activity activity, List<Receipt> receipts) {
        this.activity = activity;
        this.receipts = receipts;

    }

    @Override
    public int getCount() {
        return receipts.size();
    }

    @Override
    public Object getItem(int i) {
        return receipts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID.
        return i;
    }

    /**
     * Text is built by concatenation, hence SetTextI18n. Rows are inflated without a parent, hence
     * InflateParams.
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Starts as the recycled row, if any; otherwise a new one is inflated below.
        View v = convertView;
        try {

            // 레이아웃 생성

            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // When nothing is recycled, the row is inflated with a null parent, so the root's
            // layout_ attributes from the XML are not applied.
            if (v == null)
                v = inflater.inflate(R.layout.receipt_list_item, null);

            // 레이아웃 셋팅
            RelativeLayout rl_receipt = v.findViewById(R.id.rl_receipt);
            // Views are looked up on every bind, with no holder caching them.
            TextView tv_receipt_place = v.findViewById(R.id.tv_receipt_place);
            TextView tv_receip_date = v.findViewById(R.id.tv_receip_date);
            TextView tv_receipt_holder = v.findViewById(R.id.tv_receipt_holder);
            TextView tv_receipt_amount = v.findViewById(R.id.tv_receipt_amount);
            TextView tv_receipt_completed_name = v.findViewById(R.id.tv_receipt_completed_name);
            TextView tv_receipt_one = v.findViewById(R.id.tv_receipt_one);
            ImageView iv_receipt_error = v.findViewById(R.id.iv_receipt_error);
            LinearLayout ll_receipt_cancel = v.findViewById(R.id.ll_receipt_cancel);
            LinearLayout ll_receipt_self = v.findViewById(R.id.ll_receipt_self);
            TextView tv_receipt_return = v.findViewById(R.id.tv_receipt_return);
            // tv_minus and tv_receipt_return are set only by the cancel check at the end.
            TextView tv_minus = v.findViewById(R.id.tv_minus);

            // 리스트 아이템 가져오기
            Receipt item = receipts.get(position);

            // 폰트 칼라 셋팅
            tv_receipt_place.setTextColor(Color.parseColor("#202024"));
            tv_receip_date.setTextColor(Color.parseColor("#202024"));
            tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
            tv_receipt_amount.setTextColor(Color.parseColor("#15489c"));
            tv_receipt_one.setTextColor(Color.parseColor("#15489c"));
            rl_receipt.setBackgroundColor(Color.parseColor("#eef4ff"));
            // Markers start hidden so a recycled row does not keep the previous item's markers.
            // The status branches show the ones they need.
            tv_receipt_completed_name.setVisibility(View.GONE);
            ll_receipt_cancel.setVisibility(View.GONE);
            ll_receipt_self.setVisibility(View.GONE);

            // Clearing all paint flags removes strike-through left by a status "3" row. It also
            // clears any other paint flags these views had.
            tv_receipt_amount.setPaintFlags(0);
            tv_receipt_one.setPaintFlags(0);

            // Groups thousands with commas and shows no decimals. For example, 1234567 becomes
            // "1,234,567".
            DecimalFormat myFormatter = new DecimalFormat("###,###");
            // A null status throws at hashCode, and the catch then returns a row with only the
            // resets above applied.
            String status = item.getReceiptTxStatus();

            int i;

            i = -1;

            // 49, 50 and 51 are the hash codes of "1", "2" and "3", and the equals check confirms
            // each. So the three codes map to 0, 1 and 2, and every other value, including "",
            // maps to -1.
            switch(status.hashCode()) {
                case 49:  if(status.equals("1")) {
                    i = 0;
                }
                    break;

                case 50:  if(status.equals("2")) {
                    i = 1;
                }
                    break;

                case 51:  if(status.equals("3")) {
                    i = 2;
                }
                    break;
            }

            // Status "1": dark text, white background, and the transaction kind name shown in
            // light grey without strike-through.
            switch (i) {
                case 0:
                    tv_receipt_place.setTextColor(Color.parseColor("#202024"));
                    tv_receip_date.setTextColor(Color.parseColor("#7d7d7f"));
                    tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
                    tv_receipt_amount.setTextColor(Color.parseColor("#15489c"));
                    tv_receipt_one.setTextColor(Color.parseColor("#15489c"));
                    rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tv_receipt_completed_name.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setTextColor(Color.parseColor("#c2c2c2"));
                    tv_receipt_completed_name.setPaintFlags(0);
                    tv_receipt_completed_name.setText(TextUtils.isEmpty(item.getTransactionKindName()) ? "" : item.getTransactionKindName());
                    tv_receipt_place.setText(item.getMerchantName());
                    // Appends the last 4 characters of the card number. For example, "12345678"
                    // becomes "... 5678". A value shorter than 4 throws, and the catch leaves the
                    // rest of the row unset.
                    tv_receipt_holder.setText(item.getCardCompanyName() + " " + item.getCardNo().substring(item.getCardNo().length() - 4));
                    // The amount is parsed as a double, cut to a whole number and grouped. For
                    // example, "12345.9" becomes "12,345". Text that is not a number throws.
                    tv_receipt_amount.setText(myFormatter.format((long)Double.parseDouble(item.getAmount())));
                    // An 8-character approval date is read as yyyyMMdd. For example, "20240315"
                    // becomes "03월 15일(name)". Any other length is shown as it stands.
                    if(item.getApprovalDate().length() == 8){
                        // mm월 dd일(사용자명)
                        tv_receip_date.setText(item.getApprovalDate().subSequence(4,6) + "월 " + item.getApprovalDate().substring(6,8) + "일(" +item.getDayName() + ")");
                    } else {
                        tv_receip_date.setText(item.getApprovalDate() + "(" +item.getDayName() + ")");
                    }
                    break;

                // Status "2": all text grey on white, with the self marker and the grey kind name
                // shown.
                case 1:
                    tv_receipt_place.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receip_date.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_holder.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_amount.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_one.setTextColor(Color.parseColor("#a4a4a4"));
                    rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ll_receipt_self.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_completed_name.setPaintFlags(0);
                    tv_receipt_completed_name.setText(TextUtils.isEmpty(item.getTransactionKindName()) ? "" : item.getTransactionKindName());
                    tv_receipt_place.setText(item.getMerchantName());
                    // Same card and amount rules as status "1", so a card number under 4
                    // characters or a non-numeric amount throws here as well.
                    tv_receipt_holder.setText(item.getCardCompanyName() + " " + item.getCardNo().substring(item.getCardNo().length() - 4));
                    tv_receipt_amount.setText(myFormatter.format((long)Double.parseDouble(item.getAmount())));
                    // The date text is built into txt2 first, with the same date rule as the other
                    // branches.
                    String txt2 = "";

                    if(item.getApprovalDate().length() == 8){
                        txt2 = item.getApprovalDate().subSequence(4,6) + "월 " + item.getApprovalDate().substring(6,8) + "일(" +item.getDayName() + ")";
                    } else {
                        txt2 = item.getApprovalDate() + "(" +item.getDayName() + ")";
                    }
                    tv_receip_date.setText(txt2);
                    break;

                // Status "3": all text grey on white and the cancel marker shown. The kind name,
                // amount and tv_receipt_one are struck through.
                case 2:
                    tv_receipt_place.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receip_date.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_holder.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_amount.setTextColor(Color.parseColor("#a4a4a4"));
                    tv_receipt_one.setTextColor(Color.parseColor("#a4a4a4"));
                    rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ll_receipt_cancel.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setTextColor(Color.parseColor("#a4a4a4"));
                    // Takes tv_receipt_one's flags, already reset to 0 above, and adds
                    // strike-through.
                    tv_receipt_completed_name.setPaintFlags(tv_receipt_one.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_receipt_amount.setPaintFlags(tv_receipt_amount.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_receipt_one.setPaintFlags(tv_receipt_one.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_receipt_completed_name.setText(TextUtils.isEmpty(item.getTransactionKindName()) ? "" : item.getTransactionKindName());
                    tv_receipt_place.setText(item.getMerchantName());
                    tv_receipt_holder.setText(item.getCardCompanyName() + " " + item.getCardNo().substring(item.getCardNo().length() - 4));
                    tv_receipt_amount.setText(myFormatter.format((long)Double.parseDouble(item.getAmount())));
                    // The date text follows the same 8-character rule as status "1".
                    if(item.getApprovalDate().length() == 8){
                        // mm월 dd일(사용자명)
                        tv_receip_date.setText(item.getApprovalDate().subSequence(4,6) + "월 " + item.getApprovalDate().substring(6,8) + "일(" +item.getDayName() + ")");
                    } else {
                        tv_receip_date.setText(item.getApprovalDate() + "(" +item.getDayName() + ")");
                    }
                    break;

                // Any other status keeps the reset look of a blue-tinted background and a hidden
                // kind name. It differs only in the grey date colour.
                default:
                    tv_receipt_place.setTextColor(Color.parseColor("#202024"));
                    tv_receip_date.setTextColor(Color.parseColor("#7d7d7f"));
                    tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
                    tv_receipt_amount.setTextColor(Color.parseColor("#15489c"));
                    tv_receipt_one.setTextColor(Color.parseColor("#15489c"));
                    rl_receipt.setBackgroundColor(Color.parseColor("#eef4ff"));
                    tv_receipt_completed_name.setVisibility(View.GONE);
                    tv_receipt_completed_name.setPaintFlags(0);
                    // The kind name text is set even though the view stays hidden, so it is ready
                    // if the refusal pass shows it.
                    tv_receipt_completed_name.setText(TextUtils.isEmpty(item.getTransactionKindName()) ? "" : item.getTransactionKindName());
                    tv_receipt_place.setText(item.getMerchantName());
                    tv_receipt_holder.setText(item.getCardCompanyName() + " " + item.getCardNo().substring(item.getCardNo().length() - 4));
                    tv_receipt_amount.setText(myFormatter.format((long)Double.parseDouble(item.getAmount())));
                    if(item.getApprovalDate().length() == 8){
                        // mm월 dd일(사용자명)
                        tv_receip_date.setText(item.getApprovalDate().subSequence(4,6) + "월 " + item.getApprovalDate().substring(6,8) + "일(" +item.getDayName() + ")");
                    } else {
                        tv_receip_date.setText(item.getApprovalDate() + "(" +item.getDayName() + ")");
                    }
                    break;
            }

            // A refusal status of "Y" overrides the status styling. It resets to black, removes
            // strike-through from the amounts and hides the cancel and self markers. Then it
            // strikes through the completed name in red.
            if(item.getRefusalStatus().equals("Y")) {
                // 오류
                tv_receipt_place.setTextColor(Color.parseColor("#000000"));
                tv_receip_date.setTextColor(Color.parseColor("#000000"));
                tv_receipt_holder.setTextColor(Color.parseColor("#000000"));
                tv_receipt_amount.setTextColor(Color.parseColor("#000000"));
                tv_receipt_one.setTextColor(Color.parseColor("#000000"));
                // The kind name is made visible even for statuses that hid it.
                tv_receipt_completed_name.setVisibility(View.VISIBLE);
                // The error icon is shown only for refused rows. The else branch hides it again on
                // recycled rows.
                iv_receipt_error.setVisibility(View.VISIBLE);
                tv_receipt_completed_name.setTextColor(Color.parseColor("#ff3f34"));
                tv_receipt_completed_name.setPaintFlags(tv_receipt_completed_name.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                ll_receipt_cancel.setVisibility(View.GONE);
                ll_receipt_self.setVisibility(View.GONE);
                tv_receipt_amount.setPaintFlags(0);
                tv_receipt_one.setPaintFlags(0);
                // These repeat the texts set in the status branch with the same values. An
                // exception in them stops binding before the cancel check.
                tv_receipt_completed_name.setText(TextUtils.isEmpty(item.getTransactionKindName()) ? "" : item.getTransactionKindName());
                tv_receipt_place.setText(item.getMerchantName());
                tv_receipt_holder.setText(item.getCardCompanyName() + " " + item.getCardNo().substring(item.getCardNo().length() - 4));
                tv_receipt_amount.setText(myFormatter.format((long)Double.parseDouble(item.getAmount())));
                if(item.getApprovalDate().length() == 8){
                    // mm월 dd일(사용자명)
                    tv_receip_date.setText(item.getApprovalDate().subSequence(4,6) + "월 " + item.getApprovalDate().substring(6,8) + "일(" +item.getDayName() + ")");
                } else {
                    tv_receip_date.setText(item.getApprovalDate() + "(" +item.getDayName() + ")");
                }
            } else {
                // 문제 없음
                iv_receipt_error.setVisibility(View.GONE);
            }

            // A cancel flag of "B", in either case, is applied last, so its red amount and hidden
            // completed name take priority over the status and error styling. A null cancel flag
            // throws.
            if(item.getCancelFlag().equalsIgnoreCase("b")) {

                // 반납함 B:반납 함
                tv_receipt_return.setVisibility(View.VISIBLE);
                // The amount and tv_receipt_one turn red over any colour the earlier passes set.
                // Their strike-through state is left as it is.
                tv_receipt_amount.setTextColor(Color.parseColor("#ff3f34"));
                tv_receipt_one.setTextColor(Color.parseColor("#ff3f34"));
                tv_minus.setVisibility(View.VISIBLE);
                tv_receipt_completed_name.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the return label's space in the layout, while tv_minus is GONE
                // and takes none.
                tv_receipt_return.setVisibility(View.INVISIBLE);
                tv_minus.setVisibility(View.GONE);
            }

        } catch(Exception e) {
            // After an exception, fields not yet set keep the values of the item this recycled row
            // last showed.
            e.printStackTrace();
        }
        return v;

    }
}
