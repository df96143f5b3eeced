/*
 * Opens an employee picker for one transaction item and writes the chosen employees back into the
 * owning receipt screen. A click sends the item name, card company code, card number and the
 * current employee list. It registers a selection callback and then starts the picker. The
 * callback replaces the screen's employee list, shows the joined names and stores that text under
 * the item code.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.Employee;
import com.obdezo.bizcard.item.TranItem;

import java.util.ArrayList;

class AddEmployeeClickListener implements View.OnClickListener {

    final ReceiptDetailActivity activity;
    final TranItem item;
    final TextView view;

    AddEmployeeClickListener(ReceiptDetailActivity activity, TranItem item, TextView view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddEmployeeActivity.class);
        intent.putExtra("TITLE", item.getItemName());
        intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
        intent.putExtra("CARD_NO", activity.cardNo);
        intent.putParcelableArrayListExtra("BP_EMPL_LIST", activity.employees);
        // The callback is set before the picker starts and captures this activity, item and view,
        // so the result lands on the row that was tapped.
        AddEmployeeActivity.setSelectionListener(new AddEmployeeActivity.EmployeeSelectionListener() {
            @Override
            public void onSelected(ArrayList<Employee> selected) {
                // The whole list is swapped in, so the next click passes exactly this selection as
                // BP_EMPL_LIST.
                activity.employees = selected;
                view.setText(activity.joinEmployeeNames(activity.employees));
                activity.mgmtValues.put(item.getItemCode(), activity.joinEmployeeNames(activity.employees));
                activity.updateSendButtonState();
            }
        });
        activity.startActivity(intent);
    }
}
