/*
 * Declares one callback that passes a list position and a boolean flag.
 */
package com.obdezo.bizcard.adapter;

public interface AdapterCallback {
    void onMethodCallback(int pos, boolean chk);
}
