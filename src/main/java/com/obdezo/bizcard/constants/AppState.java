package com.obdezo.bizcard.constants;

/**
 * Shared state of the running app: the card picked on the card tab, push and reload flags that one
 * screen sets and another reads on its next resume or load, and the preference keys for them.
 */
public class AppState {
    // Preference keys.
    public static final String selectedCardKey = "SELECTED_CARD_NO";
    public static final String savedPasswordKey = "USER_PWD";

    // The card picked on the card tab, and the user it belongs to.
    public static String selectedCardNo = "";
    /**
     * These are static and start as "". They outlive any one screen but read "" again after the
     * process restarts.
     */
    public static String selectedNickname = "";
    public static String selectedCardCorpCd = "";
    public static String selectedBizNo = "";
    public static String selectedCardCode = "";
    public static String selectedCardName = "";
    public static String selectedCardType = "";
    public static String selectedCardTitle = "";
    public static String cardManagerName = "";
    public static String userId = "";

    // Approval number and sequence handed on after an approval request.
    public static String approvalNo = "";
    public static String approvalSeq = "";

    // Push entry: the control code a push record carries, and where the app was entered from.
    public static String initialControlCode = "";
    public static String entryType = "";
    /**
     * These flags start false until a push entry sets them.
     */
    public static boolean hasControlCode;
    public static boolean fromPush;
    public static boolean pendingPush;

    // Reload requests. MainActivity requests the cards on creation until code "02" clears the flag,
    // and opens the notice tab once for a "04" record.
    public static boolean reloadOnResume = true;
    /**
     * This and reloadOnResume start true, so the first MainActivity creation acts before any
     * record clears them.
     */
    public static boolean openNoticeOnResume = true;
    public static boolean needsRefresh;
    public static boolean reloadRequired;
    public static boolean refreshPending;
}
