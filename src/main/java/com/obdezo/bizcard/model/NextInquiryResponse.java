/*
 * Reads six string fields and exposes the nested value under INQ_ITRN_SUB as an
 * ApprovalDetailResponse.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class NextInquiryResponse extends JsonCursor
{
	private Keys keys;

	private class Keys
	{
		/**
		 * The five INQ_NEXT_ keys end with the same names as the CARD_NO, APV_DT, APV_SEQ, APV_TM
		 * and APV_NO keys that ApprovalDetailResponse reads.
		 */
		private String inqNextCardNo = "INQ_NEXT_CARD_NO";
		private String inqNextApvDt = "INQ_NEXT_APV_DT";
		private String inqNextApvSeq = "INQ_NEXT_APV_SEQ";
		private String inqNextApvTm = "INQ_NEXT_APV_TM";
		private String inqNextApvNo = "INQ_NEXT_APV_NO";
		private String inqItrnSub = "INQ_ITRN_SUB";
		private String notiCnt = "NOTI_CNT";
	}

	public NextInquiryResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	/**
	 * Each call wraps the current INQ_ITRN_SUB value in a new ApprovalDetailResponse, and a
	 * JSONException from that constructor propagates.
	 */
	public ApprovalDetailResponse getInqItrnSub() throws JSONException 
	{
		return new ApprovalDetailResponse(getValue(keys.inqItrnSub));
	}

	public String getInqNextApvDt() throws JSONException 
	{
		return getString(keys.inqNextApvDt);
	}

	public String getInqNextApvNo() throws JSONException 
	{
		return getString(keys.inqNextApvNo);
	}

	public String getInqNextApvSeq() throws JSONException 
	{
		return getString(keys.inqNextApvSeq);
	}

	public String getInqNextApvTm() throws JSONException 
	{
		return getString(keys.inqNextApvTm);
	}

	public String getInqNextCardNo() throws JSONException 
	{
		return getString(keys.inqNextCardNo);
	}

	/**
	 * NOTI_CNT comes back as a String, so a caller wanting a count must convert it.
	 */
	public String getNotiCnt() throws JSONException 
	{
		return getString(keys.notiCnt);
	}
}
