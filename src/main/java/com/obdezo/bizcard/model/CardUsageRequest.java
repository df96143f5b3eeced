/*
 * Builds the body of a card-usage submission. The constructor calls the inherited resetCache, and
 * each setter then puts one value into the inherited cache under a fixed upper-case key from the
 * nested key holder. Amounts, dates, codes and the management items MGMT1 to MGMT8 with their
 * names are taken as Strings. The record fields for employees, customers, receipt participants,
 * images, items 18 to 20, processors, audit reasons and advance info are taken as JSONArray. No
 * setter validates, formats or derives anything, and this class never reads the cache back.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

public class CardUsageRequest extends JsonCursor {
    /**
     * One key holder per request. Its string values are the exact JSON key names, so a typo there
     * would file the value under a different key without any error here.
     */
    private CardUsageKeys keys = new CardUsageKeys();

    public CardUsageRequest() {
        super();
        // resetCache runs in the constructor, so it has already run before any setter writes to
        // cache.
        resetCache();
    }

    /**
     * Holds forty-nine key names, and each is written by exactly one setter below. Code and name
     * pairs, such as TRAN_KIND, MGMTn, BSNS_DSNC, ADDN and BGT_DVSN, are separate keys, so setting
     * a code does not also set its name.
     */
    private class CardUsageKeys {
        private String cardCorpCd = "CARD_CORP_CD"; // 카드사코드
        private String cardNo = "CARD_NO"; // 카드번호
        private String apvDt = "APV_DT"; // 승인일자
        private String apvSeq = "APV_SEQ"; // 승인일련번호
        private String apvTm = "APV_TM"; // 승인시간
        private String apvNo = "APV_NO"; // 승인번호
        private String suplAmt = "SUPL_AMT"; // 공급가액
        private String vatAmt = "VAT_AMT"; // 부가세액
        private String tranKindCd = "TRAN_KIND_CD"; // 사용유형코드
        private String tranKindNm = "TRAN_KIND_NM"; // 사용유형코드명
        private String mgmt1 = "MGMT1"; // 관리항목1
        private String mgmt1Nm = "MGMT1_NM"; // 관리항목1명
        private String mgmt2 = "MGMT2"; // 관리항목2
        private String mgmt2Nm = "MGMT2_NM"; // 관리항목2명
        private String mgmt3 = "MGMT3"; // 관리항목3
        private String mgmt3Nm = "MGMT3_NM"; // 관리항목3명
        private String mgmt4 = "MGMT4"; // 관리항목4
        private String mgmt4Nm = "MGMT4_NM"; // 관리항목4명
        private String mgmt5 = "MGMT5"; // 관리항목5
        private String mgmt5Nm = "MGMT5_NM"; // 관리항목5명
        private String mgmt6 = "MGMT6"; // 관리항목6
        private String mgmt6Nm = "MGMT6_NM"; // 관리항목6명
        private String mgmt7 = "MGMT7"; // 관리항목7
        private String mgmt7Nm = "MGMT7_NM"; // 관리항목7명
        private String mgmt8 = "MGMT8"; // 관리항목8
        private String mgmt8Nm = "MGMT8_NM"; // 관리항목8명
        private String bsnsDsncCd = "BSNS_DSNC_CD"; // 업무구분코드
        private String bsnsDsncNm = "BSNS_DSNC_NM"; // 업무구분명
        private String addnCd = "ADDN_CD"; // 추가계정코드
        private String addnNm = "ADDN_NM"; // 추가계정명
        private String bgtDvsnCd = "BGT_DVSN_CD"; // 예산구분코드
        private String bgtDvsnNm = "BGT_DVSN_NM"; // 예산구분명
        private String reqAmt = "REQ_AMT"; // 청구금액
        private String txDtm = "TX_DTM"; // 거래일시
        private String startDtm = "START_DTM"; // 시작일시
        private String endDtm = "END_DTM"; // 종료일시
        private String carInfo = "CAR_INFO"; // 차량번호
        private String dedctYn = "DEDCT_YN"; // 공제 여부
        private String bpEmplRec = "BP_EMPL_REC"; // 임직원정보
        private String bpCustRec = "BP_CUST_REC"; // 거래처정보
        private String rcptUserRec = "RCPT_USER_REC"; // 영수증참여자정보
        private String rcptImgRec = "RCPT_IMG_REC"; // 영수증이미지정보
        private String dedctChgYn = "DEDCT_CHG_YN"; // 공제변경 여부
        private String item18Rec = "ITEM18_REC"; // 항목명18정보
        private String item19Rec = "ITEM19_REC"; // 항목명19정보
        private String item20Rec = "ITEM20_REC"; // 항목명20정보
        private String procUserRec = "PROC_USER_REC"; // 처리자정보
        private String rschRec = "RSCH_REC"; // 감사사유정보
        private String advnInfo = "ADVN_INFO"; //선수금정보
    }

    public void setCardCorpCd(String value) {
        cache.put(keys.cardCorpCd, value);
    }

    public void setCardNo(String value) {
        // CARD_NO, APV_DT, APV_SEQ, APV_TM and APV_NO use the same key names that
        // ApprovalDetailResponse2 reads. Values taken from an approval record can therefore be
        // passed here unchanged as strings.
        cache.put(keys.cardNo, value);
    }

    public void setCarInfo(String value) {
        cache.put(keys.carInfo, value);
    }

    public void setDedctChgYn(String value) {
        cache.put(keys.dedctChgYn, value);
    }

    public void setDedctYn(String value) {
        // DEDCT_YN and DEDCT_CHG_YN are distinct keys with separate setters. Both flags are passed
        // as plain strings.
        cache.put(keys.dedctYn, value);
    }

    public void setEndDtm(String value) {
        cache.put(keys.endDtm, value);
    }

    public void setItem18Rec(JSONArray value) {
        // The three item records take a JSONArray rather than a String. The array is put into
        // cache under ITEM18_REC, ITEM19_REC or ITEM20_REC.
        cache.put(keys.item18Rec, value);
    }

    public void setItem19Rec(JSONArray value) {
        cache.put(keys.item19Rec, value);
    }

    public void setItem20Rec(JSONArray value) {
        cache.put(keys.item20Rec, value);
    }

    public void setMgmt1(String value) {
        // Each of MGMT1 to MGMT8 pairs with a matching MGMTn_NM key. The setters are independent,
        // so a caller that needs both the code and its name in the body must call both.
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

    public void setMgmt7(String value) {
        cache.put(keys.mgmt7, value);
    }

    public void setMgmt7Nm(String value) {
        cache.put(keys.mgmt7Nm, value);
    }

    public void setMgmt8(String value) {
        cache.put(keys.mgmt8, value);
    }

    public void setMgmt8Nm(String value) {
        cache.put(keys.mgmt8Nm, value);
    }

    public void setProcUserRec(JSONArray value) {
        // Processor, image, participant, audit-reason, customer and employee records all take a
        // JSONArray under a key ending in _REC.
        cache.put(keys.procUserRec, value);
    }

    public void setRcptImgRec(JSONArray value) {
        cache.put(keys.rcptImgRec, value);
    }

    public void setRcptUserRec(JSONArray value) {
        cache.put(keys.rcptUserRec, value);
    }

    public void setReqAmt(String value) {
        // REQ_AMT is stored separately from SUPL_AMT and VAT_AMT. No setter computes one amount
        // from the others.
        cache.put(keys.reqAmt, value);
    }

    public void setRschRec(JSONArray value) {
        cache.put(keys.rschRec, value);
    }

    public void setStartDtm(String value) {
        // TX_DTM, START_DTM and END_DTM are three separate strings, stored in whatever format the
        // caller supplies.
        cache.put(keys.startDtm, value);
    }

    public void setSuplAmt(String value) {
        // The supply amount is passed as text. Any numeric formatting must be done before this
        // call.
        cache.put(keys.suplAmt, value);
    }

    public void setTranKindCd(String value) {
        cache.put(keys.tranKindCd, value);
    }

    public void setTranKindNm(String value) {
        cache.put(keys.tranKindNm, value);
    }

    public void setTxDtm(String value) {
        cache.put(keys.txDtm, value);
    }

    public void setVatAmt(String value) {
        cache.put(keys.vatAmt, value);
    }

    public void setAddnCd(String value) {
        cache.put(keys.addnCd, value);
    }

    public void setAddnNm(String value) {
        cache.put(keys.addnNm, value);
    }

    public void setAdvnInfo(JSONArray value) {
        // Takes a JSONArray like the other nine record setters. Its key, ADVN_INFO, is the only
        // array key here without the _REC suffix.
        cache.put(keys.advnInfo, value);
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

    public void setBgtDvsnCd(String value) {
        cache.put(keys.bgtDvsnCd, value);
    }

    public void setBgtDvsnNm(String value) {
        cache.put(keys.bgtDvsnNm, value);
    }

    public void setBpCustRec(JSONArray value) {
        cache.put(keys.bpCustRec, value);
    }

    public void setBpEmplRec(JSONArray value) {
        cache.put(keys.bpEmplRec, value);
    }

    public void setBsnsDsncCd(String value) {
        // The business division code and its name, BSNS_DSNC_CD and BSNS_DSNC_NM, are set by
        // separate calls.
        cache.put(keys.bsnsDsncCd, value);
    }

    public void setBsnsDsncNm(String value) {
        cache.put(keys.bsnsDsncNm, value);
    }
}
