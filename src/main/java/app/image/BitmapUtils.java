/*
 * Shrinks and rotates Android bitmaps. computeScaleRatio gives the share by which the larger
 * overflowing side exceeds a limit. scale removes that share from both sides, and rotate turns an
 * image about its centre, replacing the input.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtils {

    /**
     * 画像から指定した比率の分だけ縮小させます。
     */
    public static Bitmap scale(Bitmap original, double ratio) {
        if (ratio >= 1.0) return original;
        // ratio is the share to remove, not to keep: for 2048x1024 with limit 1024,
        // computeScaleRatio gives 0.5, so the result is 1024x512.
        int newWidth = original.getWidth() - (int) Math.round(original.getWidth() * ratio);
        int newHeight = original.getHeight() - (int) Math.round(original.getHeight() * ratio);
        return Bitmap.createScaledBitmap(original,
                newWidth,
                newHeight,
                true);
    }

    /**
     * 縦横のうち、指定サイズを超える割合の大きい方を返します。
     * どちらも指定サイズ以下の場合は1.0を返します。
     */
    public static double computeScaleRatio(int w, int h, int limit) {
        double rateW = 0;
        if (w > limit) {
            rateW = (w-limit)/(double)w;
        }
        double rateH = 0;
        if (h > limit) {
            rateH = (h-limit)/(double)h;
        }
        // 1.0 means neither side overflows, and scale returns the input unchanged for any ratio of
        // 1.0 or more.
        if (rateW == 0 && rateH == 0) {
            return 1.0;
        } else {
            return rateW > rateH? rateW : rateH;
        }
    }

    /**
     * 画像を指定の向きに回転させます。
     */
    public static Bitmap rotate(Bitmap original, int degree) {
        if (degree != 0 && original != null) {
            Matrix m = new Matrix();
            m.setRotate(degree, (float) original.getWidth() / 2,(float) original.getHeight() / 2);
            try {
                Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true);
                // createBitmap may hand back the input itself, so the original is recycled only
                // when a new bitmap was made. Callers must not reuse the bitmap they passed in.
                if (original != rotatedBitmap) {
                    original.recycle();
                    original = rotatedBitmap;
                }
            } catch (OutOfMemoryError ex) {
                // メモリ不足の場合は回転せずに元の画像を返す
            }
        }
        return original;
    }
}
