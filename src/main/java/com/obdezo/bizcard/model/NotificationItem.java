/*
 * Reads one notification entry. The constructor hands the JSON to setArray, and each of the ten
 * getters calls getString with a fixed key from the nested holder. RecordListResponse.getRec
 * builds a fresh instance from its REC value on every call. All values come back as strings,
 * including the send and inquiry date-times, the image URL and the target page URL, so parsing a
 * date or opening a URL is left to the caller.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class NotificationItem extends JsonCursor {
    private NotificationKeys keys = new NotificationKeys();

    public NotificationItem(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    /**
     * The first three keys match those NotiReadRequest writes, so the values read here can be set
     * there directly.
     */
    private class NotificationKeys {
        private String cdUserNo = "CD_USER_NO"; // 사용자번호
        private String sendDtm = "SEND_DTM"; // 발송일시
        private String notiSeq = "NOTI_SEQ"; // 일련번호
        private String notiOrgNm = "NOTI_ORG_NM"; // 기관명
        private String notiOrgImg = "NOTI_ORG_IMG"; // 기관이미지명
        private String titleNm = "TITLE_NM"; // 제목명
        private String inqDtm = "INQ_DTM"; // 조회일시
        private String imgUrl = "IMG_URL"; // 이미지 URL
        private String targetPageUrl = "TARGET_PAGE_URL"; // 타겟페이지 URL
        private String notiGb = "NOTI_GB"; // 알림구분
    }

    public String getCdUserNo() throws JSONException {
        return getString(keys.cdUserNo);
    }

    public String getImgUrl() throws JSONException {
        return getString(keys.imgUrl);
    }

    public String getInqDtm() throws JSONException {
        return getString(keys.inqDtm);
    }

    public String getNotiGb() throws JSONException {
        // The notification type is returned as a raw code string, with no mapping done in this
        // class.
        return getString(keys.notiGb);
    }

    public String getNotiOrgImg() throws JSONException {
        return getString(keys.notiOrgImg);
    }

    public String getNotiOrgNm() throws JSONException {
        return getString(keys.notiOrgNm);
    }

    public String getNotiSeq() throws JSONException {
        return getString(keys.notiSeq);
    }

    public String getSendDtm() throws JSONException {
        return getString(keys.sendDtm);
    }

    public String getTargetPageUrl() throws JSONException {
        return getString(keys.targetPageUrl);
    }

    public String getTitleNm() throws JSONException {
        return getString(keys.titleNm);
    }
}
