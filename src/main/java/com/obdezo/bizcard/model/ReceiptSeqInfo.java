/*
 * Read-only view that passes the raw value to the inherited setArray and returns RCPT_SEQNO as a
 * string through its only getter.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptSeqInfo extends JsonCursor {
	private ReceiptSeqInfoFields fields = new ReceiptSeqInfoFields();

	private class ReceiptSeqInfoFields {
		private String rcptSeqno = "RCPT_SEQNO";
	}
	
	public ReceiptSeqInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getRcptSeqNo() throws JSONException {
		return getString(fields.rcptSeqno);
	}

}
