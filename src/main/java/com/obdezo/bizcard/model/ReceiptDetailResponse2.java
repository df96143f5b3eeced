/*
 * Reads the detail of one corporate card receipt. The constructor passes the JSON to the inherited
 * setArray, and plain getters return one value each through getString. Five getters turn a nested
 * record into another cursor by calling getValue and passing the result to a wrapper constructor:
 * CustomerContractResponse for BP_CUST_REC, EmployeeSummaryResponse for BP_EMPL_REC, and
 * RcptImageInfo, RcptPersonInfo and ReceiptRefuseUserResponse for the image, participant and
 * refusal records. Each of these getters builds a new wrapper on every call. Amounts, the exchange
 * rate and the counts are all returned as strings.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptDetailResponse2 extends JsonCursor {
    /**
     * One key holder per response. Its string values are the server's JSON key names and must
     * match exactly, case included.
     */
    private ReceiptDetailKeys keys = new ReceiptDetailKeys();

    public ReceiptDetailResponse2(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    /**
     * Each of these fifty-three keys has exactly one getter below. Five of them are records that
     * are read with getValue and wrapped, and the rest are read as strings. This response carries
     * MGMT1 to MGMT6, while CardUsageRequest can set MGMT1 to MGMT8.
     */
    private class ReceiptDetailKeys {
        private String cdRcptSts = "CD_RCPT_STS"; // 기업영수증상태
        private String taxTypeCd = "TAX_TYPE_CD"; // 세금유형코드
        private String vatRfndSts = "VAT_RFND_STS"; // 부가세환급 여부
        private String cardCorpCd = "CARD_CORP_CD"; // 카드사코드
        private String cardCorpNm = "CARD_CORP_NM"; // 카드사명
        private String apvAmt = "APV_AMT"; // 승인금액
        private String suplAmt = "SUPL_AMT"; // 공급가액
        private String vatAmt = "VAT_AMT"; // 부가세액
        private String currCd = "CURR_CD"; // 통화코드
        private String fxRate = "FX_RATE"; // 적용환율
        private String ovrsTxAmt = "OVRS_TX_AMT"; // 외화거래금액
        private String currNo = "CURR_NO"; // 통화 화폐기호
        private String bizNo = "BIZ_NO"; // 사업자번호
        private String bizNm = "BIZ_NM"; // 사업자명
        private String ectRcptImgUrl = "ECT_RCPT_IMG_URL"; // 별정통신사용자료 이미지URL
        private String ectTxDt = "ECT_TX_DT"; // 별정통신사용자료 일자
        private String ectTxTm = "ECT_TX_TM"; // 별정통신사용자료 시각
        private String tranKindCd = "TRAN_KIND_CD"; // 사용유형코드
        private String tranKindNm = "TRAN_KIND_NM"; // 사용유형코드명
        private String mgmt1 = "MGMT1"; // 관리항목1
        private String mgmt2 = "MGMT2"; // 관리항목2
        private String mgmt3 = "MGMT3"; // 관리항목3
        private String mgmt4 = "MGMT4"; // 관리항목4
        private String mgmt5 = "MGMT5"; // 관리항목5
        private String mgmt6 = "MGMT6"; // 관리항목6
        private String bsnsDsncCd = "BSNS_DSNC_CD"; // 업무구분코드
        private String bsnsDsncNm = "BSNS_DSNC_NM"; // 업무구분명
        private String addnCd = "ADDN_CD"; // 추가계정코드
        private String addnNm = "ADDN_NM"; // 추가계정명
        private String bgtDvsnCd = "BGT_DVSN_CD"; // 예산구분코드
        private String bgtDvsnNm = "BGT_DVSN_NM"; // 예산구분명
        private String reqAmt = "REQ_AMT"; // 청구금액
        private String txDtm = "TX_DTM"; // 거래일시
        private String bpEmplRec = "BP_EMPL_REC"; // 임직원 정보
        private String bpCustRec = "BP_CUST_REC"; // 거래처정보
        private String mestBizNo = "MEST_BIZ_NO"; // 가맹점사업자번호
        private String mestNo = "MEST_NO"; // 가맹점번호
        private String mestReprNm = "MEST_REPR_NM"; // 가맹점대표자명
        private String mestNm = "MEST_NM"; // 가맹점명
        private String mestTelNo = "MEST_TEL_NO"; // 가맹점전화번호
        private String mestZipCd = "MEST_ZIP_CD"; // 가맹점우편번호
        private String mestAddr = "MEST_ADDR"; // 가맹점주소
        private String cardTpbzCd = "CARD_TPBZ_CD"; // 카드가맹점업종코드
        private String cardTpbzNm = "CARD_TPBZ_NM"; // 카드가맹점업종명
        private String rcptRfsCnt = "RCPT_RFS_CNT"; // 영수증반려건수
        private String rcptUserCnt = "RCPT_USER_CNT"; // 영수증참여자수
        private String rcptUserRec = "RCPT_USER_REC"; // 영수증참여자
        private String rcptRfsRec = "RCPT_RFS_REC"; // 영수증반려자
        private String rcptImgRec = "RCPT_IMG_REC"; // 영수증이미지리스트
        private String ptlId = "PTL_ID"; // 포탈ID
        private String useInttId = "USE_INTT_ID"; // 사용기관ID
        private String chnlId = "CHNL_ID"; // 채널ID
        private String userId = "USER_ID"; // 사용자ID
    }

    public String getCardTpbzCd() throws JSONException {
        return getString(keys.cardTpbzCd);
    }

    public String getCardTpbzNm() throws JSONException {
        return getString(keys.cardTpbzNm);
    }

    public String getCdRcptSts() throws JSONException {
        // The corporate receipt status is returned as a raw code string, and no interpretation
        // happens in this class.
        return getString(keys.cdRcptSts);
    }

    public String getChnlId() throws JSONException {
        return getString(keys.chnlId);
    }

    public String getCurrCd() throws JSONException {
        return getString(keys.currCd);
    }

    public String getCurrNo() throws JSONException {
        // CURR_NO and CURR_CD are separate keys, each read as its own string.
        return getString(keys.currNo);
    }

    public String getEctRcptImgUrl() throws JSONException {
        return getString(keys.ectRcptImgUrl);
    }

    public String getEctTxDt() throws JSONException {
        // ECT_TX_DT and ECT_TX_TM are separate strings, and nothing here joins the date and the
        // time.
        return getString(keys.ectTxDt);
    }

    public String getEctTxTm() throws JSONException {
        return getString(keys.ectTxTm);
    }

    public String getFxRate() throws JSONException {
        // FX_RATE, OVRS_TX_AMT and CURR_CD come back as separate strings. This class does no
        // conversion between foreign and local amounts.
        return getString(keys.fxRate);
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

    public String getOvrsTxAmt() throws JSONException {
        return getString(keys.ovrsTxAmt);
    }

    public String getPtlId() throws JSONException {
        return getString(keys.ptlId);
    }

    public RcptImageInfo getRcptImgRec() throws JSONException {
        // Reads the raw RCPT_IMG_REC value with getValue and wraps it in a new RcptImageInfo.
        // Every call returns a distinct object, so a caller that loops over the images should keep
        // the result rather than call again.
        return new RcptImageInfo(getValue(keys.rcptImgRec));
    }

    public String getRcptRfsCnt() throws JSONException {
        // The refusal count is read independently of RCPT_RFS_REC. Nothing here checks that it
        // equals the number of entries in that record.
        return getString(keys.rcptRfsCnt);
    }

    public String getRcptUserCnt() throws JSONException {
        // The participant count is a string read apart from RCPT_USER_REC, with no cross-check
        // between the two.
        return getString(keys.rcptUserCnt);
    }

    public RcptPersonInfo getRcptUserRec() throws JSONException {
        // Wraps RCPT_USER_REC in a new RcptPersonInfo on each call.
        return new RcptPersonInfo(getValue(keys.rcptUserRec));
    }

    public ReceiptRefuseUserResponse getRcptRfsRec() throws JSONException {
        // Wraps RCPT_RFS_REC in a new ReceiptRefuseUserResponse on each call.
        return new ReceiptRefuseUserResponse(getValue(keys.rcptRfsRec));
    }

    public String getReqAmt() throws JSONException {
        return getString(keys.reqAmt);
    }

    public String getSuplAmt() throws JSONException {
        // SUPL_AMT, VAT_AMT, APV_AMT and REQ_AMT are each read separately as strings. No total is
        // computed or checked here.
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

    public String getTxDtm() throws JSONException {
        // TX_DTM is returned exactly as getString gives it, so any date parsing falls to the
        // caller.
        return getString(keys.txDtm);
    }

    public String getUserId() throws JSONException {
        return getString(keys.userId);
    }

    public String getUseInttId() throws JSONException {
        return getString(keys.useInttId);
    }

    public String getVatAmt() throws JSONException {
        return getString(keys.vatAmt);
    }

    public String getVatRfndSts() throws JSONException {
        return getString(keys.vatRfndSts);
    }

    public String getAddnCd() throws JSONException {
        return getString(keys.addnCd);
    }

    public String getAddnNm() throws JSONException {
        return getString(keys.addnNm);
    }

    public String getApvAmt() throws JSONException {
        return getString(keys.apvAmt);
    }

    public String getBgtDvsnCd() throws JSONException {
        return getString(keys.bgtDvsnCd);
    }

    public String getBgtDvsnNm() throws JSONException {
        return getString(keys.bgtDvsnNm);
    }

    public String getBizNm() throws JSONException {
        return getString(keys.bizNm);
    }

    public String getBizNo() throws JSONException {
        // BIZ_NO and MEST_BIZ_NO are distinct keys, and both are read by this class through
        // separate getters.
        return getString(keys.bizNo);
    }

    public CustomerContractResponse getBpCustRec() throws JSONException {
        // Builds a CustomerContractResponse from the BP_CUST_REC value. That constructor passes
        // the value to setArray and can throw JSONException, which propagates from here.
        return new CustomerContractResponse(getValue(keys.bpCustRec));
    }

    public EmployeeSummaryResponse getBpEmplRec() throws JSONException {
        // Builds an EmployeeSummaryResponse from BP_EMPL_REC in the same way as getBpCustRec, with
        // a new object on each call.
        return new EmployeeSummaryResponse(getValue(keys.bpEmplRec));
    }

    public String getBsnsDsncCd() throws JSONException {
        return getString(keys.bsnsDsncCd);
    }

    public String getBsnsDsncNm() throws JSONException {
        return getString(keys.bsnsDsncNm);
    }

    public String getCardCorpCd() throws JSONException {
        return getString(keys.cardCorpCd);
    }

    public String getCardCorpNm() throws JSONException {
        return getString(keys.cardCorpNm);
    }
}
