/*
 * Reads a single user name under USER_NM from a value passed to setArray, through the inherited
 * getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class UserNameResponse extends JsonCursor {
    private UserNameKeys keys = new UserNameKeys();

    private class UserNameKeys {
        private String userName = "USER_NM";
    }

    public UserNameResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getUserName() throws JSONException {
        return getString(keys.userName);
    }
}
