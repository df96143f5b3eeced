/*
 * Wraps a JSON value and reads one string field under RCPT_SEQNO.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptSeqResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String rcptSeqno = "RCPT_SEQNO";
	}

	/**
	 * keys is assigned before setArray, because the getter reads its key from it.
	 */
	public ReceiptSeqResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getRcptSeqno() throws JSONException 
	{
		return getString(keys.rcptSeqno);
	}
}
