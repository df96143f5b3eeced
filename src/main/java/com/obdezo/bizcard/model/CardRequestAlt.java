/*
 * Builds a request body with a card company code and a card number, using the same CARD_CORP_CD
 * and CARD_NO keys as CardRequest. The constructor resets JsonCursor's cache, and each setter
 * stores its value there under its key.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardRequestAlt extends JsonCursor {

    private Keys keys = new Keys();

    /**
     * Resetting first gives each request an empty cache before the setters run.
     */
    public CardRequestAlt() {
        super.resetCache();
    }


    /**
     * @param cardCorpCode 카드사코드
     */
    public void setCardCorpCode(String cardCorpCode) {
        this.cache.put(keys.cardCorpCode, cardCorpCode);
    }

    public void setCardNo(String cardNo) {
        this.cache.put(keys.cardNo, cardNo);
    }

    private class Keys {
        /*
        * 카드사코드	STRING
        * */
        private String cardCorpCode = "CARD_CORP_CD";

        /*
        * 카드번호	STRING
        * */
        private String cardNo = "CARD_NO";
    }
}
