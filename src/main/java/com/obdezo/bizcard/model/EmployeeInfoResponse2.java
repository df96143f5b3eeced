/*
 * Reads employee entries. The constructor hands the JSON to setArray, and the two getters fetch
 * BP_EMPL_NO and BP_EMPL_NM with getString. Its keys are identical to those in
 * EmployeeSummaryResponse but are defined separately.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class EmployeeInfoResponse2 extends JsonCursor {
    private EmployeeInfoKeys keys = new EmployeeInfoKeys();

    public EmployeeInfoResponse2(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class EmployeeInfoKeys {
        private String bpEmplNo = "BP_EMPL_NO"; // 임직원번호
        private String bpEmplNm = "BP_EMPL_NM"; // 임직원명
    }

    public String getBpEmplNm() throws JSONException {
        return getString(keys.bpEmplNm);
    }

    public String getBpEmplNo() throws JSONException {
        return getString(keys.bpEmplNo);
    }
}
