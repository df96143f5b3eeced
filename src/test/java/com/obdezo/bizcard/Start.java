/*
 * Runs the app end to end under Robolectric against an in-process BizServer, with the preference
 * MG_URL pointing at it. Each screen is built from the Intent the previous one started, and the
 * run types credentials and clicks through intro, tutorial, login and the three next buttons. It
 * prints the visible text of every screen and of each main-screen tab to stdout. The server is
 * stopped in the finally block.
 */
package com.obdezo.bizcard;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.webcash.sws.pref.PreferenceDelegator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.BizServer;

/**
 * The start: the server stand-in in-process, IntroActivity launched as on a device, the tutorial,
 * a login with a user from the data file, the coach marks, and what each screen and each tab of the
 * main screen shows. Not a test (no *Test name):
 * mvn -q -o test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The address in use is read back through url() instead of being assumed from the
        // argument.
        BizServer server = BizServer.start(0);
        try {
            System.out.println("server stand-in: " + server.url());
            // Robolectric's shadow application records granted permissions, so a permission check
            // for READ_PHONE_STATE then reports granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication()).putString("MG_URL", server.url() + "MgGate");

            Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
            show(screen);
            Intent next = LoginFlowTest.awaitNext(screen);
            screen = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
            show(screen);
            screen.findViewById(R.id.btn_signin).performClick();
            // getNextStartedActivity takes the Intent the sign-in click started off Robolectric's
            // queue.
            screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_id)).setText("hong");
            ((EditText) screen.findViewById(R.id.et_pwd)).setText("pass1234");
            ((CheckBox) screen.findViewById(R.id.chk_remember_me)).setChecked(true);
            show(screen);
            screen.findViewById(R.id.btn_login).performClick();
            next = LoginFlowTest.awaitNext(screen);
            System.out.println("login passed as " + PreferenceDelegator.getInstance(screen).getString("USER_NM")
                    + "; next screen: " + (next == null ? "none" : next.getComponent().getShortClassName()));
            // The class of the screen after login is taken from the Intent's component, not fixed
            // here.
            screen = Robolectric.buildActivity(screenClass(next), next).setup().get();
            show(screen);
            for (int button : new int[] {R.id.btn_next_1, R.id.btn_next_2}) {
                screen.findViewById(button).performClick();
                // Work posted to the paused main looper by the click runs before the screen is
                // printed.
                shadowOf(Looper.getMainLooper()).idle();
                show(screen);
            }
            screen.findViewById(R.id.btn_next_3).performClick();
            next = LoginFlowTest.awaitNext(screen);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // Each tab as the tab bar opens it (the bar's buttons are found by their icons), once its reply has landed.
            int[] icons = {R.id.iv_mycard, R.id.iv_receipt, R.id.iv_notice, R.id.iv_more};
            String[] tabs = {"MY카드", "영수증", "알림", "더보기"};
            ViewPager pager = main.findViewById(R.id.vp_main);
            for (int i = 0; i < icons.length; i++) {
                ((View) main.findViewById(icons[i]).getParent()).performClick();
                // Forty rounds advance the simulated clock by 50 ms each, about 2 s in all, and
                // sleep 10 ms of real time each, giving a reply from the server thread time to
                // arrive and its callback to run.
                for (int n = 0; n < 40; n++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10); }
                StringBuilder out = new StringBuilder();
                // The pager's i-th child view is printed for tab i.
                texts(pager.getChildAt(i), out);
                System.out.println("== MainActivity, tab " + tabs[i] + ":" + out);
            }
        } finally {
            // Runs even when a step above throws, so the server does not outlive the run.
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) throws ClassNotFoundException {
        // The class named in the Intent's component is loaded and cast, because buildActivity
        // needs an Activity class.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(Activity screen) {
        StringBuilder out = new StringBuilder();
        texts(screen.getWindow().getDecorView(), out);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + out);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is invisible or gone returns before its children, so nothing in a hidden
        // subtree is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is used when non-empty, otherwise the hint in parentheses, otherwise nothing;
            // an empty field with hint "ID" prints "(ID)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            // An EditText whose hint contains 비밀 is printed as dots, whether it holds typed text
            // or shows its hint.
            if (!shown.isEmpty()) out.append(" [").append(view instanceof EditText && text.getHint() != null
                    && text.getHint().toString().contains("비밀") ? "••••" : shown).append(']');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the output follows the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
