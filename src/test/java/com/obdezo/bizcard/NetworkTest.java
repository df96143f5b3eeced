/*
 * Drives ApiClient over real HTTP against a BizServer started on a free port, after pointing the
 * "BIZ_URL" preference at that server. Each reply reaches the shared Recorder, which keeps only
 * the latest callback and a running count. awaitCalls idles the main looper between short sleeps
 * until that count reaches the number a test expects, and the test then asserts on the kept tag,
 * data or error. The last test builds AppInfo straight from JSON, with no request, to pin down how
 * config values are read.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.obdezo.bizcard.common.util.HexCipher;
import com.obdezo.bizcard.model.AppInfo;
import com.obdezo.bizcard.model.LoginRequest;
import com.obdezo.bizcard.model.LoginResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.webcash.sws.pref.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import server.BizServer;

/** ApiClient against the in-process server stand-in, and the config-reply rules the intro rests on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private BizServer server;
    private Activity activity;
    private final Recorder recorder = new Recorder();

    /**
     * Every callback overwrites tag and either data or error, and counts toward calls, so the
     * count is cumulative across requests on one client. onError never clears data, so a test that
     * checks data for null after an error relies on no earlier success having set it.
     */
    static class Recorder implements ApiClient.ResponseListener {
        String tag;
        Object data;
        Object error;
        int calls;
        @Override public void onResponse(String tag, Object data) { this.tag = tag; this.data = data; calls++; }
        @Override public void onError(String tag, Object data) { this.tag = tag; this.error = data; calls++; }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so the base address is read back from
        // server.url() rather than built from a constant.
        server = BizServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppPreferences needs a context before getInstance can be used. The unreachable-server
        // test shows that changing only "BIZ_URL" redirects the client's requests.
        AppPreferences.init(activity);
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits at most 1000 rounds of idle plus a 10 ms sleep, so at least ten seconds. It stops as
     * soon as the count reaches the target, and the equality check then fails if too many
     * callbacks have already arrived. A callback arriving after the loop exits is not seen here.
     */
    private void awaitCalls(int calls) throws InterruptedException {
        for (int i = 0; i < 1000 && recorder.calls < calls; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(calls, recorder.calls);
    }

    private void login(ApiClient client, String user, String pwd) {
        LoginRequest body = new LoginRequest();
        body.setUserId(user);
        // The password is sent only as HexCipher.encode's output, never as the plain text.
        body.setUserPwd(HexCipher.encode(pwd));
        client.request("MYCD_MBL_P007", body.getCache(), false);
    }

    @Test
    public void configReplyPointsAtTheServerItself() throws Exception {
        // putUrl is given a full address rather than a request code, and the reply comes back
        // tagged "MG_DATA". The assertions expect the config to name this same server as the
        // bizplay URL and a loopback address as the cloud URI.
        new ApiClient(activity, recorder).putUrl("MG_DATA", server.url() + "MgGate");
        awaitCalls(1);
        assertEquals("MG_DATA", recorder.tag);
        AppInfo info = new AppInfo(recorder.data);
        assertTrue(info.isAvailableService());
        assertEquals(server.url(), info.getBizplayUrl());
        assertTrue(info.getCloudeUri().startsWith("http://127.0.0.1:"));
        assertEquals(1, info.getAppServiceStatus().length());
    }

    @Test
    public void loginPassesWithTheRightPasswordAndIsRefusedWithAWrongOne() throws Exception {
        ApiClient client = new ApiClient(activity, recorder);
        // A wrong password produces only an error callback, so data is still null from the fresh
        // Recorder, and the error text carries the password message.
        login(client, "hong", "wrong");
        awaitCalls(1);
        assertNull(recorder.data);
        assertTrue(String.valueOf(recorder.error).contains("비밀번호"));

        // The same client is reused after the refusal, and the count is cumulative, so the wait is
        // now for a second callback.
        login(client, "hong", "pass1234");
        awaitCalls(2);
        LoginResponse response = new LoginResponse(recorder.data);
        assertEquals("hong", response.getUserId());
        assertEquals("홍길동", response.getUserName());
        assertEquals("", response.getCrtcPath());
        assertEquals(2, response.getBizRec().length());

        // A null body is accepted, and this reply arrives as a JSONArray rather than a JSONObject.
        client.request("MYCD_MBL_P003", null, false);
        awaitCalls(3);
        assertEquals("MYCD_MBL_P003", recorder.tag);
        assertTrue(recorder.data instanceof JSONArray);
    }

    @Test
    public void unreachableServerGivesAnErrorMessage() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that nothing is listening
        // on, so the connection is refused. The app then reports its own net_error string rather
        // than exception text.
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        AppPreferences.getInstance().putString("BIZ_URL", "http://127.0.0.1:" + port + "/");
        new ApiClient(activity, recorder).request("MYCD_MBL_R005", null, true);
        awaitCalls(1);
        assertNull(recorder.data);
        assertEquals(activity.getString(R.string.net_error), recorder.error);
    }

    @Test
    public void cancelAllDropsRepliesInFlight() throws Exception {
        ApiClient client = new ApiClient(activity, recorder);
        login(client, "kim", "kim5678");
        // The first login is cancelled before its reply can land, so only the second request may
        // produce a callback.
        client.cancelAll();
        login(client, "kim", "kim5678");
        awaitCalls(1);
        // After the first callback, the test waits another 200 ms and idles once more, so that a
        // late reply to the cancelled request would show up as a second call.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.calls);
    }

    /** AppInfo flags: "" and non-"true" values read false; missing keys read ""; JSON null reads "" / empty. */
    @Test
    public void configRulesForFlagsMissingKeysAndNull() throws Exception {
        // "TRUE" reading as true while "Y" reads as false shows that the flag match ignores case
        // but accepts only the word true. No program version key is present at all, and c_act is
        // JSON null, so both read "". With _app_info null, both record lists come back empty
        // instead of failing.
        JSONObject fields = new JSONObject()
                .put("c_available_service", "TRUE").put("c_act_yn", "Y").put("c_act_close", "")
                .put("c_update_close", "false").put("c_act", JSONObject.NULL).put("_app_info", JSONObject.NULL);
        AppInfo info = new AppInfo(new JSONArray().put(fields));
        assertTrue(info.isAvailableService());
        assertFalse(info.isActYn());
        assertFalse(info.isActClose());
        assertFalse(info.isUpdateClose());
        assertEquals("", info.getProgramVer());
        assertEquals("", info.getAct());
        assertEquals(0, info.getAppServiceStatus().length());
        assertEquals(0, info.getPopupInfoRec().length());
        assertEquals(0, new AppInfo(JSONObject.NULL).length());
    }
}
