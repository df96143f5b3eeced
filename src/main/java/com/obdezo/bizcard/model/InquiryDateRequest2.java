/*
 * Request body with one field. The constructor calls resetCache, then setInqDt puts the inquiry
 * date string into cache under INQ_DT, unchecked and unformatted.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class InquiryDateRequest2 extends JsonCursor {
    private InquiryDateKeys keys = new InquiryDateKeys();

    public InquiryDateRequest2() {
        super();
        resetCache();
    }

    private class InquiryDateKeys {
        private String inqDt = "INQ_DT"; // 조회일자
    }

    public void setInqDt(String value) {
        cache.put(keys.inqDt, value);
    }
}
