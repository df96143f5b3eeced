/*
 * Opens AddCustomerActivity for the customer row of ReceiptSelfCreateActivity, passing the card
 * company code, the card number and the customers chosen so far. The choice returns through a
 * CustomerResultCallback set on the screen's static listener before it starts, and that callback
 * updates this same row view and item.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.TranItem;

class CustomerClickListener implements View.OnClickListener {
    final ReceiptSelfCreateActivity activity;
    final TranItem tranItem;
    final TextView valueView;

    CustomerClickListener(ReceiptSelfCreateActivity activity, TextView valueView, TranItem tranItem) {
        this.activity = activity;
        this.valueView = valueView;
        this.tranItem = tranItem;
    }

    @Override
    public void onClick(View v) {
        Intent activityIntent = new Intent(activity.hostActivity, AddCustomerActivity.class);
        activityIntent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        activityIntent.putExtra("CARD_NO", activity.cardNo);
        activityIntent.putParcelableArrayListExtra("BP_CUST_LIST", activity.customers);
        AddCustomerActivity.setSelectionListener(new CustomerResultCallback(this));
        activity.startActivity(activityIntent);
    }
}
