/*
 * Write-only request builder that resets the inherited cache in its constructor and puts INQ_CD
 * plus five INQ_NEXT_* values, with one setter for each.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class InquiryNext extends JsonCursor {
	private InquiryNextFields fields = new InquiryNextFields();
	
	public InquiryNext()
	{
		super.resetCache();
	}
	
	/**
	 * The INQ_NEXT_* keys mirror the CARD_NO, APV_DT, APV_SEQ, APV_TM and APV_NO keys of the
	 * approval builders. Each setter takes the value for its matching key, and any setter left
	 * uncalled leaves its key unwritten.
	 */
	private class InquiryNextFields {
		private String inqCd = "INQ_CD";
		private String inqNextCardNo = "INQ_NEXT_CARD_NO";
		private String inqNextApvDt = "INQ_NEXT_APV_DT";
		private String inqNextApvSeq = "INQ_NEXT_APV_SEQ";
		private String inqNextApvTm = "INQ_NEXT_APV_TM";
		private String inqNextApvNo = "INQ_NEXT_APV_NO";
	}

	public void setInqCd(String value)
	{
		cache.put(fields.inqCd, value);
	}
	
	public void setInqNextApvDt(String value)
	{
		cache.put(fields.inqNextApvDt, value);
	}
	
	public void setInqNextApvNo(String value)
	{
		cache.put(fields.inqNextApvNo, value);
	}
	
	public void setInqNextApvSeq(String value)
	{
		cache.put(fields.inqNextApvSeq, value);
	}
	
	public void setInqNextApvTm(String value)
	{
		cache.put(fields.inqNextApvTm, value);
	}
	
	public void setInqNextCardNo(String value)
	{
		cache.put(fields.inqNextCardNo, value);
	}
	
}
