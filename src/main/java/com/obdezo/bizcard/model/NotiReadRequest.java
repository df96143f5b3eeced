/*
 * Builds a read-mark request from three strings, CD_USER_NO, SEND_DTM and NOTI_SEQ, which are put
 * into cache after resetCache runs in the constructor. NotificationItem reads the same three key
 * names, so an item's values can be copied across unchanged.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class NotiReadRequest extends JsonCursor {
    private NotiReadKeys keys = new NotiReadKeys();

    public NotiReadRequest() {
        super();
        resetCache();
    }

    private class NotiReadKeys {
        private String cdUserNo = "CD_USER_NO"; // 사용자번호
        private String sendDtm = "SEND_DTM"; // 발송일시
        private String notiSeq = "NOTI_SEQ"; // 일련번호
    }

    public void setCdUserNo(String value) {
        cache.put(keys.cdUserNo, value);
    }

    public void setNotiSeq(String value) {
        cache.put(keys.notiSeq, value);
    }

    public void setSendDtm(String value) {
        cache.put(keys.sendDtm, value);
    }
}
