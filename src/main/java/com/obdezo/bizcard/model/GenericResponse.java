/*
 * Holds any response value through setArray and adds nothing beyond the inherited JsonCursor
 * methods.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class GenericResponse extends JsonCursor {
    public GenericResponse(Object value) throws JSONException {
        super.setArray(value);
    }
}
