/*
 * Shows ExpenseInquiryItem entries as expense_inquiry_item rows with a check box, the item name
 * and a memo. It highlights the first case-insensitive match of an optional search keyword in the
 * name. For items whose getLowItemYn is "y", and only while no keyword is set, it shows a more
 * icon and turns the check box into a trigger that reports the row position to an
 * OnMoreClickListener. The listener and keyword come through setters and are read at bind or click
 * time.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.item.ExpenseInquiryItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpenseInquiryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ExpenseInquiryItem> items;
    private OnMoreClickListener listener;
    /**
     * Null or empty means no search: names are shown plain and the more icon may appear.
     */
    private String keyword;

    public ExpenseInquiryAdapter(Context mContext, ArrayList<ExpenseInquiryItem> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public ExpenseInquiryItem getItem(int position) {
        return items.get(position);
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(final int position, View inView, ViewGroup parent) {
        if (inView == null) {
            inView = View.inflate(mContext, R.layout.expense_inquiry_item, null);
        }

        // A new holder is built on every bind, even for a recycled view, so the child lookups run
        // each time and the tag is overwritten.
        ExpenseViewHolder viewHolder = new ExpenseViewHolder(inView);
        inView.setTag(viewHolder);

        ExpenseInquiryItem item = items.get(position);
        viewHolder.checkBox.setChecked(item.isSelected());

        if (this.keyword == null || this.keyword.isEmpty()) {
            viewHolder.nameText.setText(item.getItemName());
        } else {
            Matcher m;
            String foundText;

            // first case-insensitive occurrence of the keyword, highlighted below
            m = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(item.getItemName());

            // With no match, foundText stays empty and replaceFirst on an empty pattern puts an
            // empty bold tag at index 0, leaving the name unhighlighted.
            foundText = "";
            if (m.find())
                foundText = m.group(0);

            String itemNameText = item.getItemName().replaceFirst(Pattern.quote(foundText)
                    , Matcher.quoteReplacement("<b><font color = '" + ViewUtil.getAppColorHex(this.mContext) + "'>" + foundText + "</font></b>"));

            viewHolder.nameText.setText(Html.fromHtml(itemNameText));
        }

        // A null or empty memo is written as an empty string, so a reused row drops its old memo.
        viewHolder.memoText.setText(!TextUtils.isEmpty(item.getMemo()) ?  item.getMemo(): "");

        viewHolder.moreButton.setVisibility(View.GONE);
        // Every row is first reset to no click and not clickable. setClickable(false) must come
        // after setOnClickListener(null), because setting a click listener, even null, makes a
        // View clickable again.
        viewHolder.checkBox.setOnClickListener(null);
        viewHolder.checkBox.setClickable(false);

        // The flag is compared ignoring case, so "Y" and "y" both match, and it must not be null.
        if (item.getLowItemYn().equalsIgnoreCase("y")) {
            // The more icon and its listener are attached only when no search is active. They
            // are reset above, so recycled rows do not keep them.
            if (this.keyword == null || this.keyword.isEmpty()) {
                viewHolder.moreButton.setVisibility(View.VISIBLE);

                // Setting this listener makes the check box clickable again, undoing the
                // setClickable(false) above for this row only.
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read when the box is clicked, so one set after
                        // binding still gets the call. position is the adapter position captured
                        // at bind time.
                        if (listener != null) {
                            listener.onMoreClick(position);
                        }
                    }
                });
            }
        }
        return inView;
    }

    private class ExpenseViewHolder {
        CheckBox checkBox;
        TextView nameText, memoText;
        ImageView moreButton;

        ExpenseViewHolder(View holder) {
            this.checkBox = (CheckBox) holder.findViewById(R.id.chk_select);
            RelativeLayout rlExpInqItem = (RelativeLayout)holder.findViewById(R.id.rl_exp_inq_item);
            this.nameText = (TextView) holder.findViewById(R.id.tv_item_name);
            this.memoText = (TextView) holder.findViewById(R.id.tv_meno);
            this.moreButton = (ImageView) holder.findViewById(R.id.iv_more);
        }
    }

    /**
     * Receives the adapter position of a row whose check box was clicked while its more icon was
     * shown.
     */
    public interface OnMoreClickListener {
        void onMoreClick(int position);
    }
}
