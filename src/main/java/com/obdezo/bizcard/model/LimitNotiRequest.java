/*
 * Collects notification and limit settings for a request. After the constructor's resetCache, each
 * of the seven setters puts one string into the inherited cache under its key. The limit window is
 * held as separate parts: a start AM/PM marker and start time, then an end type, end AM/PM marker
 * and end time. A caller must set each part itself, because nothing here combines or checks them.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class LimitNotiRequest extends JsonCursor {
    private LimitNotiKeys keys = new LimitNotiKeys();

    public LimitNotiRequest() {
        super();
        resetCache();
    }

    private class LimitNotiKeys {
        private String notiSts = "NOTI_STS"; // 알림서비스 상태
        private String limitSts = "LIMIT_STS"; // 제한 상태
        private String limitStrtAmpm = "LIMIT_STRT_AMPM"; // 제한시작 오전오후
        private String limitStrtTm = "LIMIT_STRT_TM"; // 제한시작시간
        /**
         * LIMIT_END_GB is stored alongside the end AM/PM marker and end time, but no setter makes
         * one depend on another.
         */
        private String limitEndGb = "LIMIT_END_GB"; // 제한종료 구분
        private String limitEndAmpm = "LIMIT_END_AMPM"; // 제한종료 오전오후
        private String limitEndTm = "LIMIT_END_TM"; // 제한종료시간
    }

    public void setLimitEndAmpm(String value) {
        cache.put(keys.limitEndAmpm, value);
    }

    public void setLimitEndGb(String value) {
        cache.put(keys.limitEndGb, value);
    }

    public void setLimitEndTm(String value) {
        cache.put(keys.limitEndTm, value);
    }

    public void setLimitStrtAmpm(String value) {
        cache.put(keys.limitStrtAmpm, value);
    }

    public void setLimitStrtTm(String value) {
        cache.put(keys.limitStrtTm, value);
    }

    public void setLimitSts(String value) {
        cache.put(keys.limitSts, value);
    }

    public void setNotiSts(String value) {
        cache.put(keys.notiSts, value);
    }
}
