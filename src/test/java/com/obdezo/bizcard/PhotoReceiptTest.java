/*
 * Drives the receipt screens through Robolectric against a BizServer started for each test. The
 * tests cover photo receipts taken with the camera, typed receipts with a foreign amount, gallery
 * picks from a MediaStore table held in an in-memory SQLite database, the photo viewer's save to
 * album, and failed uploads. setUp starts the server, grants permissions, points external storage
 * at one temporary directory kept for the whole run, empties its DCIM subfolders, fetches the
 * config reply and logs in; tearDown stops the server. Results are read from the server's JSON
 * data, mostly its receipts array, after await has pumped the main looper. The package-visible
 * static helpers (png, takePicture, uploadsRefusing, insertImage, pickFromGallery) are also called
 * from ReceiptDetailTest.
 */
package com.obdezo.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.pick.CustomGalleryActivity;
import com.obdezo.bizcard.receipt.method.ChooseRegisterMethod;
import com.obdezo.bizcard.receipt.register.A014_2Activity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.BizServer;

/** Photo and manual receipts, the gallery and the photo viewer, against the in-process server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReceiptTest {
    /**
     * Replaced in every setUp. failedUploadIsShownToTheUser stops it and then starts a new one, so
     * tearDown still finds a server to stop.
     */
    private BizServer server;
    /**
     * The Robolectric application: used for permission grants, preferences, string resources and
     * building intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** One external storage for all tests: FileProvider keeps its roots for the whole run. */
    private static java.nio.file.Path storage;

    /** The device's MediaStore images table: rows a test inserts, queried the way the gallery does. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each provider instance opens its own database. Registering a new provider in a test
         * therefore starts with an empty images table.
         */
        private SQLiteDatabase db;
        @Override public boolean onCreate() {
            // A null path makes SQLiteDatabase.create open a database that exists only in memory.
            db = SQLiteDatabase.create(null);
            // The _data column is the one MediaStore.Images.Media.DATA names, so the path that
            // insertImage puts under DATA lands here.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }
        /**
         * Every URI reads the same images table. A URI whose last segment is all digits is a
         * single-row lookup by _id; any other URI passes the caller's selection, args and order
         * through unchanged.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getLastPathSegment();
            // For example, a URI ending in /3 drops the caller's selection and becomes "_id = ?"
            // with args {"3"}, so only the third inserted row can come back.
            if (id.matches("\\d+")) { selection = "_id = ?"; args = new String[]{id}; }
            return db.query("images", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the URI passed in. The first insert into a fresh table
            // yields that URI plus /1. SQLiteDatabase.insert reports a failed insert as -1, and
            // that number is then appended as well.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
        /**
         * Reports image/png for every URI, including list URIs.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * delete and update change nothing and report zero affected rows.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Started first: the MG_URL preference set below is built from its url().
        server = BizServer.start(0);
        // The screens under test check these permissions. Granting them here makes those checks
        // pass in every test of this class.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storage == null) storage = Files.createTempDirectory("storage");
        // Set again on every test. The directory is the same one each time, which keeps it in line
        // with the FileProvider roots noted on the field.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        File dcim = new File(storage.toFile(), "DCIM");
        // Clears one level deep: the files in each DCIM subfolder (Photos, Camera, the album
        // folder) are deleted, then the folder itself. Counts such as the one-file album check
        // then start from zero.
        for (File dir : dcim.exists() ? dcim.listFiles() : new File[0]) { for (File f : dir.listFiles()) f.delete(); dir.delete(); }
        dcim.mkdirs();   // as on a device
        // Must be set before IntroActivity is built on the next line, so that its config request
        // goes to this test's server.
        PreferenceDelegator.getInstance(app).putString("MG_URL", server.url() + "MgGate");
        LoginFlowTest.awaitNext(Robolectric.buildActivity(IntroActivity.class).setup().get());   // config reply
        // Logs a test user in with the test password, so every test starts signed in.
        LoginFlowTest.logIn("hong", "pass1234");
    }

    @After
    public void tearDown() {
        // Stops this test's server. A later test starts its own.
        server.stop();
    }

    /**
     * Polls up to 400 rounds. Each round advances the main looper 50 ms of fake time and sleeps 10
     * ms of real time, so that work on other threads, such as HTTP calls, can post back. That is
     * up to 20 s of looper time and about 4 s of wall time. The final assertTrue checks again, so
     * a condition first met in the last round still passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes an all-black RGB PNG of the given size, creating parent folders first, and returns
     * the same File. The sizes chosen (64x48, 30x20) let a test recognise its image by width.
     */
    static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The device's camera app: writes a photo where the capture intent asks and answers OK. */
    static void takePicture(Activity screen) throws Exception {
        // Takes the next activity the screen started for a result. The screen must have launched
        // the camera just before, with no other for-result start still queued.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Only the last path segment of EXTRA_OUTPUT is used. The photo is written under
        // DCIM/Photos in external storage, which is where the screen's output URI is expected to
        // resolve.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(Environment.getExternalStorageDirectory(), "DCIM/Photos/" + output.getLastPathSegment()), 64, 48);   // the file behind the URI
        // Answers RESULT_OK with no data intent. The screen has to read the photo from the output
        // URI it passed, not from the result.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /**
     * Linear search of the server's receipts for the first one with ETC_REG_YN exactly "N" whose
     * field, as a string, equals value. A receipt without either key is skipped. Returns null when
     * nothing matches, which the deletion checks rely on.
     */
    private JsonObject etcReceipt(String field, String value) {
        for (JsonElement e : server.data().getAsJsonArray("receipts")) {
            JsonObject r = e.getAsJsonObject();
            if (r.has("ETC_REG_YN") && "N".equals(r.get("ETC_REG_YN").getAsString()) && r.has(field) && value.equals(r.get(field).getAsString())) return r;
        }
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails. The whole response body is
        // returned as bytes.
        try (InputStream in = new URL(url).openStream()) { return in.readAllBytes(); }
    }

    @Test
    public void photoFromTheCameraIsUploadedAndRegisteredAsAReceipt() throws Exception {
        StateFlags.isVisible = false;                             // as another test's receipt screen left it
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The third right icon in the main title bar. Its click must start the register-method
        // chooser for a result with request code 1.
        main.get().findViewById(R.id.iv_title3_right3).performClick();
        ShadowActivity.IntentForResult start = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(1, start.requestCode);
        shadowOf(main.get()).clearNextStartedActivities();        // the coach marks and this start
        // The main screen is paused while the chooser is in front, so the later resume acts as a
        // return to it.
        main.pause();
        ChooseRegisterMethod chooser = LoginFlowTest.open(ChooseRegisterMethod.class, start.intent);
        // Choosing photo registration. takePicture then expects a camera capture intent as the
        // chooser's next for-result start.
        chooser.findViewById(R.id.ll_img).performClick();
        takePicture(chooser);
        Intent guide = shadowOf(chooser).getNextStartedActivity();   // the photo guide, the first time only
        assertEquals(GuidePhotoActivity.class.getName(), guide.getComponent().getClassName());
        GuidePhotoActivity guideScreen = Robolectric.buildActivity(GuidePhotoActivity.class, guide).setup().get();
        // Tapping this option of the guide stores USE_GUIDE_PHOTO as "y". That value is what keeps
        // the guide away on the second pass below.
        guideScreen.findViewById(R.id.ll_imag_show2).performClick();
        assertEquals("y", PreferenceDelegator.getInstance(app).getString("USE_GUIDE_PHOTO"));
        // The guide's own result code goes back to the chooser, which then uploads and registers.
        // The chooser finishing marks the end of that work.
        shadowOf(chooser).receiveResult(guide, shadowOf(guideScreen).getResultCode(), null);
        await(chooser::isFinishing);

        // TX_GB "2" is the value a camera receipt is registered with; the gallery test expects "3"
        // for a typed receipt with an attached image.
        JsonObject receipt = etcReceipt("TX_GB", "2");
        assertNotNull(receipt);
        String image = receipt.get("RCPT_IMG_URL").getAsString();
        // The message argument prints the actual URL if it is not under the server's img/ path.
        assertTrue(image, image.startsWith(server.url() + "img/"));
        // The served bytes decode to a 64-pixel-wide image, the width takePicture wrote, so this
        // is the captured photo.
        BufferedImage served = ImageIO.read(new java.io.ByteArrayInputStream(fetch(image)));
        assertEquals(64, served.getWidth());
        assertEquals("hong", receipt.get("USER_ID").getAsString());
        main.resume();                                            // back on the main screen the receipt tab comes forward
        // The receipt tab's fragment is reached through its static getInstance(), not through the
        // main activity.
        ExpandableListView list = ReceiptFragmentExpandable.getInstance().getView().findViewById(R.id.expandable_receipt);
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // Looks the new receipt up in the tab's list by its approval number.
        ApprovalTest.row(list, receipt.get("APV_NO").getAsString());

        // A fresh chooser with no intent. The preference set by the guide is still "y" from the
        // first pass.
        ChooseRegisterMethod again = Robolectric.buildActivity(ChooseRegisterMethod.class).setup().get();
        again.findViewById(R.id.ll_img).performClick();
        takePicture(again);
        await(again::isFinishing);
        // Drains every remaining started intent. The camera start can still sit in this queue, so
        // only capture intents are accepted, and a guide start would fail the assertion.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {   // no guide the second time
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, next.getAction());
        }
    }

    /**
     * Waits until txtBizName has text, meaning the business info reply has arrived, then lets the
     * currency list load. Returns the editor ready for typing.
     */
    private A014_2Activity openEditor(Intent intent) throws InterruptedException {
        A014_2Activity editor = Robolectric.buildActivity(A014_2Activity.class, intent).setup().get();
        await(() -> ((TextView) editor.findViewById(R.id.txtBizName)).getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the currency list
        return editor;
    }

    @Test
    public void manualReceiptIsCreatedEditedInForeignCurrencyAndDeleted() throws Exception {
        // An editor opened without extras creates a new receipt.
        A014_2Activity create = openEditor(new Intent(app, A014_2Activity.class));
        assertEquals("한결상사", ((TextView) create.findViewById(R.id.txtBizName)).getText().toString());
        ((EditText) create.findViewById(R.id.etUsage)).setText("택시비");
        ((EditText) create.findViewById(R.id.etUsageAmt)).setText("12500");
        // The amount field formats as you type: 12500 reads back as 12,500, while the server
        // stores the bare digits 12500.
        assertEquals("12,500", ((EditText) create.findViewById(R.id.etUsageAmt)).getText().toString());
        create.findViewById(R.id.btnRequest).performClick();
        await(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The usage text typed into etUsage is stored as MEST_NM, so it identifies this receipt
        // below.
        JsonObject receipt = etcReceipt("MEST_NM", "택시비");
        assertEquals("12500", receipt.get("APV_AMT").getAsString());
        assertEquals("KRW", receipt.get("CURR_CD").getAsString());
        assertEquals("1208800001", receipt.get("BIZ_NO").getAsString());

        // Copies the stored receipt's fields into the extras the editor reads, so it opens on this
        // existing receipt; the check that follows shows its amount loaded.
        CardTransactionExtras extras = new CardTransactionExtras(app);
        extras.fields.setApvSeq(receipt.get("APV_SEQ").getAsString());
        extras.fields.setMestNm(receipt.get("MEST_NM").getAsString());
        extras.fields.setApvAmt(receipt.get("APV_AMT").getAsString());
        extras.fields.setCurrencyCd(receipt.get("CURR_CD").getAsString());
        extras.fields.setRcptImgUrl("");
        extras.fields.setBizNo(receipt.get("BIZ_NO").getAsString());
        extras.fields.setBizNm(receipt.get("BIZ_NM").getAsString());
        extras.fields.setTxDate(receipt.get("TX_DT").getAsString());
        extras.fields.setTxTime(receipt.get("TX_TM").getAsString());
        // This intent is used twice: once for the edit and once more for the deletion.
        Intent edit = new Intent(app, A014_2Activity.class).putExtras(extras.toBundle());
        A014_2Activity editor = openEditor(edit);
        assertEquals("12,500", ((EditText) editor.findViewById(R.id.etUsageAmt)).getText().toString());
        editor.findViewById(R.id.iv_title2_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item3).performClick();   // 외화입력
        ((EditText) editor.findViewById(R.id.etForeignCry)).setText("10");
        ((EditText) editor.findViewById(R.id.etExchangeRate)).setText("1300");
        // The won amount is derived: a foreign amount of 10 at a rate of 1300 gives 10 × 1300 =
        // 13000, shown as 13,000.
        assertEquals("13,000", ((EditText) editor.findViewById(R.id.etUsageAmt)).getText().toString());
        editor.findViewById(R.id.btnRequest).performClick();
        await(editor::isFinishing);
        // After saving, the receipt carries the foreign amount and rate exactly as typed, and
        // their product 13000 as APV_AMT.
        assertEquals("USD", receipt.get("CURR_CD").getAsString());
        assertEquals("13000", receipt.get("APV_AMT").getAsString());
        assertEquals("10", receipt.get("OVRS_TX_AMT").getAsString());
        assertEquals("1300", receipt.get("FX_RATE").getAsString());

        A014_2Activity delete = openEditor(edit);
        delete.findViewById(R.id.iv_title2_right).performClick();
        // The first popup item opens a confirmation dialog, and only the confirm button on the
        // next line deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_item1).performClick();   // 삭제하기
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_message_confirm).performClick();
        await(delete::isFinishing);
        // No receipt with that usage is left, so the deletion reached the server.
        assertEquals(null, etcReceipt("MEST_NM", "택시비"));
    }

    /** The device's camera, MediaStore and upload settings that a photo upload needs, with the stand-in refusing one file. */
    static void uploadsRefusing(BizServer server, String refused) {
        // Granted here as well because ReceiptDetailTest's setUp grants no permissions before
        // calling this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers MediaProvider under the "media" authority used by MediaStore URIs. Resolver
        // inserts and gallery queries then reach its table.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        AppPreferences.getInstance().putString("CLOUDE_URI", server.url() + "upload");   // as the config reply sets them
        AppPreferences.getInstance().putString("CLOUDE_KEY", "LOCAL-KEY");
        // The server refuses exactly the upload whose file has this name, for example "b.png".
        server.refusedUpload = refused;
    }

    /** An image in the device's MediaStore; its path is what the gallery hands back. */
    static String insertImage(String name) throws Exception {
        // A 30x20 image under DCIM/Camera. A MediaProvider must already be registered, or the
        // insert has no provider to reach.
        File file = png(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name), 30, 20);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    /** Taps the screen's camera icon and 앨범, and hands back these images as the gallery's picks. */
    static void pickFromGallery(Activity screen, String... names) throws Exception {
        // The camera icon opens a choice dialog; its gallery entry starts the pick for a result.
        screen.findViewById(R.id.iv_cam).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_gallery).performClick();
        // No gallery activity is built. The pick intent only serves as the key for receiveResult,
        // so the images are inserted after it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) paths[i] = insertImage(names[i]);
        // Paths go back in the order of names under "all_path", the same key the real gallery
        // returns in the gallery test.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
    }

    @Test
    public void galleryPicksImagesFromMediaStoreWithinTheCount() throws Exception {
        // Each test that uses the gallery registers a fresh provider, and so starts with an empty
        // table.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        insertImage("a.png");
        insertImage("b.png");
        insertImage("c.png");
        // cnt caps how many images the multiple pick accepts; here it is 2.
        Intent pick = new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC").putExtra("cnt", 2);
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        await(() -> grid.getAdapter().getCount() == 3);
        // Measuring and laying out the grid creates its child views; without that, getChildAt
        // returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        // Taps all three images in turn. The third is one over cnt, so a dialog must be showing.
        for (int i = 0; i < 3; i++) grid.performItemClick(grid.getChildAt(i), i, i);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // the third exceeds cnt
        // The title's right-hand button confirms, and the picks go back under "all_path".
        gallery.findViewById(R.id.tv_title2_right).performClick();
        String[] paths = shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path");
        assertEquals(2, paths.length);
        // Newest first: c.png was inserted last, so it leads, and the first two taps picked c and
        // b.
        assertTrue(paths[0], paths[0].endsWith("c.png"));   // newest first
        assertTrue(paths[1], paths[1].endsWith("b.png"));

        CustomGalleryActivity single = Robolectric.buildActivity(CustomGalleryActivity.class,
                new Intent("woori.bizcard.ACTION_PICK")).setup().get();
        GridView one = single.findViewById(R.id.gridGallery);
        await(() -> one.getAdapter().getCount() == 3);
        // A single pick needs no laid-out child, so a null view is passed. Position 2 in
        // newest-first order is a.png, the oldest image.
        one.performItemClick(null, 2, 2);
        assertTrue(shadowOf(single).getResultIntent().getStringExtra("single_path").endsWith("a.png"));
        // A single pick returns at once and closes the gallery, with no confirm step.
        assertTrue(single.isFinishing());
    }

    @Test
    public void galleryImageIsAttachedViewedAndSavedToTheAlbum() throws Exception {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        insertImage("receipt.png");
        A014_2Activity editor = openEditor(new Intent(app, A014_2Activity.class));
        editor.findViewById(R.id.img_addImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("woori.bizcard.ACTION_MULTIPLE_PICK_WC", pick.intent.getAction());
        // The gallery is built from a copy of the editor's pick intent, so it sees the same action
        // and extras the editor sent.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(pick.intent)).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        await(() -> grid.getAdapter().getCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        gallery.findViewById(R.id.tv_title2_right).performClick();
        // Hands the gallery's result to the editor, with the same pick intent as the key.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The image frame turns visible once the editor has taken in the picked image.
        await(() -> editor.findViewById(R.id.fl_recieptImage).getVisibility() == android.view.View.VISIBLE);

        editor.findViewById(R.id.iv_recieptImage).performClick();
        // The viewer receives the image URLs under IMAGE_LIST.
        Intent view = shadowOf(editor).getNextStartedActivity();
        PictureViewActivity viewer = Robolectric.buildActivity(PictureViewActivity.class, view).setup().get();
        // Page label format: current page / total, so one image gives 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_Page)).getText().toString());
        // The save button only appears once the viewer has the image, so the click waits for that.
        await(() -> viewer.findViewById(R.id.btn_SaveToAlbum).getVisibility() == android.view.View.VISIBLE);
        viewer.findViewById(R.id.btn_SaveToAlbum).performClick();
        // Exactly one file is expected because setUp emptied this album folder.
        File[] album = new File(Environment.getExternalStorageDirectory(), "DCIM/비플 법인카드").listFiles();
        assertEquals(1, album.length);
        String url = view.getStringArrayListExtra("IMAGE_LIST").get(0);
        // The saved file is byte for byte what the server serves at the image URL.
        assertTrue(java.util.Arrays.equals(fetch(url), Files.readAllBytes(album[0].toPath())));

        editor.findViewById(R.id.etUsage).requestFocus();
        ((EditText) editor.findViewById(R.id.etUsage)).setText("문구");
        ((EditText) editor.findViewById(R.id.etUsageAmt)).setText("3000");
        editor.findViewById(R.id.btnRequest).performClick();
        await(editor::isFinishing);
        JsonObject receipt = etcReceipt("MEST_NM", "문구");
        // TX_GB "3" for a typed receipt with an image attached, as against "2" for a camera
        // receipt.
        assertEquals("3", receipt.get("TX_GB").getAsString());
        assertEquals(url, receipt.get("RCPT_IMG_URL").getAsString());
    }

    @Test
    public void failedUploadIsShownToTheUser() throws Exception {
        // Set before the chooser opens, so its upload sends a key the server turns down.
        AppPreferences.getInstance().putString("CLOUDE_KEY", "WRONG");   // the upload server refuses
        ChooseRegisterMethod chooser = Robolectric.buildActivity(ChooseRegisterMethod.class).setup().get();
        // Stored after the chooser is built but before the photo, so no guide comes between the
        // photo and the upload.
        PreferenceDelegator.getInstance(app).put("USE_GUIDE_PHOTO", "y");
        chooser.findViewById(R.id.ll_img).performClick();
        takePicture(chooser);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the server's own refusal message, not a generic error.
        assertEquals("업로드 인증키가 올바르지 않습니다.", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // The chooser stays open until the alert is answered.
        assertFalse(chooser.isFinishing());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the button, which closes the chooser.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        // The refused upload registered no camera receipt.
        assertEquals(null, etcReceipt("TX_GB", "2"));

        server.stop();   // no upload server at all
        // Without the reset, the previous alert would still be the latest dialog and the wait
        // below would pass at once.
        ShadowDialog.reset();
        A014_2Activity editor = Robolectric.buildActivity(A014_2Activity.class).setup().get();
        editor.findViewById(R.id.img_addImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_camera).performClick();
        // Lets the editor act on the camera choice before takePicture looks for its capture
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        takePicture(editor);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With no server answering, the generic COM_UPLOAD_ERROR text is shown instead of a server
        // message.
        assertEquals(app.getString(R.string.COM_UPLOAD_ERROR),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A running server again, for tearDown to stop.
        server = BizServer.start(0);
    }
}
