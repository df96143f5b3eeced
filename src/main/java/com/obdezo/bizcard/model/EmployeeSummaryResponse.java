/*
 * Returned by ReceiptDetailResponse2.getBpEmplRec, which builds a new instance on each call. The
 * constructor passes the JSON to setArray, and the two getters read the employee number and name
 * with getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class EmployeeSummaryResponse extends JsonCursor {
    private EmployeeSummaryKeys keys = new EmployeeSummaryKeys();

    public EmployeeSummaryResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class EmployeeSummaryKeys {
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
