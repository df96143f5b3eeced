/*
 * Builds a receipt status registration or update request. The setters store the transaction
 * status, the transaction type, the card and approval identifiers, merchant numbers, the amount
 * and cancellation details in the inherited cache. The constructor resets that cache, and because
 * it runs before any setter can be called, its position at the end of the class has no effect on
 * order.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

/**
 * The constructor appears after the setters, but Java runs the keys initializer and then the
 * constructor body before any method call, so setters always see a reset cache.
 */
public class ReceiptStatusRequest extends JsonCursor {
    /**
     * 영수증상태등록 및 수정
     */

    private Keys keys = new Keys();

    public void setRcptTxSts(String value) {
        cache.put(keys.rcptTxSts, value);
    }

    public void setTxGb(String value) {
        cache.put(keys.txGb, value);
    }

    public void setCardCorpCd(String value) {
        cache.put(keys.cardCorpCd, value);
    }

    public void setCardNo(String value) {
        cache.put(keys.cardNo, value);
    }

    public void setApvDt(String value) {
        cache.put(keys.apvDt, value);
    }

    public void setApvSeq(String value) {
        cache.put(keys.apvSeq, value);
    }

    public void setApvTm(String value) {
        cache.put(keys.apvTm, value);
    }

    public void setApvNo(String value) {
        cache.put(keys.apvNo, value);
    }

    /**
     * The merchant business number and merchant number use the same keys that ApprovalDetailResult
     * reads, so those values can be passed straight through.
     */
    public void setMestBizNo(String value) {
        cache.put(keys.mestBizNo, value);
    }

    public void setMestNo(String value) {
        cache.put(keys.mestNo, value);
    }

    public void setApvAmt(String value) {
        cache.put(keys.apvAmt, value);
    }

    /**
     * The cancellation flag and cancellation date are set separately, and nothing here requires
     * one to be present when the other is.
     */
    public void setApvCanYn(String value) {
        cache.put(keys.apvCanYn, value);
    }

    public void setApvCanDt(String value) {
        cache.put(keys.apvCanDt, value);
    }


    public ReceiptStatusRequest() {
        super.resetCache();
    }

    private class Keys {
        //영수증거래상태
        private String rcptTxSts = "RCPT_TX_STS";

        //거래구분
        private String txGb = "TX_GB";

        //카드사코드
        private String cardCorpCd = "CARD_CORP_CD";

        //카드번호
        private String cardNo = "CARD_NO";

        //승인일자
        private String apvDt = "APV_DT";

        //승인일련번호
        private String apvSeq = "APV_SEQ";

        //승인시간
        private String apvTm = "APV_TM";

        //승인번호
        private String apvNo = "APV_NO";

        //가맹점사업자번호
        private String mestBizNo = "MEST_BIZ_NO";

        //가맹점번호
        private String mestNo = "MEST_NO";

        //승인금액
        private String apvAmt = "APV_AMT";

        //승인취소여부
        private String apvCanYn = "APV_CAN_YN";

        //승인취소일자
        private String apvCanDt = "APV_CAN_DT";
    }
}
