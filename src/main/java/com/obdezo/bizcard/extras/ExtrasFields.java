package com.obdezo.bizcard.extras;

import android.content.Intent;
import android.os.Bundle;

/** The values of one extras class, kept in the Bundle that goes into an Intent's extras. */
class ExtrasFields {
    final Bundle bundle;

    ExtrasFields(Intent intent) {
        // Copies the extras, so puts here never change the Intent; a null intent, or one without
        // extras, starts from an empty Bundle.
        bundle = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
    }

    /** A value never set reads as "", so callers can compare without a null check. */
    String get(String key) {
        // Only string values come back here; a key missing from the Bundle reads as "".
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    void put(String key, String value) {
        bundle.putString(key, value);
    }
}
