/*
 * Uses the same keys and steps as UsageMonthQuery. The constructor calls resetCache, and the two
 * setters put the CARD_NO and TX_YM strings into cache without any format check on the year-month.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class UsageMonthRequest extends JsonCursor {
    private UsageMonthRequestKeys keys = new UsageMonthRequestKeys();

    public UsageMonthRequest() {
        super();
        resetCache();
    }

    private class UsageMonthRequestKeys {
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
