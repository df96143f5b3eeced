/*
 * Read-only view over one MGMT6 list entry: the raw value goes to the inherited setArray, and the
 * single getter returns MGMT6_LIST_NM as a string.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt6ListInfo extends JsonCursor {
	private Mgmt6ListInfoFields fields = new Mgmt6ListInfoFields();

	private class Mgmt6ListInfoFields {
		private String mgmt6ListNm = "MGMT6_LIST_NM";
	}
	
	public Mgmt6ListInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getMgmt6ListName() throws JSONException {
		return getString(fields.mgmt6ListNm);
	}

}
