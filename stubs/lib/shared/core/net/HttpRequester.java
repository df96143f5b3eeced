// Stand-in for the maker's HTTP requester: one form POST (or GET) with the set timeout and headers; the reply body goes to JsonSink.put, a transport failure to JsonSink.putRaw (on the main thread when asynchronous, as the callers' views need).
package lib.shared.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.json.callback.JsonSink;

public class HttpRequester {
    private final JsonSink sink;
    private int timeout = 30000;
    private Map<String, String> headers = new HashMap<>();

    public HttpRequester(Context context, JsonSink sink) { this.sink = sink; }

    public void setTimeout(int millis) { timeout = millis; }

    public void setHeaders(Map<String, String> headers) { this.headers = headers; }

    /** Sends params as an urlencoded form (post) or none (get); runs on a worker thread unless sync, then hands the reply over on the main thread. */
    public void request(final String name, final boolean post, final String url, final Map<String, String> params, final boolean sync) {
        Runnable job = new Runnable() {
            @Override public void run() {
                Object reply;
                boolean ok = true;
                try {
                    reply = send(post, url, params);
                } catch (Exception e) {
                    reply = e.toString();
                    ok = false;
                }
                final Object body = reply;
                final boolean done = ok;
                Runnable deliver = new Runnable() {
                    @Override public void run() {
                        if (done) sink.put(name, body); else sink.putRaw(name, body);
                    }
                };
                if (sync) deliver.run(); else new Handler(Looper.getMainLooper()).post(deliver);
            }
        };
        if (sync) job.run(); else new Thread(job, "HttpRequester").start();
    }

    private String send(boolean post, String url, Map<String, String> params) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(timeout);
        con.setReadTimeout(timeout);
        for (Map.Entry<String, String> h : headers.entrySet()) con.setRequestProperty(h.getKey(), h.getValue());
        if (post) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) { out.write(form.toString().getBytes("UTF-8")); }
        }
        int status = con.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) throw new java.io.IOException("HTTP " + status);
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        } finally {
            con.disconnect();
        }
    }
}
