/*
 * Reads a receipt lookup response whose only exposed field, RCPT_REC, is wrapped in a new
 * ReceiptUserResult on each getRcptRec call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * 영수증조회
 */

public class ReceiptResult extends JsonCursor {
    /**
     * The key is held in a plain field rather than in a Keys class, because only one key is read.
     */
    private String rcptRecKey = "RCPT_REC";

    public ReceiptResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public ReceiptUserResult getRcptRec() throws JSONException {
        return new ReceiptUserResult(getValue(rcptRecKey));
    }
}
