/*
 * Write-only builder for a card approval request payload, following the same cache pattern as
 * CardApprovalRegistration. The constructor resets the inherited cache, and each of the 42 setters
 * puts one value under one key from the inner key table. Its keys are a subset of the
 * registration's: MGMT7, MGMT8, START_DTM, END_DTM, CAR_INFO, DEDCT_YN, DEDCT_CHG_YN, ITEM18 to
 * ITEM20, PROC_USER_REC, RSCH_REC and ADVN_INFO are absent. Many setter names are descriptive
 * while the keys stay abbreviated, so the key written is fixed by the field table, not by the
 * method name.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

public class CardApprovalRequest extends JsonCursor {
	private CardApprovalRequestFields fields = new CardApprovalRequestFields();
	
	/**
	 * The reset happens in the constructor, so it always precedes the first setter call on this
	 * instance.
	 */
	public CardApprovalRequest()
	{
		super.resetCache();
	}
	
	private class CardApprovalRequestFields {
		private String regTxCode = "REG_TX_CD";
		private String txGb = "TX_GB";
		/**
		 * The field is named cardCorpCode here, but it holds the same CARD_CORP_CD key that the
		 * registration class stores as cardCorpCd.
		 */
		private String cardCorpCode = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String apvDt = "APV_DT";
		private String apvSeq = "APV_SEQ";
		private String apvTm = "APV_TM";
		private String apvNo = "APV_NO";
		private String apvAmt = "APV_AMT";
		private String suplAmt = "SUPL_AMT";
		private String vatAmt = "VAT_AMT";
		private String bizNo = "BIZ_NO";
		private String currNo = "CURR_NO";
		private String currCd = "CURR_CD";
		private String mestNm = "MEST_NM";
		private String ovrsTxAmt = "OVRS_TX_AMT";
		private String tranKindCd = "TRAN_KIND_CD";
		private String tranKindNm = "TRAN_KIND_NM";
		private String mgmt1 = "MGMT1";
		private String mgmt1Nm = "MGMT1_NM";
		private String mgmt2 = "MGMT2";
		private String mgmt2Nm = "MGMT2_NM";
		private String mgmt3 = "MGMT3";
		private String mgmt3Nm = "MGMT3_NM";
		private String mgmt4 = "MGMT4";
		private String mgmt4Nm = "MGMT4_NM";
		private String mgmt5 = "MGMT5";
		private String mgmt5Nm = "MGMT5_NM";
		private String mgmt6 = "MGMT6";
		private String mgmt6Nm = "MGMT6_NM";
		private String bsnsDsncCd = "BSNS_DSNC_CD";
		private String bsnsDsncNm = "BSNS_DSNC_NM";
		private String addnCd = "ADDN_CD";
		private String addnNm = "ADDN_NM";
		private String bgtDvsnCd = "BGT_DVSN_CD";
		private String bgtDvsnNm = "BGT_DVSN_NM";
		private String reqAmt = "REQ_AMT";
		private String txDtm = "TX_DTM";
		private String bpEmplRec = "BP_EMPL_REC";
		private String bpCustRec = "BP_CUST_REC";
		private String rcptUserRec = "RCPT_USER_REC";
		private String rcptImgRec = "RCPT_IMG_REC";
	}

	public void setBsnsDsncName(String value)
	{
		cache.put(fields.bsnsDsncNm, value);
	}
	
	public void setCardCorpCode(String value)
	{
		cache.put(fields.cardCorpCode, value);
	}
	
	public void setCardNo(String value)
	{
		cache.put(fields.cardNo, value);
	}
	
	/**
	 * setCurrencyCode writes CURR_CD and setCurrencyNo writes CURR_NO; these are separate keys,
	 * and neither setter fills the other.
	 */
	public void setCurrencyCode(String value)
	{
		cache.put(fields.currCd, value);
	}
	
	public void setCurrencyNo(String value)
	{
		cache.put(fields.currNo, value);
	}
	
	/**
	 * setMerchantName writes the MEST_NM key.
	 */
	public void setMerchantName(String value)
	{
		cache.put(fields.mestNm, value);
	}
	
	public void setMgmt1(String value)
	{
		cache.put(fields.mgmt1, value);
	}
	
	public void setMgmt1Name(String value)
	{
		cache.put(fields.mgmt1Nm, value);
	}
	
	public void setMgmt2(String value)
	{
		cache.put(fields.mgmt2, value);
	}
	
	public void setMgmt2Name(String value)
	{
		cache.put(fields.mgmt2Nm, value);
	}
	
	public void setMgmt3(String value)
	{
		cache.put(fields.mgmt3, value);
	}
	
	public void setMgmt3Name(String value)
	{
		cache.put(fields.mgmt3Nm, value);
	}
	
	public void setMgmt4(String value)
	{
		cache.put(fields.mgmt4, value);
	}
	
	public void setMgmt4Name(String value)
	{
		cache.put(fields.mgmt4Nm, value);
	}
	
	public void setMgmt5(String value)
	{
		cache.put(fields.mgmt5, value);
	}
	
	public void setMgmt5Name(String value)
	{
		cache.put(fields.mgmt5Nm, value);
	}
	
	public void setMgmt6(String value)
	{
		cache.put(fields.mgmt6, value);
	}
	
	public void setMgmt6Name(String value)
	{
		cache.put(fields.mgmt6Nm, value);
	}
	
	/**
	 * setOverseasTxAmount writes OVRS_TX_AMT, keeping the given string with no parsing.
	 */
	public void setOverseasTxAmount(String value)
	{
		cache.put(fields.ovrsTxAmt, value);
	}
	
	/**
	 * The receipt arrays go in as JSONArray under RCPT_IMG_REC and RCPT_USER_REC, and their
	 * elements are not inspected.
	 */
	public void setRcptImgRec(JSONArray array) {
		cache.put(fields.rcptImgRec, array);
	}
	
	public void setRcptUserRec(JSONArray array) {
		cache.put(fields.rcptUserRec, array);
	}
	
	public void setRegTxCode(String value)
	{
		cache.put(fields.regTxCode, value);
	}
	
	public void setRequestAmount(String value)
	{
		cache.put(fields.reqAmt, value);
	}
	
	public void setSupplyAmount(String value)
	{
		cache.put(fields.suplAmt, value);
	}
	
	public void setTranKindCode(String value)
	{
		cache.put(fields.tranKindCd, value);
	}
	
	public void setTranKindName(String value)
	{
		cache.put(fields.tranKindNm, value);
	}
	
	/**
	 * setTxDateTime writes TX_DTM; the string is not checked against any date format.
	 */
	public void setTxDateTime(String value)
	{
		cache.put(fields.txDtm, value);
	}
	
	/**
	 * setTxType writes the TX_GB key.
	 */
	public void setTxType(String value)
	{
		cache.put(fields.txGb, value);
	}
	
	public void setVatAmount(String value)
	{
		cache.put(fields.vatAmt, value);
	}

	public void setAddnCode(String value) {
		cache.put(fields.addnCd, value);
	}

	public void setAddnName(String value) {
		cache.put(fields.addnNm, value);
	}

	/**
	 * Each approval setter (amount, date, number, sequence and time) writes one APV_* key. Nothing
	 * ties them together, so setting only some of them leaves the other APV_* keys unwritten by
	 * this instance.
	 */
	public void setApprovalAmount(String value) {
		cache.put(fields.apvAmt, value);
	}


	public void setApprovalDate(String value) {
		cache.put(fields.apvDt, value);
	}

	public void setApprovalNo(String value) {
		cache.put(fields.apvNo, value);
	}
	
	public void setApprovalSeq(String value) {
		cache.put(fields.apvSeq, value);
	}

	public void setApprovalTime(String value) {
		cache.put(fields.apvTm, value);
	}

	/**
	 * The key written is BGT_DVSN_CD, which differs from the BGT_DVSN_NO key that
	 * BudgetDivisionInfo reads its number from.
	 */
	public void setBudgetDivCode(String value) {
		cache.put(fields.bgtDvsnCd, value);
	}

	public void setBudgetDivName(String value) {
		cache.put(fields.bgtDvsnNm, value);
	}

	public void setBizNo(String value) {
		cache.put(fields.bizNo, value);
	}

	public void setBpCustRec(JSONArray array) {
		cache.put(fields.bpCustRec, array);
	}

	public void setBpEmplRec(JSONArray array) {
		cache.put(fields.bpEmplRec, array);
	}

	public void setBsnsDsncCode(String value) {
		cache.put(fields.bsnsDsncCd, value);
	}
}
