/*
 * Reads the list name under MGMT4_LIST_NM from a value handed to setArray, in the same shape as
 * the Mgmt2, Mgmt3 and Mgmt5 list responses.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt4ListResponse extends JsonCursor {
    private Mgmt4ListKeys keys = new Mgmt4ListKeys();

    private class Mgmt4ListKeys {
        private String listName = "MGMT4_LIST_NM"; //관리항목4리스트명
    }

    public Mgmt4ListResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getListName() throws JSONException {
        return getString(keys.listName);
    }
}
