/*
 * Exposes a single value. getImgPath reads the IMG_PATH key through getString from the JSON given
 * to setArray in the constructor.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ImagePathResponse extends JsonCursor {
    private String imgPathKey = "IMG_PATH";

    public ImagePathResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    public String getImgPath() throws JSONException {
        return getString(imgPathKey);
    }
}
