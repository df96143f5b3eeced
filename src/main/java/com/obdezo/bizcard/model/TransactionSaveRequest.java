/*
 * Builds a request by putting up to eleven string values into the inherited cache under fixed
 * keys. Amounts and rates are passed as strings, so callers format them first.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class TransactionSaveRequest extends JsonCursor
{
	private Keys keys;
	/**
	 * There are eleven keys and eleven setters, one per key. The strings must match the field
	 * names the request is read with.
	 */
	private class Keys
	{
		private String txSeq = "TX_SEQ";
		private String txDt = "TX_DT";
		private String txTm = "TX_TM";
		private String currNo = "CURR_NO";
		private String currCd = "CURR_CD";
		private String txAmt = "TX_AMT";
		private String fxRate = "FX_RATE";
		private String ovrsTxAmt = "OVRS_TX_AMT";
		private String mestNm = "MEST_NM";
		private String rcptImgUrl = "RCPT_IMG_URL";
		private String bizNo = "BIZ_NO";
	}

	/**
	 * keys is assigned before any setter can read it, and resetCache is called in the constructor
	 * before the first put.
	 */
	public TransactionSaveRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setBizNo(String value)
	{
		cache.put(keys.bizNo, value);
	}

	public void setCurrCd(String value)
	{
		cache.put(keys.currCd, value);
	}

	public void setCurrNo(String value)
	{
		cache.put(keys.currNo, value);
	}

	/**
	 * FX_RATE, TX_AMT and OVRS_TX_AMT are stored as given, as strings, with no rounding or checks
	 * here.
	 */
	public void setFxRate(String value)
	{
		cache.put(keys.fxRate, value);
	}

	public void setMestNm(String value)
	{
		cache.put(keys.mestNm, value);
	}

	public void setOvrsTxAmt(String value)
	{
		cache.put(keys.ovrsTxAmt, value);
	}

	public void setRcptImgUrl(String value)
	{
		cache.put(keys.rcptImgUrl, value);
	}

	public void setTxAmt(String value)
	{
		cache.put(keys.txAmt, value);
	}

	/**
	 * Date and time go under separate keys, TX_DT and TX_TM, so the caller splits them.
	 */
	public void setTxDt(String value)
	{
		cache.put(keys.txDt, value);
	}

	public void setTxSeq(String value)
	{
		cache.put(keys.txSeq, value);
	}

	public void setTxTm(String value)
	{
		cache.put(keys.txTm, value);
	}
}
