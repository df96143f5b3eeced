/*
 * Carries the approval a receipt belongs to between screens. The keys CARD_NO, APV_DT, APV_SEQ,
 * APV_NO and APPR_SEQ_NO are held in a Fields store built on ExtrasFields. A sender fills fields
 * through the setters and calls toBundle for an outgoing Intent. A receiver builds the object from
 * its Intent and reads the values through the getters.
 */
package com.obdezo.bizcard.extras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The approval a receipt belongs to, as the receipt screens hand it to BillingInfoActivity: the
 * card transaction's keys and the approval line's sequence number (APPR_SEQ_NO).
 */
public class ApprovalExtras {
    public final Fields fields;

    public ApprovalExtras(Context context) {
        // Builds the extras with a null Intent, for a screen that is about to send them.
        this(context, null);
    }

    public ApprovalExtras(Context context, Intent intent) {
        fields = new Fields(intent);
    }

    public Bundle toBundle() {
        // Returns a new Bundle copied from fields.bundle, so later setter calls do not change a
        // Bundle already handed out.
        return new Bundle(fields.bundle);
    }

    public static class Fields extends ExtrasFields {
        Fields(Intent intent) {
            super(intent);
        }

        public void setCardNo(String v) { put("CARD_NO", v); }
        public void setApvDt(String v) { put("APV_DT", v); }
        /**
         * Each key has more than one setter name; setApvDt and setApprovalDate both write APV_DT,
         * and whichever runs last wins.
         */
        public void setApprovalDate(String v) { put("APV_DT", v); }
        public void setApvSeq(String v) { put("APV_SEQ", v); }
        public void setApprovalSeqNo(String v) { put("APV_SEQ", v); }
        public void setApvNo(String v) { put("APV_NO", v); }
        public void setApprovalNo(String v) { put("APV_NO", v); }
        /**
         * Three setters write APPR_SEQ_NO, the approval line's sequence number, and getApprSeqNo
         * reads it back.
         */
        public void setRcptSeqNo(String v) { put("APPR_SEQ_NO", v); }
        public void setBillSeq(String v) { put("APPR_SEQ_NO", v); }
        public void setApprSeqNo(String v) { put("APPR_SEQ_NO", v); }

        public String getCardNo() { return get("CARD_NO"); }
        public String getApvDt() { return get("APV_DT"); }
        public String getApvSeq() { return get("APV_SEQ"); }
        public String getApvNo() { return get("APV_NO"); }
        public String getApprSeqNo() { return get("APPR_SEQ_NO"); }
    }
}
