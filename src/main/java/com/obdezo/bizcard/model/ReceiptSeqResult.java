/*
 * Reads the receipt sequence number returned after a receipt is registered or modified, as a
 * single string from the value given to setArray.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * 영수증등록 및 수정
 */

public class ReceiptSeqResult extends JsonCursor {
    private Keys keys = new Keys();

    public ReceiptSeqResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getRcptSeqno() throws JSONException {
        return getString(keys.rcptSeqno);
    }

    private class Keys {
        //영수증일련번호
        private String rcptSeqno = "RCPT_SEQNO";
    }
}
