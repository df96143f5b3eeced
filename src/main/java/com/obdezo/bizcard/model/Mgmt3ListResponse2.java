/*
 * Wraps a JSON value and reads one string field under MGMT3_LIST_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt3ListResponse2 extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String mgmt3ListNm = "MGMT3_LIST_NM";
	}

	/**
	 * keys must be assigned here, before any getter runs, since the getter reads its key from it.
	 */
	public Mgmt3ListResponse2(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getMgmt3ListNm() throws JSONException 
	{
		return getString(keys.mgmt3ListNm);
	}
}
