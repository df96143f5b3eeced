/*
 * Builds the request for a sales approval lookup. The constructor resets the inherited cache, and
 * each setter then stores one value in that cache under its field key. Card, approval date, time,
 * number, sequence and type are sent as strings, and the recipient record is sent as a JSONArray.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

/**
 * 매출승인내역조회
 */

public class ApprovalInfoRequest extends JsonCursor {
    private Keys keys = new Keys();

    /**
     * The reset happens before any setter can run, so every instance starts from its own freshly
     * reset cache.
     */
    public ApprovalInfoRequest() {
        super.resetCache();
    }

    public void setApvDt(String value) {
        cache.put(keys.apvDt, value);
    }

    public void setApvGb(String value) {
        cache.put(keys.apvGb, value);
    }

    public void setApvNo(String value) {
        cache.put(keys.apvNo, value);
    }

    public void setApvSeq(String value) {
        cache.put(keys.apvSeq, value);
    }

    public void setApvTm(String value) {
        cache.put(keys.apvTm, value);
    }

    public void setCardCorpCd(String value) {
        cache.put(keys.cardCorpCd, value);
    }

    public void setCardNo(String value) {
        cache.put(keys.cardNo, value);
    }

    /**
     * This is the only setter here that takes a JSONArray instead of a String; the same
     * RCPT_USER_REC key is read back by ApprovalDetailResult.getRcptUserRec.
     */
    public void setRcptUserRec(JSONArray value) {
        cache.put(keys.rcptUserRec, value);
    }


    private class Keys {
        //카드사코드
        private String cardCorpCd = "CARD_CORP_CD";

        //카드번호
        private String cardNo = "CARD_NO";

        //수신자 레코드
        private String rcptUserRec = "RCPT_USER_REC";

        //승인구분
        private String apvGb = "APV_GB";

        //승인일자
        private String apvDt = "APV_DT";

        //승인일련번호
        private String apvSeq = "APV_SEQ";

        //승인시간
        private String apvTm = "APV_TM";

        //승인번호
        private String apvNo = "APV_NO";
    }
}
