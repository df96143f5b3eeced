package com.obdezo.bizcard.constants;

/**
 * Push broadcast action and push data keys.
 */
public class PushKeys {
    public static final String pushReceiveKey = "com.obdezo.bizcard.PUSH_RECEIVE";
    public static final String suffixC = "_c";
    public static final String suffixD = "_d";
}
