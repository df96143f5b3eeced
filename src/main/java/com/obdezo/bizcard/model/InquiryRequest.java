/*
 * Builds a next-transaction inquiry request. The constructor resets the inherited cache, and the
 * setters then store the inquiry code, the card identifiers and the four INQ_NEXT_APV position
 * values under their keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

/*
    다음거래조회
 */

public class InquiryRequest extends JsonCursor {
    private Keys keys = new Keys();

    public InquiryRequest() {
        super.resetCache();
    }

    public void setCardCorpCd(String value) {
        cache.put(keys.cardCorpCd, value);
    }

    public void setCardNo(String value) {
        cache.put(keys.cardNo, value);
    }

    /**
     * The inquiry code is stored as a plain string with no check against a set of allowed codes.
     */
    public void setInqCd(String value) {
        cache.put(keys.inqCd, value);
    }

    /**
     * The four INQ_NEXT_APV setters use the same keys that NextApprovalResult reads, so values
     * from one response can be copied into the next request.
     */
    public void setInqNextApvDt(String value) {
        cache.put(keys.inqNextApvDt, value);
    }

    public void setInqNextApvNo(String value) {
        cache.put(keys.inqNextApvNo, value);
    }

    public void setInqNextApvSeq(String value) {
        cache.put(keys.inqNextApvSeq, value);
    }

    public void setInqNextApvTm(String value) {
        cache.put(keys.inqNextApvTm, value);
    }


    private class Keys {
        //문의코드
        private String inqCd = "INQ_CD";

        //카드사코드
        private String cardCorpCd = "CARD_CORP_CD";

        //카드번호
        private String cardNo = "CARD_NO";

        //문의 다음 승인일자
        private String inqNextApvDt = "INQ_NEXT_APV_DT";

        //문의 다음 승인일련번호
        private String inqNextApvSeq = "INQ_NEXT_APV_SEQ";

        //문의 다음 승인시간
        private String inqNextApvTm = "INQ_NEXT_APV_TM";

        //문의 다음 승인번호
        private String inqNextApvNo = "INQ_NEXT_APV_NO";
    }
}
