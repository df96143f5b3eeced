/*
 * Read-only view over an API item record: the constructor passes the raw value to the inherited
 * setArray, and each getter reads one literal key (API_ITEM, API_ITEM_NM or API_MEMO) through
 * getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApiItemInfo extends JsonCursor {

	public ApiItemInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getApiItem() throws JSONException {
		return getString("API_ITEM");
	}

	public String getApiItemName() throws JSONException {
		return getString("API_ITEM_NM");
	}

	public String getApiMemo() throws JSONException {
		return getString("API_MEMO");
	}
}
