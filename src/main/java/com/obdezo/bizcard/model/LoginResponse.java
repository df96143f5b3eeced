/*
 * Reads the login reply. The constructor hands the reply value to the inherited setArray, and each
 * getter looks up its field through getString by the server key in LoginKeys. getBizRec passes the
 * BIZ_REC value on to BizNoResponse for the business list. Every getter declares JSONException, so
 * callers must handle a reply that lacks or mistypes a field.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * Login reply (MYCD_MBL_P007): the user's profile and the business numbers under BIZ_REC.
 */
public class LoginResponse extends JsonCursor {
    private LoginKeys keys = new LoginKeys();

    private class LoginKeys {
        private String userId = "USER_ID"; //사용자ID
        private String userName = "USER_NM"; //사용자명
        private String businessName = "BSNN_NM"; //사업장명
        private String portalId = "PTL_ID"; //포탈ID
        private String channelId = "CHNL_ID"; //채널ID
        private String useInttId = "USE_INTT_ID"; //이용기관ID
        private String crtcPath = "CRTC_PATH"; //가입경로
        private String userImagePath = "USER_IMG_PATH"; //사용자 이미지 경로
        private String bizRec = "BIZ_REC"; //사업자 목록
    }

    /**
     * Takes an Object, the type in which ApiClient hands data to onResponse.
     */
    public LoginResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getUserId() throws JSONException {
        return getString(keys.userId);
    }

    public String getUserName() throws JSONException {
        return getString(keys.userName);
    }

    public String getBusinessName() throws JSONException {
        return getString(keys.businessName);
    }

    public String getPortalId() throws JSONException {
        return getString(keys.portalId);
    }

    public String getChannelId() throws JSONException {
        return getString(keys.channelId);
    }

    public String getUseInttId() throws JSONException {
        return getString(keys.useInttId);
    }

    public String getCrtcPath() throws JSONException {
        return getString(keys.crtcPath);
    }

    public String getUserImagePath() throws JSONException {
        return getString(keys.userImagePath);
    }

    /**
     * Reads BIZ_REC with getValue rather than getString and builds a new BizNoResponse from it on
     * each call.
     */
    public BizNoResponse getBizRec() throws JSONException {
        return new BizNoResponse(getValue(keys.bizRec));
    }
}
