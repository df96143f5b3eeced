/*
 * Opens a customer picker for one transaction item and writes the chosen customers back into the
 * owning receipt screen. A click builds an Intent with the item name, card company code, card
 * number and the current customer list. It registers a selection callback and then starts the
 * picker. The callback replaces the screen's customer list, shows the joined names and stores them
 * under the item code.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.CusEmp;
import com.obdezo.bizcard.item.TranItem;

import java.util.ArrayList;

class AddCustomerClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TranItem item;
    final TextView view;

    AddCustomerClickListener(ReceiptDetailActivity activity, TranItem item, TextView view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddCustomerActivity.class);
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        intent.putExtra("CARD_NO", activity.cardNo);
        intent.putParcelableArrayListExtra("BP_CUST_LIST", activity.cusEmps);
        // The callback is registered before the picker starts and holds references to this
        // activity, item and view, so a later selection updates this same row.
        AddCustomerActivity.setSelectionListener(new AddCustomerActivity.CustomerSelectionListener() {
            @Override
            public void onSelected(ArrayList<CusEmp> selected) {
                // The returned list replaces the old one outright, so the next click passes
                // exactly this selection as BP_CUST_LIST.
                activity.cusEmps = selected;
                view.setText(activity.joinCusEmpNames(activity.cusEmps));
                activity.mgmtValues.put(item.getItemCode(), activity.joinCusEmpNames(activity.cusEmps));
                activity.updateSendButtonState();
            }
        });
        activity.startActivity(intent);
    }
}
