/*
 * Collects card registration fields: the constructor calls the inherited resetCache, and each of
 * the three setters puts its argument into the inherited cache under CARD_CORP_CD, CARD_NO or
 * TRAN_KIND_CD.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardRegisterRequest extends JsonCursor {
	private CardRegisterKeys keys = new CardRegisterKeys();

	public CardRegisterRequest() {
		super();
		super.resetCache();
	}

	public void setCardCorpCd(String cardCorpCd) {
		super.cache.put(keys.cardCorpCdKey, cardCorpCd);
	}

	public void setCardNo(String cardNo) {
		super.cache.put(keys.cardNoKey, cardNo);

	}

	/**
	 * TRAN_KIND_CD is the only key not shared with CardKeyRequest.
	 */
	public void setTranKindCd(String tranKindCd) {
		super.cache.put(keys.tranKindCdKey, tranKindCd);
	}

	private class CardRegisterKeys {
		private String cardCorpCdKey = "CARD_CORP_CD";
		private String cardNoKey = "CARD_NO";
		private String tranKindCdKey = "TRAN_KIND_CD";
	}
}
