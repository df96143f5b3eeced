/*
 * Reads a single receipt image URL under RCPT_IMG_URL from a value given to setArray.
 * TransactionUpdateRequest writes the same key when it builds an update.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptImageResponse extends JsonCursor {
    private ReceiptImageKeys keys = new ReceiptImageKeys();

    private class ReceiptImageKeys {
        private String receiptImageUrl = "RCPT_IMG_URL"; //영수증이미지URL
    }

    public ReceiptImageResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getReceiptImageUrl() throws JSONException {
        return getString(keys.receiptImageUrl);
    }
}
