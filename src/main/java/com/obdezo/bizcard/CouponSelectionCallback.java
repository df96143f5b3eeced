/*
 * Stores the picked coupon code and name in the activity, shows the name in the row, records it
 * under the row's item code in itemValues and rechecks the send button.
 */
package com.obdezo.bizcard;

class CouponSelectionCallback implements ContentSelectionActivity.SelectionListener {
    final CouponClickListener owner;

    CouponSelectionCallback(CouponClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String code, String name) {
        owner.activity.couponCode = code;
        owner.activity.couponName = name;
        owner.valueView.setText(owner.activity.couponName);
        owner.activity.itemValues.put(owner.tranItem.getItemCode(), owner.activity.couponName);
        owner.activity.updateSendButton();
    }
}
