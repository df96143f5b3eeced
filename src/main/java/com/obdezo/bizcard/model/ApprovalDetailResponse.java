/*
 * Wraps a JSON value and reads thirty string fields from it, each under its own upper-case key.
 * NextInquiryResponse builds one of these from the value under INQ_ITRN_SUB.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * Each of the thirty keys in Keys has exactly one getter, and every getter returns a String with
 * no conversion.
 */
public class ApprovalDetailResponse extends JsonCursor
{
	/**
	 * Holds the key table the getters look up. It is assigned in the constructor before setArray.
	 */
	private Keys keys;
	/**
	 * The strings must match the incoming field names exactly, including case. Renaming a Java
	 * field here is harmless, but editing a string changes which value its getter reads.
	 */
	private class Keys
	{
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String cardOrgNm = "CARD_ORG_NM";
		private String apvDt = "APV_DT";
		private String apvSeq = "APV_SEQ";
		private String apvTm = "APV_TM";
		private String apvNo = "APV_NO";
		private String apvAmt = "APV_AMT";
		private String apvCanYn = "APV_CAN_YN";
		private String apvCanDt = "APV_CAN_DT";
		private String itlmMmsCnt = "ITLM_MMS_CNT";
		private String setlScheDt = "SETL_SCHE_DT";
		private String mestNm = "MEST_NM";
		private String mestNo = "MEST_NO";
		private String mestBizNo = "MEST_BIZ_NO";
		private String rcptTxSts = "RCPT_TX_STS";
		private String rcptRfsSts = "RCPT_RFS_STS";
		private String cardNickNm = "CARD_NICK_NM";
		private String dayNm = "DAY_NM";
		private String tranKindCd = "TRAN_KIND_CD";
		private String tranKindNm = "TRAN_KIND_NM";
		private String pppApprSts = "PPP_APPR_STS";
		private String apprSeqNo = "APPR_SEQ_NO";
		private String inqGrp = "INQ_GRP";
		private String txGb = "TX_GB";
		private String etcRegYn = "ETC_REG_YN";
		private String etcImgYn = "ETC_IMG_YN";
		private String etcRcptImgUrl = "ETC_RCPT_IMG_URL";
		private String currCd = "CURR_CD";
		private String ovrsTxAmt = "OVRS_TX_AMT";
	}

	public ApprovalDetailResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	/**
	 * The getters are not in key order. Each one only passes its key to the inherited getString.
	 */
	public String getDayNm() throws JSONException 
	{
		return getString(keys.dayNm);
	}

	public String getEtcImgYn() throws JSONException 
	{
		return getString(keys.etcImgYn);
	}

	/**
	 * Reads ETC_RCPT_IMG_URL, a different key from the RCPT_IMG_URL used by ReceiptImageResponse2
	 * and TransactionSaveRequest.
	 */
	public String getEtcRcptImgUrl() throws JSONException 
	{
		return getString(keys.etcRcptImgUrl);
	}

	public String getEtcRegYn() throws JSONException 
	{
		return getString(keys.etcRegYn);
	}

	public String getInqGrp() throws JSONException 
	{
		return getString(keys.inqGrp);
	}

	/**
	 * Returned as text like every other field. Any numeric use is up to the caller.
	 */
	public String getItlmMmsCnt() throws JSONException 
	{
		return getString(keys.itlmMmsCnt);
	}

	public String getMestBizNo() throws JSONException 
	{
		return getString(keys.mestBizNo);
	}

	public String getMestNm() throws JSONException 
	{
		return getString(keys.mestNm);
	}

	public String getMestNo() throws JSONException 
	{
		return getString(keys.mestNo);
	}

	/**
	 * OVRS_TX_AMT and CURR_CD are the same keys TransactionSaveRequest writes, so their values can
	 * be passed straight to those setters.
	 */
	public String getOvrsTxAmt() throws JSONException 
	{
		return getString(keys.ovrsTxAmt);
	}

	public String getPppApprSts() throws JSONException 
	{
		return getString(keys.pppApprSts);
	}

	public String getRcptRfsSts() throws JSONException 
	{
		return getString(keys.rcptRfsSts);
	}

	public String getRcptTxSts() throws JSONException 
	{
		return getString(keys.rcptTxSts);
	}

	public String getSetlScheDt() throws JSONException 
	{
		return getString(keys.setlScheDt);
	}

	public String getTranKindCd() throws JSONException 
	{
		return getString(keys.tranKindCd);
	}

	public String getTranKindNm() throws JSONException 
	{
		return getString(keys.tranKindNm);
	}

	public String getTxGb() throws JSONException 
	{
		return getString(keys.txGb);
	}

	/**
	 * APPR_SEQ_NO is the key that ApprovalCancelRequest and ApprovalSeqRequest set, so this String
	 * fits their setApprSeqNo directly.
	 */
	public String getApprSeqNo() throws JSONException 
	{
		return getString(keys.apprSeqNo);
	}

	/**
	 * Comes back as a String, not a number. Parsing and formatting belong to the caller.
	 */
	public String getApvAmt() throws JSONException 
	{
		return getString(keys.apvAmt);
	}

	public String getApvCanDt() throws JSONException 
	{
		return getString(keys.apvCanDt);
	}

	/**
	 * Returned as the raw string. Any comparison against expected values is left to callers.
	 */
	public String getApvCanYn() throws JSONException 
	{
		return getString(keys.apvCanYn);
	}

	/**
	 * APV_DT, APV_SEQ, APV_TM and APV_NO here use the same key names as the setters in
	 * ApprovalCancelByNoRequest.
	 */
	public String getApvDt() throws JSONException 
	{
		return getString(keys.apvDt);
	}

	public String getApvNo() throws JSONException 
	{
		return getString(keys.apvNo);
	}

	public String getApvSeq() throws JSONException 
	{
		return getString(keys.apvSeq);
	}

	public String getApvTm() throws JSONException 
	{
		return getString(keys.apvTm);
	}

	/**
	 * CARD_CORP_CD and CARD_NO pair with the same keys written by several request classes, such as
	 * CardInquiryByWordRequest.
	 */
	public String getCardCorpCd() throws JSONException 
	{
		return getString(keys.cardCorpCd);
	}

	public String getCardNickNm() throws JSONException 
	{
		return getString(keys.cardNickNm);
	}

	public String getCardNo() throws JSONException 
	{
		return getString(keys.cardNo);
	}

	public String getCardOrgNm() throws JSONException 
	{
		return getString(keys.cardOrgNm);
	}

	public String getCurrCd() throws JSONException 
	{
		return getString(keys.currCd);
	}
}
