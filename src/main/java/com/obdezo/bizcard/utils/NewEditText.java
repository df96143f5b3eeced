/*
 * An EditText that turns the release of the back key, seen before the input method, into a click
 * on the view. Every other event is handed to dispatchKeyEvent, whose result is returned.
 */
package com.obdezo.bizcard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class NewEditText extends EditText {


    public NewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean b = false;

        // Back key down is dispatched normally. Back key up calls performClick and returns false,
        // so the event is not consumed here and still goes on to its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                performClick();
                b = false;
            } else {
                b = super.dispatchKeyEvent(event);
            }
        } else {
            // For every other key, the dispatch result decides whether the event counts as
            // consumed.
            b = super.dispatchKeyEvent(event);
        }

        return b;
    }

}
