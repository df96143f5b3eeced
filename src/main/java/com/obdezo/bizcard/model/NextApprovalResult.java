/*
 * Reads a next-approval lookup response. It returns the four INQ_NEXT_APV position values, the
 * transaction and notice counts, and a nested record wrapped in ApprovalDetailResponse2. The
 * position values use the same keys that InquiryRequest sends, so a caller can feed them into the
 * next inquiry.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class NextApprovalResult extends JsonCursor {
    private Keys keys = new Keys();

    public NextApprovalResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getInqNextApvDt() throws JSONException {
        return getString(keys.inqNextApvDt);
    }

    public String getInqNextApvNo() throws JSONException {
        return getString(keys.inqNextApvNo);
    }

    public String getInqNextApvSeq() throws JSONException {
        return getString(keys.inqNextApvSeq);
    }

    public String getInqNextApvTm() throws JSONException {
        return getString(keys.inqNextApvTm);
    }

    /**
     * Counts come back as strings, so callers must parse them before comparing or adding.
     */
    public String getNotiCnt() throws JSONException {
        return getString(keys.notiCnt);
    }

    /**
     * Builds a new ApprovalDetailResponse2 around the nested value on every call rather than
     * reusing an earlier wrapper.
     */
    public ApprovalDetailResponse2 getInqItrnSub() throws JSONException {
        return new ApprovalDetailResponse2(getValue(keys.inqItrnSub));
    }

    public String getTranCnt() throws JSONException {
        return getString(keys.tranCnt);
    }

    private class Keys {
        //문의다음승인일자
        private String inqNextApvDt = "INQ_NEXT_APV_DT";

        //문의다음승인일련번호
        private String inqNextApvSeq = "INQ_NEXT_APV_SEQ";

        //문의다음승인시간
        private String inqNextApvTm = "INQ_NEXT_APV_TM";

        //문의다음승인번호
        private String inqNextApvNo = "INQ_NEXT_APV_NO";

        //문의대내부가
        private String inqItrnSub = "INQ_ITRN_SUB";

        //거래건수
        private String tranCnt = "TRAN_CNT";

        //공지건수
        private String notiCnt = "NOTI_CNT";
    }
}
