package com.obdezo.bizcard.constants;

/**
 * App-wide flags and preference keys.
 */
public class AppFlags {
    /** Preference key holding the id of the user who logged out last. */
    public static final String appCode = "PREV_USER_ID";
    public static boolean isEnabled = false;
}
