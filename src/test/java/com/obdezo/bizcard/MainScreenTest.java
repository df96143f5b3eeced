/*
 * Robolectric tests that log in against a BizServer started for each test, then drive the card,
 * receipt and more tabs, the settings screen, the server pop-up and the coach marks, checking
 * views, started intents, preferences and the server's stored JSON. setUp starts the server and
 * points the MG_URL preference at it. Screens opened through open are recorded, so tearDown can
 * shut them down before the server stops. loginToMain stores auto-login preferences and follows
 * IntroActivity's next intent into MainActivity. Server answers arrive asynchronously, so tests
 * poll with await, and they edit the server's data before login when they need other cards,
 * transactions or config.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdezo.bizcard.tab.CardListFragment;
import com.obdezo.bizcard.tab.ReceiptFragmentExpandable;
import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BizServer;

/** The main screen's tabs, pop-ups, coach marks and settings, from a login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A new instance per test; tests read and change its data() JSON directly to shape what the
     * app receives and to check what it sent.
     */
    private BizServer server;
    /**
     * Controllers built through open, kept so tearDown can end their lifecycles; the IntroActivity
     * built in loginToMain is not added here.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The address is always read back through url(), so no other line depends on which port
        // was chosen.
        server = BizServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Must be set before any screen starts, since the intro and main screens are opened only
        // after setUp.
        PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication()).putString("MG_URL", server.url() + "MgGate");
    }

    @After
    public void tearDown() {
        // Screens go through pause, stop and destroy in that order, and all of them before the
        // server is stopped.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        server.stop();
    }

    /**
     * Builds the screen from an intent captured from the app and runs it to the resumed state with
     * setup().
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the app navigated to a different screen; an intent without a component
        // would throw here instead.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Auto-login from the intro, as a later start of the app does, onto the main screen. */
    private MainActivity loginToMain() throws Exception {
        // The default user, whose data gives six receipt rows and two cards.
        return loginToMain("hong", "pass1234");
    }

    /**
     * Stores AUTO_LOGIN, USER_ID and USER_PWD, so the intro logs in by itself, then opens the
     * screen the intro starts; open's check fails unless that screen is MainActivity.
     */
    private MainActivity loginToMain(String id, String password) throws Exception {
        PreferenceDelegator pref = PreferenceDelegator.getInstance(RuntimeEnvironment.getApplication());
        pref.putString("AUTO_LOGIN", "true");
        pref.putString("USER_ID", id);
        pref.putString("USER_PWD", password);
        return open(MainActivity.class, LoginFlowTest.awaitNext(Robolectric.buildActivity(IntroActivity.class).setup().get()));
    }

    /**
     * Polls up to 300 times; each round advances the main looper 50 ms of virtual time and sleeps
     * 10 ms so background server calls can finish. The final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The address of a server stand-in that has stopped, so nothing answers there. */
    private static String stoppedServer() throws Exception {
        // Starts and stops a server just to get an address where nothing answers, so any request
        // there fails.
        BizServer down = BizServer.start(0);
        String url = down.url();
        down.stop();
        return url;
    }

    /** Stops at the list's end while the server is down, so the next page fails, then again once it is back. */
    private static void scrollToEndAfterAFailedPage(AbsListView list) throws Exception {
        // The current BIZ_URL is kept so it can be restored once the failing page has been seen.
        String url = AppPreferences.getInstance().getString("BIZ_URL");
        AppPreferences.getInstance().putString("BIZ_URL", stoppedServer());
        // Counting dialogs before the scroll means dialogs already on screen, such as the pop-up,
        // cannot satisfy the wait below.
        int shown = ShadowDialog.getShownDialogs().size();
        ApprovalTest.scrollToEnd(list);
        await(() -> ShadowDialog.getShownDialogs().size() > shown);   // the failure's alert
        AppPreferences.getInstance().putString("BIZ_URL", url);
        // The second scroll asks again for the page that failed, now from the working server.
        ApprovalTest.scrollToEnd(list);
    }

    /** The tab bar's button (its id is also used inside the tabs, so it is found by its icon). */
    private static void tab(MainActivity main, int icon) {
        ((View) main.findViewById(icon).getParent()).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts child rows across all groups, leaving out the group headers; two groups with 6 and 4
     * children give 10.
     */
    private static int rows(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int n = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) n += adapter.getChildrenCount(g);
        return n;
    }

    /**
     * Copies the first stored transaction, so the original stays unchanged, and gives it a new
     * date. APV_NO is "9" plus the date, so each date yields its own number: "20240401" gives
     * "920240401". The copy is returned so callers can change more fields, such as CARD_NO.
     */
    private JsonObject addTransaction(String date) {
        JsonObject tx = server.data().getAsJsonArray("transactions").get(0).getAsJsonObject().deepCopy();
        tx.addProperty("APV_DT", date);
        tx.addProperty("APV_NO", "9" + date);
        server.data().getAsJsonArray("transactions").add(tx);
        return tx;
    }

    /** The server pop-up (the loading dialog is a plain Dialog). */
    private static AlertDialog popup() {
        // Returns the first AlertDialog shown or null; tests call ShadowDialog.reset between
        // screens so only the newest screen's dialogs are searched.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof AlertDialog) return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void cardTabShowsEachCardsFigures() throws Exception {
        MainActivity main = loginToMain();
        View card = CardListFragment.getInstance().getView();
        // The figures arrive asynchronously; an empty amount means the card data has not been
        // shown yet.
        await(() -> text(card, R.id.tv_amount1).length() > 0);
        assertEquals("196,000", text(card, R.id.tv_amount1));
        assertEquals("3,000,000", text(card, R.id.tv_amount2));
        assertEquals("3", text(card, R.id.tv_count));
        assertEquals("법인카드", text(card, R.id.tv_type_card));
        assertEquals("2024-05-13 08:30", text(card, R.id.tv_update_date));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_update).getVisibility());
        // The notice badge is on the main screen, outside the card view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_noti_notice).getVisibility());   // one unread notice

        ((androidx.viewpager.widget.ViewPager) card.findViewById(R.id.carousel_pager)).setCurrentItem(1);
        // Moving the carousel to page 1 swaps in the second card's figures once its data loads.
        await(() -> text(card, R.id.tv_type_card).equals("개인카드"));
        assertEquals("56,000", text(card, R.id.tv_amount1));   // the cancelled purchase subtracts
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ll_money2).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ll_update).getVisibility());
        // The card on show is written to preferences under the selected-card key.
        assertEquals("5412987654325678", PreferenceDelegator.getInstance(main).getString(com.obdezo.bizcard.constants.AppState.selectedCardKey));
    }

    @Test
    public void noCardShowsTheNoCardLayoutWithTheUserId() throws Exception {
        // Replacing the cards with an empty array before login makes the server return no cards.
        server.data().add("cards", new JsonArray());
        loginToMain();
        View card = CardListFragment.getInstance().getView();
        await(() -> card.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.fl_has_card).getVisibility());
        // The leading space is part of the text as the layout shows it.
        assertEquals(" hong", text(card, R.id.tv_no_card_manager));
        // With no card there is nothing to connect to, so the connect row does not take taps.
        assertFalse(card.findViewById(R.id.ll_connect).isClickable());
    }

    @Test
    public void connectOpensTheCardsTransactionsWhoseCountTheBadgeTakes() throws Exception {
        // 12 uses fill one 10-row page and part of a second.
        MainActivity main = loginToMain("kim", "kim5678");   // kim's card has 12 uses, more than a page
        View card = CardListFragment.getInstance().getView();
        await(() -> text(card, R.id.tv_amount1).length() > 0);
        card.findViewById(R.id.ll_connect).performClick();
        // The intent is kept so the result can be delivered to the main screen later.
        Intent connect = shadowOf(main).getNextStartedActivity();
        assertEquals("Y", connect.getStringExtra("SCRP_YN"));
        // Added after the tab loaded its count, so the transactions screen sees 13 uses while the
        // tab still has the old figure.
        addTransaction("20240521").addProperty("CARD_NO", "9410555566667777");   // a new purchase since the tab was loaded

        A007Activity transactions = open(A007Activity.class, connect);
        ListView list = transactions.findViewById(R.id.lv_a007);
        // The first page holds 10 rows.
        await(() -> list.getCount() == 10);
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.tv_a007_refresh).getVisibility());
        // The second page first fails, then loads the remaining 3, giving 13 rows.
        scrollToEndAfterAFailedPage(list);
        await(() -> list.getCount() == 13);
        // Position 12 is the last of 13 rows.
        list.performItemClick(list, 12, 0);   // the oldest use, on the second page
        ReceiptNewActivity use = open(ReceiptNewActivity.class, shadowOf(transactions).getNextStartedActivity());
        await(() -> use.findViewById(R.id.fl_main_receipt).getVisibility() == View.VISIBLE);
        assertEquals("한결서점", text(use.getWindow().getDecorView(), R.id.tv_mest_nm));
        assertEquals("33,000원", text(use.getWindow().getDecorView(), R.id.tv_apv_amt));
        use.findViewById(R.id.button_send).performClick();   // the first tap shows the rows, the second sends C008
        use.findViewById(R.id.button_send).performClick();
        // Sending the receipt finishes the screen; the server then holds the new receipt at the
        // end of its list.
        await(use::isFinishing);
        JsonArray receipts = server.data().getAsJsonArray("receipts");
        assertEquals("30020112", receipts.get(receipts.size() - 1).getAsJsonObject().get("APV_NO").getAsString());
        assertEquals("33000", receipts.get(receipts.size() - 1).getAsJsonObject().get("REQ_AMT").getAsString());

        // Delivering the result makes the badge take the count from the transactions screen: 13,
        // including the purchase added above.
        shadowOf(main).receiveResult(connect, Activity.RESULT_CANCELED, null);
        assertEquals("13", text(card, R.id.tv_count));
        assertEquals("", AppPreferences.getInstance().getString("CNT"));
        // onActivityResult is called directly with request code 2017 and each of these CNT values;
        // every one leaves the badge invisible.
        for (String none : new String[] {"0", "null", ""}) {
            AppPreferences.getInstance().putString("CNT", none);
            CardListFragment.getInstance().onActivityResult(2017, Activity.RESULT_CANCELED, null);
            assertEquals(View.INVISIBLE, card.findViewById(R.id.tv_count).getVisibility());
        }
    }

    @Test
    public void receiptTabPagesAndRefreshes() throws Exception {
        // Twelve April uses, dated 1 to 12, join hong's six, for 18 in all.
        for (int day = 1; day <= 12; day++) addTransaction(String.format("202404%02d", day));
        MainActivity main = loginToMain();
        tab(main, R.id.iv_receipt);
        View tab = ReceiptFragmentExpandable.getInstance().getView();
        ExpandableListView list = tab.findViewById(R.id.expandable_receipt);
        // The first page shows 10 of them, across two month groups.
        await(() -> rows(list) == 10);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());

        scrollToEndAfterAFailedPage(list);
        // After the failed and retried page all 18 rows show; 6 + 12 = 18, and group 1 is April.
        await(() -> rows(list) == 18);
        assertEquals("2024년 04월", text(list.getExpandableListAdapter().getGroupView(1, true, null, list), R.id.txt_group_name));

        // A use dated today should land in a new first group for the current week.
        addTransaction(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // Refreshing reloads from the first page, so the row count drops back to 10 while the
        // group count becomes 3.
        ReceiptFragmentExpandable.getInstance().onRefresh();
        await(() -> rows(list) == 10 && list.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("이번 주", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.txt_group_name));
    }

    @Test
    public void receiptRowsOpenTheirScreens() throws Exception {
        MainActivity main = loginToMain();
        tab(main, R.id.iv_receipt);
        ExpandableListView list = ReceiptFragmentExpandable.getInstance().getView().findViewById(R.id.expandable_receipt);
        // hong's six uses, shown without adding any.
        await(() -> rows(list) == 6);
        // Replacing "05월" with "5월" lets the expected text match the day label whether or not the
        // month is zero-padded.
        assertEquals("5월 18일(토)", ((TextView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.tv_receip_date)).getText().toString().replace("05월", "5월"));
        assertEquals("한결국민개인카드 5678", text(list.getExpandableListAdapter().getChildView(0, 1, false, null, list), R.id.tv_receipt_holder));

        // Flat positions count group headers too, so the child's position is looked up from its
        // packed position.
        list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent other = shadowOf(main).getNextStartedActivity();
        assertEquals(com.obdezo.bizcard.receipt.register.A014_2Activity.class.getName(), other.getComponent().getClassName());
        // The default passed is true, so this passes only when the extra is set to false.
        assertFalse(other.getBooleanExtra("IS_EDIT", true));

        // The second row opens the detail screen, keyed by card, date, time and approval number.
        list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5412987654325678", detail.getStringExtra("CARD_NO"));
        assertEquals("20240516", detail.getStringExtra("APV_DT"));
        assertEquals("153000", detail.getStringExtra("APV_TM"));
        assertEquals("40056801", detail.getStringExtra("APV_NO"));
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        MainActivity main = loginToMain();
        tab(main, R.id.iv_more);
        main.findViewById(R.id.option_setting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        A009_3_Activity first = open(A009_3_Activity.class, settings);
        // The times are filled once the settings arrive from the server.
        await(() -> text(first.getWindow().getDecorView(), R.id.tv_start_time).length() > 0);
        assertTrue(((ToggleButton) first.findViewById(R.id.toggle_real_time)).isChecked());
        assertFalse(((ToggleButton) first.findViewById(R.id.toggle_time_out)).isChecked());
        assertEquals("오후 10:00", text(first.getWindow().getDecorView(), R.id.tv_start_time));
        assertEquals("오전 08:00", text(first.getWindow().getDecorView(), R.id.tv_end_time));
        assertEquals("익일 ", text(first.getWindow().getDecorView(), R.id.tv_next_day));

        first.findViewById(R.id.toggle_time_out).performClick();   // each tap saves (P005): the second waits for the first
        // The server's stored settings show the save landed before the next tap is made.
        await(() -> server.data().getAsJsonArray("settings").get(0).getAsJsonObject().get("LIMIT_STS").getAsString().equals("Y"));
        first.findViewById(R.id.toggle_real_time).performClick();
        await(() -> server.data().getAsJsonArray("settings").get(0).getAsJsonObject().get("NOTI_STS").getAsString().equals("N"));

        // Reopening with the same intent reads the saved values back from the server.
        A009_3_Activity again = open(A009_3_Activity.class, settings);
        await(() -> text(again.getWindow().getDecorView(), R.id.tv_start_time).length() > 0);
        assertTrue(((ToggleButton) again.findViewById(R.id.toggle_time_out)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.toggle_real_time)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.toggle_notification)).isChecked());
        // Reading the settings also writes IS_MAIN_ON to preferences.
        assertEquals("Y", PreferenceDelegator.getInstance(again).getString("IS_MAIN_ON"));
    }

    @Test
    public void moreTabOpensProfileQnaAndPartnerApps() throws Exception {
        MainActivity main = loginToMain();
        tab(main, R.id.iv_more);
        main.findViewById(R.id.option_profile).performClick();
        assertEquals(A009_1_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.option_contact).performClick();
        // The contact option opens the server's qna page as a data URI.
        assertEquals(server.url() + "qna", shadowOf(main).getNextStartedActivity().getDataString());

        GridView grid = main.findViewById(R.id.grid_setting);
        // One partner app comes from the server's config by default.
        assertEquals(1, grid.getCount());
        assertEquals("비즈플레이", ((com.obdezo.bizcard.item.TextPair) grid.getItemAtPosition(0)).getSecond());
        grid.performItemClick(grid, 0, 0);
        // Tapping a partner app opens its store page by package id.
        assertEquals("market://details?id=com.example.bizplay", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void twoPartnerAppsBothShowInTheMoreTab() throws Exception {
        // A second app entry is appended to the config's _app_info before login so the grid gets
        // two.
        JsonObject second = new JsonObject();
        second.addProperty("c_name", "비즈메신저");
        second.addProperty("c_available", "true");
        second.addProperty("c_reason", "");
        second.addProperty("c_app_id", "com.example.bizmessenger");
        server.data().getAsJsonObject("config").getAsJsonArray("_app_info").add(second);
        MainActivity main = loginToMain();
        tab(main, R.id.iv_more);
        GridView grid = main.findViewById(R.id.grid_setting);
        // getChildCount counts laid-out views, so this waits until both cells are drawn.
        await(() -> grid.getChildCount() == 2);
        assertEquals("비즈메신저", text(grid.getChildAt(1), R.id.setting_tv));
    }

    @Test
    public void titleButtonPopupAndHidingItForDays() throws Exception {
        MainActivity main = loginToMain();
        // The server pop-up is already showing right after login.
        AlertDialog popup = popup();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.img_banner).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(server.url() + "notice", banner.getStringExtra("WEB_URL"));
        // Tapping the banner opens the notice page and dismisses the pop-up.
        assertFalse(popup.isShowing());

        main.findViewById(R.id.iv_title3_right3).performClick();
        assertEquals(com.obdezo.bizcard.receipt.method.ChooseRegisterMethod.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Clearing the shown dialogs makes popup() see only the next screen's dialogs.
        ShadowDialog.reset();
        MainActivity again = open(MainActivity.class, new Intent(main, MainActivity.class));
        AlertDialog second = popup();
        ((CheckBox) second.findViewById(R.id.chk_hide)).setChecked(true);
        second.findViewById(R.id.img_close).performClick();
        assertFalse(second.isShowing());

        ShadowDialog.reset();
        open(MainActivity.class, new Intent(again, MainActivity.class));
        // The third main screen shows no pop-up, since hiding was chosen on the second.
        assertEquals(null, popup());
    }

    @Test
    public void aPopupWhoseImageFailsStillShowsItsCloseButton() throws Exception {
        // The image address points to a server that is down, so the image load fails.
        server.data().getAsJsonObject("config").getAsJsonArray("c_popup_info_rec").get(0).getAsJsonObject()
                .addProperty("c_popup_img_url", stoppedServer() + "notice.png");
        loginToMain();
        AlertDialog popup = popup();
        // The pop-up's root still becomes visible, so the close button can be used.
        await(() -> popup.findViewById(R.id.mg_popup_root).getVisibility() == View.VISIBLE);
        popup.findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void coachMarksLeadToTheMainScreenOnce() throws Exception {
        // Logging in from the login screen needs BIZ_URL set directly, since the intro that would
        // set it is skipped.
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_id)).setText("hong");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
        CaochActivity coach = open(CaochActivity.class, LoginFlowTest.awaitNext(login));
        coach.findViewById(R.id.btn_next_1).performClick();
        // Idling the main looper lets each step's queued work run before the next button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        coach.findViewById(R.id.btn_next_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        coach.findViewById(R.id.btn_next_3).performClick();
        Intent main = LoginFlowTest.awaitNext(coach);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Finishing the coach marks records FIRST_LOGIN, so they are not shown again.
        assertEquals("Y", PreferenceDelegator.getInstance(coach).getString("FIRST_LOGIN"));
        assertEquals("Y", PreferenceDelegator.getInstance(coach).getString("IS_MAIN_ON"));

        CaochActivity later = open(CaochActivity.class, new Intent(RuntimeEnvironment.getApplication(), CaochActivity.class));
        // A later opening goes straight on to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
