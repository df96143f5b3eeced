/*
 * Reads the list name under MGMT2_LIST_NM from a value handed to setArray. The Mgmt3, Mgmt4 and
 * Mgmt5 list responses repeat this shape, each with its own key.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt2ListResponse extends JsonCursor {
    private Mgmt2ListKeys keys = new Mgmt2ListKeys();

    public Mgmt2ListResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    private class Mgmt2ListKeys {
        private String listName = "MGMT2_LIST_NM"; //관리항목2 리스트명
    }

    public String getListName() throws JSONException {
        return getString(keys.listName);
    }
}
