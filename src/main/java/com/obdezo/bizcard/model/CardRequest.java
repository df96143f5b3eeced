/*
 * Builds a request body holding a card company code and a card number. The constructor resets
 * JsonCursor's cache, and each setter puts its value into that cache under the key from Keys.
 * CARD_CORP_CD and CARD_NO match the keys ApprovalDetail reads.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class CardRequest extends JsonCursor {

    private Keys keys = new Keys();

    /**
     * The reset runs before any setter, so the cache starts empty for this request.
     */
    public CardRequest() {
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
