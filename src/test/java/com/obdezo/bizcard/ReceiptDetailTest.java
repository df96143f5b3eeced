/*
 * Drives ReceiptDetailActivity and the pickers it opens (usage kind, content, free text, expense
 * items, customers) through Robolectric, against a BizServer started for each test, with BIZ_URL
 * pointing at it and a user logged in. Each test builds the detail intent from a server
 * transaction row the way the receipt tab does. It lets the main looper run for fixed spans with
 * settle, then checks the views and the server's transactions and receipts arrays. A picker is
 * built from the intent the detail screen started, and its result goes back through receiveResult
 * because Robolectric only records started activities. The helpers withText, tap, itemRow,
 * rowTexts, tapRow, entries and chips find views by their shown text, so the tests do not depend
 * on row positions.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.constants.StateFlags;
import com.webcash.sws.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BizServer;

/** The receipt detail job: open a card use, pick its usage kind and items, register, update, delete; the pickers' search. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDetailTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private BizServer server;

    @Before
    public void setUp() throws Exception {
        server = BizServer.start(0);
        // Must point at this test's server before logIn, so the login and every later request
        // reach it.
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
        LoginFlowTest.logIn("hong", "pass1234");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Advances the main looper in 50 ms steps of fake time, sleeping 10 ms of real time per step
     * so background replies can post. It checks nothing itself, so callers assert afterwards.
     * settle(1500) runs 30 steps. A span that is not a multiple of 50 rounds up: 120 runs 3 steps,
     * 150 ms.
     */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The extras the receipt tab hands over for one of its rows (the server's transaction record). */
    static Intent openFromTab(JsonObject row) {
        CardTransactionExtras extra = new CardTransactionExtras(RuntimeEnvironment.getApplication());
        extra.fields.setCardNo(str(row, "CARD_NO"));
        extra.fields.setApvDt(str(row, "APV_DT"));
        extra.fields.setApvSeq(str(row, "APV_SEQ"));
        extra.fields.setApvTm(str(row, "APV_TM"));
        extra.fields.setApvNo(str(row, "APV_NO"));
        extra.fields.setApvAmt(str(row, "APV_AMT"));
        extra.fields.setApvCanYn(str(row, "APV_CAN_YN"));
        extra.fields.setApvCanDt(str(row, "APV_CAN_DT"));
        extra.fields.setMestNm(str(row, "MEST_NM"));
        extra.fields.setMestNo(str(row, "MEST_NO"));
        extra.fields.setMestBizNo(str(row, "MEST_BIZ_NO"));
        extra.fields.setRcptTxSts(str(row, "RCPT_TX_STS"));
        extra.fields.setRcptRfsSts(str(row, "RCPT_RFS_STS"));
        extra.fields.setApprSeqNo(str(row, "APPR_SEQ_NO"));
        extra.fields.setCardCorpCd(str(row, "CARD_CORP_CD"));
        extra.fields.setPppApprSts(str(row, "PPP_APPR_STS"));
        // Rows without TX_GB are sent as TX_GB "1".
        extra.fields.setTxGb(row.has("TX_GB") ? str(row, "TX_GB") : "1");
        extra.fields.setEtcRegYn(str(row, "ETC_REG_YN"));
        extra.fields.setRcptImgUrl("");
        extra.fields.setCurrencyCd(str(row, "CURR_CD"));
        extra.fields.setOvrsTxAmt(str(row, "OVRS_TX_AMT"));
        // Names the receipt tab as the caller, as the tab itself does.
        extra.fields.setCaller("ReceiptFragmentExpandable");
        return new Intent(RuntimeEnvironment.getApplication(), ReceiptDetailActivity.class).putExtras(extra.toBundle());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * The row at index in the server's transactions array; tx(0) and tx(1) are the rows these
     * tests use.
     */
    private JsonObject tx(int index) {
        return server.data().getAsJsonArray("transactions").get(index).getAsJsonObject();
    }

    /** The receipt the server stores for a transaction, by its approval number; null if none. */
    private JsonObject storedReceipt(JsonObject row) {
        JsonObject stored = null;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("receipts")) {
            if (str(e.getAsJsonObject(), "APV_NO").equals(str(row, "APV_NO"))) stored = e.getAsJsonObject();
        }
        return stored;
    }

    /**
     * Opens the detail for a row and gives its lookup a fixed 1.5 s of looper time.
     */
    private ReceiptDetailActivity open(JsonObject row) throws InterruptedException {
        ReceiptDetailActivity detail = Robolectric.buildActivity(ReceiptDetailActivity.class, openFromTab(row)).setup().get();
        settle(1500);
        return detail;
    }

    /** The first view under root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable ancestor of a view, as a tap on it does. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The item row of the detail screen titled so: its value box. */
    static View itemRow(Activity detail, String title) {
        // The title's grandparent is the whole row, and its ll_content is the value box to tap.
        // The assertion names the missing row in its failure message.
        View titleView = withText(detail.findViewById(R.id.ll_item), title);
        assertNotNull("row " + title, titleView);
        return ((View) titleView.getParent().getParent()).findViewById(R.id.ll_content);
    }

    /** Picks a usage kind through UsageActivity and hands its result to the detail screen. */
    private void pickUsageKind(ReceiptDetailActivity detail, String name) throws InterruptedException {
        // Tapping the kind row must start UsageActivity for a result, and the next line reads that
        // start.
        detail.findViewById(R.id.ll_tran_kind_nm).performClick();
        Intent started = shadowOf(detail).getNextStartedActivityForResult().intent;
        UsageActivity usage = LoginFlowTest.open(UsageActivity.class, started);
        settle(1000);
        // The kind is ticked by its shown name, and ll_select confirms the choice.
        tap(withText(usage.findViewById(R.id.ll_all_item), name));
        usage.findViewById(R.id.ll_select).performClick();
        assertTrue(usage.isFinishing());
        // Relays the usage screen's code and data to the detail screen, then gives it a second to
        // rebuild its item rows for that kind.
        shadowOf(detail).receiveResult(started, shadowOf(usage).getResultCode(), shadowOf(usage).getResultIntent());
        settle(1000);
    }

    /** Picks the named entry in a ContentSelectionActivity the detail screen started, and confirms. */
    private ContentSelectionActivity pickContent(Activity from, String name) throws InterruptedException {
        // Built from the detail's last plain start; it reaches this picker's rows only after
        // settling.
        ContentSelectionActivity picker = LoginFlowTest.open(ContentSelectionActivity.class, shadowOf(from).getNextStartedActivity());
        settle(1000);
        ExpandableListView list = picker.findViewById(R.id.expandable_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Child views come straight from the adapter with no convertView. No layout is
                // needed, and collapsed groups are searched too.
                View row = adapter.getChildView(g, c, false, null, list);
                if (withText(row, name) != null) {
                    row.findViewById(R.id.ll_item).performClick();
                    picker.findViewById(R.id.tv_select).performClick();
                    return picker;
                }
            }
        }
        // Reached only when no child in any group shows the name.
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void completeAndRegisterACardUseFromTheReceiptTab() throws Exception {
        StateFlags.isVisible = false;                             // as another test's detail screen left it
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The receipt tab's list on the main screen.
        ExpandableListView list = ApprovalTest.receiptTab(main);
        // Clicks the row with approval number 30012345 by its flat list position, the way a tap on
        // that row is delivered.
        list.performItemClick(list, list.getFlatListPosition(ApprovalTest.row(list, "30012345")), 0);
        ReceiptDetailActivity detail = LoginFlowTest.open(ReceiptDetailActivity.class, shadowOf(main).getNextStartedActivity());
        settle(1500);
        assertFalse(detail.isFinishing());
        assertEquals("한결한식당", ((TextView) detail.findViewById(R.id.tv_mest_nm)).getText().toString());
        // Card corp name and masked card number are joined into one line.
        assertEquals("한결BC법인카드 9410-****-****-1234", ((TextView) detail.findViewById(R.id.tv_credit_card)).getText().toString());

        detail.findViewById(R.id.button_send).performClick();      // into the editable layout
        pickUsageKind(detail, "식대");
        assertEquals("식대", ((TextView) detail.findViewById(R.id.tv_tran_kind_nm)).getText().toString());
        Button send = detail.findViewById(R.id.button_send);
        assertFalse(send.isEnabled());                            // item 01 is required and empty

        // Each item row opens a content picker, and pickContent confirms a choice there.
        itemRow(detail, "식사구분").performClick();
        pickContent(detail, "저녁");
        itemRow(detail, "업종").performClick();
        pickContent(detail, "관리");
        settle(300);
        // The chosen content shows in the row's tv_content.
        assertEquals("저녁", ((TextView) itemRow(detail, "식사구분").findViewById(R.id.tv_content)).getText().toString());
        assertTrue(send.isEnabled());

        send.performClick();
        settle(1500);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Registering sets the transaction's PPP_APPR_STS to "1" and stores the chosen kind name
        // on it.
        assertEquals("1", str(tx(0), "PPP_APPR_STS"));
        assertEquals("식대", str(tx(0), "TRAN_KIND_NM"));

        JsonObject stored = storedReceipt(tx(0));
        assertNotNull(stored);
        // The first item's value is stored as MGMT1.
        assertEquals("저녁", str(stored, "MGMT1"));
        assertEquals("B02", str(stored, "BSNS_DSNC_CD"));
        assertEquals("1", str(stored, "CD_RCPT_STS"));

        controller.pause().resume();                              // back on the main screen the tab reloads
        // Waits until the reloaded row shows the chosen kind name in its completed-name label.
        ApprovalTest.await(() -> {
            TextView kind = ApprovalTest.rowView(list, "30012345").findViewById(R.id.tv_receipt_completed_name);
            return kind.getVisibility() == View.VISIBLE && "식대".equals(kind.getText().toString());
        });
    }

    /** The texts of an expandable picker's entries, all groups. */
    static java.util.List<String> entries(ExpandableListView list, int textId) {
        java.util.List<String> out = new java.util.ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.add(((TextView) adapter.getChildView(g, c, false, null, list).findViewById(textId)).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void cardManagerUpdatesARegisteredReceipt() throws Exception {
        ReceiptDetailActivity detail = open(tx(1));                 // role "1", ready, 차량유지비
        // The row shows the value already stored for this receipt before any change.
        assertEquals("12가3456", ((TextView) itemRow(detail, "차량번호").findViewById(R.id.tv_content)).getText().toString());
        detail.findViewById(R.id.iv_title2_right).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item1).performClick();   // 수정

        itemRow(detail, "차량번호").performClick();
        // The value row opens ContentActivity, a free-text editor, and its title button confirms
        // the new text.
        ContentActivity text = LoginFlowTest.open(ContentActivity.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) text.findViewById(R.id.et_content)).setText("98다7654");
        text.findViewById(R.id.tv_title2_right).performClick();
        // In the edit layout, button_send sends the update.
        detail.findViewById(R.id.button_send).performClick();
        settle(1500);

        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The first receipt in the server's list holds tx(1)'s values.
        JsonObject stored = server.data().getAsJsonArray("receipts").get(0).getAsJsonObject();
        assertEquals("98다7654", str(stored, "MGMT1"));
        assertEquals("1", str(tx(1), "PPP_APPR_STS"));                // an update keeps the state
    }

    @Test
    public void deleteAnOtherReceipt() throws Exception {
        // Keeps the last receipt with ETC_REG_YN "N".
        JsonObject etc = null;
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("receipts")) {
            if ("N".equals(str(e.getAsJsonObject(), "ETC_REG_YN"))) etc = e.getAsJsonObject();
        }
        // A deep copy, so the changes below stay off the server's own record, and the final
        // contains check still compares against it.
        JsonObject row = etc.deepCopy();
        // The copy is marked TX_GB "8" with both states "0" before the detail opens it.
        row.addProperty("TX_GB", "8");
        row.addProperty("RCPT_TX_STS", "0");
        row.addProperty("PPP_APPR_STS", "0");
        int before = server.data().getAsJsonArray("receipts").size();
        ReceiptDetailActivity detail = open(row);
        detail.findViewById(R.id.iv_title2_right).performClick();
        // The second popup item opens the confirmation, and the confirm button deletes.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item2).performClick();   // 삭제
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_confirm).performClick();
        settle(1500);

        assertTrue(detail.isFinishing());
        assertEquals(before - 1, server.data().getAsJsonArray("receipts").size());
        // contains compares by value, so the deleted receipt must be gone, not merely some other
        // one.
        assertFalse(server.data().getAsJsonArray("receipts").contains(etc));
    }

    @Test
    public void expensePickerSearchesTheCardsItems() throws Exception {
        // The picker is opened directly with the extras the detail screen would give it: title,
        // card corp, card number, item code and preload key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseSingleSelectActivity.class)
                .putExtra("TITLE", "출장비목").putExtra("CARD_CORP_CD", "30000001").putExtra("CARD_NO", "9410123456781234")
                .putExtra("ITEM_CD", "20").putExtra("PRE_DATA", "ITEM20_LIST");
        ExpenseSingleSelectActivity picker = Robolectric.buildActivity(ExpenseSingleSelectActivity.class, intent).setup().get();
        settle(1000);
        ExpandableListView list = picker.findViewById(R.id.expandable_listview);
        // Before any search, both expected entries are listed.
        assertTrue(entries(list, R.id.tv_item_name).containsAll(java.util.Arrays.asList("항공료", "숙박비")));

        EditText search = picker.findViewById(R.id.et_search);
        search.setText("숙박");
        // Only a key-down of Enter is sent, and it starts the search.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        settle(1000);
        java.util.List<String> found = entries(list, R.id.tv_item_name);
        // The message prints the found list when the filter is wrong.
        assertTrue(found.toString(), found.contains("숙박비") && !found.contains("항공료"));
    }

    @Test
    public void anExpensePickedOneLevelDownIsRegistered() throws Exception {
        ReceiptDetailActivity detail = open(tx(0));
        detail.findViewById(R.id.button_send).performClick();      // into the editable layout
        pickUsageKind(detail, "식대");
        itemRow(detail, "식사구분").performClick();
        pickContent(detail, "저녁");
        itemRow(detail, "비용항목").performClick();
        ExpenseInquiryActivity root = expensePicker(detail);
        // The expense picker's first level, once its list has loaded.
        android.widget.ListView rows = root.findViewById(R.id.lv_item);
        rows.performItemClick(withText(rows, "복리후생비"), 0, 0);  // opens its sub-level
        Intent started = shadowOf(root).getNextStartedActivityForResult().intent;
        ExpenseInquiryActivity child = LoginFlowTest.open(ExpenseInquiryActivity.class, started);
        android.widget.ListView subRows = child.findViewById(R.id.lv_item);
        // Picks the meal entry on the second level, then confirms there.
        subRows.performItemClick(withText(subRows, "식대"), 0, 0);
        child.findViewById(R.id.tv_select).performClick();
        // Only the child's result code goes back to the first level, and no data intent.
        shadowOf(root).receiveResult(started, shadowOf(child).getResultCode(), null);
        root.findViewById(R.id.tv_select).performClick();
        detail.findViewById(R.id.button_send).performClick();
        settle(1500);

        assertTrue(detail.isFinishing());
        JsonObject stored = storedReceipt(tx(0));
        // The pick is stored as a one-element JSON array of its item code and name.
        assertEquals("[{\"ITEM18_NO\":\"I110\",\"ITEM18_NM\":\"식대\"}]", stored.get("ITEM18_REC").toString());
    }

    /** The texts (textId) of a list's rows, in order. */
    static List<String> rowTexts(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        // One view per adapter position, created without convertView, so the texts come in adapter
        // order with no layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        return out;
    }

    /** Taps the row of a list whose text (textId) is the given one. */
    static void tapRow(ListView list, int textId, String text) {
        // The first row whose text matches is tapped, with its index passed as both position and
        // id.
        int at = rowTexts(list, textId).indexOf(text);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    /** The names on a picker's chips of picks, in order. */
    static List<String> chips(ViewGroup strip) {
        List<String> out = new ArrayList<>();
        // The chip texts in the order the strip holds them.
        for (int i = 0; i < strip.getChildCount(); i++) out.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    /** The expense picker that the detail's 비용항목 row opened, once its list is in. */
    private static ExpenseInquiryActivity expensePicker(ReceiptDetailActivity detail) throws InterruptedException {
        // Built from the detail's last plain start, then given a second to load its rows.
        ExpenseInquiryActivity root = LoginFlowTest.open(ExpenseInquiryActivity.class, shadowOf(detail).getNextStartedActivity());
        settle(1000);
        return root;
    }

    /** Opens the detail of tx(0) into its editable layout with 식대 and 저녁 chosen, then the picker of the named item. */
    private ReceiptDetailActivity openPickerOf(String item) throws InterruptedException {
        // Its item rows appear only after the kind and the required first item are chosen, so
        // those are picked before the named row is opened.
        ReceiptDetailActivity detail = open(tx(0));
        detail.findViewById(R.id.button_send).performClick();
        pickUsageKind(detail, "식대");
        itemRow(detail, "식사구분").performClick();
        pickContent(detail, "저녁");
        itemRow(detail, item).performClick();
        return detail;
    }

    @Test
    public void expensePickerUnticksTheTappedPickAtEveryLevelAndClearsItsSearchToTheRoot() throws Exception {
        ReceiptDetailActivity detail = openPickerOf("비용항목");
        ExpenseInquiryActivity root = expensePicker(detail);
        ListView rows = root.findViewById(R.id.lv_item);
        EditText search = root.findViewById(R.id.et_search);
        // Typing and then emptying the search without Enter must bring the list back to its two
        // first-level rows.
        search.setText("식");
        search.setText("");                                         // cleared without Enter
        assertEquals(Arrays.asList("복리후생비", "차량유지비"), rowTexts(rows, R.id.tv_item_name));

        tapRow(rows, R.id.tv_item_name, "복리후생비");
        Intent started = shadowOf(root).getNextStartedActivityForResult().intent;
        ExpenseInquiryActivity child = LoginFlowTest.open(ExpenseInquiryActivity.class, started);
        ListView subRows = child.findViewById(R.id.lv_item);
        // Three taps leave the item ticked: tick, untick, tick again.
        for (int i = 0; i < 3; i++) tapRow(subRows, R.id.tv_item_name, "식대");   // tick, untick, tick
        // Opens the two sibling branches one level further and checks that each holds a single
        // row. Nothing is ticked in them.
        for (String[] level : new String[][]{{"경조사비", "축의금"}, {"회식비", "회식 식대"}}) {
            tapRow(subRows, R.id.tv_item_name, level[0]);
            ExpenseInquiryActivity third = LoginFlowTest.open(ExpenseInquiryActivity.class, shadowOf(child).getNextStartedActivityForResult().intent);
            assertEquals(Arrays.asList(level[1]), rowTexts(third.findViewById(R.id.lv_item), R.id.tv_item_name));
        }
        // Confirms the second level and relays only its result code to the first level.
        child.findViewById(R.id.tv_select).performClick();
        shadowOf(root).receiveResult(started, shadowOf(child).getResultCode(), null);

        tapRow(rows, R.id.tv_item_name, "차량유지비");                // tick and untick at the root
        tapRow(rows, R.id.tv_item_name, "차량유지비");
        // Only the pick made one level down survives as a chip after the first-level tick is taken
        // back.
        assertEquals(Arrays.asList("식대"), chips(root.findViewById(R.id.ll_select_item)));
        root.findViewById(R.id.tv_select).performClick();
        detail.findViewById(R.id.button_send).performClick();
        settle(1500);
        // What is stored matches the single chip.
        assertEquals("[{\"ITEM18_NO\":\"I110\",\"ITEM18_NM\":\"식대\"}]", storedReceipt(tx(0)).get("ITEM18_REC").toString());
    }

    @Test
    public void expensePickersBoxOnARowWithSubItemsTicksAndClearsItsWholeBranch() throws Exception {
        ExpenseInquiryActivity root = expensePicker(openPickerOf("비용항목"));
        ListView rows = root.findViewById(R.id.lv_item);
        ViewGroup strip = root.findViewById(R.id.ll_select_item);
        int at = rowTexts(rows, R.id.tv_item_name).indexOf("복리후생비");
        // The checkbox of a row with sub-items ticks the row and its whole branch, down to the
        // third level, all as chips. A fresh row view is built for each click.
        rows.getAdapter().getView(at, null, rows).findViewById(R.id.chk_select).performClick();
        assertTrue(chips(strip).containsAll(Arrays.asList("복리후생비", "식대", "경조사비", "축의금")));
        rows.getAdapter().getView(at, null, rows).findViewById(R.id.chk_select).performClick();
        // A second click on the same box clears the whole branch, leaving no chips.
        assertEquals(Arrays.asList(), chips(strip));
    }

    /** Opens the detail's customer picker, searches 부산 and picks 정과장, then searches 동경 and picks 다나카. */
    private AddCustomerActivity pickBusanThenTokyo(ReceiptDetailActivity detail) throws InterruptedException {
        // The customer picker the detail's customer row started.
        AddCustomerActivity picker = LoginFlowTest.open(AddCustomerActivity.class, shadowOf(detail).getNextStartedActivity());
        EditText search = picker.findViewById(R.id.et_search);
        // Two searches, each run by Enter. The named contact is picked from each result list, and
        // the first pick stays as a chip after the list changes.
        for (String[] pick : new String[][]{{"부산", "정과장"}, {"동경", "다나카"}}) {
            search.setText(pick[0]);
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            settle(1000);
            tapRow(picker.findViewById(R.id.exp_list), R.id.tv_emp_name, pick[1]);
        }
        return picker;
    }

    @Test
    public void customerPickerUnticksTheTappedPick() throws Exception {
        ReceiptDetailActivity detail = openPickerOf("거래처");
        AddCustomerActivity picker = pickBusanThenTokyo(detail);
        ListView rows = picker.findViewById(R.id.exp_list);
        // Tapping the second pick again in the current list unticks it.
        tapRow(rows, R.id.tv_emp_name, "다나카");                    // untick
        // Only the first search's pick remains as a chip, shown as company name plus contact name.
        assertEquals(Arrays.asList("부산유통(정과장)"), chips(picker.findViewById(R.id.ll_selected_cus)));
        // Confirms the picks, and button_send then registers the receipt.
        picker.findViewById(R.id.tv_title2_right).performClick();     // 완료
        detail.findViewById(R.id.button_send).performClick();
        settle(1500);
        // The stored customer record holds one entry, the remaining pick.
        com.google.gson.JsonArray stored = storedReceipt(tx(0)).getAsJsonArray("BP_CUST_REC");
        assertEquals(1, stored.size());
        assertEquals("정과장", str(stored.get(0).getAsJsonObject(), "BP_MAGR_NM"));
    }

    @Test
    public void customerChipOfAnEarlierSearchLeavesTheRowsOfTheNewSearchTicked() throws Exception {
        ReceiptDetailActivity detail = openPickerOf("거래처");
        AddCustomerActivity picker = pickBusanThenTokyo(detail);
        ListView rows = picker.findViewById(R.id.exp_list);
        ViewGroup strip = picker.findViewById(R.id.ll_selected_cus);
        // Tapping the first chip takes that pick away.
        strip.getChildAt(0).findViewById(R.id.ll_participant_select_item).performClick();   // 부산유통(정과장)
        int at = rowTexts(rows, R.id.tv_emp_name).indexOf("다나카");
        // The second pick's row in the current list stays checked, and its chip is the only one
        // left.
        assertTrue(((android.widget.CheckBox) rows.getAdapter().getView(at, null, rows).findViewById(R.id.chkSelected)).isChecked());
        assertEquals(Arrays.asList("동경상사(다나카)"), chips(strip));
    }

    @Test
    public void aRefusedDetailLookupClosesTheScreen() throws Exception {
        // A deep copy of tx(0), so changing its card number leaves the server's row untouched.
        JsonObject kims = server.data().getAsJsonArray("transactions").get(0).getAsJsonObject().deepCopy();
        kims.addProperty("CARD_NO", "9410555566667777");            // kim's card: not hong's to open
        ReceiptDetailActivity detail = open(kims);
        // The detail screen closes itself once the server refuses the lookup.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRefusedUploadEndsItsBatchSoTheNextPhotoClosesTheLoadingDialog() throws Exception {
        // Sets up MediaStore and the upload settings for this test, with "b.png" refused by the
        // server.
        PhotoReceiptTest.uploadsRefusing(server, "b.png");
        ReceiptDetailActivity detail = open(tx(0));
        detail.findViewById(R.id.button_send).performClick();      // into the editable layout
        // Two gallery picks upload as one batch, and the second is refused.
        PhotoReceiptTest.pickFromGallery(detail, "a.png", "b.png");
        settle(1500);                                              // a.png uploaded, b.png refused

        detail.findViewById(R.id.iv_cam).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_camera).performClick();
        settle(400);
        // A camera photo after that batch starts a new upload.
        PhotoReceiptTest.takePicture(detail);
        settle(1500);
        // Two photos are shown: the accepted gallery image and the camera photo.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_photo)).getChildCount());
        // No dialog that holds the loading image may still be showing once the camera upload has
        // settled.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.iv_loading) != null);
        }
    }
}
