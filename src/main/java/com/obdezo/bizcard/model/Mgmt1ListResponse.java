/*
 * Wraps a JSON value and reads one string field under MGMT1_LIST_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt1ListResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String mgmt1ListNm = "MGMT1_LIST_NM";
	}

	/**
	 * keys must be assigned here, before any getter runs, since the getter reads its key from it.
	 */
	public Mgmt1ListResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getMgmt1ListNm() throws JSONException 
	{
		return getString(keys.mgmt1ListNm);
	}
}
