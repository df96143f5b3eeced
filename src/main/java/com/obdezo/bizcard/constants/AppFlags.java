package com.obdezo.bizcard.constants;

/**
 * App-wide flags: isEnabled makes the card tab reload its whole list; appCode is the preference key
 * of the user id last logged out, so a different login clears the saved password.
 */
public class AppFlags {
    public static final String appCode = "LAST_USER_ID";
    /**
     * Static flags start false and keep their value for the life of the process.
     */
    public static boolean isEnabled;
    public static boolean isVisible;
}
