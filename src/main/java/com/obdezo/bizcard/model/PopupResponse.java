/*
 * Reads popup links. After setArray takes the JSON, getPopupWebUrl and getPopupImgUrl fetch their
 * values with getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class PopupResponse extends JsonCursor {
    private PopupKeys keys = new PopupKeys();

    public PopupResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    /**
     * Unlike every other key holder here, these names are lower case with a c_ prefix. JSON keys
     * are case-sensitive, so they must stay exactly as written.
     */
    private class PopupKeys {
        private String popupWebUrl = "c_popup_web_url";
        private String popupImgUrl = "c_popup_img_url";
    }

    public String getPopupImgUrl() throws JSONException {
        return getString(keys.popupImgUrl);
    }

    public String getPopupWebUrl() throws JSONException {
        return getString(keys.popupWebUrl);
    }
}
