/*
 * Sends server transactions and returns each outcome on the main thread. request and putUrl both
 * call send, which wraps the parameters in the envelope and posts it with HttpRequester. Its
 * JsonSink hands the body or error to deliver. deliver posts to the main looper before it touches
 * the counters, the alert or the listener. generation lets cancelAll drop replies still in flight,
 * and progressCount lets one loading dialog serve several overlapping requests.
 */
package com.obdezo.bizcard.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.config.AppConstants;

import app.json.callback.JsonSink;
import app.json.util.JsonConverter;
import lib.shared.core.net.HttpRequester;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 서버 전문 송수신. 요청은 폼 필드 JSONData 에 {"TRAN_CD", "REQ_DATA"} 를 담아 BIZ_URL 로 POST 하고,
 * 응답 {"TRAN_CD", "RSLT_CD", "RSLT_MSG", "RESP_DATA"} 의 RESP_DATA(JSONArray)를 메인 스레드에서 전달한다.
 * RSLT_CD 가 "0000" 이 아니거나 통신이 실패하면 메시지(String)를 요청한 화면에 알림창으로 보여주고 onError 에 넘긴다.
 */
public class ApiClient {

    public interface ResponseListener {
        void onResponse(String tag, Object data);
        void onError(String tag, Object data);
    }

    /**
     * Passed to HttpRequester.setTimeout for every request.
     */
    private static final int TIMEOUT = 30000;

    private final Context context;
    private final ResponseListener listener;
    private final LoadingDialog loading;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int generation = 0;   // cancelAll() 이전 요청의 응답은 버린다
    /**
     * Progress-showing requests still outstanding; the loading dialog hides when this count falls
     * back to zero.
     */
    private int progressCount = 0;

    public ApiClient(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
        this.loading = new LoadingDialog(context);
    }

    /** 전문 요청: tag 는 거래코드이며 응답과 함께 그대로 돌려준다. */
    public void request(String trCode, HashMap<String, Object> params, boolean showProgress) {
        // Reads BIZ_URL at call time, so a changed preference applies to the next request;
        // ApprovalTest points it at its test server this way.
        send(trCode, AppPreferences.getInstance().getString("BIZ_URL"), params, showProgress);
    }

    /** 전체 URL 로 요청 (MG_DATA 설정 게이트웨이). */
    public void putUrl(String tag, String url) {
        // Sends no parameters, so REQ_DATA is built from an empty map, and never shows the loading
        // dialog.
        send(tag, url, null, false);
    }

    /** 아직 도착하지 않은 응답은 모두 전달하지 않는다. */
    public void cancelAll() {
        // Every request in flight now holds an older generation, so deliver drops its reply before
        // touching progressCount.
        generation++;
        if (progressCount > 0) {
            // Zeroed rather than counted down, because the dropped replies will never decrement
            // it.
            progressCount = 0;
            loading.hide();
        }
    }

    private void send(final String tag, String url, HashMap<String, Object> params, boolean showProgress) {
        // The dialog is shown only for an Activity context; from any other context the request
        // runs without it, even when showProgress is true.
        final boolean progress = showProgress && context instanceof Activity;
        if (progress) {
            progressCount++;
            loading.show();
        }
        // Captured before sending, so a cancelAll that runs while this request is pending makes
        // deliver ignore its reply.
        final int sentGeneration = generation;
        HashMap<String, String> form = new HashMap<>();
        try {
            JSONObject envelope = new JSONObject();
            envelope.put("TRAN_CD", tag);
            envelope.put("REQ_DATA", JsonConverter.toJson(params == null ? new HashMap<String, Object>() : params));
            form.put("JSONData", envelope.toString());
        } catch (Exception e) {
            // A failure while building the envelope still goes through deliver, so the progress
            // count drops and onError fires. The exception text is not shown, because deliver only
            // shows net_error or RSLT_MSG.
            deliver(sentGeneration, progress, tag, null, e.toString());
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        headers.put("User-Agent", AppConstants.userAgent);
        // put carries a reply body and putRaw a transport error; both only forward to deliver,
        // which does the switch to the main thread.
        HttpRequester requester = new HttpRequester(context, new JsonSink() {
            @Override
            public void put(String name, Object body) {
                deliver(sentGeneration, progress, tag, String.valueOf(body), null);
            }

            @Override
            public void putRaw(String name, Object error) {
                deliver(sentGeneration, progress, tag, null, String.valueOf(error));
            }
        });
        requester.setTimeout(TIMEOUT);
        requester.setHeaders(headers);
        requester.request(tag, true, url, form, false);
    }

    private void deliver(final int sentGeneration, final boolean progress, final String tag, final String body, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A reply from before the last cancelAll stops here, so it cannot change
                // progressCount or reach the listener.
                if (sentGeneration != generation) return;
                // Decrements only while the count is positive. With two progress requests out, the
                // first reply takes it from 2 to 1 and keeps the dialog; the second takes it from
                // 1 to 0 and hides it.
                if (progress && progressCount > 0 && --progressCount == 0) loading.hide();
                Object data = null;
                // This default covers a transport error, an unparsable body and a failure reply
                // without RSLT_MSG.
                String message = context.getString(R.string.net_error);
                if (error == null) {
                    try {
                        JSONObject reply = new JSONObject(body);
                        if ("0000".equals(reply.optString("RSLT_CD"))) {
                            // Success needs RESP_DATA to be a JSONArray. A missing or non-array
                            // value throws, is caught, and the reply then counts as a failure with
                            // the default message.
                            data = reply.getJSONArray("RESP_DATA");
                        } else if (!reply.optString("RSLT_MSG").isEmpty()) {
                            message = reply.optString("RSLT_MSG");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (data != null) listener.onResponse(tag, data);
                else {
                    // No alert is shown for a non-Activity context or a finishing Activity, but
                    // onError is still called.
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        new AlertDialog.Builder(context).setTitle(R.string.alert_info).setMessage(message)
                                .setPositiveButton("확인", null).show();
                    }
                    // onError receives the same String message the alert shows.
                    listener.onError(tag, message);
                }
            }
        });
    }
}
