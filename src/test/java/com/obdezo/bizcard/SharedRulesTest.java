/*
 * Four of the six tests fill an outgoing extras object (CardTransactionExtras, ApprovalExtras or
 * PhotoExtras) through its setters, write it into an Intent with toBundle(), build a second
 * instance from that Intent and read the values back through getters. Setter and getter often have
 * different names, so each assertion pins which written value a given getter returns. The last two
 * tests check the date string that DateHelper produces and how DateTimePicker holds a chosen time
 * at its lower bound.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obdezo.bizcard.dialog.DateTimePicker;
import com.obdezo.bizcard.extras.ApprovalExtras;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.extras.PhotoExtras;
import com.obdezo.bizcard.utils.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Robolectric runs these tests on the JVM with simulated Android classes, so Intents, Bundles,
 * preferences and views work without a device.
 */
@RunWith(RobolectricTestRunner.class)
// The app's own Application class waits for libraries other work brings in.
public class SharedRulesTest {

    /** The receipt list hands a row to the detail screen under the former Receipt field names. */
    @Test
    public void receiptRowSurvivesTheIntentToTheDetailScreen() {
        // The one-argument constructor builds extras to send, and the two-argument form reads them
        // from an Intent.
        CardTransactionExtras out = new CardTransactionExtras(RuntimeEnvironment.getApplication());
        out.fields.setCardNo("9410123412341234");
        out.fields.setApvDt("20240105");
        out.fields.setApvSeq("3");
        out.fields.setApvTm("101500");
        out.fields.setApvNo("AP1234");
        out.fields.setApvAmt("12000");
        out.fields.setApvCanYn("B");
        out.fields.setRcptTxSts("0");
        out.fields.setTxGb("8");
        out.fields.setCardCorpCd("30000");
        out.fields.setCaller("ReceiptFragmentExpandable");
        // The receiving side sees only what toBundle() wrote, so a setter whose value is not put
        // in the bundle fails one of the assertions below.
        Intent intent = new Intent().putExtras(out.toBundle());

        CardTransactionExtras in = new CardTransactionExtras(RuntimeEnvironment.getApplication(), intent);
        assertEquals("9410123412341234", in.fields.getCardNo());
        assertEquals("20240105", in.fields.getApvDt());
        assertEquals("3", in.fields.getApvSeq());
        assertEquals("101500", in.fields.getApvTm());
        assertEquals("AP1234", in.fields.getApvNo());
        assertEquals("12000", in.fields.getApvAmt());
        // The value written through setApvCanYn is expected back from getCancelGb, and the next
        // lines pair setRcptTxSts with getAuthGb, setTxGb with getTranGb and setCaller with
        // getCallerName.
        assertEquals("B", in.fields.getCancelGb());
        assertEquals("0", in.fields.getAuthGb());
        assertEquals("8", in.fields.getTranGb());
        assertEquals("30000", in.fields.getCardCorpCd());
        assertEquals("ReceiptFragmentExpandable", in.fields.getCallerName());
        // A value no screen set reads as "", which the screens compare against.
        assertEquals("", in.fields.getRcptImgUrl());
        // A null Intent is accepted and every string then reads as "", the same as an unset value.
        assertEquals("", new CardTransactionExtras(RuntimeEnvironment.getApplication(), null).fields.getCardNo());
    }

    /** The detail screen's extras, edited for the other-receipt editor, keep the card's own keys. */
    @Test
    public void otherReceiptValuesDoNotOverwriteTheCardTransaction() {
        CardTransactionExtras extras = new CardTransactionExtras(RuntimeEnvironment.getApplication());
        extras.fields.setApvDt("20240105");
        extras.fields.setTxDate("20240107");
        extras.fields.setApvAmt("5000");
        // A null context is accepted on the reading side.
        CardTransactionExtras in = new CardTransactionExtras(null, new Intent().putExtras(extras.toBundle()));
        assertEquals("20240105", in.fields.getApvDt());
        // TxDate comes back through getTradeDate and ApvAmt through getAmount, while ApvDt still
        // reads as it was set.
        assertEquals("20240107", in.fields.getTradeDate());
        assertEquals("5000", in.fields.getAmount());
    }

