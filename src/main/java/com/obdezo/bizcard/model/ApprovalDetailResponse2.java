/*
 * Reads one card approval record. The constructor passes the raw JSON object to the inherited
 * setArray, and each getter asks the inherited getString for one fixed upper-case key kept in the
 * nested key holder. Nothing is cached or converted in this class, so every call goes back to
 * JsonCursor. Every value comes back as a String, including the amount, the installment count and
 * the Y/N cancel flag.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApprovalDetailResponse2 extends JsonCursor {
    /**
     * One key holder is created per response. Its field names are Java-side only, but each string
     * value must match the server's JSON key exactly, case included.
     */
    private ApprovalDetailKeys keys = new ApprovalDetailKeys();

    public ApprovalDetailResponse2(Object  jsonObj) throws JSONException {
        super();
        // A JSONException from setArray propagates out of the constructor, so a caller never
        // receives a half-built response.
        setArray(jsonObj);
    }

    /**
     * Each of these nineteen keys is read by exactly one getter below. A new field added here has
     * no effect until a getter reads it.
     */
    private class ApprovalDetailKeys {
        private String cardNo = "CARD_NO"; // 카드번호
        private String apvDt = "APV_DT"; // 승인일자
        private String apvSeq = "APV_SEQ"; // 승인일련번호
        private String apvTm = "APV_TM"; // 승인시간
        private String apvNo = "APV_NO"; // 승인번호
        private String apvAmt = "APV_AMT"; // 승인금액
        private String apvCanYn = "APV_CAN_YN"; // 취소 여부
        private String apvCanDt = "APV_CAN_DT"; // 취소일자
        private String itlmMmsCnt = "ITLM_MMS_CNT"; // 할부개월수
        private String setlScheDt = "SETL_SCHE_DT"; // 정산예정일
        private String mestNm = "MEST_NM"; // 가맹점명
        private String mestNo = "MEST_NO"; // 가맹점번호
        private String mestBizNo = "MEST_BIZ_NO"; // 가맹점사업자번호
        private String rcptTxSts = "RCPT_TX_STS"; // 영수즐거래상태
        private String rcptRfsSts = "RCPT_RFS_STS"; // 영수증반려상태
        private String cardNickNm = "CARD_NICK_NM"; // 카드닉네임
        private String dayNm = "DAY_NM"; // 요일명
        private String tranKindCd = "TRAN_KIND_CD"; // 거래종류 코드
        private String tranKindNm = "TRAN_KIND_NM"; // 거래종류 명
    }

    public String getMestNo() throws JSONException {
        return getString(keys.mestNo);
    }

    public String getRcptRfsSts() throws JSONException {
        return getString(keys.rcptRfsSts);
    }

    public String getRcptTxSts() throws JSONException {
        return getString(keys.rcptTxSts);
    }

    public String getSetlScheDt() throws JSONException {
        // The settlement date is returned as the raw string, so any date parsing is up to the
        // caller.
        return getString(keys.setlScheDt);
    }

    public String getTranKindCd() throws JSONException {
        return getString(keys.tranKindCd);
    }

    public String getTranKindNm() throws JSONException {
        return getString(keys.tranKindNm);
    }

    public String getApvAmt() throws JSONException {
        // Returns the approval amount as text from getString. A caller that sums or compares
        // amounts must parse it first.
        return getString(keys.apvAmt);
    }

    public String getApvCanDt() throws JSONException {
        return getString(keys.apvCanDt);
    }

    public String getApvCanYn() throws JSONException {
        // The cancel flag is a string, not a boolean, so checks must compare text.
        return getString(keys.apvCanYn);
    }

    public String getApvDt() throws JSONException {
        return getString(keys.apvDt);
    }

    public String getApvNo() throws JSONException {
        // APV_NO, APV_DT, APV_SEQ and APV_TM are read separately. CardUsageRequest writes the same
        // four key names.
        return getString(keys.apvNo);
    }

    public String getApvSeq() throws JSONException {
        return getString(keys.apvSeq);
    }

    public String getApvTm() throws JSONException {
        return getString(keys.apvTm);
    }

    public String getCardNickNm() throws JSONException {
        return getString(keys.cardNickNm);
    }

    public String getCardNo() throws JSONException {
        return getString(keys.cardNo);
    }

    public String getDayNm() throws JSONException {
        return getString(keys.dayNm);
    }

    public String getItlmMmsCnt() throws JSONException {
        return getString(keys.itlmMmsCnt);
    }

    public String getMestBizNo() throws JSONException {
        return getString(keys.mestBizNo);
    }

    public String getMestNm() throws JSONException {
        return getString(keys.mestNm);
    }
}
