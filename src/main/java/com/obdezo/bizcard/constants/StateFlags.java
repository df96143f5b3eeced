package com.obdezo.bizcard.constants;

/**
 * Results a receipt screen leaves for the receipt tab: the tab reloads when isVisible is set and
 * shows each set message once on its next load, then clears it.
 */
public class StateFlags {
    /**
     * Each flag starts false. A flag set by a receipt screen stays set until the receipt tab
     * clears it.
     */
    public static boolean isEnabled;
    public static boolean isVisible;
    public static boolean isSelected;
    public static boolean isChecked;
    public static boolean isLocked;
    public static boolean isReady;
    public static boolean isDone;
    public static boolean isSkipped;
    public static boolean isPending;
    public static boolean isUpdated;
}
