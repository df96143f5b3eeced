/*
 * Reads a business-number lookup result. The constructor passes the raw value to the inherited
 * setArray, and the two getters fetch BIZ_NO and BIZ_NM as strings through getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BizNoResponse extends JsonCursor {
    private BizNoKeys keys = new BizNoKeys();

    private class BizNoKeys {
        private String bizNo = "BIZ_NO"; //사업자번호
        private String bizName = "BIZ_NM"; //사업자명
    }

    public BizNoResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getBizName() throws JSONException {
        return getString(keys.bizName);
    }

    public String getBizNo() throws JSONException {
        return getString(keys.bizNo);
    }
}
