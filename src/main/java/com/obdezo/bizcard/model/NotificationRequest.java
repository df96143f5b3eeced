/*
 * Builds a notice download request. The constructor resets the inherited cache, and three setters
 * store the card user number, notice sequence and send date-time under their keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

/**
 * All three values are strings and are stored without any format check.
 */
public class NotificationRequest extends JsonCursor {
    /**
     * 공지사항 다운로드
     */

    private Keys keys = new Keys();

    public NotificationRequest() {
        super.resetCache();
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


    private class Keys {
        //카드사용자번호
        private String cdUserNo = "CD_USER_NO";

        //송신일시
        private String sendDtm = "SEND_DTM";

        //공지일련번호
        private String notiSeq = "NOTI_SEQ";
    }
}
