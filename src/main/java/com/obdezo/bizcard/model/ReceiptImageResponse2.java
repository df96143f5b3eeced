/*
 * Wraps a JSON value and reads one string field under RCPT_IMG_URL, the same key that
 * TransactionImageRequest and TransactionSaveRequest write.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptImageResponse2 extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String rcptImgUrl = "RCPT_IMG_URL";
	}

	public ReceiptImageResponse2(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getRcptImgUrl() throws JSONException 
	{
		return getString(keys.rcptImgUrl);
	}
}
