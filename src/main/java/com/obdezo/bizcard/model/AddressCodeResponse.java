/*
 * Wraps a JSON value passed to the constructor and reads four string fields from it, each under a
 * fixed upper-case key held in a private Keys instance.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class AddressCodeResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String addnCd = "ADDN_CD";
		private String addnNm = "ADDN_NM";
		private String addnErpCd = "ADDN_ERP_CD";
		private String addnMemo = "ADDN_MEMO";
	}

	/**
	 * Keys is assigned before setArray, because every getter reads its key string from it.
	 */
	public AddressCodeResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getAddnCd() throws JSONException 
	{
		return getString(keys.addnCd);
	}

	public String getAddnErpCd() throws JSONException
	{
		return getString(keys.addnErpCd);
	}

	public String getAddnMemo() throws JSONException
	{
		return getString(keys.addnMemo);
	}

	public String getAddnNm() throws JSONException
	{
		return getString(keys.addnNm);
	}
}
