/*
 * Reads one employee entry. The constructor passes the raw value to the inherited setArray, and
 * the four getters fetch the number, name, phone and division name as strings by fixed keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class EmployeeInfoResponse extends JsonCursor {
    private EmployeeInfoKeys keys = new EmployeeInfoKeys();

    private class EmployeeInfoKeys {
        private String employeeNo = "BP_EMPL_NO"; //담당자번호
        private String employeeName = "BP_EMPL_NM"; //담당자이름
        private String phoneNo = "CLPH_NO"; //핸드폰번호
        private String divisionName = "BP_DVSN_NM"; //부서명
    }

    public EmployeeInfoResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getDivisionName() throws JSONException {
        return getString(keys.divisionName);
    }

    public String getEmployeeName() throws JSONException {
        return getString(keys.employeeName);
    }

    public String getEmployeeNo() throws JSONException {
        return getString(keys.employeeNo);
    }

    /**
     * Reads CLPH_NO, the same key CustomerDetailResponse uses for its phone number.
     */
    public String getPhoneNo() throws JSONException {
        return getString(keys.phoneNo);
    }
}
