/*
 * Reads the same single RCPT_SEQNO key as ReceiptSeqInfo, through the same setArray and getString
 * path, so for any given input both classes read the same key.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptSeqLookup extends JsonCursor {
	private ReceiptSeqLookupFields fields = new ReceiptSeqLookupFields();

	private class ReceiptSeqLookupFields {
		private String rcptSeqno = "RCPT_SEQNO";
	}
	
	public ReceiptSeqLookup(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getRcptSeqNo() throws JSONException {
		return getString(fields.rcptSeqno);
	}

}
