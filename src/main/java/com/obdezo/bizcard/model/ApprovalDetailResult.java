/*
 * Gives read-only access to one approval-detail response. The constructor hands the raw value to
 * the inherited setArray, and each getter then looks up one field by its key string. Plain fields
 * come back as strings through getString. Nested records are fetched with getValue and wrapped in
 * their own result type, so callers walk the response one level at a time. Key names come from the
 * private Keys instance, except for two codes read by literal keys. Nothing is cached here, so
 * each getter repeats its lookup on every call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * A JSONException from the inherited reader passes straight out of every getter to the caller;
 * none of them catches it or substitutes a default.
 */
public class ApprovalDetailResult extends JsonCursor {
    /**
     * 승인정보상세조회
     */

    private Keys keys = new Keys();

    /**
     * Accepts the value as a plain Object and passes it unchanged to setArray; if that call throws
     * JSONException, no instance is created.
     */
    public ApprovalDetailResult(Object value) throws JSONException {
        super.setArray(value);
    }

    /**
     * Business-type name that goes with the code from getBsnsDsncCd; the two are read
     * independently, so each can be present without the other.
     */
    public String getBsnsDsncNm() throws JSONException {
        return getString(keys.bsnsDsncNm);
    }

    public String getCardCorpCd() throws JSONException {
        return getString(keys.cardCorpCd);
    }

    public String getCardCorpNm() throws JSONException {
        return getString(keys.cardCorpNm);
    }

    /**
     * Returns the card number exactly as stored in the response string; no masking or formatting
     * is applied here.
     */
    public String getCardNo() throws JSONException {
        return getString(keys.cardNo);
    }

    public String getCardTpbzCd() throws JSONException {
        return getString(keys.cardTpbzCd);
    }

    public String getCardTpbzNm() throws JSONException {
        return getString(keys.cardTpbzNm);
    }

    public String getCarInfo() throws JSONException {
        return getString(keys.carInfo);
    }

    /**
     * Currency code for the amounts, read separately from getOvrsTxAmt, which holds the overseas
     * transaction amount.
     */
    public String getCurrCd() throws JSONException {
        return getString(keys.currCd);
    }

    /**
     * Deduction flag returned as the raw string; it is not converted to a boolean, so callers
     * compare the text themselves.
     */
    public String getDedctYn() throws JSONException {
        return getString(keys.dedctYn);
    }

    /**
     * End date-time, read independently of getStartDtm; no check is made that the end comes after
     * the start.
     */
    public String getEndDtm() throws JSONException {
        return getString(keys.endDtm);
    }

    /**
     * Each call builds a new Item18Info around the raw value from getValue, so wrappers are not
     * shared between calls; a caller that needs the record repeatedly should keep the returned
     * object.
     */
    public Item18Info getItem18Rec() throws JSONException {
        return new Item18Info(getValue(keys.item18Rec));
    }

    public Item19Response getItem19Rec() throws JSONException {
        return new Item19Response(getValue(keys.item19Rec));
    }

    public Item20Response getItem20Rec() throws JSONException {
        return new Item20Response(getValue(keys.item20Rec));
    }

    public String getMestAddr() throws JSONException {
        return getString(keys.mestAddr);
    }

    public String getMestBizNo() throws JSONException {
        return getString(keys.mestBizNo);
    }

    public String getMestNm() throws JSONException {
        return getString(keys.mestNm);
    }

    public String getMestNo() throws JSONException {
        return getString(keys.mestNo);
    }

    public String getMestReprNm() throws JSONException {
        return getString(keys.mestReprNm);
    }

    public String getMestTelNo() throws JSONException {
        return getString(keys.mestTelNo);
    }

    public String getMestZipCd() throws JSONException {
        return getString(keys.mestZipCd);
    }

    /**
     * Management items 1 to 8 have one key and one getter each, MGMT1 through MGMT8.
     * ExpenseRequest sends only items 1 to 6, and it adds a separate name key for each item.
     */
    public String getMgmt1() throws JSONException {
        return getString(keys.mgmt1);
    }

    public String getMgmt2() throws JSONException {
        return getString(keys.mgmt2);
    }

    public String getMgmt3() throws JSONException {
        return getString(keys.mgmt3);
    }

    public String getMgmt4() throws JSONException {
        return getString(keys.mgmt4);
    }

    public String getMgmt5() throws JSONException {
        return getString(keys.mgmt5);
    }

