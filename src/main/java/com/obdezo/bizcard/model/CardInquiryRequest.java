/*
 * Builds a card inquiry request by putting the card corp code, card number, inquiry type and
 * inquiry word into the inherited cache. The keys are held by a CardInquiryKeys instance. The
 * constructor calls resetCache before any setter runs, and each setter writes a single key.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardInquiryRequest extends JsonCursor {
    private CardInquiryKeys keys = new CardInquiryKeys();

    private class CardInquiryKeys {
        private String cardCorpCode = "CARD_CORP_CD"; //카드사코드
        private String cardNo = "CARD_NO"; //카드번호
        private String inquiryType = "INQ_GB"; //조회구분
        private String inquiryWord = "INQ_WORD"; //조회어
    }

    public CardInquiryRequest() {
        super.resetCache();
    }

    public void setCardCorpCode(String cardCorpCode) {
        cache.put(keys.cardCorpCode, cardCorpCode);
    }

    public void setCardNo(String cardNo) {
        cache.put(keys.cardNo, cardNo);
    }

    public void setInquiryType(String inquiryType) {
        cache.put(keys.inquiryType, inquiryType);
    }

    public void setInquiryWord(String inquiryWord) {
        cache.put(keys.inquiryWord, inquiryWord);
    }
}
