/*
 * Wraps a JSON value and reads one string field under MGMT5_LIST_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt5ListResponse2 extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String mgmt5ListNm = "MGMT5_LIST_NM";
	}

	/**
	 * keys must be assigned here, before any getter runs, since the getter reads its key from it.
	 */
	public Mgmt5ListResponse2(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getMgmt5ListNm() throws JSONException 
	{
		return getString(keys.mgmt5ListNm);
	}
}
