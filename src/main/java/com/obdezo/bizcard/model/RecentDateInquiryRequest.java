/*
 * Builds the same one-field shape as DateInquiryRequest. After resetCache, setInquiryDate puts the
 * date string into the cache under INQ_DT.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class RecentDateInquiryRequest extends JsonCursor {
    private RecentDateInquiryKeys keys = new RecentDateInquiryKeys();

    private class RecentDateInquiryKeys {
        private String inquiryDate = "INQ_DT"; //조회일자
    }

    public RecentDateInquiryRequest() {
        super.resetCache();
    }

    public void setInquiryDate(String inquiryDate) {
        cache.put(keys.inquiryDate, inquiryDate);
    }
}
