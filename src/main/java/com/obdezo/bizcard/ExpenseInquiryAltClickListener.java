/*
 * Runs the expense inquiry screen for one transaction item and keeps the returned items in the
 * screen's item19Items. The click registers a callback that replaces that list, shows the joined
 * names and stores them under the item code. It then sends the item name, card company code, card
 * number and item code. It stores the current items as pending in RelatedItemStore and starts the
 * screen.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.item.RelatedItem;
import com.obdezo.bizcard.item.TranItem;

import java.util.List;

class ExpenseInquiryAltClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TextView view;
    final TranItem item;

    ExpenseInquiryAltClickListener(ReceiptDetailActivity activity, TextView view, TranItem item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ExpenseInquiryActivity.setSelectListener(new ExpenseInquiryActivity.SelectListener() {
            @Override
            public void onItemsSelected(List<RelatedItem> items) {
                // The returned list replaces item19Items wholesale instead of being merged with
                // it.
                activity.item19Items = items;
                view.setText(activity.joinRelatedItemNames(activity.item19Items));
                activity.mgmtValues.put(item.getItemCode(), activity.joinRelatedItemNames(activity.item19Items));
                activity.updateSendButtonState();
            }
        });
        Intent intent = new Intent(activity, ExpenseInquiryActivity.class);
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        intent.putExtra("CARD_NO", activity.cardNo);
        intent.putExtra("ITEM_CD", item.getItemCode());
        // The existing selection is handed over through the shared pendingRelatedItems field,
        // which lets the inquiry screen start from what was already chosen.
        RelatedItemStore.pendingRelatedItems = activity.item19Items;
        activity.startActivity(intent);
    }
}
