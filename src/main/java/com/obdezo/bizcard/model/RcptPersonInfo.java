/*
 * Reads a receipt-user record from a JSON value passed to the inherited cursor; each getter
 * returns the string under one RCPT_USER_-prefixed key. The key set is the same as RcptUserInfo's,
 * so both classes read the same fields.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class RcptPersonInfo extends JsonCursor {
	private RcptPersonKeys keys = new RcptPersonKeys();

	public RcptPersonInfo(Object value) throws JSONException {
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
	 * getPhoneNumber reads RCPT_USER_HPNO here, not CLPH_NO as PhoneNumberInfo does.
	 */
	private class RcptPersonKeys {
		private String phoneNumberKey = "RCPT_USER_HPNO";
		private String userNameKey = "RCPT_USER_NM";
		private String userNoKey = "RCPT_USER_NO";
		private String businessNameKey = "RCPT_USER_BSNN_NM";
		private String personNameKey = "RCPT_USER_PSN_NM";
		private String personImageKey = "RCPT_USER_PSN_IMG";
	}
}
