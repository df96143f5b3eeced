/*
 * Shows a single-select chooser over a caller-supplied list and records the pick in the screen's
 * dedctYn field. The click registers a callback and sends a fixed title with TEXT_TOP set to false
 * and the current dedctYn as ITEM_CD. It then places the list in RelatedItemStore and starts the
 * screen. On a valid position the entry's description is displayed and its title is stored.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.constants.RelatedItemStore;

import java.util.List;

class ContentSingleSelectListClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TextView view;
    /**
     * Raw list whose elements must be RelatedItem, since the callback casts each picked entry to
     * that type.
     */
    final List list;

    ContentSingleSelectListClickListener(ReceiptDetailActivity activity, TextView view, List list) {
        this.activity = activity;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        ContentSingleSelectActivity.setSelectListener(new ContentSingleSelectActivity.SingleSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // -1 means nothing was chosen
                if (position != -1) {
                    view.setText(((com.obdezo.bizcard.item.RelatedItem) list.get(position)).getDescription());
                    // The title, not the description, is what is kept, and it is what the next
                    // click sends as ITEM_CD to mark the current choice.
                    activity.dedctYn = ((com.obdezo.bizcard.item.RelatedItem) list.get(position)).getTitle();
                }
            }
        });
        Intent intent = new Intent(activity, ContentSingleSelectActivity.class);
        intent.putExtra("TITLE", "\uacf5\uc81c\uc5ec\ubd80");
        intent.putExtra("TEXT_TOP", false);
        intent.putExtra("ITEM_CD", activity.dedctYn);
        RelatedItemStore.relatedItems = list;
        activity.startActivity(intent);
    }
}
