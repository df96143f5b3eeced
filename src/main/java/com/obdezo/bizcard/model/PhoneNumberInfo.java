/*
 * Wraps a JSON value in the inherited cursor and reads one field, the phone number under CLPH_NO,
 * the same key BizCardInfo reads.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class PhoneNumberInfo extends JsonCursor {

	private PhoneNumberKeys keys = new PhoneNumberKeys();

	public PhoneNumberInfo(Object val) throws JSONException {
		super();
		super.setArray(val);
	}

	public String getPhoneNumber() throws JSONException {
		return getString(keys.phoneNumberKey);
	}

	private class PhoneNumberKeys {
		private String phoneNumberKey = "CLPH_NO";
	}
}
