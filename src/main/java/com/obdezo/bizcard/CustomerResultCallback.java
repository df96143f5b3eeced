/*
 * Takes the list chosen in AddCustomerActivity as the activity's customers and shows it, joined by
 * formatCustomers, in the row. It stores that same text under the row's item code in itemValues
 * and rechecks the send button.
 */
package com.obdezo.bizcard;

import com.obdezo.bizcard.item.CusEmp;

import java.util.ArrayList;

class CustomerResultCallback implements AddCustomerActivity.CustomerSelectionListener {
    final CustomerClickListener owner;

    CustomerResultCallback(CustomerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(ArrayList<CusEmp> customers) {
        owner.activity.customers = customers;
        owner.valueView.setText(owner.activity.formatCustomers(owner.activity.customers));
        owner.activity.itemValues.put(owner.tranItem.getItemCode(), owner.activity.formatCustomers(owner.activity.customers));
        owner.activity.updateSendButton();
    }
}
