// Stand-in for MPAndroidChart's colour helper (not served by Maven).
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** "#rrggbb" to an opaque colour int. */
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
