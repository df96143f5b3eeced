/*
 * Picks exactly one processing user for a transaction item from the screen's candidate list. The
 * click registers a position-based callback and passes the item name and the current user's title
 * as ITEM_CD. It places the candidates in RelatedItemStore and starts the single-select screen. A
 * valid position is an index into that same candidate list. The chosen entry's description is
 * shown and stored, and it becomes the only element of procUsers.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.item.TranItem;

class ContentSingleSelectClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TextView view;
    final TranItem item;

    ContentSingleSelectClickListener(ReceiptDetailActivity activity, TextView view, TranItem item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ContentSingleSelectActivity.setSelectListener(new ContentSingleSelectActivity.SingleSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // -1 means nothing was chosen
                if (position != -1) {
                    // Position indexes procUserCandidates, the same list stored in
                    // RelatedItemStore below; for example position 2 picks the third candidate.
                    view.setText(activity.procUserCandidates.get(position).getDescription());
                    activity.mgmtValues.put(item.getItemCode(), activity.procUserCandidates.get(position).getDescription());
                    // Clearing before adding keeps procUsers at one element after any selection.
                    activity.procUsers.clear();
                    activity.procUsers.add(activity.procUserCandidates.get(position));
                    activity.updateSendButtonState();
                }
            }
        });
        Intent intent = new Intent(activity, ContentSingleSelectActivity.class);
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("TEXT_TOP", true);
        // The current selection's title marks the preselected row; with no user chosen yet an
        // empty string is sent.
        intent.putExtra("ITEM_CD", activity.procUsers.size() > 0 ? activity.procUsers.get(0).getTitle() : "");
        RelatedItemStore.relatedItems = activity.procUserCandidates;
        activity.startActivity(intent);
    }
}
