// Stand-in for MPAndroidChart's highlight (not served by Maven): a highlighted slice; the app only clears them.
package com.github.mikephil.charting.highlight;

/**
 * Empty in this stub; MPAndroidChart's Highlight carries the selected x, y and data set index.
 */
public class Highlight {
}
