/*
 * Write-only builder for a card approval registration payload: the constructor resets the
 * inherited cache, and each setter puts one value into that cache under a JSON key taken from the
 * inner key table. There is one setter per key, 57 in all, and there are no getters, so the class
 * only collects values for whatever later reads the inherited cache. String setters cover codes,
 * amounts, times and the MGMT1 to MGMT8 code and name pairs. The setters for the *_REC keys and
 * for ADVN_INFO take a JSONArray, and nothing is validated or converted on the way in.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

public class CardApprovalRegistration extends JsonCursor {
	private CardApprovalRegistrationFields fields = new CardApprovalRegistrationFields();
	
	/**
	 * The reset happens in the constructor, so it always runs before the first setter call on this
	 * instance.
	 */
	public CardApprovalRegistration()
	{
		super.resetCache();
	}
	
	/**
	 * Each field holds the exact JSON key its setter writes. The Java names differ from the keys
	 * (regTxCode holds REG_TX_CD), so changing a string, not a field name, changes which key is
	 * written.
	 */
	private class CardApprovalRegistrationFields {
		private String regTxCode = "REG_TX_CD";
		private String txGb = "TX_GB";
		private String cardCorpCd = "CARD_CORP_CD";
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
		/**
		 * Each MGMTn code has a separate MGMTn_NM key, so a code and its name are put
		 * independently and nothing keeps them in step.
		 */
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
		private String mgmt7 = "MGMT7";
		private String mgmt7Nm = "MGMT7_NM";
		private String mgmt8 = "MGMT8";
		private String mgmt8Nm = "MGMT8_NM";
		private String bsnsDsncCd = "BSNS_DSNC_CD";
		private String bsnsDsncNm = "BSNS_DSNC_NM";
		private String addnCd = "ADDN_CD";
		private String addnNm = "ADDN_NM";
		private String bgtDvsnCd = "BGT_DVSN_CD";
		private String bgtDvsnNm = "BGT_DVSN_NM";
		private String reqAmt = "REQ_AMT";
		private String txDtm = "TX_DTM";
		private String startDtm = "START_DTM";
		private String endDtm = "END_DTM";
		private String carInfo = "CAR_INFO";
		private String dedctYn = "DEDCT_YN";
		private String bpEmplRec = "BP_EMPL_REC";
		private String bpCustRec = "BP_CUST_REC";
		private String rcptUserRec = "RCPT_USER_REC";
		private String rcptImgRec = "RCPT_IMG_REC";
		/**
		 * DEDCT_CHG_YN is a separate key from DEDCT_YN; setting one leaves the other untouched.
		 */
		private String dedctChgYn = "DEDCT_CHG_YN";
		private String item18Rec = "ITEM18_REC";
		private String item19Rec = "ITEM19_REC";
		private String item20Rec = "ITEM20_REC";
		private String procUserRec = "PROC_USER_REC";
		private String rschRec = "RSCH_REC";
		/**
		 * ADVN_INFO is the only array-valued key here without a _REC suffix; its setter still
		 * takes a JSONArray.
		 */
		private String advnInfo = "ADVN_INFO";
	}


	public void setBsnsDsncCode(String value)
	{
		cache.put(fields.bsnsDsncCd, value);
	}
	
	public void setBsnsDsncName(String value)
	{
		cache.put(fields.bsnsDsncNm, value);
	}
	
	public void setCardCorpCode(String value)
	{
		cache.put(fields.cardCorpCd, value);
	}
	
	public void setCardNo(String value)
	{
		cache.put(fields.cardNo, value);
	}
	
	public void setCarInfo(String value)
	{
		cache.put(fields.carInfo, value);
	}
	
	public void setCurrCode(String value)
	{
		cache.put(fields.currCd, value);
	}
	
	public void setCurrNo(String value)
	{
		cache.put(fields.currNo, value);
	}
	
	public void setDedctChgYn(String value)
	{
		cache.put(fields.dedctChgYn, value);
	}
	
	public void setDedctYn(String value)
	{
		cache.put(fields.dedctYn, value);
	}
	
	public void setEndDtm(String value)
	{
		cache.put(fields.endDtm, value);
	}
	
	/**
	 * The array is put under ITEM18_REC as given; its elements are not checked against the
	 * ITEM18_NO and ITEM18_NM keys that Item18Info reads.
	 */
	public void setItem18Rec(JSONArray array)
	{
		cache.put(fields.item18Rec, array);
	}
	
	public void setItem19Rec(JSONArray array)
	{
		cache.put(fields.item19Rec, array);
	}
	
	public void setItem20Rec(JSONArray array)
	{
		cache.put(fields.item20Rec, array);
	}
	
	public void setMestNm(String value)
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
	
	public void setMgmt7(String value)
	{
		cache.put(fields.mgmt7, value);
	}
	
	public void setMgmt7Name(String value)
	{
		cache.put(fields.mgmt7Nm, value);
	}
	
	public void setMgmt8(String value)
	{
		cache.put(fields.mgmt8, value);
	}
	
	public void setMgmt8Name(String value)
	{
		cache.put(fields.mgmt8Nm, value);
	}
	
	/**
	 * Amounts such as OVRS_TX_AMT are taken as strings and stored unparsed, so "1,000" and "1000"
	 * pass through exactly as written.
	 */
	public void setOvrsTxAmt(String value)
	{
		cache.put(fields.ovrsTxAmt, value);
	}
	
	public void setProcUserRec(JSONArray array)
	{
		cache.put(fields.procUserRec, array);
	}
	
	public void setRcptImgRec(JSONArray array)
	{
		cache.put(fields.rcptImgRec, array);
	}
	
	public void setRcptUserRec(JSONArray array)
	{
		cache.put(fields.rcptUserRec, array);
	}
	
	public void setRegTxCode(String value)
	{
		cache.put(fields.regTxCode, value);
	}
	
	/**
	 * REQ_AMT is independent of APV_AMT, SUPL_AMT and VAT_AMT; setting a supply of "9000" and a
	 * VAT of "900" computes no total here.
	 */
	public void setReqAmt(String value)
	{
		cache.put(fields.reqAmt, value);
	}
	
	public void setRschRec(JSONArray array)
	{
		cache.put(fields.rschRec, array);
	}
	
	/**
	 * START_DTM and END_DTM are stored as given; nothing checks their format or that one comes
	 * before the other.
	 */
	public void setStartDtm(String value)
	{
		cache.put(fields.startDtm, value);
	}
	
	/**
	 * The method is spelled setSupplAmt while the key is SUPL_AMT, so callers must use the method
	 * name as written.
	 */
	public void setSupplAmt(String value)
	{
		cache.put(fields.suplAmt, value);
	}
	
	public void setAddnCode(String value)
	{
		cache.put(fields.addnCd, value);
	}
	
	public void setTranKindCode(String value)
	{
		cache.put(fields.tranKindCd, value);
	}
	
	public void setAddnName(String value)
	{
		cache.put(fields.addnNm, value);
	}

	public void setTranKindName(String value)
	{
		cache.put(fields.tranKindNm, value);
	}
	
	public void setAdvnInfo(JSONArray array)
	{
		cache.put(fields.advnInfo, array);
	}
	
	public void setTxDtm(String value)
	{
		cache.put(fields.txDtm, value);
	}
	
	public void setApvAmt(String value)
	{
		cache.put(fields.apvAmt, value);
	}
	
	/**
	 * TX_GB accepts any string; the code does not limit it to a fixed set of values.
	 */
	public void setTxGb(String value)
	{
		cache.put(fields.txGb, value);
	}
	
	public void setApvDt(String value)
	{
		cache.put(fields.apvDt, value);
	}
	
	public void setVatAmt(String value)
	{
		cache.put(fields.vatAmt, value);
	}
	
	public void setApvNo(String value)
	{
		cache.put(fields.apvNo, value);
	}
	
	public void setApvSeq(String value)
	{
		cache.put(fields.apvSeq, value);
	}
	
	public void setApvTm(String value)
	{
		cache.put(fields.apvTm, value);
	}
	
	public void setBgtDvsnCode(String value)
	{
		cache.put(fields.bgtDvsnCd, value);
	}
	
	public void setBgtDvsnName(String value)
	{
		cache.put(fields.bgtDvsnNm, value);
	}
	
	public void setBizNo(String value)
	{
		cache.put(fields.bizNo, value);
	}
	
	public void setBpCustRec(JSONArray array)
	{
		cache.put(fields.bpCustRec, array);
	}
	
	public void setBpEmplRec(JSONArray array)
	{
		cache.put(fields.bpEmplRec, array);
	}
	
}
