/*
 * Holds the per-upload values that ImageUploader sends as form fields along with the image.
 */
package com.obdezo.bizcard.network;

import android.graphics.Bitmap;

public class UploadParams {
    /**
     * Each string field defaults to its own form key name, so an unset field sends, for example,
     * USER_ID as the value of USER_ID.
     */
    private String ptlId = "PTL_ID";
    private String chnlId = "CHNL_ID";
    private String useIntId = "USE_INTT_ID";
    private String userId = "USER_ID";
    private String fileName = "FILE_NM";
    /**
     * Starts null; if it is never set, encoding yields null and the upload fails before any
     * request is made.
     */
    private Bitmap bitmap;

    public UploadParams()
    {

    }

    public String getChnlId() {
        return chnlId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPtlId() {
        return ptlId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUseIntId() {
        return useIntId;
    }

    public void setChnlId(String chnlId) {
        this.chnlId = chnlId;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPtlId(String ptlId) {
        this.ptlId = ptlId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUseIntId(String useIntId) {
        this.useIntId = useIntId;
    }
}
