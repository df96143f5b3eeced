/*
 * Builds a request by putting five string values into the inherited cache under fixed keys; the
 * key set is the same as ApprovalSeqRequest's.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class ApprovalCancelRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String cardNo = "CARD_NO";
		private String apvDt = "APV_DT";
		private String apvSeq = "APV_SEQ";
		private String apvNo = "APV_NO";
		private String apprSeqNo = "APPR_SEQ_NO";
	}

	/**
	 * keys is assigned first because the setters read from it, and resetCache is called before any
	 * setter can run.
	 */
	public ApprovalCancelRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setApprSeqNo(String value)
	{
		cache.put(keys.apprSeqNo, value);
	}

	public void setApvDt(String value)
	{
		cache.put(keys.apvDt, value);
	}

	public void setApvNo(String value)
	{
		cache.put(keys.apvNo, value);
	}

	public void setApvSeq(String value)
	{
		cache.put(keys.apvSeq, value);
	}

	public void setCardNo(String value)
	{
		cache.put(keys.cardNo, value);
	}
}
