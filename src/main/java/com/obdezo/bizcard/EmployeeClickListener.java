/*
 * Opens AddEmployeeActivity for the employee row of ReceiptSelfCreateActivity, passing the card
 * company code, the card number and the employees chosen so far. The choice returns through an
 * EmployeeResultCallback set on the screen's static listener before it starts, and that callback
 * updates this same row view and item.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.TranItem;

class EmployeeClickListener implements View.OnClickListener {
    final ReceiptSelfCreateActivity activity;
    final TranItem tranItem;
    final TextView valueView;

    EmployeeClickListener(ReceiptSelfCreateActivity activity, TextView valueView, TranItem tranItem) {
        this.activity = activity;
        this.valueView = valueView;
        this.tranItem = tranItem;
    }

    @Override
    public void onClick(View v) {
        Intent activityIntent = new Intent(activity.hostActivity, AddEmployeeActivity.class);
        activityIntent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        activityIntent.putExtra("CARD_NO", activity.cardNo);
        activityIntent.putParcelableArrayListExtra("BP_EMPL_LIST", activity.employees);
        AddEmployeeActivity.setSelectionListener(new EmployeeResultCallback(this));
        activity.startActivity(activityIntent);
    }
}
