// Stand-in for MPAndroidChart's value formatter interface (not served by Maven).
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {

    /**
     * Only the value is passed here; MPAndroidChart also passes the entry, data set index and view
     * port handler.
     */
    String getFormattedValue(float value);
}
