/*
 * Assembles a card-approval status request by putting thirteen string fields into the inherited
 * cache. Each field goes under a fixed key held by a CardApprovalKeys instance. The constructor
 * calls resetCache before any setter can run. Every setter writes exactly one key, and nothing
 * here validates the values, so dates, times, amounts and flags pass through exactly as the caller
 * supplies them.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardApprovalStatusRequest extends JsonCursor {
    private CardApprovalKeys keys = new CardApprovalKeys();

    /**
     * CARD_CORP_CD and CARD_NO are the same key strings that CardInquiryRequest and
     * CardItemInquiryRequest use.
     */
    private class CardApprovalKeys {
        private String receiptTxStatus = "RCPT_TX_STS"; //영수증거래상태
        private String txType = "TX_GB"; //거래구분
        private String cardCorpCode = "CARD_CORP_CD"; //카드사코드
        private String cardNo = "CARD_NO"; //카드번호
        private String approvalDate = "APV_DT"; //승인일자
        private String approvalSeq = "APV_SEQ"; //승인순번
        private String approvalTime = "APV_TM"; //승인시간
        private String approvalNo = "APV_NO"; //승인번호
        private String merchantBizNo = "MEST_BIZ_NO"; //가맹점사업자번호
        private String merchantNo = "MEST_NO"; //가맹점번호
        private String approvalAmount = "APV_AMT"; //승인금액
        private String approvalCancelYn = "APV_CAN_YN"; //승인취소여부
        private String approvalCancelDate = "APV_CAN_DT"; //승인취소일자
    }

    public CardApprovalStatusRequest() {
        super.resetCache();
    }

    /**
     * The amount is taken as text; no numeric parsing or rounding happens here.
     */
    public void setApprovalAmount(String approvalAmount) {
        cache.put(keys.approvalAmount, approvalAmount);
    }

    /**
     * The cancel date has its own key, APV_CAN_DT, apart from the APV_DT key that setApprovalDate
     * writes.
     */
    public void setApprovalCancelDate(String approvalCancelDate) {
        cache.put(keys.approvalCancelDate, approvalCancelDate);
    }

    /**
     * The flag is stored as given. Nothing here ties it to setApprovalCancelDate, so keeping the
     * two consistent is up to the caller.
     */
    public void setApprovalCancelYn(String approvalCancelYn) {
        cache.put(keys.approvalCancelYn, approvalCancelYn);
    }

    public void setApprovalDate(String approvalDate) {
        cache.put(keys.approvalDate, approvalDate);
    }

    public void setApprovalNo(String approvalNo) {
        cache.put(keys.approvalNo, approvalNo);
    }

    public void setApprovalSeq(String approvalSeq) {
        cache.put(keys.approvalSeq, approvalSeq);
    }

    public void setApprovalTime(String approvalTime) {
        cache.put(keys.approvalTime, approvalTime);
    }

    public void setCardCorpCode(String cardCorpCode) {
        cache.put(keys.cardCorpCode, cardCorpCode);
    }

    public void setCardNo(String cardNo) {
        cache.put(keys.cardNo, cardNo);
    }

    public void setMerchantBizNo(String merchantBizNo) {
        cache.put(keys.merchantBizNo, merchantBizNo);
    }

    public void setMerchantNo(String merchantNo) {
        cache.put(keys.merchantNo, merchantNo);
    }

    public void setReceiptTxStatus(String receiptTxStatus) {
        cache.put(keys.receiptTxStatus, receiptTxStatus);
    }

    public void setTxType(String txType) {
        cache.put(keys.txType, txType);
    }
}
