/*
 * Builds a card inquiry narrowed to one item. It uses the same four keys as CardInquiryRequest
 * plus ITEM_CD, and each is written to the inherited cache by its own setter. The constructor
 * calls resetCache first. Since every setter touches one key, they can be called in any order.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardItemInquiryRequest extends JsonCursor {
    private CardItemInquiryKeys keys = new CardItemInquiryKeys();

    private class CardItemInquiryKeys {
        private String cardCorpCode = "CARD_CORP_CD"; //카드사코드
        private String cardNo = "CARD_NO"; //카드번호
        private String itemCode = "ITEM_CD"; //항목코드
        private String inquiryType = "INQ_GB"; //조회구분
        private String inquiryWord = "INQ_WORD"; //조회어
    }

    public CardItemInquiryRequest() {
        super.resetCache();
    }

    public void setCardCorpCode(String value) {
        cache.put(keys.cardCorpCode, value);
    }

    public void setCardNo(String value) {
        cache.put(keys.cardNo, value);
    }

    public void setInquiryType(String value) {
        cache.put(keys.inquiryType, value);
    }

    public void setInquiryWord(String value) {
        cache.put(keys.inquiryWord, value);
    }

    public void setItemCode(String value) {
        cache.put(keys.itemCode, value);
    }
}
