/*
 * Builds the login request's field set. Each setter stores its value in the inherited cache under
 * the server key held in LoginKeys, so callers never spell the keys themselves.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

/**
 * Login request (MYCD_MBL_P007). The password is sent HexCipher-encoded.
 */
public class LoginRequest extends JsonCursor {
    /**
     * Maps each setter to its server field name; only the key strings are used, never changed.
     */
    private LoginKeys keys = new LoginKeys();

    private class LoginKeys {
        private String userId = "USER_ID"; //사용자ID
        private String userPwd = "USER_PWD"; //비밀번호
        private String loginType = "LOGIN_TYPE"; //로그인구분
        private String deviceType = "MOBL_CD"; //단말구분
        private String deviceId = "DEVICE_ID"; //단말ID
        private String pushToken = "PUSH_ID"; //푸시ID
        private String appVersion = "APP_VER"; //앱버전
    }

    /**
     * Calls resetCache once, before any setter writes into cache.
     */
    public LoginRequest() {
        super.resetCache();
    }

    public void setUserId(String value) {
        cache.put(keys.userId, value);
    }

    public void setUserPwd(String value) {
        cache.put(keys.userPwd, value);
    }

    public void setLoginType(String value) {
        cache.put(keys.loginType, value);
    }

    public void setDeviceType(String value) {
        cache.put(keys.deviceType, value);
    }

    public void setDeviceId(String value) {
        cache.put(keys.deviceId, value);
    }

    public void setPushToken(String value) {
        cache.put(keys.pushToken, value);
    }

    public void setAppVersion(String value) {
        cache.put(keys.appVersion, value);
    }
}
