/*
 * Exposes one card approval record, received as JSON, through typed getters. The constructor hands
 * the raw object to JsonCursor.setArray, and each getter then reads the wire key named in the
 * inner Keys table. Scalar fields, including amounts, rates and dates, come back as strings
 * without parsing. The nested customer, employee, receipt user and receipt image records are
 * wrapped in their own cursor classes, and a new wrapper is built on each call. Each getter
 * declares JSONException.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApprovalDetail extends JsonCursor {

    /**
     * Holds only constant key strings, and every getter reads from this one instance.
     */
    private Keys keys = new Keys();

    /**
     * The argument is typed Object and goes straight to setArray. Whatever shape JsonCursor
     * accepts there decides what the getters can read.
     */
    public ApprovalDetail(Object array) throws JSONException {
        super.setArray(array);
    }

    /**
     * The card company code and name come from the CARD_CORP_CD and CARD_CORP_NM keys. CardRequest
     * writes the same CARD_CORP_CD key when building a request.
     */
    public String getCardCorpCode() throws JSONException {
        return getString(keys.cardCorpCode);
    }

    public String getCardCorpName() throws JSONException {
        return getString(keys.cardCorpName);
    }

    /**
     * Reads CARD_NO, the same key CardRequest and CardRequestAlt write.
     */
    public String getCardNo() throws JSONException {
        return getString(keys.cardNo);
    }

    public String getCardBizTypeCode() throws JSONException {
        return getString(keys.cardBizTypeCode);
    }

    public String getCardBizTypeName() throws JSONException {
        return getString(keys.cardBizTypeName);
    }

    /**
     * The currency code and the exchange rate from FX_RATE are both plain strings. Converting an
     * amount requires the caller to parse them.
     */
    public String getCurrencyCode() throws JSONException {
        return getString(keys.currencyCode);
    }

    public String getFxRate() throws JSONException {
        return getString(keys.fxRate);
    }

    /**
     * The merchant getters all read keys with the MEST_ prefix, such as MEST_ADDR here.
     */
    public String getMerchantAddress() throws JSONException {
        return getString(keys.merchantAddress);
    }

    public String getMerchantBizNo() throws JSONException {
        return getString(keys.merchantBizNo);
    }

    public String getMerchantName() throws JSONException {
        return getString(keys.merchantName);
    }

    public String getMerchantNo() throws JSONException {
        return getString(keys.merchantNo);
    }

    public String getMerchantReprName() throws JSONException {
        return getString(keys.merchantReprName);
    }

    public String getMerchantTelNo() throws JSONException {
        return getString(keys.merchantTelNo);
    }

    public String getMerchantZipCode() throws JSONException {
        return getString(keys.merchantZipCode);
    }

    /**
     * Each of the six MGMT slots pairs a code getter with a name getter. The name key is the code
     * key with _NM appended, for example MGMT1 and MGMT1_NM.
     */
    public String getMgmt1() throws JSONException {
        return getString(keys.mgmt1);
    }

    public String getMgmt1Name() throws JSONException {
        return getString(keys.mgmt1Name);
    }

    public String getMgmt2() throws JSONException {
        return getString(keys.mgmt2);
    }

    public String getMgmt2Name() throws JSONException {
        return getString(keys.mgmt2Name);
    }

    public String getMgmt3() throws JSONException {
        return getString(keys.mgmt3);
    }

    public String getMgmt3Name() throws JSONException {
        return getString(keys.mgmt3Name);
    }

    public String getMgmt4() throws JSONException {
        return getString(keys.mgmt4);
    }

    public String getMgmt4Name() throws JSONException {
        return getString(keys.mgmt4Name);
    }

    public String getMgmt5() throws JSONException {
        return getString(keys.mgmt5);
    }

    public String getMgmt5Name() throws JSONException {
        return getString(keys.mgmt5Name);
    }

    public String getMgmt6() throws JSONException {
        return getString(keys.mgmt6);
    }

    public String getMgmt6Name() throws JSONException {
        return getString(keys.mgmt6Name);
    }

    /**
     * Reads OVRS_TX_AMT as unparsed text, separate from the APV_AMT approval amount.
     */
    public String getOverseasTxAmount() throws JSONException {
        return getString(keys.overseasTxAmount);
    }

    /**
     * Builds a new ReceiptImageResponse from the nested RCPT_IMG_REC value each time it is called,
     * so repeated calls return separate wrapper objects.
     */
    public ReceiptImageResponse getReceiptImageRecord() throws JSONException {
        return new ReceiptImageResponse(getValue(keys.receiptImageRecord));
    }

    /**
     * Follows the same pattern as the image record, reading the nested RCPT_USER_REC value.
     */
    public ReceiptUserResponse getReceiptUserRecord() throws JSONException {
        return new ReceiptUserResponse(getValue(keys.receiptUserRecord));
    }

    /**
     * Reads REQ_AMT, which is distinct from the APV_AMT, SUPL_AMT and VAT_AMT amounts.
     */
    public String getRequestAmount() throws JSONException {
        return getString(keys.requestAmount);
    }

    public String getSupplyAmount() throws JSONException {
        return getString(keys.supplyAmount);
    }

    public String getTaxTypeCode() throws JSONException {
        return getString(keys.taxTypeCode);
    }

    public String getTranKindCode() throws JSONException {
        return getString(keys.tranKindCode);
    }

    public String getTranKindName() throws JSONException {
        return getString(keys.tranKindName);
    }

    /**
     * Reads TX_DTM, which is separate from the date in APV_DT and the time in APV_TM read by
     * getApprovalDate and getApprovalTime.
     */
    public String getTxDateTime() throws JSONException {
        return getString(keys.txDateTime);
    }

    public String getTxSeq() throws JSONException {
        return getString(keys.txSeq);
    }

    public String getVatAmount() throws JSONException {
        return getString(keys.vatAmount);
    }

    public String getVatRefundStatus() throws JSONException {
        return getString(keys.vatRefundStatus);
    }


    /**
     * The additional code and name come from the ADDN_CD and ADDN_NM keys.
     */
    public String getAdditionalCode() throws JSONException {
        return getString(keys.additionalCode);
    }


    public String getAdditionalName() throws JSONException {
        return getString(keys.additionalName);
    }


    /**
     * APV_AMT, SUPL_AMT and VAT_AMT are all returned as strings, so any arithmetic on them needs
     * explicit parsing by the caller.
     */
    public String getApprovalAmount() throws JSONException {
        return getString(keys.approvalAmount);
    }


    public String getApprovalDate() throws JSONException {
        return getString(keys.approvalDate);
    }


    /**
     * Returns the APV_GB value unchanged, with no mapping to a fixed set of values.
     */
    public String getApprovalGb() throws JSONException {
        return getString(keys.approvalGb);
    }


    public String getApprovalNo() throws JSONException {
        return getString(keys.approvalNo);
    }


    public String getApprovalTime() throws JSONException {
        return getString(keys.approvalTime);
    }


    /**
     * Reads BGT_DVSN_CD. BudgetDivision identifies a division by BGT_DVSN_NO instead, so the two
     * classes use different key names for this field.
     */
    public String getBudgetDivisionCode() throws JSONException {
        return getString(keys.budgetDivisionCode);
    }


    public String getBudgetDivisionName() throws JSONException {
        return getString(keys.budgetDivisionName);
    }

    /**
     * Wraps the nested BP_CUST_REC value in CustomerInfo, which reads the customer number and name
     * and the manager number and name from it.
     */
    public CustomerInfo getCustomerRecord() throws JSONException {
        return new CustomerInfo(getValue(keys.customerRecord));
    }

    /**
     * Wraps the nested BP_EMPL_REC value in EmployeeInfo, which reads BP_EMPL_NO and BP_EMPL_NM
     * from it.
     */
    public EmployeeInfo getEmployeeRecord() throws JSONException {
        return new EmployeeInfo(getValue(keys.employeeRecord));
    }

    /**
     * Uses the same BSNS_DSNC_CD and BSNS_DSNC_NM keys as BusinessType, so both classes read this
     * pair from the same field names.
     */
    public String getBusinessDistinctionCode() throws JSONException {
        return getString(keys.businessDistinctionCode);
    }

    public String getBusinessDistinctionName() throws JSONException {
        return getString(keys.businessDistinctionName);
    }

    /**
     * Maps each Java-side name to its JSON field name. Changing a string here changes which key
     * the matching getter reads, without touching the getter itself. This is a non-static inner
     * class, so each ApprovalDetail carries its own copy.
     */
    private class Keys {
        private String cardNo = "CARD_NO";
        private String approvalDate = "APV_DT";
        private String approvalNo = "APV_NO";
        private String txSeq = "TX_SEQ";
        private String approvalGb = "APV_GB";
        private String approvalTime = "APV_TM";
        private String taxTypeCode = "TAX_TYPE_CD";
        private String vatRefundStatus = "VAT_RFND_STS";
        private String cardCorpCode = "CARD_CORP_CD";
        private String cardCorpName = "CARD_CORP_NM";

        private String approvalAmount = "APV_AMT";
        private String supplyAmount = "SUPL_AMT";
        private String vatAmount = "VAT_AMT";

        private String currencyCode = "CURR_CD";
        private String fxRate = "FX_RATE";

        private String overseasTxAmount = "OVRS_TX_AMT";

        private String tranKindCode = "TRAN_KIND_CD";
        private String tranKindName = "TRAN_KIND_NM";

        private String mgmt1 = "MGMT1";
        private String mgmt1Name = "MGMT1_NM";

        private String mgmt2 = "MGMT2";
        private String mgmt2Name = "MGMT2_NM";

        private String mgmt3 = "MGMT3";
        private String mgmt3Name = "MGMT3_NM";

        private String mgmt4 = "MGMT4";
        private String mgmt4Name = "MGMT4_NM";

        private String mgmt5 = "MGMT5";
        private String mgmt5Name = "MGMT5_NM";

        private String mgmt6 = "MGMT6";
        private String mgmt6Name = "MGMT6_NM";

        private String businessDistinctionCode = "BSNS_DSNC_CD";
        private String businessDistinctionName = "BSNS_DSNC_NM";

        private String additionalCode = "ADDN_CD";
        private String additionalName = "ADDN_NM";

        private String budgetDivisionCode = "BGT_DVSN_CD";
        private String budgetDivisionName = "BGT_DVSN_NM";

        private String requestAmount = "REQ_AMT";

        private String txDateTime = "TX_DTM";

        /**
         * These two keys name nested records rather than scalar values, so they are read with
         * getValue instead of getString.
         */
        private String employeeRecord = "BP_EMPL_REC";
        private String customerRecord = "BP_CUST_REC";

        private String merchantBizNo = "MEST_BIZ_NO";
        private String merchantNo = "MEST_NO";
        private String merchantReprName = "MEST_REPR_NM";
        private String merchantName = "MEST_NM";
        private String merchantTelNo = "MEST_TEL_NO";
        private String merchantZipCode = "MEST_ZIP_CD";
        private String merchantAddress = "MEST_ADDR";

        private String cardBizTypeCode = "CARD_TPBZ_CD";
        private String cardBizTypeName = "CARD_TPBZ_NM";

        /**
         * Also nested records: they are read with getValue and wrapped in ReceiptUserResponse and
         * ReceiptImageResponse.
         */
        private String receiptUserRecord = "RCPT_USER_REC";

        private String receiptImageRecord = "RCPT_IMG_REC";

    }

}
