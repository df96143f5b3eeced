/*
 * Writes the same four keys as CardInquiryByWordRequest, but as literals, so editing one class
 * does not change the other.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardInquiryRequest2 extends JsonCursor
{
	public CardInquiryRequest2()
	{
		resetCache();
	}

	public void setCardCorpCd(String value)
	{
		cache.put("CARD_CORP_CD", value);
	}

	public void setCardNo(String value)
	{
		cache.put("CARD_NO", value);
	}

	public void setInqGb(String value)
	{
		cache.put("INQ_GB", value);
	}

	public void setInqWord(String value)
	{
		cache.put("INQ_WORD", value);
	}
}
