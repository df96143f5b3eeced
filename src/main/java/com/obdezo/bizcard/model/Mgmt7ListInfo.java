/*
 * Read-only view over one MGMT7 list entry: the raw value goes to the inherited setArray, and the
 * single getter returns MGMT7_LIST_NM as a string.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt7ListInfo extends JsonCursor {
	private Mgmt7ListInfoFields fields = new Mgmt7ListInfoFields();

	private class Mgmt7ListInfoFields {
		private String mgmt7ListNm = "MGMT7_LIST_NM";
	}
	
	public Mgmt7ListInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getMgmt7ListName() throws JSONException {
		return getString(fields.mgmt7ListNm);
	}

}
