/*
 * Unwraps a REC list. getRec fetches the raw REC value with getValue and builds a new
 * NotificationItem from it on every call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class RecordListResponse extends JsonCursor {
    private RecordListKeys keys = new RecordListKeys();

    public RecordListResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class RecordListKeys {
        private String rec = "REC";
    }

    public NotificationItem getRec() throws JSONException {
        return new NotificationItem(getValue(keys.rec));
    }
}
