/*
 * Read-only view over one advert-item record: the constructor hands the raw value to the inherited
 * setArray, and two getters read ADVN_ITEM and ADVN_ITEM_NM through getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class AdvertItemInfo extends JsonCursor {
	private AdvertItemInfoFields fields = new AdvertItemInfoFields();

	private class AdvertItemInfoFields {
		private String advnItem = "ADVN_ITEM";
		private String advnItemNm = "ADVN_ITEM_NM";
	}
	
	public AdvertItemInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getAdvertItem() throws JSONException {
		return getString(fields.advnItem);
	}

	public String getAdvertItemName() throws JSONException {
		return getString(fields.advnItemNm);
	}

}
