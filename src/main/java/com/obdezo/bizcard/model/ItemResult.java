/*
 * Reads one entry of an additional-info item list, returning its code, name, hint and required
 * flag as strings through getString after the constructor passes the raw value to setArray.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * 추가정보목록 조회
 */

public class ItemResult extends JsonCursor {
    private Keys keys = new Keys();

    public ItemResult(Object value) throws JSONException {
        super.setArray(value);
    }

    /**
     * The required flag is returned as the raw string and is not converted to a boolean, so
     * callers compare the text themselves.
     */
    public String getCmplYn() throws JSONException {
        return getString(keys.cmplYn);
    }

    public String getItemCd() throws JSONException {
        return getString(keys.itemCd);
    }

    public String getItemHint() throws JSONException {
        return getString(keys.itemHint);
    }

    public String getItemNm() throws JSONException {
        return getString(keys.itemNm);
    }

    private class Keys {
        //항목코드
        private String itemCd = "ITEM_CD";

        //항목명
        private String itemNm = "ITEM_NM";

        //항목힌트
        private String itemHint = "ITEM_HINT";

        //필수여부
        private String cmplYn = "CMPL_YN";
    }
}
