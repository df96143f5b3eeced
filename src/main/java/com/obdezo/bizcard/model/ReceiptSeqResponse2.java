/*
 * Reads the receipt sequence number under RCPT_SEQNO through getString, after the constructor
 * passes the JSON to setArray. The number is returned as text.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptSeqResponse2 extends JsonCursor {
    private ReceiptSeqKeys keys = new ReceiptSeqKeys();

    public ReceiptSeqResponse2(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class ReceiptSeqKeys {
        private String rcptSeqno = "RCPT_SEQNO";
    }

    public String getRcptSeqno() throws JSONException {
        return getString(keys.rcptSeqno);
    }
}
