/*
 * Lets the user choose one expense entry for a transaction item and keeps it as the sole element
 * of item20Items. The callback gets a code and a name and wraps them in a new RelatedItem, with
 * the code as title and the name as description. It then replaces the list's contents, shows and
 * stores the joined name and refreshes the send button. The click passes the previous choice, when
 * one exists, along with the card and item identifiers.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.RelatedItem;
import com.obdezo.bizcard.item.TranItem;

class ExpenseSingleSelectClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TextView view;
    final TranItem item;

    ExpenseSingleSelectClickListener(ReceiptDetailActivity activity, TextView view, TranItem item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ExpenseSingleSelectActivity.setSelectionListener(new ExpenseSingleSelectActivity.SelectionListener() {
            @Override
            public void onSelected(String code, String name) {
                // The chooser returns plain strings, so a RelatedItem is built here to fit the
                // list type that joinRelatedItemNames and the rest of the screen use.
                RelatedItem selectedItem = new RelatedItem();
                selectedItem.setTitle(code);
                selectedItem.setDescription(name);
                // Clearing first keeps item20Items at one entry at most, so the joined text is
                // just that single name.
                activity.item20Items.clear();
                activity.item20Items.add(selectedItem);
                view.setText(activity.joinRelatedItemNames(activity.item20Items));
                activity.mgmtValues.put(item.getItemCode(), activity.joinRelatedItemNames(activity.item20Items));
                activity.updateSendButtonState();
            }
        });
        Intent intent = new Intent(activity, ExpenseSingleSelectActivity.class);
        // CD and NM are sent only when there is a prior choice; on the first click neither extra
        // is present.
        if (activity.item20Items.size() > 0) {
            intent.putExtra("CD", activity.item20Items.get(0).getTitle());
            intent.putExtra("NM", activity.item20Items.get(0).getDescription());
        }
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        intent.putExtra("CARD_NO", activity.cardNo);
        intent.putExtra("ITEM_CD", item.getItemCode());
        intent.putExtra("PRE_DATA", "ITEM20_LIST");
        activity.startActivity(intent);
    }
}
