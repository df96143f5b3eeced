/*
 * Wraps a response by passing the value to setArray and reads no fields of its own.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class EmptyResponse extends JsonCursor {
    public EmptyResponse(Object value) throws JSONException {
        super.setArray(value);
    }
}
