/*
 * Puts two string values, TX_SEQ and RCPT_IMG_URL, into the inherited cache.
 * TransactionSaveRequest also writes both keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class TransactionImageRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String txSeq = "TX_SEQ";
		private String rcptImgUrl = "RCPT_IMG_URL";
	}

	public TransactionImageRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setRcptImgUrl(String value)
	{
		cache.put(keys.rcptImgUrl, value);
	}

	public void setTxSeq(String value)
	{
		cache.put(keys.txSeq, value);
	}
}
