/*
 * Reads a single MGMT6_LIST_NM string from the value that the constructor passes to setArray; it
 * is the only field this type exposes.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class Mgmt6ListResult extends JsonCursor {
    private Keys keys = new Keys();

    public Mgmt6ListResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getMgmt6ListNm() throws JSONException {
        return getString(keys.mgmt6ListNm);
    }

    private class Keys {
        //MGMT6 목록명
        private String mgmt6ListNm = "MGMT6_LIST_NM";
    }
}
