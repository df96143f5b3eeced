/*
 * Wraps a JSON value and reads two string fields under keys held in a private Keys instance.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BusinessCategoryResponse extends JsonCursor
{
	private Keys keys;

	private class Keys
	{
		
		private String bsnsDsncCd = "BSNS_DSNC_CD";
		private String bsnsDsncNm = "BSNS_DSNC_NM";
	}

	/**
	 * keys is created before setArray, since both getters dereference it.
	 */
	public BusinessCategoryResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getBsnsDsncCd() throws JSONException 
	{
		return getString(keys.bsnsDsncCd);
	}

	public String getBsnsDsncNm() throws JSONException 
	{
		return getString(keys.bsnsDsncNm);
	}
}
