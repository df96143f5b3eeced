/*
 * Reads one receipt user entry. The constructor passes the raw value to setArray, and six getters
 * each fetch a string by a key from ReceiptUserKeys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptUserResponse extends JsonCursor {
    private ReceiptUserKeys keys = new ReceiptUserKeys();

    private class ReceiptUserKeys {
        private String phoneNo = "RCPT_USER_HPNO"; //사용자 핸드폰번호
        private String userName = "RCPT_USER_NM"; //사용자이름
        private String userNo = "RCPT_USER_NO"; //사용자번호
        private String businessName = "RCPT_USER_BSNN_NM"; //사용자사업자명

        /**
         * The person name and image use keys separate from RCPT_USER_NM, so getPersonName and
         * getUserName can return different values.
         */
        private String personName = "RCPT_USER_PSN_NM"; //수신사용자명
        private String personImage = "RCPT_USER_PSN_IMG"; //수신사용자이미지
    }

    public ReceiptUserResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getBusinessName() throws JSONException {
        return getString(keys.businessName);
    }

    public String getPhoneNo() throws JSONException {
        return getString(keys.phoneNo);
    }

    public String getUserName() throws JSONException {
        return getString(keys.userName);
    }

    public String getUserNo() throws JSONException {
        return getString(keys.userNo);
    }

    /**
     * The image field is returned as stored text; no decoding or loading happens here.
     */
    public String getPersonImage() throws JSONException {
        return getString(keys.personImage);
    }

    public String getPersonName() throws JSONException {
        return getString(keys.personName);
    }
}
