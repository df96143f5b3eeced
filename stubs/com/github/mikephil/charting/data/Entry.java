// Stand-in for MPAndroidChart's chart entry (not served by Maven): one value.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() { return y; }
}