    public String getMgmt6() throws JSONException {
        return getString(keys.mgmt6);
    }

    public String getMgmt7() throws JSONException {
        return getString(keys.mgmt7);
    }

    public String getMgmt8() throws JSONException {
        return getString(keys.mgmt8);
    }

    /**
     * This amount, like getApvAmt, getSuplAmt, getVatAmt and getReqAmt, is returned as a string,
     * so any arithmetic needs the caller to parse it first.
     */
    public String getOvrsTxAmt() throws JSONException {
        return getString(keys.ovrsTxAmt);
    }

    /**
     * Wraps the nested user record in a fresh ProcUserResponse on every call, just as the other
     * record getters do.
     */
    public ProcUserResponse getProcUserRec() throws JSONException {
        return new ProcUserResponse(getValue(keys.procUserRec));
    }

    /**
     * The receipt-image record is wrapped in ReceiptImageResponse3; this is the same RCPT_IMG_REC
     * key that ExpenseRequest writes as a JSONArray.
     */
    public ReceiptImageResponse3 getRcptImgRec() throws JSONException {
        return new ReceiptImageResponse3(getValue(keys.rcptImgRec));
    }

    /**
     * The recipient record uses the RCPT_USER_REC key, which both ApprovalInfoRequest and
     * ExpenseRequest also set on the request side.
     */
    public RcptUserInfo getRcptUserRec() throws JSONException {
        return new RcptUserInfo(getValue(keys.rcptUserRec));
    }

    public String getReqAmt() throws JSONException {
        return getString(keys.reqAmt);
    }

    /**
     * ResearchItemResult exposes RSCH_ITEM and RSCH_ITEM_NM from this nested value.
     */
    public ResearchItemResult getRschRec() throws JSONException {
        return new ResearchItemResult(getValue(keys.rschRec));
    }

    public String getStartDtm() throws JSONException {
        return getString(keys.startDtm);
    }

    public String getSuplAmt() throws JSONException {
        return getString(keys.suplAmt);
    }

    public String getTaxTypeCd() throws JSONException {
        return getString(keys.taxTypeCd);
    }

    public String getTranKindCd() throws JSONException {
        return getString(keys.tranKindCd);
    }

    public String getTranKindNm() throws JSONException {
        return getString(keys.tranKindNm);
    }

    public String getAddnCd() throws JSONException {
        return getString(keys.addnCd);
    }

    public String getTxDtm() throws JSONException {
        return getString(keys.txDtm);
    }

    public String getAddnNm() throws JSONException {
        return getString(keys.addnNm);
    }

    public String getTxSeq() throws JSONException {
        return getString(keys.txSeq);
    }

    /**
     * Advertisement info comes from the ADVN_INFO key, which is not a REC-suffixed key like the
     * other nested records, and it is wrapped in AdvertItemInfo.
     */
    public AdvertItemInfo getAdvnInfo() throws JSONException {
        return new AdvertItemInfo(getValue(keys.advnInfo));
    }

    public String getVatAmt() throws JSONException {
        return getString(keys.vatAmt);
    }

    /**
     * Approval amount returned as text; ReceiptStatusRequest sends the same APV_AMT key back when
     * it updates receipt status.
     */
    public String getApvAmt() throws JSONException {
        return getString(keys.apvAmt);
    }

    public String getVatRfndSts() throws JSONException {
        return getString(keys.vatRfndSts);
    }

    /**
     * Approval date, time and number are separate getters, so a caller who needs all of them reads
     * each one in turn.
     */
    public String getApvDt() throws JSONException {
        return getString(keys.apvDt);
    }

    public String getApvGb() throws JSONException {
        return getString(keys.apvGb);
    }

    public String getApvNo() throws JSONException {
        return getString(keys.apvNo);
    }

    public String getApvTm() throws JSONException {
        return getString(keys.apvTm);
    }

    public String getBgtDvsnCd() throws JSONException {
        return getString(keys.bgtDvsnCd);
    }

    public String getBgtDvsnNm() throws JSONException {
        return getString(keys.bgtDvsnNm);
    }

    /**
     * Customer and employee records are wrapped in CustomerInfoResponse and EmployeeInfoResponse2;
     * the matching setters in ExpenseRequest take a JSONArray for each.
     */
    public CustomerInfoResponse getBpCustRec() throws JSONException {
        return new CustomerInfoResponse(getValue(keys.bpCustRec));
    }

