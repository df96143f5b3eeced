/*
 * Builds a monthly usage query. After resetCache runs in the constructor, setCardNo and setTxYm
 * put the card number and year-month strings into cache under CARD_NO and TX_YM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class UsageMonthQuery extends JsonCursor {
    private UsageMonthQueryKeys keys = new UsageMonthQueryKeys();

    public UsageMonthQuery() {
        super();
        resetCache();
    }

    private class UsageMonthQueryKeys {
        private String cardNo = "CARD_NO"; // 카드번호
        private String txYm = "TX_YM"; // 거래년월
    }

    public void setCardNo(String value) {
        cache.put(keys.cardNo, value);
    }

    public void setTxYm(String value) {
        cache.put(keys.txYm, value);
    }
}
