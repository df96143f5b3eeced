/*
 * Builds a request from a card key pair plus a JSONArray stored under RCPT_USER_REC.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONArray;

public class CardReceiptUserRequest extends JsonCursor
{
	private Keys keys;
	/**
	 * This Keys class is public, unlike the others, but the field holding its instance stays
	 * private.
	 */
	public class Keys{
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String rcptUserRec = "RCPT_USER_REC";
	}

	public CardReceiptUserRequest()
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
	 * Takes a JSONArray rather than a String, so the caller builds the record list before passing
	 * it.
	 */
	public void setRcptUserRec(JSONArray array)
	{
		cache.put(keys.rcptUserRec, array);
	}
}
