/*
 * Reads a response whose REC field holds a currency memo; getRecord wraps that value in a new
 * CurrencyMemoResult on every call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class RecordResult extends JsonCursor {
    private Keys keys = new Keys();

    public RecordResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public CurrencyMemoResult getRecord() throws JSONException {
        return new CurrencyMemoResult(getValue(keys.rec));
    }

    private class Keys {
        //통화메모 레코드
        private String rec = "REC";
    }
}
