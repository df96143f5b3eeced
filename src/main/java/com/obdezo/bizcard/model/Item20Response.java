/*
 * Wraps a JSON value and reads two string fields, ITEM20_NO and ITEM20_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Item20Response extends JsonCursor
{
	private Keys keys;

	private class Keys
	{
		private String item20No = "ITEM20_NO";
		private String item20Nm = "ITEM20_NM";
	}

	/**
	 * keys is assigned before setArray, because both getters dereference it and would fail if it
	 * were still null.
	 */
	public Item20Response(Object object) throws JSONException
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getItem20Nm() throws JSONException 
	{
		return getString(keys.item20Nm);
	}

	public String getItem20No() throws JSONException 
	{
		return getString(keys.item20No);
	}
}
