/*
 * Reads the list name under MGMT5_LIST_NM from a value handed to setArray, in the same shape as
 * the Mgmt2, Mgmt3 and Mgmt4 list responses.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt5ListResponse extends JsonCursor {
    private Mgmt5ListKeys keys = new Mgmt5ListKeys();

    private class Mgmt5ListKeys {
        private String listName = "MGMT5_LIST_NM"; //관리항목5 리스트명
    }

    public Mgmt5ListResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getListName() throws JSONException {
        return getString(keys.listName);
    }
}
