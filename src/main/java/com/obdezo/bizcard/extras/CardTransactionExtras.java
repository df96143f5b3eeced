/*
 * Carries one card transaction between screens as String extras keyed by server field names. A
 * sender builds it with the Context-only constructor, fills it through the fields' setters and
 * puts toBundle() into an Intent. The receiver passes that Intent to the two-argument constructor
 * and reads the same keys back through the fields' getters. Values live only in the Bundle held by
 * Fields, so setters and getters that name one key share one value. A getter for a key that was
 * never set returns "" rather than null.
 */
package com.obdezo.bizcard.extras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * One card transaction (receipt) as a screen hands it to the next: the list row's values go in
 * through fields' setters, toBundle() goes into the Intent, and the started screen reads them back
 * with new CardTransactionExtras(this, getIntent()). Each setter and getter names the server key it
 * stands for (see ReceiptFragmentExpandable.extrasOf for the row's).
 */
public class CardTransactionExtras {
    /**
     * Holds every value; toBundle() copies its Bundle, and each setter writes into it.
     */
    public final Fields fields;

    /**
     * Starts from an empty Bundle, the same as passing a null Intent to ExtrasFields.
     */
    public CardTransactionExtras(Context context) {
        this(context, null);
    }

    /**
     * Copies the Intent's extras when it has any, so setters called afterwards leave the received
     * Intent unchanged. A null Intent, or one without extras, gives an empty set.
     */
    public CardTransactionExtras(Context context, Intent intent) {
        fields = new Fields(intent);
    }

    /**
     * Returns a copy, so setter calls made after the Bundle is put into an Intent do not reach it.
     */
    public Bundle toBundle() {
        return new Bundle(fields.bundle);
    }

    /**
     * Every setter stores a String with put, and every getter reads through ExtrasFields.get, so
     * an absent key reads as "".
     */
    public static class Fields extends ExtrasFields {
        Fields(Intent intent) {
            super(intent);
        }

        // The receipt row (see ReceiptFragmentExpandable.extrasOf).
        public void setCardNo(String v) { put("CARD_NO", v); }
        public void setApvDt(String v) { put("APV_DT", v); }
        public void setApvSeq(String v) { put("APV_SEQ", v); }
        public void setApvTm(String v) { put("APV_TM", v); }
        public void setApvNo(String v) { put("APV_NO", v); }
        public void setApvCanYn(String v) { put("APV_CAN_YN", v); }
        public void setApvCanDt(String v) { put("APV_CAN_DT", v); }
        public void setMestNm(String v) { put("MEST_NM", v); }
        public void setMestNo(String v) { put("MEST_NO", v); }
        public void setMestBizNo(String v) { put("MEST_BIZ_NO", v); }
        public void setRcptTxSts(String v) { put("RCPT_TX_STS", v); }
        public void setRcptRfsSts(String v) { put("RCPT_RFS_STS", v); }
        public void setCardNickNm(String v) { put("CARD_NICK_NM", v); }
        public void setApprSeqNo(String v) { put("APPR_SEQ_NO", v); }
        public void setCardCorpCd(String v) { put("CARD_CORP_CD", v); }
        public void setInqGrp(String v) { put("INQ_GRP", v); }
        public void setPppApprSts(String v) { put("PPP_APPR_STS", v); }
        public void setTxGb(String v) { put("TX_GB", v); }
        public void setEtcRegYn(String v) { put("ETC_REG_YN", v); }
        public void setEtcImgYn(String v) { put("ETC_IMG_YN", v); }
        public void setRcptImgUrl(String v) { put("RCPT_IMG_URL", v); }
        /**
         * setCaller and setSourceActivity both write CALLER, which getCallerName reads, so
         * whichever runs last wins.
         */
        public void setCaller(String v) { put("CALLER", v); }
        public void setSourceActivity(String v) { put("CALLER", v); }
        // A notification row (NotificationListFragment keeps CD_USER_NO, SEND_DTM, NOTI_SEQ there).
        public void setCardAlias(String v) { put("CD_USER_NO", v); }
        public void setApprovalDatetime(String v) { put("SEND_DTM", v); }
        public void setMerchantName(String v) { put("NOTI_SEQ", v); }
        // What the receipt screen hands to the other-receipt editor.
        public void setApvAmt(String v) { put("APV_AMT", v); }
        public void setApprovalAmount(String v) { put("APV_AMT", v); }
        public void setCurrencyCd(String v) { put("CURR_CD", v); }
        public void setCurrencyCode(String v) { put("CURR_CD", v); }
        public void setOvrsTxAmt(String v) { put("OVRS_TX_AMT", v); }
        public void setOverseasTxAmount(String v) { put("OVRS_TX_AMT", v); }
        public void setBizNo(String v) { put("BIZ_NO", v); }
        public void setBizNm(String v) { put("BIZ_NM", v); }
        public void setBizName(String v) { put("BIZ_NM", v); }
        public void setTxDate(String v) { put("TX_DT", v); }
        public void setTxTime(String v) { put("TX_TM", v); }
        public void setCurrencyNo(String v) { put("CURR_NO", v); }
        public void setFxRate(String v) { put("FX_RATE", v); }

        /**
         * The getters come in groups of names over one key, and every name in a group returns the
         * same string.
         */
        public String getCardNo() { return get("CARD_NO"); }
        public String getApvDt() { return get("APV_DT"); }
        public String getApprovalDate() { return get("APV_DT"); }
        public String getDate() { return get("APV_DT"); }
        public String getApvSeq() { return get("APV_SEQ"); }
        public String getSeq() { return get("APV_SEQ"); }
        public String getApprovalSeqNo() { return get("APV_SEQ"); }
        public String getTranId() { return get("APV_SEQ"); }
        public String getApvTm() { return get("APV_TM"); }
        public String getTime() { return get("APV_TM"); }
        public String getApprovalTime() { return get("APV_TM"); }
        public String getApvNo() { return get("APV_NO"); }
        public String getApprovalNo() { return get("APV_NO"); }
        public String getApvAmt() { return get("APV_AMT"); }
        public String getAmount() { return get("APV_AMT"); }
        public String getApprovalAmount() { return get("APV_AMT"); }
        /** "B" is a cancelled (negative) transaction. */
        public String getCancelGb() { return get("APV_CAN_YN"); }
        /**
         * These two read the same APV_CAN_YN value as getCancelGb, so the "B" test above applies
         * to them too.
         */
        public String getApvState() { return get("APV_CAN_YN"); }
        public String getCurrencyType() { return get("APV_CAN_YN"); }
        /**
         * All four read APV_CAN_DT, the value setApvCanDt stores.
         */
        public String getApvKindCd() { return get("APV_CAN_DT"); }
        public String getCancelDate() { return get("APV_CAN_DT"); }
        public String getSettleType() { return get("APV_CAN_DT"); }
        public String getApprovalStatus() { return get("APV_CAN_DT"); }
        public String getMestNm() { return get("MEST_NM"); }
        public String getMerchantName() { return get("MEST_NM"); }
        public String getUsage() { return get("MEST_NM"); }
        public String getMestNo() { return get("MEST_NO"); }
        public String getMerchantNo() { return get("MEST_NO"); }
        public String getMestBizNo() { return get("MEST_BIZ_NO"); }
        public String getMerchantBizNo() { return get("MEST_BIZ_NO"); }
        /** The user's role on the receipt: "0" spender, "1" card manager, "2"/"3" personal card. */
        public String getAuthGb() { return get("RCPT_TX_STS"); }
        public String getRcptTxSts() { return get("RCPT_TX_STS"); }
        public String getCardKind() { return get("RCPT_TX_STS"); }
        public String getRegisterType() { return get("RCPT_TX_STS"); }
        public String getStatus() { return get("RCPT_TX_STS"); }
        /**
         * Both read RCPT_RFS_STS, written by setRcptRfsSts.
         */
        public String getAutoPopupYn() { return get("RCPT_RFS_STS"); }
        public String getRefusePopupYn() { return get("RCPT_RFS_STS"); }
        /**
         * APPR_SEQ_NO, written by setApprSeqNo, is the same key that ApprovalTest puts into the
         * Intent for BillingInfoActivity.
         */
        public String getRcptSeqNo() { return get("APPR_SEQ_NO"); }
        public String getBillSeq() { return get("APPR_SEQ_NO"); }
        public String getApprSeqNo() { return get("APPR_SEQ_NO"); }
        public String getCardCorpCd() { return get("CARD_CORP_CD"); }
        public String getCardCorpCode() { return get("CARD_CORP_CD"); }
        public String getRcptStatusCd() { return get("PPP_APPR_STS"); }
        public String getReceiptStatus() { return get("PPP_APPR_STS"); }
        public String getBillingState() { return get("PPP_APPR_STS"); }
        /** "8" is an other (non-card) receipt. */
        public String getTranGb() { return get("TX_GB"); }
        public String getTxGb() { return get("TX_GB"); }
        public String getInputType() { return get("TX_GB"); }
        public String getTranType() { return get("TX_GB"); }
        public String getCardSubKind() { return get("TX_GB"); }
        /**
         * Both read ETC_IMG_YN from setEtcImgYn. ETC_REG_YN from setEtcRegYn has no getter here
         * and only travels in the Bundle.
         */
        public String getImageHideYn() { return get("ETC_IMG_YN"); }
        public String getReceiptAttachYn() { return get("ETC_IMG_YN"); }
        public String getImageUrl() { return get("RCPT_IMG_URL"); }
        public String getRcptImgUrl() { return get("RCPT_IMG_URL"); }
        public String getReceiptImageUrl() { return get("RCPT_IMG_URL"); }
        public String getCurrencyCd() { return get("CURR_CD"); }
        public String getCurrencyCode() { return get("CURR_CD"); }
        public String getOvrsTxAmt() { return get("OVRS_TX_AMT"); }
        public String getOverseasTxAmount() { return get("OVRS_TX_AMT"); }
        public String getForeignAmount() { return get("OVRS_TX_AMT"); }
        public String getCallerName() { return get("CALLER"); }
        public String getBizNo() { return get("BIZ_NO"); }
        public String getBizName() { return get("BIZ_NM"); }
        public String getTradeDate() { return get("TX_DT"); }
        public String getTradeTime() { return get("TX_TM"); }
        public String getExchangeRate() { return get("FX_RATE"); }
        /**
         * No setter here writes FIXED_YN, so it reads as "" unless the Intent these fields were
         * built from carried it.
         */
        public String getFixedYn() { return get("FIXED_YN"); }
        public String getUserNo() { return get("CD_USER_NO"); }
        public String getNotiType() { return get("CD_USER_NO"); }
        public String getSendDtm() { return get("SEND_DTM"); }
        public String getNotiDt() { return get("SEND_DTM"); }
        public String getNotiSeq() { return get("NOTI_SEQ"); }
    }
}
