/*
 * Reads one notification entry. The constructor hands the raw value to setArray, and seven getters
 * each fetch one string by a key from NotificationKeys. That class is declared after the getters,
 * but its instance field is initialized before the constructor body runs.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class NotificationResponse extends JsonCursor {
    private NotificationKeys keys = new NotificationKeys();

    public NotificationResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    /**
     * Image and target page URLs come back as plain strings; nothing here checks their form.
     */
    public String getImageUrl() throws JSONException {
        return getString(keys.imageUrl);
    }

    /**
     * The inquiry date-time is returned as text; no date parsing happens here.
     */
    public String getInquiryDateTime() throws JSONException {
        return getString(keys.inquiryDateTime);
    }

    public String getNotiMessage() throws JSONException {
        return getString(keys.notiMessage);
    }

    public String getOrgImage() throws JSONException {
        return getString(keys.orgImage);
    }

    public String getOrgName() throws JSONException {
        return getString(keys.orgName);
    }

    public String getTargetPageUrl() throws JSONException {
        return getString(keys.targetPageUrl);
    }

    public String getTitle() throws JSONException {
        return getString(keys.title);
    }

    private class NotificationKeys {
        private String orgName = "NOTI_ORG_NM"; //기관명
        private String orgImage = "NOTI_ORG_IMG"; //기관이미지
        private String title = "TITLE_NM"; //제목
        private String inquiryDateTime = "INQ_DTM"; //조회일시
        private String notiMessage = "NOTI_MSG"; //알람메시지
        private String imageUrl = "IMG_URL"; //이미지URL
        private String targetPageUrl = "TARGET_PAGE_URL"; //대상페이지URL
    }
}
