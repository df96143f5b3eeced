/*
 * Read-only view over one MGMT8 list entry: the raw value goes to the inherited setArray, and the
 * single getter returns MGMT8_LIST_NM as a string.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt8ListInfo extends JsonCursor {
	private Mgmt8ListInfoFields fields = new Mgmt8ListInfoFields();

	private class Mgmt8ListInfoFields {
		private String mgmt8ListNm = "MGMT8_LIST_NM";
	}
	
	public Mgmt8ListInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getMgmt8ListName() throws JSONException {
		return getString(fields.mgmt8ListNm);
	}

}
