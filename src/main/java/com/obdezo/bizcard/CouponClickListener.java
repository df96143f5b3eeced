/*
 * Opens ContentSelectionActivity for the coupon row (item code "09") of ReceiptSelfCreateActivity,
 * starting it from the activity's current coupon code, coupon name and couponItems list.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.TranItem;

class CouponClickListener implements View.OnClickListener {
	final ReceiptSelfCreateActivity activity;
	final TranItem tranItem;
	final TextView valueView;

	CouponClickListener(ReceiptSelfCreateActivity activity, TranItem tranItem, TextView valueView) {
		this.activity = activity;
		this.tranItem = tranItem;
		this.valueView = valueView;
	}

	@Override
	public void onClick(View v) {
		Intent activityIntent = new Intent(activity.hostActivity, ContentSelectionActivity.class);
		activityIntent.putExtra("TITLE", tranItem.getItemName());
		activityIntent.putExtra("CD", activity.couponCode);
		activityIntent.putExtra("NM", activity.couponName);
		activityIntent.putExtra("PRE_DATA", "COUPON_HIS");
		activityIntent.putParcelableArrayListExtra("LIST", activity.couponItems);
		// The choice comes back through this static listener rather than an activity result, so
		// the listener is set before the screen starts.
		ContentSelectionActivity.setSelectionListener(new CouponSelectionCallback(this));
		activity.startActivity(activityIntent);
	}
}
