/*
 * An EditText that reports every key event reaching it before the input method to an optional
 * listener, without changing how the event is handled.
 */
package com.obdezo.bizcard.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ListenerEditText extends EditText {

	private KeyImeListener listener;

	public ListenerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (listener != null) {
		    listener.onKeyEvent(keyCode, event);
		}
		// Returning false means the listener only observes; the event still goes on to the normal
		// handling.
		return false;
	}

	public void setKeyImeChangeListener(KeyImeListener listener) {
	    this.listener = listener;
	}

	public interface KeyImeListener {
	    void onKeyEvent(int keyCode, KeyEvent event);
	}

}
