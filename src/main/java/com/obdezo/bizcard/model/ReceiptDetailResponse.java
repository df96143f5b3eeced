/*
 * Reads one receipt's full detail from a value passed to setArray. Scalar fields come back as
 * strings through getString, using keys held in one ReceiptDetailKeys instance; these include
 * amounts, tax and VAT codes, merchant data, management items 1 through 8 and the various ids.
 * Nested records are read with getValue and wrapped in a new object of a dedicated type on every
 * call, so repeated calls build separate wrappers rather than returning a shared one. These
 * records cover customer, employee, receipt image, receipt user, refuse user, items 18 to 20,
 * processing user, research and advance info.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptDetailResponse extends JsonCursor {
    private ReceiptDetailKeys keys = new ReceiptDetailKeys();

    /**
     * Maps each field to its key. Every getter except getMestTypeCd takes its key from here, so
     * changing a string here changes what that getter reads.
     */
    private class ReceiptDetailKeys {
        /**
         * The status, tax type and VAT refund status are returned as raw codes; nothing here maps
         * them to labels.
         */
        private String receiptStatusCode = "CD_RCPT_STS";// 영수증거래상태
        private String taxTypeCode = "TAX_TYPE_CD";// 세금유형코드
        private String vatRefundStatus = "VAT_RFND_STS";// 부가세환급상태
        private String cardCorpCode = "CARD_CORP_CD";// 카드사코드
        private String cardCorpName = "CARD_CORP_NM";// 카드사명

        /**
         * The amount and rate fields are kept as text. getApvAmount, getSupplyAmount,
         * getVatAmount, getFxRate and getOverseasTxAmount return them unparsed, and no sum or
         * conversion between them is computed here.
         */
        private String approvalAmount = "APV_AMT";// 승인금액
        private String supplyAmount   = "SUPL_AMT";// 공급가액
        private String vatAmount      = "VAT_AMT";// 부가세금액
        private String currencyCode   = "CURR_CD";// 통화코드
        private String fxRate         = "FX_RATE";// 환율
        private String overseasTxAmount  = "OVRS_TX_AMT";// 해외거래금액
        /**
         * CURR_NO and CURR_CD are separate keys, read by getCurrencyNumber and getCurrencyCode
         * respectively.
         */
        private String currencyNo         = "CURR_NO";// 통화번호

        private String bizNo = "BIZ_NO";// 사업자번호
        private String bizName = "BIZ_NM";// 사업자명
        /**
         * The ECT_ keys are three independent fields, read by getEctReceiptImageUrl, getEctTxDate
         * and getEctTxTime.
         */
        private String ectReceiptImageUrl = "ECT_RCPT_IMG_URL";// 기타거래 영수증이미지URL
        private String ectTxDate = "ECT_TX_DT";// 기타거래일자
        private String ectTxTime = "ECT_TX_TM";// 기타거래시간
        private String tranKindCode  = "TRAN_KIND_CD";// 종류코드
        private String tranKindName  = "TRAN_KIND_NM";// 종류명
        /**
         * MGMT1 through MGMT8 each have their own getter that returns the raw string.
         */
        private String mgmt1          = "MGMT1";// 관리항목1
        private String mgmt2          = "MGMT2";// 관리항목2
        private String mgmt3          = "MGMT3";// 관리항목3
        private String mgmt4          = "MGMT4";// 관리항목4

        private String mgmt5 = "MGMT5";// 관리항목5
        private String mgmt6 = "MGMT6";// 관리항목6
        private String mgmt7 = "MGMT7";// 관리항목7
        private String mgmt8 = "MGMT8";// 관리항목8

        /**
         * Each code key is paired with a name key, and both come back unchanged; nothing here
         * looks up a name from a code.
         */
        private String bsnsDsncCode = "BSNS_DSNC_CD";// 사업구분코드
        private String bsnsDsncName = "BSNS_DSNC_NM";// 사업구분명
        private String addnCode = "ADDN_CD";// 부가코드
        private String addnName = "ADDN_NM";// 부가명
        private String bgtDivisionCode = "BGT_DVSN_CD";// 예산구분코드
        private String bgtDivisionName = "BGT_DVSN_NM";// 예산구분명
        private String requestAmount = "REQ_AMT";// 요청금액

        /**
         * Date-time fields are returned as text, with no parsing or time-zone handling here.
         */
        private String txDateTime   = "TX_DTM";// 거래일시
        private String startDateTime  = "START_DTM";// 출발일시
        private String endDateTime    = "END_DTM";// 도착일시
        private String carInfo        = "CAR_INFO";// 차량정보
        private String deductionYn   = "DEDCT_YN";// 공제여부

        /**
         * These two record keys feed getEmployeeRecord and getCustomerRecord, which wrap the value
         * instead of returning a string.
         */
        private String employeeRecord  = "BP_EMPL_REC";// 사업자담당자배열
        private String customerRecord = "BP_CUST_REC"; //거래처 배열

        /**
         * All merchant fields are plain strings, each read by its own getter.
         */
        private String merchantBizNo = "MEST_BIZ_NO";// 가맹점사업자번호
        private String merchantNo = "MEST_NO";// 가맹점번호
        private String merchantRepresentativeName = "MEST_REPR_NM"; // 가맹점대표자명
        private String merchantName = "MEST_NM";// 가맹점명
        private String merchantTelNo = "MEST_TEL_NO";// 가맹점전화번호
        private String merchantZipCode = "MEST_ZIP_CD";// 가맹점우편번호
        private String merchantAddress = "MEST_ADDR";// 가맹점주소

        private String cardBusinessTypeCode = "CARD_TPBZ_CD";// 카드타입사업코드
        private String cardBusinessTypeName = "CARD_TPBZ_NM";// 카드타입사업명

        /**
         * Each count key sits beside its array key. The counts come back as strings from getString
         * and are not checked against the arrays here.
         */
        private String receiptRefuseCount   = "RCPT_RFS_CNT";//수신거부횟수
        private String receiptRefuseRecords = "RCPT_RFS_REC";//수신거부배열

        private String receiptUserCount = "RCPT_USER_CNT";// 수신사용자수
        private String receiptUserRecords = "RCPT_USER_REC"; //수신사용자배열

        /**
         * getReceiptImageRecords wraps this value in ReceiptImageResponse2, not in the
         * ReceiptImageResponse type of this package.
         */
        private String receiptImageRecords = "RCPT_IMG_REC"; //영수증이미지배열

        /**
         * The id fields are plain strings returned by getPortalId, getUseInttId, getChannelId and
         * getUserId.
         */
        private String portalId = "PTL_ID";// 포탈ID
        private String useInttId   = "USE_INTT_ID";// 사용인증ID
        private String channelId   = "CHNL_ID";// 채널ID
        private String userId         = "USER_ID";// 사용자ID
        /**
         * The item 18, 19 and 20 records are wrapped in Item18Info, Item19Response and
         * Item20Response respectively.
         */
        private String item18Records    = "ITEM18_REC";// 항목18 배열
        private String item19Records    = "ITEM19_REC";// 항목19 배열
        private String item20Records      = "ITEM20_REC";// 항목20 배열
        private String procUserRecords    = "PROC_USER_REC";// 처리사용자 배열
        private String researchRecords    = "RSCH_REC";// 조사 배열
        /**
         * ADVN_INFO has no _REC suffix; getAdvanceInfoRecord wraps it in AdvertItemInfo.
         */
        private String advanceInfoRecord   = "ADVN_INFO";// 선지출정보
    }

    /**
     * Field initializers, including keys, run before this body, so keys is set before setArray and
     * before any getter.
     */
    public ReceiptDetailResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getCardCorpName() throws JSONException {
        return getString(keys.cardCorpName);
    }

    public String getCardBusinessTypeCode() throws JSONException {
        return getString(keys.cardBusinessTypeCode);
    }

    public String getCardBusinessTypeName() throws JSONException {
        return getString(keys.cardBusinessTypeName);
    }

    /**
     * Returned as one string; nothing here splits the vehicle information into parts.
     */
    public String getCarInfo() throws JSONException {
        return getString(keys.carInfo);
    }

    public String getReceiptStatusCode() throws JSONException {
        return getString(keys.receiptStatusCode);
    }

    public String getChannelId() throws JSONException {
        return getString(keys.channelId);
    }

    public String getCurrencyCode() throws JSONException {
        return getString(keys.currencyCode);
    }

    public String getCurrencyNumber() throws JSONException {
        return getString(keys.currencyNo);
    }

    /**
     * The flag is returned as stored text, with no conversion to a boolean.
     */
    public String getDeductionYn() throws JSONException {
        return getString(keys.deductionYn);
    }

    public String getEctReceiptImageUrl() throws JSONException {
        return getString(keys.ectReceiptImageUrl);
    }

    public String getEctTxDate() throws JSONException {
        return getString(keys.ectTxDate);
    }

    public String getEctTxTime() throws JSONException {
        return getString(keys.ectTxTime);
    }

    public String getEndDateTime() throws JSONException {
        return getString(keys.endDateTime);
    }

    public String getFxRate() throws JSONException {
        return getString(keys.fxRate);
    }

    /**
     * Each call builds a new Item18Info from the value under ITEM18_REC, so calling it twice gives
     * two separate wrappers.
     */
    public Item18Info getItem18Records() throws JSONException {
        return new Item18Info(getValue(keys.item18Records));
    }

    /**
     * Like the other record getters, this builds its wrapper on each call rather than caching it.
     */
    public Item19Response getItem19Records() throws JSONException {
        return new Item19Response(getValue(keys.item19Records));
    }

    public Item20Response getItem20Records() throws JSONException {
        return new Item20Response(getValue(keys.item20Records));
    }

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

    public String getMerchantRepresentativeName() throws JSONException {
        return getString(keys.merchantRepresentativeName);
    }

    public String getMerchantTelNo() throws JSONException {
        return getString(keys.merchantTelNo);
    }

    public String getMerchantZipCode() throws JSONException {
        return getString(keys.merchantZipCode);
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

    public String getMgmt7() throws JSONException {
        return getString(keys.mgmt7);
    }

    public String getMgmt8() throws JSONException {
        return getString(keys.mgmt8);
    }

    public String getOverseasTxAmount() throws JSONException {
        return getString(keys.overseasTxAmount);
    }

    /**
     * Wraps PROC_USER_REC in a new ProcUserResponse; any JSONException raised while reading or
     * wrapping propagates to the caller.
     */
    public ProcUserResponse getProcUserRecords() throws JSONException {
        return new ProcUserResponse(getValue(keys.procUserRecords));
    }

    public String getPortalId() throws JSONException {
        return getString(keys.portalId);
    }

    /**
     * Returns ReceiptImageResponse2. The single-URL ReceiptImageResponse in this package is a
     * different type.
     */
    public ReceiptImageResponse2 getReceiptImageRecords() throws JSONException {
        return new ReceiptImageResponse2(getValue(keys.receiptImageRecords));
    }

    /**
     * The refuse count is returned as text, not parsed to a number.
     */
    public String getReceiptRefuseCount() throws JSONException {
        return getString(keys.receiptRefuseCount);
    }

    /**
     * Wraps RCPT_RFS_REC in a ReceiptRefuseUserResponse built on each call.
     */
    public ReceiptRefuseUserResponse getReceiptRefuseRecords() throws JSONException {
        return new ReceiptRefuseUserResponse(getValue(keys.receiptRefuseRecords));
    }

    public String getReceiptUserCount() throws JSONException {
        return getString(keys.receiptUserCount);
    }

    public String getAdditionCode() throws JSONException {
        return getString(keys.addnCode);
    }

    /**
     * Returns ReceiptUserResponse2, not the ReceiptUserResponse type of this package.
     */
    public ReceiptUserResponse2 getReceiptUserRecords() throws JSONException {
        return new ReceiptUserResponse2(getValue(keys.receiptUserRecords));
    }

    public String getAdditionName() throws JSONException {
        return getString(keys.addnName);
    }

    public String getRequestAmount() throws JSONException {
        return getString(keys.requestAmount);
    }

    /**
     * The getter name says advance info, but the value under ADVN_INFO is wrapped in
     * AdvertItemInfo.
     */
    public AdvertItemInfo getAdvanceInfoRecord() throws JSONException {
        return new AdvertItemInfo(getValue(keys.advanceInfoRecord));
    }

    /**
     * Wraps RSCH_REC in a new ResearchItemResult on each call.
     */
    public ResearchItemResult getResearchRecords() throws JSONException {
        return new ResearchItemResult(getValue(keys.researchRecords));
    }

    /**
     * Reads APV_AMT unparsed; CardApprovalStatusRequest writes the same key in its request.
     */
    public String getApvAmount() throws JSONException {
        return getString(keys.approvalAmount);
    }

    public String getStartDateTime() throws JSONException {
        return getString(keys.startDateTime);
    }

    public String getBgtDivisionCode() throws JSONException {
        return getString(keys.bgtDivisionCode);
    }

    public String getSupplyAmount() throws JSONException {
        return getString(keys.supplyAmount);
    }

    public String getBgtDivisionName() throws JSONException {
        return getString(keys.bgtDivisionName);
    }

    public String getTaxTypeCode() throws JSONException {
        return getString(keys.taxTypeCode);
    }

    public String getBizName() throws JSONException {
        return getString(keys.bizName);
    }

    public String getTranKindCode() throws JSONException {
        return getString(keys.tranKindCode);
    }

    public String getBizNo() throws JSONException {
        return getString(keys.bizNo);
    }

    public String getTranKindName() throws JSONException {
        return getString(keys.tranKindName);
    }

    /**
     * BP_CUST_REC is the key CustomerResponse also unwraps, but here the value goes into
     * BpCustomerInfo rather than CustomerDetailResponse.
     */
    public BpCustomerInfo getCustomerRecord() throws JSONException {
        return new BpCustomerInfo(getValue(keys.customerRecord));
    }

    public String getTxDateTime() throws JSONException {
        return getString(keys.txDateTime);
    }

    /**
     * Wraps BP_EMPL_REC in a new BpEmployeeInfo on each call.
     */
    public BpEmployeeInfo getEmployeeRecord() throws JSONException {
        return new BpEmployeeInfo(getValue(keys.employeeRecord));
    }

    public String getUserId() throws JSONException {
        return getString(keys.userId);
    }

    public String getBsnsDsncCode() throws JSONException {
        return getString(keys.bsnsDsncCode);
    }

    public String getUseInttId() throws JSONException {
        return getString(keys.useInttId);
    }

    public String getBsnsDsncName() throws JSONException {
        return getString(keys.bsnsDsncName);
    }

    /**
     * The VAT amount is returned as text; nothing here checks it against the supply or approval
     * amounts.
     */
    public String getVatAmount() throws JSONException {
        return getString(keys.vatAmount);
    }

    public String getCardCorpCode() throws JSONException {
        return getString(keys.cardCorpCode);
    }

    public String getVatRefundStatus() throws JSONException {
        return getString(keys.vatRefundStatus);
    }

    /**
     * MEST_TYPE_CD is passed as a literal, so it is the only key read by this class that is not
     * listed in ReceiptDetailKeys.
     */
    public String getMestTypeCd() throws JSONException {
        return getString("MEST_TYPE_CD");
    }
}
