/*
 * Collects the fields of an expense resolution registration into the inherited cache, one setter
 * per key. The constructor resets that cache first. After that, setters can be called in any
 * order, because each one writes only its own key. Scalar values are strings, while the customer,
 * employee, receipt-image and recipient records are passed as JSONArray values.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

/*
    지출결의등록
 */

public class ExpenseRequest extends JsonCursor {
    private Keys keys = new Keys();

    /**
     * Resetting here ensures that no setter writes into a cache that this request has not
     * prepared.
     */
    public ExpenseRequest() {
        super.resetCache();
    }

    /**
     * The card and approval setters use the same keys that ApprovalDetailResult reads, except that
     * this request sends APV_SEQ where the detail result offers TX_SEQ.
     */
    public void setCardNo(String value) {
        cache.put(keys.cardNo, value);
    }

    /**
     * Each management item has a code key and a name key, MGMT1 and MGMT1_NM here. Setting only
     * one of them leaves the other key unwritten by this object.
     */
    public void setMgmt1(String value) {
        cache.put(keys.mgmt1, value);
    }

    public void setMgmt1Nm(String value) {
        cache.put(keys.mgmt1Nm, value);
    }

    public void setMgmt2(String value) {
        cache.put(keys.mgmt2, value);
    }

    public void setMgmt2Nm(String value) {
        cache.put(keys.mgmt2Nm, value);
    }

    public void setMgmt3(String value) {
        cache.put(keys.mgmt3, value);
    }

    public void setMgmt3Nm(String value) {
        cache.put(keys.mgmt3Nm, value);
    }

    public void setMgmt4(String value) {
        cache.put(keys.mgmt4, value);
    }

    public void setMgmt4Nm(String value) {
        cache.put(keys.mgmt4Nm, value);
    }

    public void setMgmt5(String value) {
        cache.put(keys.mgmt5, value);
    }

    public void setMgmt5Nm(String value) {
        cache.put(keys.mgmt5Nm, value);
    }

    public void setMgmt6(String value) {
        cache.put(keys.mgmt6, value);
    }

    public void setMgmt6Nm(String value) {
        cache.put(keys.mgmt6Nm, value);
    }

    /**
     * The receipt-image record is passed as a JSONArray under RCPT_IMG_REC, the key
     * ApprovalDetailResult reads back through ReceiptImageResponse3.
     */
    public void setRcptImgRec(JSONArray value) {
        cache.put(keys.rcptImgRec, value);
    }

    public void setRcptUserRec(JSONArray value) {
        cache.put(keys.rcptUserRec, value);
    }

    /**
     * Amounts are passed as strings with no numeric check or formatting here, so the caller must
     * supply them in the form the receiver expects.
     */
    public void setReqAmt(String value) {
        cache.put(keys.reqAmt, value);
    }

    /**
     * This supply amount, together with setVatAmt, is stored independently; nothing here checks
     * that they add up to any other amount.
     */
    public void setSuplAmt(String value) {
        cache.put(keys.suplAmt, value);
    }

    public void setTranKindCd(String value) {
        cache.put(keys.tranKindCd, value);
    }

    public void setTranKindNm(String value) {
        cache.put(keys.tranKindNm, value);
    }

    /**
     * Transaction date-time is stored as given, with no parsing or format check.
     */
    public void setTxDtm(String value) {
        cache.put(keys.txDtm, value);
    }

    public void setVatAmt(String value) {
        cache.put(keys.vatAmt, value);
    }

    /**
     * Additional-info code and name use separate keys, ADDN_CD and ADDN_NM, and neither setter
     * fills in the other.
     */
    public void setAddnCd(String value) {
        cache.put(keys.addnCd, value);
    }

    public void setAddnNm(String value) {
        cache.put(keys.addnNm, value);
    }

    public void setApvDt(String value) {
        cache.put(keys.apvDt, value);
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

    /**
     * Budget division code goes with setBgtDvsnNm; as with the other code and name pairs, each key
     * is written only by its own setter.
     */
    public void setBgtDvsnCd(String value) {
        cache.put(keys.bgtDvsnCd, value);
    }

    public void setBgtDvsnNm(String value) {
        cache.put(keys.bgtDvsnNm, value);
    }

    /**
     * The customer and employee records take JSONArray values, matching the nested records that
     * ApprovalDetailResult wraps as CustomerInfoResponse and EmployeeInfoResponse2.
     */
    public void setBpCustRec(JSONArray value) {
        cache.put(keys.bpCustRec, value);
    }

    public void setBpEmplRec(JSONArray value) {
        cache.put(keys.bpEmplRec, value);
    }

    public void setBsnsDsncCd(String value) {
        cache.put(keys.bsnsDsncCd, value);
    }

    public void setBsnsDsncNm(String value) {
        cache.put(keys.bsnsDsncNm, value);
    }

    public void setCardCorpCd(String value) {
        cache.put(keys.cardCorpCd, value);
    }


    /**
     * Holds the field names for this request. Several strings match those in
     * ApprovalDetailResult's Keys, so values read there can be written back under the same names.
     */
    private class Keys {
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

        //공급가액
        private String suplAmt = "SUPL_AMT";

        //세액
        private String vatAmt = "VAT_AMT";

        //거래종류코드
        private String tranKindCd = "TRAN_KIND_CD";

        //거래종류명
        private String tranKindNm = "TRAN_KIND_NM";

        //MGMT1
        private String mgmt1 = "MGMT1";

        //MGMT1이름
        private String mgmt1Nm = "MGMT1_NM";

        //MGMT2
        private String mgmt2 = "MGMT2";

        //MGMT2이름
        private String mgmt2Nm = "MGMT2_NM";

        //MGMT3
        private String mgmt3 = "MGMT3";

        //MGMT3이름
        private String mgmt3Nm = "MGMT3_NM";

        //MGMT4
        private String mgmt4 = "MGMT4";

        //MGMT4이름
        private String mgmt4Nm = "MGMT4_NM";

        //MGMT5
        private String mgmt5 = "MGMT5";

        //MGMT5이름
        private String mgmt5Nm = "MGMT5_NM";

        //MGMT6
        private String mgmt6 = "MGMT6";

        //MGMT6이름
        private String mgmt6Nm = "MGMT6_NM";

        //업종구분코드
        private String bsnsDsncCd = "BSNS_DSNC_CD";

        //업종구분명
        private String bsnsDsncNm = "BSNS_DSNC_NM";

        //부가정보코드
        private String addnCd = "ADDN_CD";

        //부가정보명
        private String addnNm = "ADDN_NM";

        //예실구분코드
        private String bgtDvsnCd = "BGT_DVSN_CD";

        //예실구분명
        private String bgtDvsnNm = "BGT_DVSN_NM";

        //요청금액
        private String reqAmt = "REQ_AMT";

        //거래일시
        private String txDtm = "TX_DTM";

        //직원정보레코드
        private String bpEmplRec = "BP_EMPL_REC";

        //고객정보레코드
        private String bpCustRec = "BP_CUST_REC";

        //수신자 레코드
        private String rcptUserRec = "RCPT_USER_REC";

        //영수증이미지 레코드
        private String rcptImgRec = "RCPT_IMG_REC";
    }
}
