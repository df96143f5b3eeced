/*
 * Reads one receipt image URL. The constructor hands the JSON to setArray, and getRcptImgUrl
 * returns the RCPT_IMG_URL value from getString as a String.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptImageResponse3 extends JsonCursor {
    private ReceiptImageKeys keys = new ReceiptImageKeys();

    public ReceiptImageResponse3(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class ReceiptImageKeys {
        private String rcptImgUrl = "RCPT_IMG_URL";
    }

    public String getRcptImgUrl() throws JSONException {
        return getString(keys.rcptImgUrl);
    }
}
