/*
 * Reads the same four customer keys as CustomerContractResponse. The constructor hands the JSON to
 * the inherited setArray, and each getter calls getString with one fixed key and returns a String.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CustomerInfoResponse extends JsonCursor {
    private CustomerInfoKeys keys = new CustomerInfoKeys();

    public CustomerInfoResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    /**
     * These key strings duplicate those in CustomerContractResponse, so changing one class leaves
     * the other unchanged.
     */
    private class CustomerInfoKeys {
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
