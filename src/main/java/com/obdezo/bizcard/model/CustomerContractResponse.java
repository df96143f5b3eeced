/*
 * Wraps customer records. The constructor passes the JSON to the inherited setArray, and four
 * getters read BP_CUST_NO, BP_MAGR_NO, BP_CUST_NM and BP_MAGR_NM through getString.
 * ReceiptDetailResponse2 builds a new instance from its BP_CUST_REC value on each getBpCustRec
 * call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CustomerContractResponse extends JsonCursor {
    private CustomerContractKeys keys = new CustomerContractKeys();

    public CustomerContractResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class CustomerContractKeys {
        private String bpCustNo = "BP_CUST_NO"; // 거래처번호
        private String bpMagrNo = "BP_MAGR_NO"; // 거래처관리번호
        private String bpCustNm = "BP_CUST_NM"; // 거래처명
        private String bpMagrNm = "BP_MAGR_NM"; // 거래처 사업주명
    }

    public String getBpCustNm() throws JSONException {
        return getString(keys.bpCustNm);
    }

    public String getBpCustNo() throws JSONException {
        return getString(keys.bpCustNo);
    }

    public String getBpMagrNm() throws JSONException {
        return getString(keys.bpMagrNm);
    }

    public String getBpMagrNo() throws JSONException {
        return getString(keys.bpMagrNo);
    }
}
