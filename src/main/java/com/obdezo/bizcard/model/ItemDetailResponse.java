/*
 * Reads one item entry. The constructor passes the raw value to setArray, and each getter fetches
 * one string field by key, including the parent item number and the LOW_ITEM_YN flag.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ItemDetailResponse extends JsonCursor {
    private ItemDetailKeys keys = new ItemDetailKeys();

    private class ItemDetailKeys {
        private String itemNo = "ITEM_NO"; //항목번호
        private String itemName = "ITEM_NM"; //항목명
        private String erpCode = "ERP_CD"; //ERP코드
        private String memo = "MEMO"; //메모
        private String lowItemYn = "LOW_ITEM_YN"; //하위항목여부
        private String highItemNo = "HIGH_ITEM_NO"; //상위항목번호
    }

    public ItemDetailResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getErpCode() throws JSONException {
        return getString(keys.erpCode);
    }

    public String getHighItemNo() throws JSONException {
        return getString(keys.highItemNo);
    }

    public String getItemName() throws JSONException {
        return getString(keys.itemName);
    }

    public String getItemNo() throws JSONException {
        return getString(keys.itemNo);
    }

    /**
     * Returned as the raw string; no conversion to a boolean happens here.
     */
    public String getLowItemYn() throws JSONException {
        return getString(keys.lowItemYn);
    }

    public String getMemo() throws JSONException {
        return getString(keys.memo);
    }

    /**
     * ITEM_LVL is passed as a literal rather than through ItemDetailKeys, so changing the key
     * class does not affect this getter.
     */
    public String getItemLevel() throws JSONException {
        return getString("ITEM_LVL");
    }
}
