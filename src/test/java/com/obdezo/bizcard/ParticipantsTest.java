/*
 * Exercises adding and removing receipt participants through ReceiptDetailActivity, the W017 list
 * and the W018_01 picker. It also covers the BillingInfoActivity approval history, all against a
 * BizServer logged in as hong. Results are passed between screens by hand: a test captures the
 * intent one screen started, builds the next screen from it, then feeds that screen's result
 * intent back with receiveResult. The server's receipts and transactions arrays are edited before
 * screens open and read again afterwards to check what the app saved or removed. Contacts supplies
 * one fixed device contact, and the helpers poll the main looper in 10 ms steps up to fixed
 * limits.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdezo.bizcard.extras.ApprovalExtras;
import com.obdezo.bizcard.item.ParticipantItem;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.webcash.sws.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BizServer;

/** Participants of a receipt (W017 list, W018_01 add from colleagues and contacts) and the approval history. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsTest {
    private BizServer server;

    /** The device's contacts as the phone-number rows W018_01 reads. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection, arguments and sort, and always returns the same single row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so the three values are placed by
            // position. MatrixCursor.addRow throws if the projection does not have exactly three
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"최연락", 1, "010-4444-5555"});
            return cursor;
        }
        /**
         * Writes and type lookups do nothing; only reads are served.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = BizServer.start(0);
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
        // Every test starts from a fresh server and a logged-in hong session.
        LoginFlowTest.logIn("hong", "pass1234");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The interrupt is wrapped so that callers such as awaitRows need not declare
        // InterruptedException.
        try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** Idles until the list holds rows (a reply landed). */
    private static ListView awaitRows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Waits up to 500 rounds, about five seconds or more, treating a missing adapter as empty.
        // populateItems then lays out rows so getChildAt works. A timeout simply leaves the list
        // empty for the test's own checks to catch.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) idle();
        shadowOf(list).populateItems();
        return list;
    }

    private static void awaitFinish(Activity activity) {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) idle();
        // Fails if the screen is still open after the same 500-round budget.
        assertTrue(activity.isFinishing());
    }

    /** The extras ReceiptDetailActivity hands the participant screens for hong's fuel receipt (20240512). */
    private static Intent receiptExtras(Class<?> screen, ArrayList<ParticipantItem> users) {
        // The approval key fields identify the receipt with APV_NO 30012399. The users list
        // travels under RCPT_USER_LIST, the same key resultList reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("CARD_CORP_CD", "30000001");
        intent.putExtra("CARD_NO", "9410123456781234");
        intent.putParcelableArrayListExtra("RCPT_USER_LIST", users);
        intent.putExtra("APV_GB", "1");
        intent.putExtra("APV_DT", "20240512");
        intent.putExtra("APV_SEQ", "1");
        intent.putExtra("APV_TM", "091500");
        intent.putExtra("APV_NO", "30012399");
        return intent;
    }

    private JsonArray receiptUsers(String apvNo) {
        // Returns the server's own array, so adding to it seeds the server directly. An unknown
        // approval number throws AssertionError instead of returning null.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("receipts")) {
            if (e.getAsJsonObject().get("APV_NO").getAsString().equals(apvNo)) return e.getAsJsonObject().getAsJsonArray("RCPT_USER_REC");
        }
        throw new AssertionError(apvNo);
    }

    private static void pick(ListView list, String name) {
        // Only children already laid out are searched. The row is clicked with its position as
        // both position and id, and a missing name fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static ArrayList<ParticipantItem> resultList(Activity activity) {
        // Asserting RESULT_OK first makes a cancelled screen fail here rather than with a null
        // list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableArrayListExtra("RCPT_USER_LIST");
    }

    private JsonObject tx(String apvNo) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("transactions")) {
            if (e.getAsJsonObject().get("APV_NO").getAsString().equals(apvNo)) return e.getAsJsonObject();
        }
        throw new AssertionError(apvNo);
    }

    /** Opens hong's fuel receipt (ready, role "1") from the receipt tab and switches it to editing. */
    private ReceiptDetailActivity openForEdit() throws InterruptedException {
        // openFromTab supplies the intent the receipt tab would send. The title menu's first item
        // then switches the receipt to editing.
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class, ReceiptDetailTest.openFromTab(tx("30012399"))).setup().get();
        ReceiptDetailTest.settle(1500);
        detail.findViewById(R.id.iv_title2_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item1).performClick();   // 수정
        return detail;
    }

    private static List<String> participantRows(Activity detail) {
        // Participants sit in a plain LinearLayout, so every child already exists and needs no
        // populateItems.
        LinearLayout rows = detail.findViewById(R.id.lv_rcpt_user_rec);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_rcpt_user_nm)).getText().toString());
        return out;
    }

    @Test
    public void addColleagueOnTheReceipt() throws Exception {
        ReceiptDetailActivity detail = openForEdit();
        detail.findViewById(R.id.iv_add_participant).performClick();
        Intent toList = shadowOf(detail).getNextStartedActivity();
        // LoginFlowTest.open builds each screen from the intent the previous one started.
        W017_Activity list = LoginFlowTest.open(W017_Activity.class, toList);
        list.findViewById(R.id.iv_title2_right).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();

        W018_01_Activity add = LoginFlowTest.open(W018_01_Activity.class, toAdd);
        ListView colleagues = awaitRows(add, R.id.lv_participant);
        assertEquals(3, colleagues.getAdapter().getCount());   // hong's institution only
        pick(colleagues, "이철수");
        // The title button confirms the selection and finishes W018_01 with its result.
        add.findViewById(R.id.tv_title2_right).performClick();
        awaitFinish(add);
        // W017 finishes as soon as it receives the added list, passing it on to the detail.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(detail).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals(1, participantRows(detail).size());
        assertTrue(participantRows(detail).get(0).startsWith("이철수("));
        // The server already holds the colleague, under the code the picker returned, before the
        // receipt is sent.
        JsonArray saved = receiptUsers("30012399");
        assertEquals("이철수", saved.get(0).getAsJsonObject().get("RCPT_USER_NM").getAsString());
        assertEquals(resultList(add).get(0).getCustCode(), saved.get(0).getAsJsonObject().get("RCPT_USER_NO").getAsString());

        // After saving, a fresh edit session must still show the colleague.
        detail.findViewById(R.id.button_send).performClick();       // save (U009), then reopen
        ReceiptDetailTest.settle(1500);
        assertTrue(detail.isFinishing());
        assertTrue(participantRows(openForEdit()).get(0).startsWith("이철수("));
    }

    @Test
    public void removeParticipantFromTheReceipt() throws Exception {
        // Kim is seeded on the server before the detail opens, so it loads her as the one
        // participant.
        JsonObject kim = new JsonObject();
        kim.addProperty("RCPT_USER_NO", "U002");
        kim.addProperty("RCPT_USER_NM", "김영희");
        kim.addProperty("RCPT_USER_HPNO", "01098765432");
        receiptUsers("30012399").add(kim);
        ReceiptDetailActivity detail = openForEdit();
        assertEquals(1, participantRows(detail).size());

        detail.findViewById(R.id.iv_add_participant).performClick();
        Intent toList = shadowOf(detail).getNextStartedActivity();
        W017_Activity list = LoginFlowTest.open(W017_Activity.class, toList);
        ListView rows = awaitRows(list, R.id.lv_participant);
        // The row disappears only once the delete request has come back, so the loop waits for the
        // count to reach 0.
        rows.getChildAt(0).findViewById(R.id.ll_del).performClick();
        for (int i = 0; i < 500 && rows.getAdapter().getCount() > 0; i++) idle();
        assertEquals(0, rows.getAdapter().getCount());
        // ll_next returns W017's list, now empty, to the detail, and the server's array is empty
        // as well.
        list.findViewById(R.id.ll_next).performClick();
        shadowOf(detail).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals(0, participantRows(detail).size());
        assertEquals(0, receiptUsers("30012399").size());
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheRow() {
        // U999 is not among the server's participants for this receipt. The name goes through
        // setEmpCode and the number through setEmpName, as the other tests read them back.
        ParticipantItem user = new ParticipantItem();
        user.setCustCode("U999");
        user.setEmpCode("없는사람");
        user.setEmpName("01000000000");
        ArrayList<ParticipantItem> users = new ArrayList<>();
        users.add(user);
        W017_Activity list = Robolectric.buildActivity(W017_Activity.class, receiptExtras(W017_Activity.class, users)).setup().get();
        ListView rows = awaitRows(list, R.id.lv_participant);
        rows.getChildAt(0).findViewById(R.id.ll_del).performClick();
        // A fixed 100 rounds, since success means nothing changes: the refused delete leaves the
        // row in place.
        for (int i = 0; i < 100; i++) idle();
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void twoDeleteTapsBeforeTheReplyLeaveTheRowsTheServerKeeps() {
        ArrayList<ParticipantItem> users = new ArrayList<>();
        // Each colleague is added both to the server's participants and to the list handed to
        // W017.
        for (String[] colleague : new String[][]{{"U002", "김영희", "01098765432"}, {"U003", "이철수", "01055556666"}}) {
            JsonObject row = new JsonObject();
            row.addProperty("RCPT_USER_NO", colleague[0]);
            row.addProperty("RCPT_USER_NM", colleague[1]);
            row.addProperty("RCPT_USER_HPNO", colleague[2]);
            receiptUsers("30012399").add(row);
            ParticipantItem user = new ParticipantItem();
            user.setCustCode(colleague[0]);
            user.setEmpCode(colleague[1]);
            user.setEmpName(colleague[2]);
            users.add(user);
        }
        W017_Activity list = Robolectric.buildActivity(W017_Activity.class, receiptExtras(W017_Activity.class, users)).setup().get();
        ListView rows = awaitRows(list, R.id.lv_participant);
        // Both taps happen before any idle, so both requests are in flight together. The list must
        // end up matching whatever the server kept.
        rows.getChildAt(0).findViewById(R.id.ll_del).performClick();
        rows.getChildAt(1).findViewById(R.id.ll_del).performClick();
        for (int i = 0; i < 100; i++) idle();
        JsonArray kept = receiptUsers("30012399");
        assertEquals(kept.size(), rows.getAdapter().getCount());
        assertEquals(kept.get(0).getAsJsonObject().get("RCPT_USER_NM").getAsString(), ((ParticipantItem) rows.getAdapter().getItem(0)).getEmpCode());
    }

    /** W018_01 over the device's contacts, once it has asked for the contacts permission. */
    private static W018_01_Activity askingForContacts() {
        // Registers Contacts under the contacts authority before the screen is built, so the
        // screen's contact reads reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        W018_01_Activity add = Robolectric.buildActivity(W018_01_Activity.class, receiptExtras(W018_01_Activity.class, new ArrayList<ParticipantItem>())).setup().get();
        Intent ask = null;
        // Polls until W018_01 starts the permission screen, then asserts that screen is
        // PermissionCheck.
        for (int i = 0; i < 500 && ask == null; i++) { idle(); ask = shadowOf(add).getNextStartedActivity(); }
        assertEquals(PermissionCheck.class.getName(), ask.getComponent().getClassName());
        return add;
    }

    @Test
    public void aSecondPageOfColleaguesStillLoadsAfterGrantingThePermission() throws Exception {
        JsonArray colleagues = server.data().getAsJsonArray("bizcards");
        // Each copy gets its own name and number; for example, i = 7 gives "01020000007".
        for (int i = 0; i < 100; i++) {                          // 103 of hong's colleagues: pages of 100
            JsonObject copy = colleagues.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("FLNM", "동료" + i);
            copy.addProperty("CLPH_NO", String.format("0102000%04d", i));
            colleagues.add(copy);
        }
        W018_01_Activity add = askingForContacts();
        ListView all = awaitRows(add, R.id.lv_participant);
        // Only the first page of 100 shows before the permission answer.
        assertEquals(100, all.getAdapter().getCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant is delivered as PermissionCheck's result, with a fresh intent naming that
        // screen.
        shadowOf(add).receiveResult(new Intent(add, PermissionCheck.class), Activity.RESULT_OK, new Intent());
        // Scrolling to the end asks for the next page, which must still load once contacts are
        // allowed.
        ApprovalTest.scrollToEnd(all);
        for (int i = 0; i < 500 && all.getAdapter().getCount() < 104; i++) idle();
        assertEquals(104, all.getAdapter().getCount());         // 103 colleagues, then the contact
    }

    @Test
    public void addDeviceContactAfterGrantingThePermission() {
        W018_01_Activity add = askingForContacts();
        Intent ask = new Intent(add, PermissionCheck.class);
        ListView all = awaitRows(add, R.id.lv_participant);
        assertEquals(3, all.getAdapter().getCount());   // colleagues only until the answer

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Delivering the permission result makes the picker reload with the contact appended.
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, new Intent());
        all = awaitRows(add, R.id.lv_participant);
        assertEquals(4, all.getAdapter().getCount());   // three colleagues, then the contact

        ((TextView) add.findViewById(R.id.et_search)).setText("최연");
        ListView found = awaitRows(add, R.id.lv_search);
        assertEquals(1, found.getAdapter().getCount());
        pick(found, "최연락");
        add.findViewById(R.id.tv_title2_right).performClick();
        awaitFinish(add);
        ArrayList<ParticipantItem> added = resultList(add);
        assertEquals("최연락", added.get(0).getEmpCode());
        // The contact's number is saved on the server as it appeared in the contact row, dashes
        // included.
        assertEquals("010-4444-5555", receiptUsers("30012399").get(0).getAsJsonObject().get("RCPT_USER_HPNO").getAsString());
    }

    @Test
    public void approvalHistoryFromTheReceiptDetail() throws Exception {
        JsonObject row = tx("30012399");                      // the fuel receipt, sent for approval A0001
        // Status "2" and an approval number make the title menu's first item open the approval
        // history instead of editing.
        row.addProperty("PPP_APPR_STS", "2");
        row.addProperty("APPR_SEQ_NO", "A0001");
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class, ReceiptDetailTest.openFromTab(row)).setup().get();
        ReceiptDetailTest.settle(1500);
        detail.findViewById(R.id.iv_title2_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item1).performClick();   // 결재 정보

        BillingInfoActivity history = LoginFlowTest.open(BillingInfoActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView steps = awaitRows(history, R.id.lv_billing_info);
        // Three steps are listed. Step 1 was returned by 김영희, and its memo is shown. The last step
        // is named by team rather than by person.
        assertEquals(3, steps.getAdapter().getCount());
        View returned = steps.getChildAt(1);
        assertEquals("김영희", ((TextView) returned.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("반송", ((TextView) returned.findViewById(R.id.tv_apprline_sts)).getText().toString());
        assertEquals("2024-05-17 09:30", ((TextView) returned.findViewById(R.id.tv_date_time)).getText().toString());
        assertEquals(View.VISIBLE, returned.findViewById(R.id.tv_appr_memo).getVisibility());
        assertEquals("경영지원팀", ((TextView) steps.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void historyOfAnUnknownApprovalClosesTheScreen() {
        ApprovalExtras extras = new ApprovalExtras(RuntimeEnvironment.getApplication());
        // A9999 is not an approval the server knows, so the history screen closes instead of
        // showing an empty list.
        extras.fields.setRcptSeqNo("A9999");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillingInfoActivity.class).putExtras(extras.toBundle());
        awaitFinish(Robolectric.buildActivity(BillingInfoActivity.class, intent).setup().get());
    }
}
