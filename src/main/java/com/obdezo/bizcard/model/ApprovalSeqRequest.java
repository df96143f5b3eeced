/*
 * Builds a request by putting five string values into the inherited cache under fixed keys; the
 * key set is the same as ApprovalCancelRequest's.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class ApprovalSeqRequest extends JsonCursor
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
	 * keys is set before any setter can read it, and resetCache is called here before any value is
	 * put.
	 */
	public ApprovalSeqRequest()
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
