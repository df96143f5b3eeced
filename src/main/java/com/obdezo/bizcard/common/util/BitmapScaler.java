/*
 * Resizes a bitmap to a target height or width with filtering, keeping the aspect ratio. The other
 * side is computed from the ratio and truncated to an int, so 200x100 scaled to height 50 gives
 * 100x50.
 */
package com.obdezo.bizcard.common.util;

import android.graphics.Bitmap;

public class BitmapScaler {
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        float scale = ((float) height / bitmap.getHeight());
        int targetWidth = (int) (bitmap.getWidth() * scale);

        return Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
    }

    public static Bitmap scaleToWidth(Bitmap src, int width) {
        float scale = ((float) width / src.getWidth());
        int height = (int)(src.getHeight() * scale);
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
