/*
 * Write-only card inquiry request: the constructor resets the inherited cache, and three setters
 * put CARD_CORP_CD, CARD_NO and TRAN_KIND_CD, the same keys the approval builders use.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardInquiry extends JsonCursor {
	private CardInquiryFields fields = new CardInquiryFields();
	
	public CardInquiry()
	{
		super.resetCache();
	}
	
	private class CardInquiryFields {
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String tranKindCd = "TRAN_KIND_CD";
	}

	public void setCardCorpCode(String value)
	{
		cache.put(fields.cardCorpCd, value);
	}
	
	public void setCardNo(String value)
	{
		cache.put(fields.cardNo, value);
	}
	
	public void setTranKindCode(String value)
	{
		cache.put(fields.tranKindCd, value);
	}
}
