/*
 * Read-only view over an item record with four string keys (ITEM_CD, ITEM_NM, ITEM_HINT, CMPL_YN),
 * built by passing the raw value to the inherited setArray.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ItemInfo extends JsonCursor {
	private ItemInfoFields fields = new ItemInfoFields();

	private class ItemInfoFields {
		private String itemCd = "ITEM_CD";
		private String itemNm = "ITEM_NM";
		private String itemHint = "ITEM_HINT";
		private String cmplYn = "CMPL_YN";
	}
	
	public ItemInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	/**
	 * CMPL_YN comes back as the raw string with no conversion to a boolean, so callers must
	 * compare the text themselves.
	 */
	public String getCmplYn() throws JSONException {
		return getString(fields.cmplYn);
	}

	public String getItemCode() throws JSONException {
		return getString(fields.itemCd);
	}

	public String getItemHint() throws JSONException {
		return getString(fields.itemHint);
	}

	public String getItemName() throws JSONException {
		return getString(fields.itemNm);
	}
}
