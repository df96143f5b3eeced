/*
 * Reads a receipt recipient record, returning the phone number, name, number, company, position
 * name and image field as strings after the constructor passes the raw value to setArray.
 * ReceiptResult returns this type from its RCPT_REC field.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptUserResult extends JsonCursor {
    private Keys keys = new Keys();

    public ReceiptUserResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getRcptUserHpno() throws JSONException {
        return getString(keys.rcptUserHpno);
    }

    public String getRcptUserNm() throws JSONException {
        return getString(keys.rcptUserNm);
    }

    public String getRcptUserNo() throws JSONException {
        return getString(keys.rcptUserNo);
    }

    public String getRcptUserBsnnNm() throws JSONException {
        return getString(keys.rcptUserBsnnNm);
    }

    /**
     * The image field is returned as a string like every other field here; any conversion to an
     * image is left to the caller.
     */
    public String getRcptUserPsnImg() throws JSONException {
        return getString(keys.rcptUserPsnImg);
    }

    public String getRcptUserPsnNm() throws JSONException {
        return getString(keys.rcptUserPsnNm);
    }

    private class Keys {
        //수신자휴대폰번호
        private String rcptUserHpno = "RCPT_USER_HPNO";

        //수신자명
        private String rcptUserNm = "RCPT_USER_NM";

        //수신자번호
        private String rcptUserNo = "RCPT_USER_NO";

        //수신자 회사명
        private String rcptUserBsnnNm = "RCPT_USER_BSNN_NM";

        //수신자 직위명
        private String rcptUserPsnNm = "RCPT_USER_PSN_NM";

        //수신자 이미지
        private String rcptUserPsnImg = "RCPT_USER_PSN_IMG";
    }
}
