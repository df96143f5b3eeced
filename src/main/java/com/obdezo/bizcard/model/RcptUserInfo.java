/*
 * Reads receipt-user fields from a JSON value given to the inherited cursor, one getter per key.
 * Its keys and getters match RcptPersonInfo's one for one, so changing a key in only one class
 * makes the two read different fields.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class RcptUserInfo extends JsonCursor {
	private RcptUserKeys keys = new RcptUserKeys();

	public RcptUserInfo(Object value) throws JSONException {
		super();
		super.setArray(value);
	}

	public String getBusinessName() throws JSONException {
		return getString(keys.businessNameKey);
	}

	public String getPhoneNumber() throws JSONException {
		return getString(keys.phoneNumberKey);
	}

	public String getUserName() throws JSONException {
		return getString(keys.userNameKey);
	}

	public String getUserNo() throws JSONException {
		return getString(keys.userNoKey);
	}

	public String getPersonImage() throws JSONException {
		return getString(keys.personImageKey);
	}

	public String getPersonName() throws JSONException {
		return getString(keys.personNameKey);
	}

	/**
	 * RCPT_USER_PSN_NM and RCPT_USER_NM are distinct fields, read by getPersonName and
	 * getUserName.
	 */
	private class RcptUserKeys {
		private String phoneNumberKey = "RCPT_USER_HPNO";
		private String userNameKey = "RCPT_USER_NM";
		private String userNoKey = "RCPT_USER_NO";
		private String businessNameKey = "RCPT_USER_BSNN_NM";
		private String personNameKey = "RCPT_USER_PSN_NM";
		private String personImageKey = "RCPT_USER_PSN_IMG";
	}
}
