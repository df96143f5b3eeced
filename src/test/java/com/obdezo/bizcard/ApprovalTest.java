package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.receipt.approval.A013_1Activity;
import com.webcash.sws.pref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.BizServer;

/** Job 19: an approval request (expense resolution) for receipts selected in the receipt tab. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    private BizServer server;

    @Before
    public void setUp() throws Exception {
        server = BizServer.start(0);
        AppPreferences.getInstance().putString("BIZ_URL", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String id, String pwd) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(LoginFlowTest.awaitNext(login));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private JsonObject transaction(String apvNo) {
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray("transactions")) {
            if (e.getAsJsonObject().get("APV_NO").getAsString().equals(apvNo)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void resolutionForTwoReceiptsMovesThemToRequested() throws Exception {
        login("hong", "pass1234");
        AppPreferences.getInstance().putString("APPR_USE_YN", "Y");
        ArrayList<Receipt> list = new ArrayList<>();
        for (String[] r : new String[][]{{"20240512", "1", "091500", "30012399", "125000", "한결주유소"}, {"20240513", "1", "083000", "30012450", "23000", "한결카페"}}) {
            Receipt receipt = new Receipt();
            receipt.setBranch("30000001");
            receipt.setIssueDate("9410123456781234");
            receipt.setReceiptNo(r[0]);
            receipt.setStoreName(r[1]);
            receipt.setStoreAddress(r[2]);
            receipt.setStorePhone(r[3]);
            receipt.setCategory(r[4]);
            receipt.setTotalAmount(r[5]);
            list.add(receipt);
        }
        Intent intent = new Intent().putExtra("SUM_AMOUNT", 148000.0).putParcelableArrayListExtra("LIST_RECEIPT", list);
        A013_1Activity screen = Robolectric.buildActivity(A013_1Activity.class, intent).setup().get();
        await(() -> screen.findViewById(R.id.titleInput) != null);
        assertEquals("지출결의 02건 148,000원 작성", ((TextView) screen.findViewById(R.id.titleInput)).getHint().toString());
        ((EditText) screen.findViewById(R.id.contentInput)).setText("5월 영업 경비");
        screen.findViewById(R.id.a013_1_btnRequest).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("팀장 결재", ((TextView) dialog.findViewById(R.id.a013_1_txt_payment_title)).getText().toString());
        dialog.findViewById(R.id.a013_a_btn_yes).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2", transaction("30012399").get("PPP_APPR_STS").getAsString());
        assertEquals("2", transaction("30012450").get("PPP_APPR_STS").getAsString());
    }
}
