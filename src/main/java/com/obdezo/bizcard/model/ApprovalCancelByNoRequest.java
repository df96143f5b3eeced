/*
 * Builds a request by putting up to six string values into the inherited cache, each under a fixed
 * upper-case key from Keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class ApprovalCancelByNoRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String apvDt = "APV_DT";
		private String apvSeq = "APV_SEQ";
		private String apvTm = "APV_TM";
		private String apvNo = "APV_NO";
	}

	/**
	 * keys must be assigned first because each setter reads its key from it, and resetCache runs
	 * here so it is called before any setter can be.
	 */
	public ApprovalCancelByNoRequest()
	{
		keys = new Keys();
		resetCache();
	}

	/**
	 * Each setter stores its value under one key and does no checking or formatting.
	 */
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

	public void setApvTm(String value)
	{
		cache.put(keys.apvTm, value);
	}

	public void setCardCorpCd(String value)
	{
		cache.put(keys.cardCorpCd, value);
	}

	public void setCardNo(String value)
	{
		cache.put(keys.cardNo, value);
	}
}
