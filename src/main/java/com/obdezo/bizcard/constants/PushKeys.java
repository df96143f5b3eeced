package com.obdezo.bizcard.constants;

/** Keys of a push: the in-app broadcast action, and the data keys of the pushed record. */
public class PushKeys {
    /**
     * Sender and receiver of the in-app broadcast must use this exact action string.
     */
    public static final String pushReceiveKey = "com.obdezo.bizcard.PUSH_RECEIVE";
    /** The pipe-separated control record ("code|card|..."). */
    public static final String suffixC = "_c";
    /** The message text. */
    public static final String suffixD = "_d";
}
