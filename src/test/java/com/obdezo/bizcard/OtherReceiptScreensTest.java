/*
 * Tests the receipt screens ReceiptNewActivity, ReceiptSelfCreateActivity and
 * ReceiptSubmittedActivity, the memo screen W019_01_Activity, ReportActivity and
 * MobileInquiryActivity against a fresh BizServer. Before each test setUp sets BIZ_URL and logs in
 * as hong through LoginFlowTest.logIn, so the screens' requests go as that user. A screen is built
 * from CardTransactionExtras, whose caller field picks the path ReceiptNewActivity takes, and
 * settle lets its requests answer. Tests then check the views and the JSON tables in
 * server.data(), such as receipts, transactions, notifications and inquiries, which the screens'
 * requests change. The photo tests reuse PhotoReceiptTest's helpers so one upload is refused.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdezo.bizcard.carouselview.MyPageItem;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.tab.CardListFragment;
import com.webcash.sws.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import server.BizServer;

/** The older receipt screens (by the caller each one checks), the usage report and the in-app inquiry, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherReceiptScreensTest {
    private BizServer server;
    /**
     * The application Robolectric made for this test, used as the context for extras and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BizServer.start(0);
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
        // logIn asserts that a next screen opened, so a failed login fails setUp before any test
        // runs.
        LoginFlowTest.logIn("hong", "pass1234");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike awaitNext it never stops early: always 30 rounds, 1.5 s of looper time and about 0.3
     * s of real sleep, for checks that wait on no screen change.
     */
    private static void settle() throws InterruptedException {
        for (int t = 0; t < 30; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * The extras travel as a bundle, as another screen would send them, and settle lets the
     * requests made on start answer before views are read.
     */
    private <T extends Activity> T open(Class<T> screen, CardTransactionExtras extras) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, new Intent(app, screen).putExtras(extras.toBundle())).setup().get();
        settle();
        return activity;
    }

    /** A card use as A007Activity hands it on (corp, card, date, seq, time, approval no). */
    private CardTransactionExtras cardUse(String corp, String card, String date, String time, String apvNo) {
        // Fills only the fields that identify a card use; APV_SEQ is always "1", and tests set any
        // other field they need afterwards.
        CardTransactionExtras extras = new CardTransactionExtras(app);
        extras.fields.setCardCorpCd(corp);
        extras.fields.setCardNo(card);
        extras.fields.setApvDt(date);
        extras.fields.setApvSeq("1");
        extras.fields.setApvTm(time);
        extras.fields.setApvNo(apvNo);
        return extras;
    }

    private JsonObject table(String name, int index) {
        // The record at index in the named JSON array of server.data(); a missing table or a short
        // array throws instead of giving null.
        return server.data().getAsJsonArray(name).get(index).getAsJsonObject();
    }

    /** The record of the named table with this approval number. */
    private JsonObject byApvNo(String name, String apvNo) {
        // Scans in order and gives the first match, or null; a record without APV_NO throws, since
        // get gives null and getAsString is called on it.
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray(name)) {
            if (e.getAsJsonObject().get("APV_NO").getAsString().equals(apvNo)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardTransactionOpensReceiptNewWhichSubmitsTheUse() throws Exception {
        CardTransactionExtras extras = cardUse("30000001", "9410123456781234", "20240512", "091500", "30012399");
        // The A007Activity caller makes ReceiptNewActivity load the use and show the main receipt.
        extras.fields.setCaller(A007Activity.class.getSimpleName());
        ReceiptNewActivity screen = open(ReceiptNewActivity.class, extras);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_main_receipt).getVisibility());
        assertEquals("한결BC법인카드 9410-****-****-1234", text(screen, R.id.tv_credit_card));
        assertEquals("차량유지비", text(screen, R.id.tv_tran_disp_nm));   // R014 -> L018 keeps the kind -> R013

        screen.findViewById(R.id.button_send).performClick();   // first tap shows the rows
        // The first tap adds three item rows to ll_item without sending.
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.ll_item)).getChildCount());
        screen.findViewById(R.id.button_send).performClick();   // second tap sends C008
        settle();
        // A successful C008 finishes the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject receipt = byApvNo("receipts", "30012399");
        // The stored receipt carries the entered item values and the use's kind T02.
        assertEquals("1", receipt.get("REG_TX_CD").getAsString());
        assertEquals("12가3456", receipt.get("MGMT1").getAsString());
        assertEquals("125000", receipt.get("REQ_AMT").getAsString());
        assertEquals("T02", receipt.get("TRAN_KIND_CD").getAsString());
        // Submitting also moves the use's PPP_APPR_STS to "1" in the transactions table.
        assertEquals("1", byApvNo("transactions", "30012399").get("PPP_APPR_STS").getAsString());
    }

    @Test
    public void aCancelledUseFromTheCardsUsesShowsInReceiptNewAsCancelled() throws Exception {
        CardTransactionExtras extras = cardUse("30000002", "5412987654325678", "20240514", "201000", "40056789");
        extras.fields.setApvAmt("36000");   // APV_AMT
        extras.fields.setApvCanYn("B");   // APV_CAN_YN: the use was cancelled
        extras.fields.setRcptTxSts("0");   // RCPT_TX_STS
        extras.fields.setCaller(A007Activity.class.getSimpleName());
        ReceiptNewActivity screen = open(ReceiptNewActivity.class, extras);
        TextView amount = screen.findViewById(R.id.tv_apv_amt);
        // A cancelled use shows its amount negated with thousands separators and the won sign:
        // 36000 becomes "-36,000원", in red.
        assertEquals("-36,000원", amount.getText().toString());
        assertEquals(Color.RED, amount.getCurrentTextColor());
        // The unapproved mark shows alongside the red amount.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_unapprove).getVisibility());
    }

    @Test
    public void notificationOpensReceiptNewReadOnlyAndItsOkConfirms() throws Exception {
        // The notification path gets its values in other fields than the card-use path; the
        // assertions show the screen found the 출장비 use from them.
        CardTransactionExtras extras = new CardTransactionExtras(app);
        extras.fields.setCardAlias("U001");
        extras.fields.setApprovalDatetime("20240516160000");
        extras.fields.setMerchantName("2");
        extras.fields.setCaller("NotificationAdapter");
        ReceiptNewActivity screen = open(ReceiptNewActivity.class, extras);
        assertEquals("출장비", text(screen, R.id.tv_tran_kind_nm));
        // Read-only from a notification: no send row, and the add-participant control is hidden
        // but keeps its space.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_send).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ll_add_participant).getVisibility());
        // The participant row shows name then phone with dashes.
        assertEquals("김영희(010-9876-5432)", ((TextView) ((LinearLayout) screen.findViewById(R.id.lv_rcpt_user_rec)).getChildAt(0)
                .findViewById(R.id.tv_rcpt_user_nm)).getText().toString());

        screen.findViewById(R.id.button_ok).performClick();   // P006
        settle();
        assertTrue(screen.isFinishing());
        // P006 marks the second notification record confirmed.
        assertEquals("Y", table("notifications", 1).get("CNFM_YN").getAsString());
    }

    @Test
    public void receiptNewLoadsNothingForAnUnknownCallerAndClosesWhenTheUseIsMissing() throws Exception {
        CardTransactionExtras extras = cardUse("30000001", "9410123456781234", "20240512", "091500", "30012399");
        // No caller is set, so nothing loads: the main receipt stays hidden and the screen stays
        // open.
        ReceiptNewActivity idle = open(ReceiptNewActivity.class, extras);
        assertEquals(View.GONE, idle.findViewById(R.id.fl_main_receipt).getVisibility());
        assertFalse(idle.isFinishing());

        // A use the server does not know (date 20230101, approval no "0") makes the load fail and
        // the screen finish.
        extras = cardUse("30000001", "9410123456781234", "20230101", "000000", "0");
        extras.fields.setCaller(A007Activity.class.getSimpleName());
        assertTrue(open(ReceiptNewActivity.class, extras).isFinishing());   // R014 refused
    }

    @Test
    public void receiptSelfCreateShowsAUseReadOnlyWithForeignRowsOnlyForAForeignOne() throws Exception {
        CardTransactionExtras extras = cardUse("30000002", "5412987654325678", "20240516", "153000", "40056801");
        // A KRW use hides the overseas label, the foreign amount and the exchange rate rows.
        extras.fields.setCurrencyCd("KRW");
        ReceiptSelfCreateActivity home = open(ReceiptSelfCreateActivity.class, extras);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_main_body).getVisibility());
        for (int id : new int[]{R.id.tv_overseas, R.id.ll_ovrs_tx_amt, R.id.ll_fx_rate}) assertEquals(View.GONE, home.findViewById(id).getVisibility());

        // The same extras object is changed and a second screen built from it.
        extras.fields.setCurrencyCd("JPY");   // the row's currency and foreign amount
        extras.fields.setOvrsTxAmt("10000");
        ReceiptSelfCreateActivity screen = open(ReceiptSelfCreateActivity.class, extras);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_main_body).getVisibility());
        assertEquals("한결국민개인카드", text(screen, R.id.tv_credit_card));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_overseas).getVisibility());   // JPY, not KRW
        // The foreign amount shows the currency code and two decimals: 10000 becomes "JPY
        // 10,000.00".
        assertEquals("JPY 10,000.00", text(screen, R.id.tv_ovrs_tx_amt));
        assertEquals("출장비", text(screen, R.id.tv_tran_kind_nm));
        // The self-create screen shows the use read-only, with no send row.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_send).getVisibility());
    }

    @Test
    public void receiptSelfCreateShowsThePhotosThatUploadedWhenOneIsRefused() throws Exception {
        // From here the server refuses the upload named b.png.
        PhotoReceiptTest.uploadsRefusing(server, "b.png");
        CardTransactionExtras extras = cardUse("30000002", "5412987654325678", "20240516", "153000", "40056801");
        extras.fields.setPppApprSts("1");   // PPP_APPR_STS: ready, so it may be edited
        ReceiptSelfCreateActivity screen = open(ReceiptSelfCreateActivity.class, extras);
        // The title's right icon opens the menu whose first item starts editing.
        screen.findViewById(R.id.iv_title2_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item1).performClick();   // 수정
        assertEachGalleryBatchShowsWhatUploaded(screen);
    }

    @Test
    public void receiptNewShowsThePhotosThatUploadedWhenOneIsRefused() throws Exception {
        PhotoReceiptTest.uploadsRefusing(server, "b.png");
        CardTransactionExtras extras = cardUse("30000001", "9410123456781234", "20240512", "091500", "30012399");
        extras.fields.setCaller(A007Activity.class.getSimpleName());
        assertEachGalleryBatchShowsWhatUploaded(open(ReceiptNewActivity.class, extras));
    }

    /** Picks a.png and b.png, then c.png, from the gallery; the stand-in refuses b.png. */
    private static void assertEachGalleryBatchShowsWhatUploaded(Activity screen) throws Exception {
        LinearLayout strip = screen.findViewById(R.id.ll_photo);
        // Two gallery picks in a row; the strip must grow by one photo per batch, since only b.png
        // is refused.
        String[][] batches = {{"a.png", "b.png"}, {"c.png"}};
        for (int i = 0; i < batches.length; i++) {
            PhotoReceiptTest.pickFromGallery(screen, batches[i]);
            settle();
            // After batch 0 one photo (a.png), after batch 1 two (a.png and c.png).
            assertEquals(i + 1, strip.getChildCount());   // b.png refused, a.png then c.png shown
        }
    }

    @Test
    public void memoScreenKeepsItsButtonsAfterLayoutAndTheyStartTheCameraAndTheAlbum() throws Exception {
        // Built without extras; the checks below cover layout and the two pick buttons only.
        W019_01_Activity memo = Robolectric.buildActivity(W019_01_Activity.class).setup().get();
        settle();   // onStart's posted refresh empties the photo containers
        for (int id : new int[]{R.id.btn_Camera, R.id.btn_Gallery, R.id.btn_file, R.id.btn_hide}) {
            View button = memo.findViewById(id);
            assertTrue(button != null && button.isShown());
        }
        // The single-photo container gets a height larger than zero once layout has run.
        assertTrue(memo.findViewById(R.id.ll_select_photo_one).getLayoutParams().height > 0);   // sized from the photo area
        memo.findViewById(R.id.btn_Camera).performClick();
        settle();   // the camera opens 300 ms after the tap
        ShadowActivity.IntentForResult camera = shadowOf(memo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started for result with request code 9997.
        assertEquals(9997, camera.requestCode);
        memo.findViewById(R.id.btn_Gallery).performClick();
        ShadowActivity.IntentForResult album = shadowOf(memo).getNextStartedActivityForResult();
        assertEquals("woori.bizcard.ACTION_MULTIPLE_PICK_WC", album.intent.getAction());
        assertEquals(3, album.intent.getIntExtra("cnt", 0));   // no photo yet: three may be picked
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void memoSinglePhotoContainerIsAsTallAsThePhotoArea() throws Exception {
        // Under the xxhdpi qualifier the single-photo container must match the photo area's height
        // exactly.
        W019_01_Activity memo = Robolectric.buildActivity(W019_01_Activity.class).setup().get();
        settle();
        int area = memo.findViewById(R.id.container).getHeight();
        assertTrue(area > 0);
        assertEquals(area, memo.findViewById(R.id.ll_select_photo_one).getLayoutParams().height);
    }

    @Test
    public void receiptSubmittedSavesItsUseBack() throws Exception {
        CardTransactionExtras extras = cardUse("30000002", "5412987654325678", "20240516", "153000", "40056801");
        extras.fields.setRcptTxSts("1");   // RCPT_TX_STS: the card manager, who may edit
        ReceiptSubmittedActivity screen = open(ReceiptSubmittedActivity.class, extras);
        // The submitted receipt's kind and business type come from the server for this use.
        assertEquals("출장비", text(screen, R.id.tv_tran_disp_nm));
        assertEquals("숙박", text(screen, R.id.tv_card_tpbz_nm));
        screen.findViewById(R.id.iv_title2_right).performClick();   // the menu offers editing
        // The first menu item switches the screen into editing before saving.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item1).performClick();
        screen.findViewById(R.id.button_save).performClick();   // U007
        settle();
        assertTrue(screen.isFinishing());
        JsonObject receipt = byApvNo("receipts", "40056801");
        // U007 saved the memo, the business partner and the participant back into the receipt
        // record.
        assertEquals("도쿄 출장", receipt.get("MGMT1").getAsString());
        JsonObject customer = receipt.getAsJsonArray("BP_CUST_REC").get(0).getAsJsonObject();
        assertEquals("C001", customer.get("BP_CUST_NO").getAsString());
        assertEquals("다나카", customer.get("BP_MAGR_NM").getAsString());
        assertEquals("U001", receipt.getAsJsonArray("RCPT_USER_REC").get(0).getAsJsonObject().get("RCPT_USER_NO").getAsString());
    }

    @Test
    public void receiptSubmittedRefusePopupNamesWhoRefusedAndDropsThem() throws Exception {
        // Gives the receipt a refusal record before the screen opens, naming the participant who
        // refused.
        byApvNo("receipts", "40056801").add("RCPT_RFS_REC", JsonParser.parseString(
                "[{\"RCPT_RFS_USER_NO\": \"U001\", \"RCPT_RFS_NM\": \"김영희\", \"RCPT_RFS_HPNO\": \"01098765432\"}]"));
        CardTransactionExtras extras = cardUse("30000002", "5412987654325678", "20240516", "153000", "40056801");
        extras.fields.setRcptRfsSts("Y");   // the caller asks for the refuse popup
        ReceiptSubmittedActivity screen = open(ReceiptSubmittedActivity.class, extras);
        LinearLayout participants = screen.findViewById(R.id.lv_rcpt_user_rec);
        // The refusing participant still shows before the popup is answered.
        assertEquals(1, participants.getChildCount());
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        // The popup names the refusing participant with the phone digits as stored, without
        // dashes.
        assertTrue(((TextView) popup.findViewById(R.id.tv_msg1)).getText().toString().startsWith("김영희(01098765432) 님이"));
        popup.findViewById(R.id.ll_cancel).performClick();   // D002 without the participant screen
        settle();
        // Cancelling drops the participant from both the screen and the receipt's RCPT_USER_REC.
        assertEquals(0, participants.getChildCount());
        assertEquals(0, byApvNo("receipts", "40056801").getAsJsonArray("RCPT_USER_REC").size());
    }

    @Test
    public void reportShowsThisMonthsUseByKindAndThePaidClaims() throws Exception {
        // Today's date in the default time zone, so the uses below fall in the report's current
        // month.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonArray txs = server.data().getAsJsonArray("transactions");
        // Five uses today: card 9410123456781234 with 30000 식대 and 40000 차량유지비, card
        // 5412987654325678 with 20000 식대 and a cancelled 99000 식대, and card 9410555566667777 with
        // 70000 식대.
        for (String[] t : new String[][]{{"9410123456781234", "1", "30000", "T01", "식대", "N"}, {"9410123456781234", "2", "40000", "T02", "차량유지비", "N"},
                {"5412987654325678", "1", "20000", "T01", "식대", "N"}, {"5412987654325678", "2", "99000", "T01", "식대", "B"},
                {"9410555566667777", "1", "70000", "T01", "식대", "N"}}) {
            // Each record is built by string joining, which holds because no value contains a
            // quote; APV_NO is "N" plus the sequence, so cards share N1 and N2.
            txs.add(JsonParser.parseString("{\"CARD_NO\":\"" + t[0] + "\",\"APV_DT\":\"" + today + "\",\"APV_SEQ\":\"" + t[1] + "\",\"APV_NO\":\"N" + t[1]
                    + "\",\"APV_AMT\":\"" + t[2] + "\",\"TRAN_KIND_CD\":\"" + t[3] + "\",\"TRAN_KIND_NM\":\"" + t[4] + "\",\"APV_CAN_YN\":\"" + t[5]
                    + "\",\"MEST_NM\":\"가게" + t[1] + "\"}"));
        }
        // One claimed receipt today, for the 40000 use N2 on the first card.
        server.data().getAsJsonArray("receipts").add(JsonParser.parseString("{\"CARD_NO\":\"9410123456781234\",\"APV_DT\":\"" + today
                + "\",\"APV_SEQ\":\"2\",\"APV_NO\":\"N2\",\"REQ_AMT\":\"40000\",\"REC_DT\":\"" + today + "\"}"));
        // Replaces the static card list with a list holding one card before the report is built.
        CardListFragment.cards = new ArrayList<>();
        MyPageItem card = new MyPageItem();
        card.setOrgName("한결BC법인카드");
        card.setCardNumber("9410123456781234");
        CardListFragment.cards.add(card);

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        settle();
        // 30000 + 40000 + 20000 = 90000; the cancelled 99000 and the 70000 on the other card are
        // left out.
        assertEquals("90,000", text(report, R.id.tv_amount));   // hong's cards, the cancelled use left out
        LinearLayout rows = report.findViewById(R.id.ll_chart_component);
        // Two kinds this month: 식대 first with 30000 + 20000 = 50,000, then 차량유지비.
        assertEquals(2, rows.getChildCount());
        assertEquals("식대", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_kind_nm)).getText().toString());
        assertEquals("50,000", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_tx_amt)).getText().toString());

        ((RadioButton) report.findViewById(R.id.rb_offer_amount)).setChecked(true);   // L017
        settle();
        // The claim view counts only the 40000 receipt as confirmed, nothing as unconfirmed, and
        // lists one row.
        assertEquals("40,000", text(report, R.id.tv_confirm_amt));
        assertEquals("0", text(report, R.id.tv_unconfirm_amt));
        assertEquals(1, ((LinearLayout) report.findViewById(R.id.container)).getChildCount());

        report.findViewById(R.id.prev_month).performClick();
        settle();
        // The previous month has no receipts, so the total is 0.
        assertEquals("0", text(report, R.id.tv_total_amt));   // last month: nothing claimed
    }

    @Test
    public void inquiryIsSentToSupportAndAnEmptyOneIsRefused() throws Exception {
        MobileInquiryActivity screen = Robolectric.buildActivity(MobileInquiryActivity.class).setup().get();
        // The header shows the user's name, then the id in parentheses with spaces.
        assertEquals("홍길동 ( hong )", text(screen, R.id.tv_user_nm));
        screen.findViewById(R.id.btn_send).performClick();   // nothing typed
        settle();
        assertFalse(screen.isFinishing());
        assertEquals("문의 내용을 입력해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The empty inquiry is refused on the screen, so no inquiries table appears in the server
        // data.
        assertFalse(server.data().has("inquiries"));

        ((EditText) screen.findViewById(R.id.et_text_inqr)).setText("영수증 사진이 올라가지 않습니다.");
        screen.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(screen.isFinishing());
        // The first stored inquiry carries the typed text and the business name and mobile code
        // the screen adds.
        JsonObject inquiry = table("inquiries", 0);
        assertEquals("영수증 사진이 올라가지 않습니다.", inquiry.get("INQR_TXT").getAsString());
        assertEquals("한결상사", inquiry.get("BSNN_NM").getAsString());
        assertEquals("4", inquiry.get("MOBL_CD").getAsString());
    }
}
