package com.obdezo.bizcard.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that takes up all available width and sets its height from the
 * drawable's aspect ratio.
 */
public class ProportionalImageView extends ImageView {
	public ProportionalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// Keeps the drawable's aspect ratio at the full offered width. For example, a 400x200
			// drawable at width 1080 gets height 200 * 1080 / 400 = 540. Integer division
			// truncates, and the height spec is ignored.
			int height = d.getIntrinsicHeight() * width / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
