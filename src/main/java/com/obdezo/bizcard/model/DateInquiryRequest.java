/*
 * Builds a one-field inquiry. After resetCache in the constructor, setInquiryDate puts the given
 * date string into the inherited cache under INQ_DT.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class DateInquiryRequest extends JsonCursor {
    private DateInquiryKeys keys = new DateInquiryKeys();

    private class DateInquiryKeys {
        private String inquiryDate = "INQ_DT"; //조회일자
    }

    public DateInquiryRequest() {
        super.resetCache();
    }

    public void setInquiryDate(String inquiryDate) {
        cache.put(keys.inquiryDate, inquiryDate);
    }
}
