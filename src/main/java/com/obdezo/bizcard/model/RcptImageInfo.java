/*
 * Wraps a JSON value in the inherited cursor and exposes one getter for the image URL string under
 * RCPT_IMG_URL, returned without parsing.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class RcptImageInfo extends JsonCursor {
	private RcptImageKeys keys = new RcptImageKeys();

	public RcptImageInfo(Object value) throws JSONException {
		super();
		super.setArray(value);
	}
	
	public String getImageUrl() throws JSONException{
		return getString(keys.rcptImgUrlKey);
	}
	
	private class RcptImageKeys{
		private String rcptImgUrlKey = "RCPT_IMG_URL";
	}
}
