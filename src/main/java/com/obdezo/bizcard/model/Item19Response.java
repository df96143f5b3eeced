/*
 * Wraps a JSON value and reads two string fields, ITEM19_NO and ITEM19_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Item19Response extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String item19No = "ITEM19_NO";
		private String item19Nm = "ITEM19_NM";
	}

	/**
	 * keys is assigned before setArray, because both getters dereference it and would fail if it
	 * were still null.
	 */
	public Item19Response(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getItem19Nm() throws JSONException 
	{
		return getString(keys.item19Nm);
	}

	public String getItem19No() throws JSONException 
	{
		return getString(keys.item19No);
	}
}
