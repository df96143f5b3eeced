/*
 * Takes the list chosen in AddEmployeeActivity as the activity's employees and shows it, joined by
 * formatEmployees, in the row. It stores that same text under the row's item code in itemValues
 * and rechecks the send button.
 */
package com.obdezo.bizcard;

import com.obdezo.bizcard.item.Employee;

import java.util.ArrayList;

class EmployeeResultCallback implements AddEmployeeActivity.EmployeeSelectionListener {
    final EmployeeClickListener owner;

    EmployeeResultCallback(EmployeeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(ArrayList<Employee> employees) {
        owner.activity.employees = employees;
        owner.valueView.setText(owner.activity.formatEmployees(owner.activity.employees));
        owner.activity.itemValues.put(owner.tranItem.getItemCode(), owner.activity.formatEmployees(owner.activity.employees));
        owner.activity.updateSendButton();
    }
}
