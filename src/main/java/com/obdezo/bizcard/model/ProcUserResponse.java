/*
 * Wraps a JSON value and reads the PROC_USER_NO and PROC_USER_NM string fields.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ProcUserResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String procUserNo = "PROC_USER_NO";
		private String procUserNm = "PROC_USER_NM";
	}

	/**
	 * keys is assigned before setArray because the getters read their key strings from it.
	 */
	public ProcUserResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getProcUserNm() throws JSONException 
	{
		return getString(keys.procUserNm);
	}

	public String getProcUserNo() throws JSONException 
	{
		return getString(keys.procUserNo);
	}
}
