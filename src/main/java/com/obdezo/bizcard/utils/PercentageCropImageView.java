package com.obdezo.bizcard.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fills its whole area with the picture and crops what overflows, keeping the
 * part at CROP_PERCENT of the overflow (0 keeps the top of a tall receipt, 0.5 would keep the
 * middle).
 */
public class PercentageCropImageView extends AppCompatImageView {
    private static final float CROP_PERCENT = 0f;

    public PercentageCropImageView(Context context) {
        this(context, null);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only MATRIX makes the view use the matrix that fitImage sets.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // setFrame runs on every layout pass, so the crop follows size changes as well as new
        // drawables.
        boolean changed = super.setFrame(l, t, r, b);
        fitImage();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or for a drawable with no intrinsic size, there is nothing to fit; the
        // next setFrame or setImageDrawable tries again.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewW <= 0 || viewH <= 0) {
            return;
        }
        // The larger ratio makes the image cover both sides. For a view of 100x200 and an image of
        // 50x50, the scale is max(2, 4) = 4, so the image is 200x200 and overflows the width by
        // 100.
        float scale = Math.max((float) viewW / d.getIntrinsicWidth(), (float) viewH / d.getIntrinsicHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // The overflow is negative or 0. With CROP_PERCENT 0 there is no shift, so the top-left
        // stays; 0.5 would move the example by -50 on x, centring it.
        m.postTranslate((viewW - d.getIntrinsicWidth() * scale) * CROP_PERCENT, (viewH - d.getIntrinsicHeight() * scale) * CROP_PERCENT);
        setImageMatrix(m);
    }
}
