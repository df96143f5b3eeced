/*
 * Small view helpers: formatting the app colour as a hex string, and closing the soft keyboard
 * when the user touches anything other than text fields and scroll views.
 */
package com.obdezo.bizcard.common.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import com.obdezo.bizcard.R;

public class ViewUtil {

    /**
     * @param context context
     * @return 현재 context 에서 사용하는 app_color 를 Hex 값(#000000) 으로 Return 해주는 메서드
     */
    public static String getAppColorHex(Context context) {
        // The mask drops the alpha byte, and %06x pads to six lowercase digits, so an opaque blue
        // 0xFF0000FF becomes "#0000ff".
        return String.format("#%06x", androidx.core.content.ContextCompat.getColor(context, R.color.app_color) & 0x00ffffff);
    }


    /**
     * EditText, ScrollView 가 아닌 view(하위 view 포함)를 터치하면 키보드 닫기
     * @param activity context
     * @param view view
     */
    public static void hideKeyboardOnTouch(final Context activity, final View view) {
        try {
            // The listener replaces any OnTouchListener the view already had. It returns false, so
            // the touch still reaches the view's normal handling.
            if (!(view instanceof EditText) && !(view instanceof ScrollView)) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_FORCED);
                        return false;
                    }
                });
            }

            // Recursion also walks into ScrollView children, since a ScrollView is itself a
            // ViewGroup; views added after this call get no listener.
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int cnt = 0; cnt < childCount; cnt++) {
                    hideKeyboardOnTouch(activity, ((ViewGroup) view).getChildAt(cnt));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
