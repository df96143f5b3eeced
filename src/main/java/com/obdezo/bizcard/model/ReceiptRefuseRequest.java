/*
 * Builds a request from a card key pair plus a JSONArray stored under RCPT_RFS_REC.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

public class ReceiptRefuseRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String rcptRfsRec = "RCPT_RFS_REC";
	}

	public ReceiptRefuseRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setCardCorpCd(String value)
	{
		cache.put(keys.cardCorpCd, value);
	}

	public void setCardNo(String value)
	{
		cache.put(keys.cardNo, value);
	}

	/**
	 * Accepts a JSONArray, so the caller assembles the records. The other setters take plain
	 * strings.
	 */
	public void setRcptRfsRec(JSONArray array)
	{
		cache.put(keys.rcptRfsRec, array);
	}
}
