/*
 * Unwraps an item response. getItemDetail reads the value under ITEM_REC with getValue and wraps
 * it in a new ItemDetailResponse on each call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ItemResponse extends JsonCursor {
    private ItemKeys keys = new ItemKeys();

    private class ItemKeys {
        private String itemRecord = "ITEM_REC"; //항목 배열
    }

    public ItemResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public ItemDetailResponse getItemDetail() throws JSONException {
        return new ItemDetailResponse(getValue(keys.itemRecord));
    }
}
