/*
 * Drives the app's start and login through Robolectric-built activities against a BizServer, made
 * with port 0 for each test and stopped after it. setUp grants phone-state permission and points
 * the "MG_URL" preference at the server's MgGate path. Tests build IntroActivity, TutorialActivity
 * and LoginActivity and follow the intent each one starts. awaitNext pumps the main looper until a
 * screen starts, the activity finishes or an AlertDialog shows. logIn, awaitNext and open are
 * static so other test classes reuse them; server.data() is the server's JSON, which tests change
 * and then inspect.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import server.BizServer;

/** The start through login, driven through the real screens against the in-process server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * A new server for each test, made in setUp and stopped in tearDown, so changes to its data
     * never carry into another test.
     */
    private BizServer server;

    @Before
    public void setUp() throws Exception {
        server = BizServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The gate address the start screen calls; the unreachable-server test overwrites it with
        // a port where nothing listens.
        PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication()).putString("MG_URL", server.url() + "MgGate");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in on the Login screen and waits for the screen it opens next. */
    static void logIn(String id, String pwd) throws InterruptedException {
        // setup() runs create, start and resume, so the views below already exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Fails here when awaitNext gives null, which happens on a refused login that shows an
        // alert, a finish, or no screen after all rounds.
        assertNotNull(awaitNext(login));
    }

    /** Runs the main looper (and its clock) until the activity starts another screen or finishes. */
    static Intent awaitNext(Activity activity) throws InterruptedException {
        // Up to 500 rounds, each moving the looper clock 50 ms and sleeping 10 ms of real time, so
        // at most about 25 s of looper time and 5 s of waiting.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // Null on a finish or a showing AlertDialog lets callers assert null and then read the
            // dialog; && binds before ||, so a dialog only counts while it shows.
            if (activity.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) return null;
            // Real sleep gives work running off the main thread, such as the request to the
            // server, time to post its answer to the looper.
            Thread.sleep(10);
        }
        // The same null as a finish or a dialog, so callers cannot tell a timeout apart from
        // those.
        return null;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks the intent names the expected screen before building that screen from the intent,
        // so its extras reach the new activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE; idle() runs what the
     * click posted before the caller asserts.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void config(String key, String value) {
        // Changes the config object inside server.data() in place; tests set it before building
        // the IntroActivity that should see it.
        server.data().getAsJsonObject("config").addProperty(key, value);
    }

    @Test
    public void loginOpensTheNextScreenAndAutoLoginOnTheNextStart() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The intro's first started screen must be the tutorial, and by then BIZ_URL holds the
        // server's url.
        TutorialActivity tutorial = open(TutorialActivity.class, awaitNext(intro));
        assertEquals(server.url(), AppPreferences.getInstance().getString("BIZ_URL"));
        tutorial.findViewById(R.id.btn_signin).performClick();
        // The sign-in tap starts Login at once, so the intent is read without waiting.
        LoginActivity login = open(LoginActivity.class, shadowOf(tutorial).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_id)).setText("hong");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pass1234");
        ((CheckBox) login.findViewById(R.id.chk_remember_me)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Intent next = awaitNext(login);
        assertEquals(CaochActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("홍길동", AppPreferences.getInstance().getString("USER_NM"));
        assertEquals("true", PreferenceDelegator.getInstance(login).getString("AUTO_LOGIN"));
        // The saved password must not contain the typed text; SavedPassword stores it as Base64 iv
        // and ciphertext where a keystore is present.
        assertTrue(!PreferenceDelegator.getInstance(login).getString("USER_PWD").contains("pass1234"));   // kept encrypted

        // A second start with AUTO_LOGIN "true" and a saved password must skip Login and open
        // MainActivity.
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitNext(again).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        // Set directly so Login can reach the server without going through the intro.
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_id)).setText("hong");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("nope");
        login.findViewById(R.id.btn_login).performClick();
        // Read right after the tap, the latest dialog is the loading dialog the login request
        // shows.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // Up to 100 rounds of 50 ms looper time while the loading dialog still shows.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(!loading.isShowing());   // the loading dialog closed on the refusal
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No next screen and no finish: the refusal leaves the user on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void configBranchesClosedUpdateAndNotice() throws Exception {
        // With the service marked unavailable the intro shows c_act as its message and starts no
        // screen.
        config("c_available_service", "false");
        config("c_act", "점검 중입니다.");
        IntroActivity closed = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(awaitNext(closed));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("점검 중입니다.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button on the closed-service dialog ends the intro.
        assertTrue(closed.isFinishing());

        config("c_available_service", "true");
        // A minimum version of 9.9.9 with c_update_close "true" gives a dialog with c_update_act,
        // and its negative button ends the intro.
        config("c_minimum_ver", "9.9.9");
        config("c_update_close", "true");
        IntroActivity update = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(awaitNext(update));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.data().getAsJsonObject("config").get("c_update_act").getAsString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(update.isFinishing());

        // Lowering the minimum to 1.0.0 passes the version check, and c_act_yn "true" shows c_act
        // as a notice.
        config("c_minimum_ver", "1.0.0");
        config("c_act_yn", "true");
        config("c_act", "공지사항입니다.");
        IntroActivity notice = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(awaitNext(notice));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("공지사항입니다.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Clears the latest dialog so awaitNext does not stop on the notice just answered and can
        // wait for the tutorial.
        ShadowDialog.reset();
        assertEquals(TutorialActivity.class.getName(), awaitNext(notice).getComponent().getClassName());
    }

    @Test
    public void unreachableServerEndsTheStartOrFallsBackToLogin() throws Exception {
        int port;
        // Opens a socket on a free port and closes it at once, giving a port with nothing
        // listening.
        try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
        PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication()).putString("MG_URL", "http://127.0.0.1:" + port + "/MgGate");
        IntroActivity first = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With no server reachable and no BIZ_URL kept, the intro starts nothing and finishes.
        assertNull(awaitNext(first));
        assertTrue(first.isFinishing());

        // A BIZ_URL from an earlier run lets the intro fall back to Login while the gate stays
        // unreachable.
        AppPreferences.getInstance().putString("BIZ_URL", server.url());   // kept from an earlier run
        IntroActivity later = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitNext(later).getComponent().getClassName());
    }
}
