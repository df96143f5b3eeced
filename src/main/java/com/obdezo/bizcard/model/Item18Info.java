/*
 * Read-only view over an ITEM18 record: the raw value goes to the inherited setArray, and the two
 * getters return ITEM18_NO and ITEM18_NM as strings through getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Item18Info extends JsonCursor {
	private Item18InfoFields fields = new Item18InfoFields();

	private class Item18InfoFields {
		private String item18No = "ITEM18_NO";
		private String item18Nm = "ITEM18_NM";
	}
	
	public Item18Info(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getItem18Name() throws JSONException {
		return getString(fields.item18Nm);
	}

	public String getItem18No() throws JSONException {
		return getString(fields.item18No);
	}
}
