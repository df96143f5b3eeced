/*
 * Reads the list name under MGMT3_LIST_NM from a value handed to setArray, in the same shape as
 * the Mgmt2, Mgmt4 and Mgmt5 list responses.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt3ListResponse extends JsonCursor {
    private Mgmt3ListKeys keys = new Mgmt3ListKeys();

    public Mgmt3ListResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    private class Mgmt3ListKeys {
        private String listName = "MGMT3_LIST_NM"; //관리항목3리스트명
    }

    public String getListName() throws JSONException {
        return getString(keys.listName);
    }
}
