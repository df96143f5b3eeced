/*
 * Reads one detailed expense item, returning the item code and item name as strings from the value
 * that the constructor passes to setArray. ApprovalDetailResult returns this type from its
 * RSCH_REC field.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ResearchItemResult extends JsonCursor {
    private Keys keys = new Keys();

    public ResearchItemResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getRschItem() throws JSONException {
        return getString(keys.rschItem);
    }

    public String getRschItemNm() throws JSONException {
        return getString(keys.rschItemNm);
    }

    private class Keys {
        //세부경비항목
        private String rschItem = "RSCH_ITEM";

        //세부경비항목명
        private String rschItemNm = "RSCH_ITEM_NM";
    }
}