    public EmployeeInfoResponse2 getBpEmplRec() throws JSONException {
        return new EmployeeInfoResponse2(getValue(keys.bpEmplRec));
    }

    public String getBsnsDsncCd() throws JSONException {
        return getString(keys.bsnsDsncCd);
    }

    /**
     * Unlike most getters, this one reads a literal key rather than a Keys field, so renaming the
     * response field means editing this string.
     */
    public String getRcptStatusCd() throws JSONException {
        return getString("CD_RCPT_STS");
    }

    /**
     * Also uses a literal key outside Keys, with the same caveat as getRcptStatusCd.
     */
    public String getMestTypeCd() throws JSONException {
        return getString("MEST_TYPE_CD");
    }

    /**
     * This is a non-static inner class, so each result object creates its own Keys instance. The
     * strings are the exact response field names that the getters pass to the reader.
     */
    private class Keys {
        //카드번호
        private String cardNo = "CARD_NO";

        //승인일자
        private String apvDt = "APV_DT";

        //승인번호
        private String apvNo = "APV_NO";

        //거래일련번호
        private String txSeq = "TX_SEQ";

        //승인구분
        private String apvGb = "APV_GB";

        //승인시간
        private String apvTm = "APV_TM";

        //과세유형코드
        private String taxTypeCd = "TAX_TYPE_CD";

        //부가세환급상태
        private String vatRfndSts = "VAT_RFND_STS";

        //카드사코드
        private String cardCorpCd = "CARD_CORP_CD";

        //카드사명
        private String cardCorpNm = "CARD_CORP_NM";

        //승인금액
        private String apvAmt = "APV_AMT";

        //공급가액
        private String suplAmt = "SUPL_AMT";

        //세액
        private String vatAmt = "VAT_AMT";

        //통화코드
        private String currCd = "CURR_CD";

        //해외거래금액
        private String ovrsTxAmt = "OVRS_TX_AMT";

        //거래종류코드
        private String tranKindCd = "TRAN_KIND_CD";

        //거래종류명
        private String tranKindNm = "TRAN_KIND_NM";

        //관리항목1
        private String mgmt1 = "MGMT1";

        //관리항목2
        private String mgmt2 = "MGMT2";

        //관리항목3
        private String mgmt3 = "MGMT3";

        //관리항목4
        private String mgmt4 = "MGMT4";

        //관리항목5
        private String mgmt5 = "MGMT5";

        //관리항목6
        private String mgmt6 = "MGMT6";

        //관리항목7
        private String mgmt7 = "MGMT7";

        //관리항목8
        private String mgmt8 = "MGMT8";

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

        //시작일시
        private String startDtm = "START_DTM";

        //종료일시
        private String endDtm = "END_DTM";

        //차량정보
        private String carInfo = "CAR_INFO";

        //공제여부
        private String dedctYn = "DEDCT_YN";

        //직원정보레코드
        private String bpEmplRec = "BP_EMPL_REC";

        //고객정보레코드
        private String bpCustRec = "BP_CUST_REC";

        //가맹점사업자번호
        private String mestBizNo = "MEST_BIZ_NO";

        //가맹점번호
        private String mestNo = "MEST_NO";

        //가맹점대표자명
        private String mestReprNm = "MEST_REPR_NM";

        //가맹점명
        private String mestNm = "MEST_NM";

        //가맹점전화번호
        private String mestTelNo = "MEST_TEL_NO";

        //가맹점우편번호
        private String mestZipCd = "MEST_ZIP_CD";

        //가맹점주소
        private String mestAddr = "MEST_ADDR";

        //카드업종코드
        private String cardTpbzCd = "CARD_TPBZ_CD";

        //카드업종명
        private String cardTpbzNm = "CARD_TPBZ_NM";

        //수신자 레코드
        private String rcptUserRec = "RCPT_USER_REC";

        //영수증이미지 레코드
        private String rcptImgRec = "RCPT_IMG_REC";

        //추가정보항목18 목록 레코드
        private String item18Rec = "ITEM18_REC";

        //추가정보항목19 목록 레코드
        private String item19Rec = "ITEM19_REC";

        //추가정보항목20 목록 레코드
        private String item20Rec = "ITEM20_REC";

        //사용자 정보 레코드
        private String procUserRec = "PROC_USER_REC";

        //세부경비 레코드
        private String rschRec = "RSCH_REC";

        //광고 정보 레코드
        private String advnInfo = "ADVN_INFO";
    }
}
