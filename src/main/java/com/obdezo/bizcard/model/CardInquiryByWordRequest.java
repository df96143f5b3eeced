/*
 * Builds a request by putting four string values into the inherited cache under keys from Keys.
 * CardInquiryRequest2 writes the same four keys as inline literals.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardInquiryByWordRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String inqGb = "INQ_GB";
		private String inqWord = "INQ_WORD";
	}

	/**
	 * keys is set first for the setters, and resetCache is called before any of them can put.
	 */
	public CardInquiryByWordRequest()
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

	public void setInqGb(String value)
	{
		cache.put(keys.inqGb, value);
	}

	public void setInqWord(String value)
	{
		cache.put(keys.inqWord, value);
	}
}
