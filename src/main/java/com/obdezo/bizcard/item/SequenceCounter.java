/*
 * Counter that starts at 1 with enabled and locked both false. increment adds one, and reset
 * returns all three to those starting values but keeps code.
 */
package com.obdezo.bizcard.item;

import android.text.TextUtils;

public class SequenceCounter {
	private int count;
	private boolean enabled;
	private boolean locked;
	private String code;

	public SequenceCounter() {
		// The reset call below sets these same values again.
		this.count = 1;
		this.enabled = false;
		this.locked = false;
		this.code = null;

		this.reset();
	}

	public SequenceCounter(String code) {
		this.count = 1;
		this.enabled = false;
		this.locked = false;
		this.code = code;

		this.reset();
	}

	/**
	 * There is no upper bound; past Integer.MAX_VALUE the count wraps to a negative number.
	 */
	public void increment() {
		this.count++;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * TextUtils.isEmpty is true for both null and zero-length text, so either case yields "100".
	 */
	public String getCode() {
		if (TextUtils.isEmpty(code))
			return "100";
		else
			return code;
	}

	public String getCountText() {
		return String.valueOf(this.count);
	}

	public int getCount() {
		return this.count;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void reset() {
		this.count = 1;
		this.enabled = false;
		this.locked = false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
