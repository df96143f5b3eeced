package com.obdezo.bizcard.constants;

/**
 * Process-wide screen state.
 */
public class AppState {
    /** Preference key of the saved (auto-login) password. */
    public static final String savedPasswordKey = "USER_PWD";
    public static boolean pushLaunched = false;
    public static boolean pendingPush = false;
    public static boolean refresh = false;
}
