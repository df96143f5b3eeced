/*
 * Unwraps a customer response. getCustomerDetail takes the raw value under BP_CUST_REC via
 * getValue and wraps it in a new CustomerDetailResponse on each call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CustomerResponse extends JsonCursor {
    private CustomerKeys keys = new CustomerKeys();

    private class CustomerKeys {
        private String customerRecord = "BP_CUST_REC"; //거래처 배열
    }

    public CustomerResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public CustomerDetailResponse getCustomerDetail() throws JSONException {
        return new CustomerDetailResponse(getValue(keys.customerRecord));
    }
}
