/*
 * Fills the inherited cache for a card inquiry using literal keys rather than a key class.
 * CARD_CORP_CD, CARD_NO, INQ_GB and INQ_WORD match the keys CardInquiryRequest holds, and
 * API_ITEM_GB is the extra one. The constructor calls resetCache first.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardInquiryParamsRequest extends JsonCursor {
    public CardInquiryParamsRequest() {
        super.resetCache();
    }

    public void setApiItemGb(String gb) {
        cache.put("API_ITEM_GB", gb);
    }

    public void setCardCorpCd(String corpCd) {
        cache.put("CARD_CORP_CD", corpCd);
    }

    public void setCardNo(String cardNo) {
        cache.put("CARD_NO", cardNo);
    }

    public void setInquiryType(String inquiryType) {
        cache.put("INQ_GB", inquiryType);
    }

    public void setInquiryWord(String inquiryWord) {
        cache.put("INQ_WORD", inquiryWord);
    }
}
