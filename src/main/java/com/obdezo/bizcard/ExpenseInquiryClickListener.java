/*
 * Runs the expense inquiry screen for one transaction item and keeps the returned items in
 * item18Items. It works the same way as the item19 variant but on its own list. A callback
 * replaces the list, shows the joined names, records them under the item code and refreshes the
 * send button. The click then sends card and item identifiers, stores the current list as pending
 * and starts the screen.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.item.RelatedItem;
import com.obdezo.bizcard.item.TranItem;

import java.util.List;

class ExpenseInquiryClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TextView view;
    final TranItem item;

    ExpenseInquiryClickListener(ReceiptDetailActivity activity, TextView view, TranItem item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ExpenseInquiryActivity.setSelectListener(new ExpenseInquiryActivity.SelectListener() {
            @Override
            public void onItemsSelected(List<RelatedItem> items) {
                // The selection replaces item18Items outright, so removing an entry in the inquiry
                // screen removes it here too.
                activity.item18Items = items;
                view.setText(activity.joinRelatedItemNames(activity.item18Items));
                activity.mgmtValues.put(item.getItemCode(), activity.joinRelatedItemNames(activity.item18Items));
                activity.updateSendButtonState();
            }
        });
        Intent intent = new Intent(activity, ExpenseInquiryActivity.class);
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        intent.putExtra("CARD_NO", activity.cardNo);
        intent.putExtra("ITEM_CD", item.getItemCode());
        // Set just before startActivity so the pending items match this item's list rather than
        // one left by another row.
        RelatedItemStore.pendingRelatedItems = activity.item18Items;
        activity.startActivity(intent);
    }
}
