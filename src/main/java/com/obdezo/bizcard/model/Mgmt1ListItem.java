/*
 * Reads one MGMT1 list entry from JSON and returns its name, stored under MGMT1_LIST_NM, as a
 * string. It reads no other field.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt1ListItem extends JsonCursor
{

	private Keys keys = new Keys();

	public Mgmt1ListItem(Object array)
			throws JSONException
	{
		super.setArray(array);
	}

	public String getMgmt1ListName()
			throws JSONException
	{
		return getString(this.keys.mgmt1ListName);
	}

	private class Keys
	{
		private String mgmt1ListName = "MGMT1_LIST_NM";
	}
}
