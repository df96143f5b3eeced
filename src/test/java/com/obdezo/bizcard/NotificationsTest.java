/*
 * Runs the real login, main tabs, receipt screens and Firebase messaging service under Robolectric
 * against a BizServer. Each test checks one path: how notifications are listed, opened and
 * confirmed, and how a push posts a system notification, shows a popup or wakes a screen and
 * steers MainActivity to a tab. setUp logs in as hong through LoginActivity before every test. The
 * server's JSON data is edited before screens open and read back afterwards to see what the app
 * sent. Every screen is built through open(), so tearDown can destroy each one. settle() advances
 * the looper clock with short real sleeps so that HTTP replies and delayed posts both get to run.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obdezo.bizcard.common.BizApplication;
import com.obdezo.bizcard.fcm.FCMMessagingService;
import com.obdezo.bizcard.fcm.PushEmptyActivity;
import com.obdezo.bizcard.fcm.PushPopupActivity;
import com.obdezo.bizcard.fcm.PushPopupDialog;
import com.obdezo.bizcard.tab.CardListFragment;
import com.obdezo.bizcard.tab.NotificationListFragment;
import com.webcash.sws.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BizServer;

/** Reading a notification and acting on it, and push messages, through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private BizServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller built through open(), in order, so that tearDown can take each one
     * down. The popup test also uses the last entry to pause and resume MainActivity.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BizServer.start(0);
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
        // The login goes through the real screen, with its fields filled and its button clicked.
        // awaitNext waits for the screen that login starts.
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_id)).setText("hong");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(LoginFlowTest.awaitNext(login));
        // Drains every intent the login queued, so that later getNextStartedActivity reads see
        // only what the test's own steps started.
        while (shadowOf(login).getNextStartedActivityForResult() != null) { }   // the login's own next screens
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();   // the tabs are process-wide singletons
        server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, and the controller is kept
        // for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static void settle(long millis) throws InterruptedException {
        // Each step idles 50 ms of looper time and sleeps 10 ms of real time, and millis is
        // effectively rounded up to a multiple of 50. For example, settle(1500) makes 30 steps,
        // which covers 1.5 s of posted work but only about 0.3 s of waiting for network threads.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.vp_main);
    }

    /** A push as Firebase hands it to the service: the data become the start intent's string extras. */
    private void push(String control, String message) throws InterruptedException {
        Intent data = new Intent(app, FCMMessagingService.class).putExtra("_c", control).putExtra("_d", message);
        // Start id 1 with flags 0. The 200 ms settle afterwards lets the service's toast,
        // notification or dialog work run on the looper.
        Robolectric.buildService(FCMMessagingService.class, data).create().startCommand(0, 1);
        settle(200);
    }

    private JsonObject notification(int index) {
        // Reads the server's live array, so the assertions see changes the app has already made
        // through its requests.
        return server.data().getAsJsonArray("notifications").get(index).getAsJsonObject();
    }

    @Test
    public void noticeTabOpensTheReceiptOfANotificationAndConfirmsIt() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Opening the notice tab triggers the list request, and settle gives it time to fill
        // NotificationListFragment.
        main.findViewById(R.id.rl_notice).performClick();
        settle(1500);
        NotificationListFragment tab = (NotificationListFragment) MainActivity.noticeTab;
        ListView list = tab.getView().findViewById(R.id.list_alarm);
        assertEquals(2, list.getAdapter().getCount());   // hong's two, newest first; kim's is not listed
        // populateItems lays out the rows so getChildAt returns real views. Row 1 is the receipt
        // request, and opening it corresponds to server notification 0.
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertTrue(((TextView) row.findViewById(R.id.item_name1)).getText().toString().startsWith("영수증 제출 요청"));
        row.findViewById(R.id.btn_see_more).performClick();

        // The row starts ReceiptDetailActivity for a result, and the test builds that screen from
        // the captured intent.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ReceiptDetailActivity.class.getName(), open.getComponent().getClassName());
        ReceiptDetailActivity detail = open(ReceiptDetailActivity.class, open);
        settle(1500);
        // Only the length is compared: opening the receipt must leave a 14-character timestamp in
        // INQ_DTM, whatever its value.
        assertEquals("20240512093000".length(), notification(0).get("INQ_DTM").getAsString().length());   // read
        View ok = detail.findViewById(R.id.button_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        // Confirming finishes the screen with RESULT_OK and sets CNFM_YN to "Y" on the server.
        ok.performClick();
        settle(1500);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Y", notification(0).get("CNFM_YN").getAsString());

        // The result is handed back to MainActivity by hand. Main answers with the approval toast,
        // and the list still holds both notices.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, null);
        settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("승인되었습니다"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void noticeRowOpensItsForeignUseReadOnlyWithItsCurrencyRateAndPhotosThatCannotBeRemoved() throws Exception {
        // The JPY use of hong's second notice: its rate, and a photo on its receipt.
        server.data().getAsJsonArray("transactions").get(4).getAsJsonObject().addProperty("FX_RATE", "9.05");
        // A photo entry is appended to the receipt's image list, with a data URL as its address.
        JsonObject photo = new JsonObject();
        photo.addProperty("RCPT_IMG_URL", png());
        server.data().getAsJsonArray("receipts").get(2).getAsJsonObject().getAsJsonArray("RCPT_IMG_REC").add(photo);
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rl_notice).performClick();
        settle(1500);
        ListView list = ((NotificationListFragment) MainActivity.noticeTab).getView().findViewById(R.id.list_alarm);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.ll_parent).performClick();   // 결재가 승인되었습니다
        // This row tap starts ReceiptNewActivity as a plain start rather than for a result, hence
        // getNextStartedActivity.
        ReceiptNewActivity screen = open(ReceiptNewActivity.class, shadowOf(main).getNextStartedActivity());
        settle(1500);
        // Expected format: the currency code plus the amount with grouping and two decimals, then
        // the rate from FX_RATE followed by 원/JPY.
        assertEquals("JPY 10,000.00", ((TextView) screen.findViewById(R.id.tv_ovrs_tx_amt)).getText().toString());
        assertEquals("9.05원/JPY", ((TextView) screen.findViewById(R.id.tv_fx_rate)).getText().toString());

        View shown = ((ViewGroup) screen.findViewById(R.id.ll_photo)).getChildAt(0);
        ImageView image = shown.findViewById(R.id.iv_photo);
        for (int i = 0; i < 40 && image.getDrawable() == null; i++) settle(100);   // Glide's load
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, shown.findViewById(R.id.btn_delete).getVisibility());   // the receipt can't be changed here
    }

    /** A small PNG as a data URL, which Glide loads as it does a server's image. */
    private static String png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // An all-black 8x8 RGB image is encoded by the JVM's ImageIO and then base64-encoded after
        // the data-URL prefix.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void pushWhileTheAppIsClosedPostsANotificationAndMainOpensTheNamedTab() throws Exception {
        // The control "03|" has an empty part after the bar.
        push("03|", "새 알림이 도착했습니다.");
        // The service keeps the push extras on BizApplication. The last check shows that a
        // MainActivity opened later acts on them.
        assertEquals("03|", ((BizApplication) app).getExtras().getString("_c"));
        // The toast uses a custom view, so its text is read from tv_Message rather than from the
        // toast text.
        assertEquals("새 알림이 도착했습니다.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_Message)).getText().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1005, and tapping it targets PushEmptyActivity.
        Notification posted = shadowOf(manager).getNotification(1005);
        assertEquals("새 알림이 도착했습니다.", shadowOf(posted).getContentText().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(PushEmptyActivity.class.getName(), tap.getComponent().getClassName());

        // Reports one running task with one activity. Under that report, PushEmptyActivity starts
        // IntroActivity and finishes itself.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numRunning = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        PushEmptyActivity empty = open(PushEmptyActivity.class, tap);
        assertEquals(IntroActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());

        MainActivity main = open(MainActivity.class, null);
        settle(1500);
        // A fresh MainActivity lands on pager index 2 for the stored "03|" push.
        assertEquals(2, pager(main).getCurrentItem());
    }

    @Test
    public void popupButtonOnTheMainScreenRoutesToTheTabTheCodeNamesOnce() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // The last controller is MainActivity's, kept so the test can pause and resume it as
        // leaving and returning.
        ActivityController<?> screen = opened.get(opened.size() - 1);
        settle(500);
        // A "01|" push with a card number arrives while MainActivity is in front, so it shows an
        // in-app dialog.
        push("01|9410123456781234", "영수증을 제출해 주세요.");
        List<Dialog> popups = new ArrayList<>();
        // Keeps only dialogs that are still showing, since ShadowDialog remembers every dialog
        // shown during the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof PushPopupDialog && shown.isShowing()) popups.add(shown);
        assertEquals(1, popups.size());   // MainActivity's own, not SuperActivity's as well
        Dialog dialog = popups.get(0);
        assertEquals("영수증을 제출해 주세요.", ((TextView) dialog.findViewById(R.id.tv_PushMessage)).getText().toString());
        // The dialog's button switches the pager to index 1 in place. It starts no activity and
        // posts no system notification.
        dialog.findViewById(R.id.btn_next).performClick();
        settle(200);
        assertEquals(1, pager(main).getCurrentItem());
        assertFalse(main.isFinishing());   // the tab comes forward in place
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1005));

        ((View) main.findViewById(R.id.iv_mycard).getParent()).performClick();   // MY카드, then 카드 연결 and back
        // Going to A007Activity and coming back is a pause and resume. The pager stays on MY카드 at
        // index 0, so the earlier popup's routing is not replayed.
        CardListFragment.getInstance().getView().findViewById(R.id.ll_connect).performClick();
        assertEquals(A007Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        screen.pause().resume();
        settle(1500);
        assertEquals(0, pager(main).getCurrentItem());   // the push was acted on once

        screen.pause();   // away again, a push comes and is left unopened
        // A push while paused shows no popup. The routing is applied at the next resume, to index
        // 2.
        push("03|", "새 알림이 도착했습니다.");
        screen.resume();
        settle(1500);
        assertEquals(2, pager(main).getCurrentItem());   // acted on at the return
        ((View) main.findViewById(R.id.iv_more).getParent()).performClick();
        screen.pause().resume();
        settle(1500);
        assertEquals(3, pager(main).getCurrentItem());   // and not at the next
    }

    @Test
    public void noticeTitlesSplitAtAWholeCharacterAndAShortOneFillsTheFirstLine() throws Exception {
        JsonObject longer = notification(0).deepCopy();   // hong's 51-byte title: byte 50 falls inside 원
        // The copy is reassigned to kim, so kim's list holds it next to kim's own notice.
        longer.addProperty("USER_ID", "kim");
        server.data().getAsJsonArray("notifications").add(longer);
        // Logs in again as kim, replacing the session setUp opened for hong.
        LoginFlowTest.logIn("kim", "kim5678");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.rl_notice).performClick();
        settle(1500);
        ListView list = ((NotificationListFragment) MainActivity.noticeTab).getView().findViewById(R.id.list_alarm);
        shadowOf(list).populateItems();
        String[] lines = new String[4];
        // Each row has two title lines, so i / 2 picks the row and i % 2 the line. For example, i
        // = 3 reads row 1's item_name2.
        for (int i = 0; i < 4; i++) lines[i] = ((TextView) list.getChildAt(i / 2).findViewById(i % 2 == 0 ? R.id.item_name1 : R.id.item_name2)).getText().toString();
        // Row 0 is kim's own short title: it fills line one and leaves line two "". Row 1's long
        // title breaks before 원 instead of splitting its bytes.
        assertArrayEquals(new String[] {"결재 요청이 도착했습니다.", "", "영수증 제출 요청: 한결주유소 125,000", "원"}, lines);
    }

    @Test
    public void pushWithTheScreenOffWakesThePopupWhoseButtonOpensTheAppOnThePushedCard() throws Exception {
        // Marks the device as not interactive, as with the screen off, before the push arrives.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        push("02|5412987654325678", "한도 알림");
        // With the screen off, the service starts PushPopupActivity from the application instead
        // of showing a dialog.
        Intent wake = shadowOf(app).getNextStartedActivity();
        assertEquals(PushPopupActivity.class.getName(), wake.getComponent().getClassName());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numRunning = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        PushPopupActivity popup = open(PushPopupActivity.class, wake);
        assertEquals("한도 알림", ((TextView) popup.findViewById(R.id.tv_PushMessage)).getText().toString());
        // The button opens the app through IntroActivity. No system notification is left behind
        // under id 1005.
        popup.findViewById(R.id.btn_next).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1005));

        open(MainActivity.class, null);   // the intro's next screen
        settle(1500);
        View card = CardListFragment.getInstance().getView();
        // The card tab shows the card named in the push, with its type and amount.
        assertEquals("개인카드", ((TextView) card.findViewById(R.id.tv_type_card)).getText().toString());
        assertEquals("56,000", ((TextView) card.findViewById(R.id.tv_amount1)).getText().toString());
    }
}
