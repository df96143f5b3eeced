/*
 * Builds an approval submission by writing the subject, content, approval-line sequence number and
 * two record arrays into the inherited cache. Each value goes under a fixed key held by an
 * ApprovalKeys instance. The constructor calls resetCache before any setter runs. Each setter
 * touches only its own key, so they can be called in any order.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

public class ApprovalRequest extends JsonCursor {
    private ApprovalKeys keys = new ApprovalKeys();

    private class ApprovalKeys {
        private String apprSubject = "APPR_SUBJ"; //결재제목
        private String apprContent = "APPR_CONT"; //결재내용
        private String apprLineSeqNo = "APPRLINE_SEQ_NO"; //결재선순번
        private String apprLineRecords = "APPRLINE_REC"; //결재선 배열
        private String apprReceiptRecords = "APPR_RCPT_REC"; //결재 거래내역 배열
    }

    public ApprovalRequest() {
        super.resetCache();
    }

    public void setApprovalLineRecords(JSONArray records) {
        cache.put(keys.apprLineRecords, records);
    }

    public void setApprovalLineSeqNo(String seqno) {
        cache.put(keys.apprLineSeqNo, seqno);
    }

    public void setApprovalContent(String content) {
        cache.put(keys.apprContent, content);
    }

    /**
     * Receipt records go under APPR_RCPT_REC, a key separate from the approval-line array under
     * APPRLINE_REC.
     */
    public void setApprovalReceiptRecords(JSONArray records) {
        cache.put(keys.apprReceiptRecords, records);
    }

    public void setApprovalSubject(String subject) {
        cache.put(keys.apprSubject, subject);
    }
}
