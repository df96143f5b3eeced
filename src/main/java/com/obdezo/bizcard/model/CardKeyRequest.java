/*
 * Collects card fields for a request: the constructor calls the inherited resetCache before any
 * setter runs, and each setter puts its argument into the inherited cache under CARD_CORP_CD or
 * CARD_NO.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardKeyRequest extends JsonCursor {

	private CardKeyRequestKeys keys = new CardKeyRequestKeys();

	public CardKeyRequest() {
		super();
		super.resetCache();
	}

	public void setCardCorpCd(String cardCorpCd) {
		super.cache.put(keys.cardCorpCdKey, cardCorpCd);
	}

	public void setCardNo(String cardNo) {
		super.cache.put(keys.cardNoKey, cardNo);
	}

	private class CardKeyRequestKeys {
		private String cardCorpCdKey = "CARD_CORP_CD";
		private String cardNoKey = "CARD_NO";
	}
}
