/*
 * Passes a list of photo addresses and a start index to the photo pager through an Intent. It
 * follows the same pattern as CardTransactionExtras: fill the fields, put toBundle() into the
 * Intent, then rebuild from the received Intent.
 */
package com.obdezo.bizcard.extras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/** The photos PictureViewActivity pages through, and the index of the one to open on. */
public class PhotoExtras {
    public final Fields fields;

    public PhotoExtras(Context context) {
        this(context, null);
    }

    public PhotoExtras(Context context, Intent intent) {
        fields = new Fields(intent);
    }

    public Bundle toBundle() {
        return new Bundle(fields.bundle);
    }

    public static class Fields extends ExtrasFields {
        Fields(Intent intent) {
            super(intent);
        }

        public void setPosition(int position) { bundle.putInt("POSITION", position); }
        /**
         * Reads 0 when POSITION was never set, so the pager then opens on the first photo.
         */
        public int getSelectedIndex() { return bundle.getInt("POSITION", 0); }

        public void setImageUrls(ArrayList<String> v) { bundle.putStringArrayList("IMAGE_LIST", v); }

        /** An empty list when none was handed over. */
        public ArrayList<String> getImageList() {
            ArrayList<String> list = bundle.getStringArrayList("IMAGE_LIST");
            return list == null ? new ArrayList<String>() : list;
        }
    }
}
