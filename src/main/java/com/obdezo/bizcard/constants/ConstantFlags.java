package com.obdezo.bizcard.constants;

/** Set when the notification list has loaded after the main screen asked for a refresh. */
public class ConstantFlags {
    /**
     * Static and starting false, it keeps its value across screens until something sets it back.
     */
    public static boolean isEnabled;
}
