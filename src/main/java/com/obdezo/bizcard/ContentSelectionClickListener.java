/*
 * Lets the user pick one business-division entry for a transaction item and stores both its code
 * and its name on the receipt screen. The click passes the current code and name as CD and NM so
 * the chooser can show the existing choice. The candidate entries go through the shared
 * RelatedItemStore field rather than the Intent. The callback updates the code, name, displayed
 * text and the value stored under the item code.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.item.TranItem;

class ContentSelectionClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TranItem item;
    final TextView view;

    ContentSelectionClickListener(ReceiptDetailActivity activity, TranItem item, TextView view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ContentSelectionActivity.class);
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("CD", activity.bsnsDsncCode);
        intent.putExtra("NM", activity.bsnsDsncName);
        intent.putExtra("PRE_DATA", "BSNS_DSNC_LIST");
        // The candidates are handed over through a static field, so this assignment must happen
        // before startActivity or the chooser would see whatever list was stored last.
        RelatedItemStore.relatedItems = activity.bsnsDsncItems;
        ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
            @Override
            public void onSelected(String code, String name) {
                activity.bsnsDsncCode = code;
                activity.bsnsDsncName = name;
                view.setText(activity.bsnsDsncName);
                // Only the name is recorded in mgmtValues; the code is kept separately in
                // bsnsDsncCode.
                activity.mgmtValues.put(item.getItemCode(), activity.bsnsDsncName);
                activity.updateSendButtonState();
            }
        });
        activity.startActivity(intent);
    }
}
