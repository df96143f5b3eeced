/*
 * Renders an expandable list of receipt groups, where each group row shows a period title with a
 * group selection checkbox and each child row shows one Receipt. getGroupView and getChildView
 * both read from the shared groups list, which getChild, getChildrenCount and getGroup index into
 * by position. Child rows take one of two layouts: a photo-receipt layout that loads an image with
 * Glide, or a detailed layout whose colours, icons and strike-throughs follow the receipt's status
 * fields. Toggling a group's checkbox flips the group's selected flag, reports the new state
 * through the callback and redraws the list.
 */
package com.obdezo.bizcard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.adapter.item.ReceiptGroup;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.utils.PercentageCropImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReceiptListAdapter2 extends BaseExpandableListAdapter {

    /**
     * Used to get the layout inflater and as the Glide request context.
     */
    private Context context;
    /**
     * Holds the caller's list reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private ArrayList<ReceiptGroup> groups;

    /**
     * Receives the group position and new selected state whenever a group checkbox row is clicked.
     */
    private AdapterCallback callback;

    public ReceiptListAdapter2(
            Context context,
            ArrayList<ReceiptGroup> groups,
            AdapterCallback callback
    ) {
        this.context = context;
        this.groups = groups;
        this.callback = callback;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group first, then the receipt inside it; positions outside either list
        // throw IndexOutOfBoundsException.
        return this.groups.get(groupPosition).getReceipts().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index within the group, so children of different groups share
        // ids.
        return childPosition;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Any exception while binding, such as a short date or card number, is printed and the
        // view is returned as far as it was filled.
        try {
            final Receipt child = (Receipt) getChild(groupPosition, childPosition);
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Photo receipts take the short layout: transaction type "8", otherRegisteredFlag not
            // "Y" and otherImageFlag "Y".
            if (child.getTransactionType().equals("8") && !child.getOtherRegisteredFlag().equalsIgnoreCase("Y") && child.getOtherImageFlag().equalsIgnoreCase("Y")) {
                view = inflater.inflate(R.layout.tab_receipt_list_item_tx_gb, null);

                // Photo receipt: show the stored image instead of the amount details
                final PercentageCropImageView img_etc_rcpt_url = (PercentageCropImageView) view.findViewById(R.id.img_etc_rcpt_url);
                RelativeLayout rl_receipt = (RelativeLayout) view.findViewById(R.id.rl_receipt);

                RelativeLayout rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
                ImageView chk_blank = (ImageView) view.findViewById(R.id.chk_blank);
                CheckBox chk_receipt = (CheckBox) view.findViewById(R.id.chk_receipt);

                TextView tv_receipt_place = (TextView) view.findViewById(R.id.tv_receipt_place);
                TextView tv_receipt_amount = (TextView) view.findViewById(R.id.tv_receipt_amount);
                TextView tv_receipt_date = (TextView) view.findViewById(R.id.tv_receip_date);

                // An empty merchant name falls back to a fixed label.
                tv_receipt_place.setText(child.getMerchantName().isEmpty() ? "사진보관" : child.getMerchantName());

                // A checked receipt shows the check area; one that is checked but whose approval
                // status is not "1" keeps the checkbox's space but shows the blank marker instead.
                rl_check.setVisibility(child.isChecked() ? View.VISIBLE : View.GONE);
                chk_receipt.setVisibility(child.isChecked() ? View.VISIBLE : View.GONE);
                chk_blank.setVisibility(View.GONE);
                if (child.isChecked() && !child.getApprovalStatus().equalsIgnoreCase("1")) {
                    rl_check.setVisibility(View.VISIBLE);
                    chk_receipt.setVisibility(View.INVISIBLE);
                    chk_blank.setVisibility(View.VISIBLE);
                }

                rl_receipt.setBackgroundColor(Color.parseColor("#eef4ff"));
                // Takes characters 4–5 as month and 6–7 as day of the approval date; unlike the
                // detailed layout there is no length check, so a date under 8 characters throws
                // and lands in the catch.
                tv_receipt_date.setText(child.getApprovalDate().subSequence(4, 6) + "월 " + child.getApprovalDate().substring(6, 8) + "일(" + child.getDayName() + ")");  // 사용일자
                tv_receipt_amount.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);

                // The image comes from the receipt's other image URL and is loaded straight into
                // the cropping image view.
                RequestBuilder<Drawable> request = Glide.with(this.context).load(child.getOtherReceiptImageUrl());
                request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        img_etc_rcpt_url.setVisibility(View.VISIBLE);
                        // Both callbacks make the image visible and return false, so Glide still
                        // puts the loaded image or its failure drawable into the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        img_etc_rcpt_url.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                request.into(img_etc_rcpt_url);
                // Returns early so none of the amount, holder or status styling below touches the
                // photo layout.
                return view;
            } else {
                // A fresh layout is inflated on every call, so no colours or visibilities set for
                // an earlier receipt carry over.
                view = inflater.inflate(R.layout.tab_receipt_list_item, null);
            }

            RelativeLayout rl_receipt = (RelativeLayout) view.findViewById(R.id.rl_receipt);

            RelativeLayout rl_check = (RelativeLayout) view.findViewById(R.id.rl_check);
            ImageView chk_blank = (ImageView) view.findViewById(R.id.chk_blank);
            CheckBox chk_receipt = (CheckBox) view.findViewById(R.id.chk_receipt);

            TextView tv_receipt_place = (TextView) view.findViewById(R.id.tv_receipt_place);
            TextView tv_receipt_amount = (TextView) view.findViewById(R.id.tv_receipt_amount);
            TextView tv_receipt_date = (TextView) view.findViewById(R.id.tv_receip_date);
            TextView tv_receipt_holder = (TextView) view.findViewById(R.id.tv_receipt_holder);
            TextView tv_receipt_completed_name = (TextView) view.findViewById(R.id.tv_receipt_completed_name);
            TextView tv_receipt_one = (TextView) view.findViewById(R.id.tv_receipt_one); // 원
            final ImageView iv_receipt_cancel = (ImageView) view.findViewById(R.id.iv_receipt_cancel);
            final ImageView iv_receipt_self = (ImageView) view.findViewById(R.id.iv_receipt_self);
            final ImageView iv_receipt_error = (ImageView) view.findViewById(R.id.iv_receipt_error);
            final TextView tv_receipt_return = (TextView) view.findViewById(R.id.tv_receipt_return);
            final TextView tv_minus = (TextView) view.findViewById(R.id.tv_minus);
            LinearLayout ll_resolution = (LinearLayout) view.findViewById(R.id.ll_resolution);

            // Default text colours, which the status branches below may override.
            tv_receipt_place.setTextColor(Color.parseColor("#202024"));
            tv_receipt_date.setTextColor(Color.parseColor("#7d7d7f"));
            tv_receipt_amount.setTextColor(Color.parseColor("#15489c"));


            tv_receipt_place.setText(child.getMerchantName().trim());

            rl_check.setVisibility(child.isChecked() ? View.VISIBLE : View.GONE);
            chk_receipt.setVisibility(child.isChecked() ? View.VISIBLE : View.GONE);
            chk_blank.setVisibility(View.GONE);
            // Same check overlay rule as the photo layout: checked but not approval status "1"
            // shows the blank marker in place of the checkbox.
            if (child.isChecked()) {
                if (!child.getApprovalStatus().equalsIgnoreCase("1")) {
                    rl_check.setVisibility(View.VISIBLE);
                    chk_receipt.setVisibility(View.INVISIBLE);
                    chk_blank.setVisibility(View.VISIBLE);
                }
            }

            chk_receipt.setChecked(child.isChecked());

            // Groups thousands with commas and prints no decimals, e.g. 1234567 becomes
            // "1,234,567".
            DecimalFormat format = new DecimalFormat("###,###");

            // An amount string longer than 14 characters switches the date/name row to vertical
            // and hides the divider bar.
            if(child.getAmount().length() > 14){
                LinearLayout ll_date_name = (LinearLayout)view.findViewById(R.id.ll_date_name);
                ll_date_name.setOrientation(LinearLayout.VERTICAL);
                view.findViewById(R.id.img_split_bar).setVisibility(View.GONE);
            }

            // An 8-character approval date is split into month and day text; any other length is
            // shown raw, followed by the day name in parentheses.
            String dateWeek = child.getApprovalDate().length() == 8 ? child.getApprovalDate().subSequence(4, 6) + "월 " + child.getApprovalDate().substring(6, 8) + "일(" + child.getDayName() + ")" : child.getApprovalDate() + "(" + child.getDayName() + ")";
            tv_receipt_date.setText(dateWeek);  // 사용일자
            tv_receipt_completed_name.setText(TextUtils.isEmpty(child.getTransactionKindName()) ? "" : child.getTransactionKindName());
            // Clears any background so only the refusal case below sets the red strike background.
            tv_receipt_completed_name.setBackgroundResource(0);
            tv_receipt_completed_name.setVisibility(View.VISIBLE);
            tv_receipt_completed_name.setTextColor(Color.parseColor("#a4a4a4"));

            // Type "8" rows get the card company without a card number and no status switch; their
            // background is tinted only when approval status is "0".
            if (child.getTransactionType().equals("8")) {
                tv_receipt_place.setText(child.getMerchantName());
                if(child.getApprovalStatus().equals("0")){
                    rl_receipt.setBackgroundColor(Color.parseColor("#eef4ff"));
                }
                tv_receipt_holder.setText(child.getCardCompanyName());
                // Parses then truncates toward zero, e.g. "12345.67" becomes 12345 and displays as
                // "12,345".
                tv_receipt_amount.setText(format.format((long) (Double.parseDouble(child.getAmount()))));   // 금액
                tv_receipt_one.setText(" 원");

                // The resolution row is shown only for approval status "2", in both branches.
                ll_resolution.setVisibility(child.getApprovalStatus().equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
            } else {
                tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
                tv_receipt_one.setTextColor(Color.parseColor("#15489c"));

                ll_resolution.setVisibility(child.getApprovalStatus().equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);

                // Background starts tinted for tx status "0" and white otherwise, before the
                // switch below sets it again per status.
                rl_receipt.setBackgroundColor(child.getReceiptTxStatus().equals("0") ? Color.parseColor("#eef4ff") : Color.parseColor("#FFFFFF"));

                tv_receipt_amount.setText(format.format((long) (Double.parseDouble(child.getAmount()))));   // 금액
                tv_receipt_one.setText(" 원");
                // Appends the last four characters of the card number, e.g. "1234567890123456"
                // gives "3456"; a card number shorter than four characters throws and ends binding
                // in the catch.
                tv_receipt_holder.setText(child.getCardCompanyName() + " " + child.getCardNo().substring(child.getCardNo().length() - 4));

                // Status "1" gives normal colours on white, "2" greys the row, shows the cancel
                // icon and strikes through the amount, "3" greys it and shows the self icon, and
                // any other value gives normal colours on a tinted background with the kind name
                // hidden.
                switch (child.getReceiptTxStatus()) {
                    case "1":
                        tv_receipt_place.setTextColor(Color.parseColor("#202024"));
                        tv_receipt_date.setTextColor(Color.parseColor("#7d7d7f"));
                        tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
                        tv_receipt_amount.setTextColor(Color.parseColor("#15489c"));
                        tv_receipt_one.setTextColor(Color.parseColor("#15489c"));
                        rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        tv_receipt_completed_name.setVisibility(View.VISIBLE);
                        tv_receipt_completed_name.setTextColor(Color.parseColor("#c2c2c2"));
                        tv_receipt_completed_name.setPaintFlags(0);

                        break;
                    case "2":
                        tv_receipt_completed_name.setVisibility(View.VISIBLE);
                        tv_receipt_completed_name.setTextColor(Color.parseColor("#a4a4a4"));
                        // Strike-through is added to the kind name, the amount and the unit so all
                        // three read as struck out.
                        tv_receipt_completed_name.setPaintFlags(tv_receipt_one.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 취소선

                        tv_receipt_place.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_date.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_holder.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_amount.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_one.setTextColor(Color.parseColor("#a4a4a4"));
                        rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));

                        iv_receipt_cancel.setVisibility(View.VISIBLE);

                         tv_receipt_amount.setPaintFlags(tv_receipt_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                         tv_receipt_one.setPaintFlags(tv_receipt_one.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        break;
                    case "3":
                        tv_receipt_completed_name.setVisibility(View.VISIBLE);
                        tv_receipt_completed_name.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_completed_name.setPaintFlags(0);

                        tv_receipt_place.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_date.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_holder.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_amount.setTextColor(Color.parseColor("#a4a4a4"));
                        tv_receipt_one.setTextColor(Color.parseColor("#a4a4a4"));
                        rl_receipt.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        iv_receipt_self.setVisibility(View.VISIBLE);
                        break;
                    default:
                        tv_receipt_place.setTextColor(Color.parseColor("#202024"));
                        tv_receipt_date.setTextColor(Color.parseColor("#7d7d7f"));
                        tv_receipt_holder.setTextColor(Color.parseColor("#586c95"));
                        tv_receipt_amount.setTextColor(Color.parseColor("#15489c"));
                        tv_receipt_one.setTextColor(Color.parseColor("#15489c"));
                        rl_receipt.setBackgroundColor(Color.parseColor("#eef4ff"));
                        tv_receipt_completed_name.setVisibility(View.INVISIBLE);
                        tv_receipt_completed_name.setPaintFlags(0);
                        break;
                }

                // Runs after the switch, so a refused receipt's grey colours, error icon and red
                // strike background win over whatever the status case set.
                if (child.getRefusalStatus().equals("Y")) {
                    tv_receipt_place.setTextColor(Color.parseColor("#a4a4a4"));  // greyish
                    tv_receipt_date.setTextColor(Color.parseColor("#727883"));  // greyish
                    tv_receipt_holder.setTextColor(Color.parseColor("#727883"));  // greyish
                    tv_receipt_amount.setTextColor(Color.parseColor("#a4a4a4"));  // greyish
                    tv_receipt_one.setTextColor(Color.parseColor("#a4a4a4"));  // greyish
                    tv_receipt_completed_name.setVisibility(View.VISIBLE);
                    iv_receipt_error.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setBackgroundResource(R.drawable.bg_strike_red);
                } else {
                    iv_receipt_error.setVisibility(View.GONE);
                }

                // Runs last, so cancel flag "b" overrides the amount and unit colours to red,
                // shows the return label and minus sign, and hides the kind name even if refusal
                // showed it.
                if (child.getCancelFlag().equalsIgnoreCase("b")) {
                    tv_receipt_return.setVisibility(View.VISIBLE);
                    tv_receipt_amount.setTextColor(Color.parseColor("#ff3f34"));
                    tv_receipt_one.setTextColor(Color.parseColor("#ff3f34"));
                    tv_minus.setVisibility(View.VISIBLE);
                    tv_receipt_completed_name.setVisibility(View.INVISIBLE);
                } else {
                    tv_receipt_return.setVisibility(View.INVISIBLE);
                    tv_minus.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the receipts of the given group; empty groups have no children.
        return this.groups.get(groupPosition).getReceipts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are their positions, matching the position-based child ids.
        return groupPosition;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        final ReceiptGroup receiptGroup = (ReceiptGroup) getGroup(position);

        // Read once per group row; the flag controls whether the group checkbox area is shown.
        String apprUseYn = AppPreferences.getInstance().getString("APPR_USE_YN");

        try {
            TextView monthTextView;
            CheckBox doubleCheckBox;
            LinearLayout ll_checkbox;

            // Group rows reuse the recycled view when given one, unlike child rows.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.group_item, null);
            }

            monthTextView = (TextView) convertView.findViewById(R.id.txt_group_name);
            doubleCheckBox = (CheckBox) convertView.findViewById(R.id.cb_double);
            ll_checkbox = (LinearLayout) convertView.findViewById(R.id.ll_checkbox);

            if (apprUseYn.equalsIgnoreCase("Y")) {
                ll_checkbox.setVisibility(View.VISIBLE);
            } else {
                ll_checkbox.setVisibility(View.GONE);
            }

            // Title "0000" gets the current-week label, an empty title clears the text, and a
            // 4-character title is read as YYMM; any other length leaves the text as it was.
            if (receiptGroup.getTitle().equalsIgnoreCase("0000")) {
                monthTextView.setText("이번 주");
            } else if (receiptGroup.getTitle().isEmpty()) {
                monthTextView.setText("");
            } else {
                if (receiptGroup.getTitle().length() == 4) {
                    // Prefixes "20" to the two-digit year, so a title "YYMM" becomes "20YY년 MM월".
                    monthTextView.setText("20" + receiptGroup.getTitle().substring(0, 2) + "년 " + receiptGroup.getTitle().substring(2, 4) + "월");
                }
            }

            doubleCheckBox.setChecked(receiptGroup.isSelected());    // set double check
            // A new listener is set on every bind so it captures the group and position of this
            // bind.
            ll_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSelected = receiptGroup.isSelected();
                    receiptGroup.setSelected(!isSelected);
                    doubleCheckBox.setChecked(!isSelected);

                    callback.onMethodCallback(position, !isSelected);

                    // Redraws so the checkbox state and any child changes made through the
                    // callback are shown.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
