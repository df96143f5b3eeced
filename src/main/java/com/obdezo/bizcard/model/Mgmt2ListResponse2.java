/*
 * Wraps a JSON value and reads one string field under MGMT2_LIST_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt2ListResponse2 extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String mgmt2ListNm = "MGMT2_LIST_NM";
	}

	/**
	 * keys must be assigned here, before any getter runs, since the getter reads its key from it.
	 */
	public Mgmt2ListResponse2(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getMgmt2ListNm() throws JSONException 
	{
		return getString(keys.mgmt2ListNm);
	}
}