    /** The notification list opens the detail screen with the notification's keys. */
    @Test
    public void notificationRowSurvivesTheIntent() {
        CardTransactionExtras out = new CardTransactionExtras(null);
        out.fields.setCardAlias("U1");
        out.fields.setApprovalDatetime("20240105101500");
        out.fields.setMerchantName("77");
        CardTransactionExtras in = new CardTransactionExtras(null, new Intent().putExtras(out.toBundle()));
        // setCardAlias is read back as getNotiType, setApprovalDatetime as getNotiDt and
        // setMerchantName as getNotiSeq.
        assertEquals("U1", in.fields.getNotiType());
        assertEquals("20240105101500", in.fields.getNotiDt());
        assertEquals("77", in.fields.getNotiSeq());
    }

    @Test
    public void approvalAndPhotosSurviveTheIntent() {
        ApprovalExtras approval = new ApprovalExtras(null);
        approval.fields.setCardNo("9410");
        approval.fields.setApvDt("20240105");
        approval.fields.setRcptSeqNo("55");
        ApprovalExtras approvalIn = new ApprovalExtras(null, new Intent().putExtras(approval.toBundle()));
        assertEquals("9410", approvalIn.fields.getCardNo());
        assertEquals("20240105", approvalIn.fields.getApvDt());
        // The value written with setRcptSeqNo is expected from getApprSeqNo.
        assertEquals("55", approvalIn.fields.getApprSeqNo());

        PhotoExtras photos = new PhotoExtras(null);
        photos.fields.setPosition(1);
        photos.fields.setImageUrls(new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")));
        PhotoExtras photosIn = new PhotoExtras(null, new Intent().putExtras(photos.toBundle()));
        // setPosition is read back by getSelectedIndex, and setImageUrls by getImageList in the
        // same order, so index 1 gives the second URL.
        assertEquals(1, photosIn.fields.getSelectedIndex());
        assertEquals("http://127.0.0.1/b.jpg", photosIn.fields.getImageList().get(1));
        // With no photos handed over the viewer gets an empty list, not null.
        assertTrue(new PhotoExtras(null, new Intent()).fields.getImageList().isEmpty());
    }

    @Test
    public void currentDateIsTheRequestsDateForm() {
        // The pattern gives eight digits, year then month then day, the form the tests above use
        // for ApvDt.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), DateHelper.getCurrentDate());
    }

    /** A time picked before the lower bound (the transaction's own time) comes back as the bound. */
    @Test
    public void dateTimePickerKeepsPicksAtOrAfterItsMinimum() throws Exception {
        // setup() takes the activity through create, start and resume, so the picker dialog has a
        // live window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        Date min = f.parse("20240105101500");
        // A one-element array lets the lambda store the result, because a captured local must be
        // effectively final.
        final Date[] picked = new Date[1];
        // The same Date is passed for both date arguments.
        DateTimePicker picker = new DateTimePicker(activity, min, min);
        picker.setListener(date -> picked[0] = date);

        ((TimePicker) picker.findViewById(R.id.tp_time)).setHour(9);
        picker.findViewById(R.id.btn_date_time_ok).performClick();
        assertEquals(min, picked[0]);

        // A fresh picker keeps the hour change from the first case out of the second.
        picker = new DateTimePicker(activity, min, min);
        picker.setListener(date -> picked[0] = date);
        ((DatePicker) picker.findViewById(R.id.dp_date)).updateDate(2024, 0, 6);
        picker.findViewById(R.id.btn_date_time_ok).performClick();
        assertEquals(f.parse("20240106101500"), picked[0]);
    }
}
