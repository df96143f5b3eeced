// Stand-in for MPAndroidChart's easing options (not served by Maven): only the names the app passes.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption { EaseInOutQuad }
}
