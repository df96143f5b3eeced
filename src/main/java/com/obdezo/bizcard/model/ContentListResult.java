/*
 * Reads a paged content list from a JSON value: getTotalPageCount returns the TOTL_PAGE_NCNT
 * string unparsed, and getContentInfoList wraps the CONT_INFO_REC value in a new BizCardInfo on
 * every call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ContentListResult extends JsonCursor {

	private ContentListKeys keys = new ContentListKeys();

	public ContentListResult(Object value) throws JSONException {
		super();
		super.setArray(value);
	}
	
	public String getTotalPageCount() throws JSONException {
		return getString(keys.totalPageCntKey);
	}
	
	public BizCardInfo getContentInfoList() throws JSONException {
		return new BizCardInfo(getValue(keys.contentInfoRecKey));
	}
	
	private class ContentListKeys {
		private String totalPageCntKey = "TOTL_PAGE_NCNT";
		private String contentInfoRecKey = "CONT_INFO_REC";
	}
}
