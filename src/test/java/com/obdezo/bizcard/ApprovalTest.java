/*
 * Drives the receipt tab's approval flow under Robolectric against a BizServer whose JSON data the
 * tests edit before a screen loads and read back afterwards. Each test logs in through
 * LoginFlowTest and, when selection is wanted, sets APPR_USE_YN to "Y" after login. It then builds
 * a MainActivity through mainScreen and finds rows by approval number with row, longPress, tap and
 * rowView. Replies reach the screens through the main looper, so every wait goes through await,
 * which idles that looper until a condition holds. The tests cover selecting and unselecting
 * receipts and month groups across paging, the request screen's title, attachment count and
 * approval line, and what the server records.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.receipt.approval.A013_1Activity;
import com.obdezo.bizcard.receipt.approval.AttachedReceiptActivity;
import com.obdezo.bizcard.tab.ReceiptFragmentExpandable;
import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BizServer;

/** An approval request (expense resolution) for receipts selected in the receipt tab. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    /**
     * A new server for each test; setUp starts it and tearDown stops it after the screens are
     * destroyed.
     */
    private BizServer server;
    /**
     * Every main screen a test built, so that tearDown can take each one down.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Points BIZ_URL, the address ApiClient.request posts to, at this server; this has to
        // happen before any screen sends its first request.
        server = BizServer.start(0);
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> main : mains) main.pause().stop().destroy();   // the tabs are process-wide singletons
        server.stop();
    }

    private MainActivity mainScreen() {
        // setup() takes the activity through creation to resumed, and the controller is kept for
        // tearDown.
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mains.get(mains.size() - 1).get();
    }

    /**
     * Each round idles the main looper for 50 ms of emulated time and sleeps 10 ms of real time,
     * for up to 300 rounds, so posted replies run and other threads get time to answer. If the
     * condition is still false, the final assertion fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Finds a transaction in the server's data by APV_NO and returns null when none matches. Tests
     * change the returned object in place before loading a screen.
     */
    private JsonObject transaction(String apvNo) {
        for (JsonElement e : server.data().getAsJsonArray("transactions")) {
            if (e.getAsJsonObject().get("APV_NO").getAsString().equals(apvNo)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The receipt tab of a fresh main screen, once its first page has arrived. */
    static ExpandableListView receiptTab(MainActivity main) throws InterruptedException {
        // The tab button; the receipt page's own rl_receipt comes first in the view tree.
        ((View) main.findViewById(R.id.iv_receipt).getParent()).performClick();
        // The tab is read through ReceiptFragmentExpandable's static instance rather than through
        // main.
        ExpandableListView list = ReceiptFragmentExpandable.getInstance().getView().findViewById(R.id.expandable_receipt);
        // Waits for the adapter's first group, the sign that the first page has been applied.
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /** The packed position of the row with this approval number. */
    static long row(ExpandableListView list, String apvNo) {
        // Searches every loaded group in order and returns the first matching child. A row not yet
        // paged in fails with AssertionError.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (apvNo.equals(((Receipt) adapter.getChild(g, c)).getApprovalNo())) return ExpandableListView.getPackedPositionForChild(g, c);
            }
        }
        throw new AssertionError("no row " + apvNo);
    }

    private static void longPress(ExpandableListView list, String apvNo) {
        // Calls the listener directly with a null view, so only the flat position and the row id
        // reach it.
        int flat = list.getFlatListPosition(row(list, apvNo));
        list.getOnItemLongClickListener().onItemLongClick(list, null, flat, list.getItemIdAtPosition(flat));
    }

    private static void tap(ExpandableListView list, String apvNo) {
        // The packed row becomes a flat position, which counts group headers as well as child
        // rows.
        list.performItemClick(list, list.getFlatListPosition(row(list, apvNo)), 0);
    }

    static View rowView(ExpandableListView list, String apvNo) {
        // Builds a fresh child view from the adapter instead of reading the one on screen, so the
        // check sees the adapter's current state even for rows not laid out.
        long packed = row(list, apvNo);
        return list.getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(packed),
                ExpandableListView.getPackedPositionChild(packed), false, null, list);
    }

    @Test
    public void twoSelectedReceiptsGoToApprovalAndShowAsRequested() throws Exception {
        LoginFlowTest.logIn("hong", "pass1234");
        // Set after logging in because login leaves it "N", and long presses only select when it
        // is "Y".
        AppPreferences.getInstance().putString("APPR_USE_YN", "Y");
        transaction("30012345").addProperty("PPP_APPR_STS", "1");   // a second receipt ready for approval
        MainActivity main = mainScreen();
        ShadowActivity shadowMain = shadowOf(main);
        ExpandableListView list = receiptTab(main);
        Intent guide = shadowMain.getNextStartedActivity();   // the approval guide, the first time only
        assertEquals(GuideReceiptActivity.class.getName(), guide.getComponent().getClassName());
        LoginFlowTest.open(GuideReceiptActivity.class, guide).findViewById(R.id.ll_imag_show3).performClick();
        assertEquals("Y", PreferenceDelegator.getInstance(main).getString("USE_GUIDE_RECEIPT"));

        // Long presses select rows. The bar's total of 173,000원 for these two is the figure the
        // request screen's title hint repeats.
        longPress(list, "30012399");
        longPress(list, "30012345");
        View tab = ReceiptFragmentExpandable.getInstance().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_bottom_tab).getVisibility());
        assertEquals("2건 173,000원", ((TextView) tab.findViewById(R.id.tv_sum_amt)).getText().toString());
        // Opens the request screen for a result. Its Intent is run in A013_1Activity through
        // LoginFlowTest.open, and the result is handed back later with receiveResult.
        tab.findViewById(R.id.ll_decision).performClick();
        ShadowActivity.IntentForResult started = shadowMain.getNextStartedActivityForResult();
        A013_1Activity screen = LoginFlowTest.open(A013_1Activity.class, started.intent);
        await(() -> screen.findViewById(R.id.titleInput) != null);
        assertEquals("지출결의 02건 173,000원 작성", ((TextView) screen.findViewById(R.id.titleInput)).getHint().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.a013_1_txt_attachment)).getText().toString());

        screen.findViewById(R.id.show_editable_dialog).performClick();   // the attached receipts, each opening its detail
        Activity attached = LoginFlowTest.open(AttachedReceiptActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("2건 173,000원 ", ((TextView) attached.findViewById(R.id.a013_4p_txt_title)).getText().toString());
        ((ListView) attached.findViewById(R.id.a013_4P_listview)).performItemClick(null, 1, 1);
        Intent detail = shadowOf(attached).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's extras are read back through CardTransactionExtras, whose getters return ""
        // for any key the list did not pass.
        CardTransactionExtras.Fields opened = new CardTransactionExtras(attached, detail).fields;
        assertEquals("9410123456781234", opened.getCardNo());
        assertEquals("20240510", opened.getApvDt());
        assertEquals("30012345", opened.getApvNo());

        ((EditText) screen.findViewById(R.id.contentInput)).setText("5월 영업 경비");
        screen.findViewById(R.id.a013_1_btnRequest).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog authorize = ShadowDialog.getLatestDialog();
        assertEquals("팀장 결재", ((TextView) authorize.findViewById(R.id.a013_1_txt_payment_title)).getText().toString());
        authorize.findViewById(R.id.img_editable).performClick();   // another approval line
        Dialog change = ShadowDialog.getLatestDialog();
        ListView lines = change.findViewById(R.id.a013_1_listview);
        // Clicks the second line's radio wrapper on a view built from the adapter, then confirms.
        // The authorize dialog then shows that line's title and two entries.
        lines.getAdapter().getView(1, null, lines).findViewById(R.id.radio_wrapper_view).performClick();
        change.findViewById(R.id.btn_yes).performClick();
        assertEquals("경영지원 합의", ((TextView) authorize.findViewById(R.id.a013_1_txt_payment_title)).getText().toString());
        assertEquals(2, ((LinearLayout) authorize.findViewById(R.id.a013_1_scollContent)).getChildCount());
        // Confirming sends the approval, after which the request screen finishes.
        authorize.findViewById(R.id.a013_a_btn_yes).performClick();
        await(screen::isFinishing);

        // The newest approval in the server's data is this test's: line L02, the typed content and
        // both selected receipts.
        JsonObject approval = server.data().getAsJsonArray("approvals").get(server.data().getAsJsonArray("approvals").size() - 1).getAsJsonObject();
        assertEquals("L02", approval.get("APPRLINE_SEQ_NO").getAsString());
        assertEquals("지출결의 02건 173,000원 작성", approval.get("APPR_SUBJ").getAsString());
        assertEquals("5월 영업 경비", approval.get("APPR_CONT").getAsString());
        assertEquals(2, approval.getAsJsonArray("APPR_RCPT_REC").size());

        // Hands the result back to the main screen as the system would. The tab must then show
        // 30012345 with approval status "2", both rows with their resolution mark, and the
        // selection bar hidden.
        shadowMain.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        await(() -> "2".equals(((Receipt) list.getExpandableListAdapter().getChild(
                ExpandableListView.getPackedPositionGroup(row(list, "30012345")), ExpandableListView.getPackedPositionChild(row(list, "30012345")))).getApprovalStatus()));
        for (String apvNo : new String[]{"30012399", "30012345"}) {
            assertEquals(View.VISIBLE, rowView(list, apvNo).findViewById(R.id.ll_resolution).getVisibility());
        }
        assertEquals(View.GONE, tab.findViewById(R.id.rl_bottom_tab).getVisibility());

        // Opens the billing history for 30012399 with the approval's APPR_SEQ_NO from the server,
        // and expects two steps in its list.
        Intent billing = new Intent(main, BillingInfoActivity.class).putExtra("CARD_NO", "9410123456781234").putExtra("APV_DT", "20240512")
                .putExtra("APV_SEQ", "1").putExtra("APV_NO", "30012399").putExtra("APPR_SEQ_NO", approval.get("APPR_SEQ_NO").getAsString());
        ListView steps = Robolectric.buildActivity(BillingInfoActivity.class, billing).setup().get().findViewById(R.id.lv_billing_info);
        await(() -> steps.getAdapter() != null && steps.getAdapter().getCount() == 2);
        Intent next = shadowMain.getNextStartedActivity();
        // The guide was answered once above, so the main screen must not have started it again.
        assertTrue(next == null || !next.getComponent().getClassName().equals(GuideReceiptActivity.class.getName()));
    }

    @Test
    public void aGroupCompletedTwiceAndUncheckedStaysOutOfTheRequestAfterTheNextPage() throws Exception {
        LoginFlowTest.logIn("hong", "pass1234");
        AppPreferences.getInstance().putString("APPR_USE_YN", "Y");
        for (int day = 1; day <= 5; day++) {   // older uses, so a second page follows
            JsonObject older = transaction("30012345").deepCopy();
            older.addProperty("APV_DT", "2024040" + day);
            older.addProperty("APV_NO", "3001000" + day);
            server.data().getAsJsonArray("transactions").add(older);
        }
        transaction("30012345").addProperty("APV_DT", "20240420");
        transaction("30012345").addProperty("PPP_APPR_STS", "1");   // the one picked, in April's group
        MainActivity main = mainScreen();
        ExpandableListView list = receiptTab(main);
        // 30012345 is selected before May is worked on, and it must be the only receipt in the
        // request at the end.
        longPress(list, "30012345");
        // May completed by a tap, then by its box, then by a tap again, and at last unchecked by its box
        for (String step : new String[]{"30012399", "30012450", "30012450", "box", "30012450", "30012450", "box"}) {
            // A "box" step clicks group 0's checkbox on a view built from the adapter; every other
            // step taps a single May row.
            if (step.equals("box")) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.ll_checkbox).performClick();
            else tap(list, step);
        }
        // Waits until April holds six rows, 30012345 plus the five older copies, which arrive only
        // with the next page.
        nextPage(list, () -> list.getExpandableListAdapter().getChildrenCount(1) == 6);
        // Only 30012345 is attached, so the page load did not bring May's rows back into the
        // selection.
        assertEquals("1", ((TextView) request(main).findViewById(R.id.a013_1_txt_attachment)).getText().toString());
    }

    /** Stops the list at its last row, as a user asking for the next page does. */
    static void scrollToEnd(AbsListView list) throws InterruptedException {
        // Moving to the last row puts the list at its end. The idle scroll state is then sent by
        // hand to the tab's own listener, which asks for the next page.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the last row is laid out, so the listener sees the list at its end.
        await(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Scrolls the list to its end, so the tab asks for the next page, and waits until it is in. */
    private static void nextPage(ExpandableListView list, BooleanSupplier loaded) throws InterruptedException {
        scrollToEnd(list);
        await(loaded);
    }

    /** The request screen that the selection bar's 결재요청 opens. */
    private static A013_1Activity request(MainActivity main) throws InterruptedException {
        ReceiptFragmentExpandable.getInstance().getView().findViewById(R.id.ll_decision).performClick();
        A013_1Activity screen = LoginFlowTest.open(A013_1Activity.class, shadowOf(main).getNextStartedActivityForResult().intent);
        await(() -> screen.findViewById(R.id.titleInput) != null);
        return screen;
    }

    /**
     * hong's receipt tab over ten autumn uses ahead of his three May ones: 2026년 11월 (C0000001 ready, five
     * not), 10월 (A0000001 11,000 and A0000002 22,000, both ready) and 9월 (two not ready), its box checked.
     */
    private ExpandableListView octoberChecked(MainActivity main) throws InterruptedException {
        // Each entry holds a date, an approval number, an amount and a ready flag. Each copy of
        // 30012345 keeps that receipt's other fields, and the flag goes into both PPP_APPR_STS and
        // RCPT_TX_STS.
        String[][] uses = {{"20261120", "C0000001", "30000", "1"}, {"20261114", "B0000005", "1000", "0"}, {"20261113", "B0000004", "1000", "0"},
                {"20261112", "B0000003", "1000", "0"}, {"20261111", "B0000002", "1000", "0"}, {"20261110", "B0000001", "1000", "0"},
                {"20261015", "A0000001", "11000", "1"}, {"20261014", "A0000002", "22000", "1"}, {"20260910", "D0000001", "1000", "0"},
                {"20260909", "D0000002", "1000", "0"}};
        for (String[] use : uses) {
            JsonObject copy = transaction("30012345").deepCopy();
            copy.addProperty("APV_DT", use[0]);
            copy.addProperty("APV_NO", use[1]);
            copy.addProperty("APV_AMT", use[2]);
            copy.addProperty("PPP_APPR_STS", use[3]);
            copy.addProperty("RCPT_TX_STS", use[3]);
            server.data().getAsJsonArray("transactions").add(copy);
        }
        ExpandableListView list = receiptTab(main);
        // Group 1 is October. Its box ticks the two ready receipts there, and 11,000 + 22,000
        // gives 33,000원.
        list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.ll_checkbox).performClick();
        assertEquals("2건 33,000원", sum());
        return list;
    }

    /**
     * Reads the selection bar's count and total, such as "2건 33,000원".
     */
    private static String sum() {
        return ((TextView) ReceiptFragmentExpandable.getInstance().getView().findViewById(R.id.tv_sum_amt)).getText().toString();
    }

    @Test
    public void aReceiptUntickedInACheckedMonthStaysOutOfTheRequestAfterTheNextPage() throws Exception {
        LoginFlowTest.logIn("hong", "pass1234");
        AppPreferences.getInstance().putString("APPR_USE_YN", "Y");
        MainActivity main = mainScreen();
        ExpandableListView list = octoberChecked(main);
        // Unticking A0000002 leaves A0000001 alone: 33,000 − 22,000 = 11,000원.
        tap(list, "A0000002");
        assertEquals("1건 11,000원", sum());
        // A fourth group means the next page has arrived; the total must stay the same through
        // that load.
        nextPage(list, () -> list.getExpandableListAdapter().getGroupCount() == 4);
        assertEquals("1건 11,000원", sum());
        A013_1Activity screen = request(main);
        // One receipt is attached, and the title hint uses its 11,000원 total.
        assertEquals("1", ((TextView) screen.findViewById(R.id.a013_1_txt_attachment)).getText().toString());
        assertEquals("지출결의 1건 11,000원 작성", ((TextView) screen.findViewById(R.id.titleInput)).getHint().toString());
    }

    @Test
    public void aMonthsOnlyReadyReceiptTickedAfterTheNextPageChecksItsBox() throws Exception {
        LoginFlowTest.logIn("hong", "pass1234");
        AppPreferences.getInstance().putString("APPR_USE_YN", "Y");
        ExpandableListView list = octoberChecked(mainScreen());
        // The page loads before the tick, so the group box has to update on rows from an already
        // extended list.
        nextPage(list, () -> list.getExpandableListAdapter().getGroupCount() == 4);
        // C0000001 is November's only ready receipt, so ticking it checks November's box. The
        // total becomes 3건: 11,000 + 22,000 + 30,000 = 63,000원.
        tap(list, "C0000001");
        assertTrue(((CheckBox) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.cb_double)).isChecked());
        assertEquals("3건 63,000원", sum());
    }

    @Test
    public void aTypedTitleIsTheApprovalsSubject() throws Exception {
        LoginFlowTest.logIn("hong", "pass1234");
        // Starts the request screen directly with one receipt built by hand and a SUM_AMOUNT
        // extra, without the receipt tab.
        Receipt receipt = new Receipt();
        receipt.setCardNo("9410123456781234");
        receipt.setApprovalDate("20240512");
        receipt.setApprovalSeqNo("1");
        receipt.setApprovalNo("30012399");
        receipt.setMerchantName("한결주유소");
        ArrayList<Receipt> receipts = new ArrayList<>();
        receipts.add(receipt);
        Intent intent = new Intent().putExtra("SUM_AMOUNT", 125000.0).putParcelableArrayListExtra("LIST_RECEIPT", receipts);
        A013_1Activity screen = Robolectric.buildActivity(A013_1Activity.class, intent).setup().get();
        await(() -> screen.findViewById(R.id.titleInput) != null);
        ((EditText) screen.findViewById(R.id.titleInput)).setText("5월 주유비");
        // A typed title replaces the default hint and becomes the approval's APPR_SUBJ.
        screen.findViewById(R.id.a013_1_btnRequest).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.a013_a_btn_yes).performClick();
        await(screen::isFinishing);
        JsonObject approval = server.data().getAsJsonArray("approvals").get(server.data().getAsJsonArray("approvals").size() - 1).getAsJsonObject();
        assertEquals("5월 주유비", approval.get("APPR_SUBJ").getAsString());
    }

    @Test
    public void withoutAnApprovalLineTheResolutionEndsWithNoLine() throws Exception {
        // With kim's login and an empty receipt list, the screen finishes by itself without any
        // input.
        LoginFlowTest.logIn("kim", "kim5678");
        Intent intent = new Intent().putExtra("SUM_AMOUNT", 48000.0).putParcelableArrayListExtra("LIST_RECEIPT", new ArrayList<Receipt>());
        A013_1Activity screen = Robolectric.buildActivity(A013_1Activity.class, intent).setup().get();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The extra is the four-letter string "null", not an absent extra, which getStringExtra
        // would return as null.
        assertEquals("null", shadowOf(screen).getResultIntent().getStringExtra("APPRLINE_SEQ_NO"));
    }

    @Test
    public void selectionStaysOffWithThePreferenceAsLoginLeavesIt() throws Exception {
        LoginFlowTest.logIn("hong", "pass1234");
        // This is the value login writes, which is why the other tests set "Y" after logging in.
        assertEquals("N", AppPreferences.getInstance().getString("APPR_USE_YN"));
        MainActivity main = mainScreen();
        ExpandableListView list = receiptTab(main);
        longPress(list, "30012399");
        // With selection off, a long press changes neither the row's selected flag nor the bar's
        // visibility.
        assertFalse(((Receipt) list.getExpandableListAdapter().getChild(
                ExpandableListView.getPackedPositionGroup(row(list, "30012399")), ExpandableListView.getPackedPositionChild(row(list, "30012399")))).isSelected());
        assertEquals(View.GONE, ReceiptFragmentExpandable.getInstance().getView().findViewById(R.id.rl_bottom_tab).getVisibility());
    }
}
