// Stand-in for MPAndroidChart's chart description (not served by Maven).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
