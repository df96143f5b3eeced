/*
 * Uploads a business card image as a form post to a cloud endpoint and reports the result through
 * UploadCallback. upload builds the headers and fields, encoding the bitmap as Base64 PNG, and
 * passes them to an HttpRequester that has this object as its JsonSink, so the reply comes back
 * through put or putRaw. setCallback must be called before any result is delivered, because every
 * path calls the callback without a null check.
 */
package com.obdezo.bizcard.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.config.AppConstants;

import logging.Logger;
import lib.shared.core.net.HttpRequester;
import app.json.callback.JsonSink;
import lib.shared.core.util.Base64Util;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  명함 이미지 업로드를 위한 클래스
 *
 */

public class ImageUploader implements JsonSink {

    public interface UploadCallback
    {
        void onSuccess(Object json);
        void onFailure(String err);
    }

    private Context context;
    private UploadCallback callback;
    private HttpRequester requester;
    /**
     * Read from preferences once, when the object is made, so a later change to the stored address
     * is not seen by this instance.
     */
    private String uri = AppPreferences.getInstance().getString("CLOUDE_URI");
    private String message;

    public ImageUploader(Context context)
    {
        this.context = context;
        this.requester = new HttpRequester(this.context, this);
        this.requester.setTimeout(120000);
    }

    public void setCallback(UploadCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Any exception from building the fields or starting the request ends in onFailure with the
     * generic upload error, including the NullPointerException from a null field value.
     */
    public void upload(UploadParams params)
    {
        try {
            HashMap<String, String> header = new HashMap<>();
            header.put("charset", "UTF-8");
            header.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            header.put("User-Agent", AppConstants.userAgent);
            this.requester.setHeaders(header);
            this.requester.request("", true, uri, buildParams(params), false);
        } catch (Exception e) {
            e.printStackTrace();
            // Handed over later on the main thread, as replies are: callers set the callback
            // after calling upload.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(context.getString(R.string.COM_UPLOAD_ERROR));
                }
            });
        }
    }

    /**
     * Returns null if compression or encoding throws, for example when the bitmap is null; PNG is
     * lossless, so the quality argument of 50 has no effect.
     */
    private String encodeBitmap(Bitmap bitmap)
    {
        String b64Encode = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            b64Encode = Base64Util.encode(stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b64Encode;
    }

    private Map<String, String> buildParams(UploadParams params)
    {
        String b64Encode = encodeBitmap(params.getBitmap());

        // Hashtable rejects null values, so a null encoded file, key or parameter throws here and
        // upload reports a failure instead of sending.
        Map<String, String> map = new Hashtable<>();
        map.put("API_KEY",  AppPreferences.getInstance().getString("CLOUDE_KEY"));
        map.put("PTL_ID", params.getPtlId());
        map.put("CHNL_ID", params.getChnlId());
        map.put("USE_INTT_ID", params.getUseIntId());
        map.put("CNTS_IDNT_ID", "CRD_MAGR_NEW");
        map.put("USER_ID", params.getUserId());
        map.put("FILE", b64Encode);
        map.put("FILE_NM", params.getFileName());

        return map;
    }

    /**
     * Only a CODE of 0000 counts as success, and onSuccess then gets the FILE_INFO array; a
     * success code without FILE_INFO calls neither callback.
     */
    @Override
    public void put(String s, Object o) {
        try {
            JSONObject jsonOut = new JSONObject(o.toString());
            String code = jsonOut.getString("CODE");
            message = jsonOut.getString("MSG");
            Logger.debug("jsonOut: " + jsonOut.toString());
            if (!jsonOut.isNull("CODE")) {
                if (!code.equals("0000")) {
                    callback.onFailure(message);
                    return;
                }
                if (!jsonOut.isNull("FILE_INFO")) {
                    JSONArray jsonArray = jsonOut.getJSONArray("FILE_INFO");
                    callback.onSuccess(jsonArray);
                }
            }
        } catch (JSONException e) {
            // message is a field, so if parsing fails before MSG is read it still holds the
            // previous reply's text, or null on the first reply.
            e.printStackTrace();
            callback.onFailure(message);
        }
    }

    @Override
    public void putRaw(String s, Object o) {
        String errorMsg = context.getString(R.string.COM_UPLOAD_ERROR);
        callback.onFailure(errorMsg);
    }
}
