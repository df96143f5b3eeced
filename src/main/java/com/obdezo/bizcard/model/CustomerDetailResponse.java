/*
 * Reads one customer entry. The constructor passes the raw value to the inherited setArray, and
 * each getter looks up one fixed key through getString. CustomerResponse builds this type from the
 * value it finds under BP_CUST_REC.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CustomerDetailResponse extends JsonCursor {
    private CustomerDetailKeys keys = new CustomerDetailKeys();

    private class CustomerDetailKeys {
        private String customerNo = "BP_CUST_NO"; //거래처번호
        private String managerNo = "BP_MAGR_NO"; //담당자번호
        private String customerName = "BP_CUST_NM"; //거래처명
        private String managerName = "BP_MAGR_NM"; //담당자명
        private String phoneNo = "CLPH_NO"; //핸드폰번호
        private String memo = "BP_MEMO"; //메모, 비고
    }

    public CustomerDetailResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getCustomerName() throws JSONException {
        return getString(keys.customerName);
    }

    public String getCustomerNo() throws JSONException {
        return getString(keys.customerNo);
    }

    public String getManagerName() throws JSONException {
        return getString(keys.managerName);
    }

    public String getManagerNo() throws JSONException {
        return getString(keys.managerNo);
    }

    public String getMemo() throws JSONException {
        return getString(keys.memo);
    }

    /**
     * The phone number comes from CLPH_NO, the same key EmployeeInfoResponse reads for its phone
     * number.
     */
    public String getPhoneNo() throws JSONException {
        return getString(keys.phoneNo);
    }
}
