/*
 * Wraps an API item list value and exposes its API_ITEM_REC entry as an ApiItemInfo.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApiItemList extends JsonCursor {

	public ApiItemList(Object value) throws JSONException
	{
		super.setArray(value);
	}

	/**
	 * Builds a fresh ApiItemInfo from getValue on every call, so repeated calls return distinct
	 * objects.
	 */
	public ApiItemInfo getApiItems() throws JSONException {
		return new ApiItemInfo(getValue("API_ITEM_REC"));
	}
}
