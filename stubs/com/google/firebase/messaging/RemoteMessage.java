// Stand-in for Firebase Cloud Messaging's message (not served by Maven): the data map of one push.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    /** Every string value of the bundle becomes a data entry; a null bundle gives an empty map. */
    public RemoteMessage(Bundle bundle) {
        if (bundle == null) return;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Every string extra is kept, Firebase's own keys such as from and collapse_key too,
            // which Firebase's getData leaves out.
            if (value instanceof String) data.put(key, (String) value);
        }
    }

    public Map<String, String> getData() {
        return data;
    }
}
