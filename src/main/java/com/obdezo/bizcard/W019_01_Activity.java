/*
 * Lets the user edit a memo and collect photos from the camera or a gallery picker alongside
 * photos passed in by the caller, then returns both. initViews reads the caller's ids, memo and
 * photo list from the intent. onStart measures the photo area once, and refreshPhotoViews rebuilds
 * the previews from photoItems after each change to that list. The camera and gallery buttons
 * refuse once three unsaved photos are present. Tapping the right toolbar text runs
 * uploadNewPhotos, which uploads each item without an image path through ImageUploader and calls
 * finishWithResult when the count of path-bearing items reaches the list size, or at once when
 * nothing needs uploading.
 */
package com.obdezo.bizcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdezo.bizcard.adapter.PhotoAdapter;
import com.obdezo.bizcard.common.util.BitmapScaler;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.item.PhotoItem;
import app.image.PhotoHelper;

import java.util.ArrayList;

public class W019_01_Activity extends SuperActivity implements View.OnClickListener {

    private InputMethodManager inputMethodManager;
    /**
     * True after btn_hide has shown the keyboard and false after it hid it; the btn_hide case
     * flips it, and onPause reads it to hide a visible keyboard.
     */
    private boolean keyboardVisible;


    /**
     * Pixel width of the container view, read once in onStart after layout; it is zero until then
     * and sizes the preview when only one photo is shown.
     */
    private int containerWidth;
    private EditText memoField;
    private LinearLayout multiPhotoContainer;
    private LinearLayout singlePhotoContainer;


    private String ptlId, useIntentId, channelId, userId, summary;
    /**
     * pendingUpload is set when at least one photo lacks an image path; alertShowing keeps a
     * second failure alert from opening while one is shown and is cleared by that alert's positive
     * button.
     */
    private boolean pendingUpload, alertShowing;

    /**
     * Working list of all photos, both those passed in and camera or gallery additions;
     * refreshPhotoViews draws from it and it is saved across instance state.
     */
    private ArrayList<PhotoItem> photoItems = new ArrayList<>();
    /**
     * Photos handed over under RCPT_IMG_LIST; initViews copies them into photoItems.
     */
    private ArrayList<PhotoItem> receivedPhotos = new ArrayList<>();

    private LoadingDialog progressHelper;

    /**
     * During an upload run uploadedCount counts photos that hold an image path and is compared
     * against photoItems.size() to know when to finish; containerHeight is measured with
     * containerWidth.
     */
    private int uploadedCount = 0, containerHeight;
    private boolean firstStart = true;

    /**
     * Keeps only photos that already have an image path, which are returned unchanged;
     * uploadPhotos then finds the items without a path in photoItems itself.
     */
    private void uploadNewPhotos(ArrayList<PhotoItem> photos) {
        try {
            ArrayList<PhotoItem> preparedPhotos = new ArrayList<>();
            for (PhotoItem photo : photos) {
                if (!TextUtils.isEmpty(photo.getImagePath())) {
                    preparedPhotos.add(photo);
                }
            }
            uploadPhotos(preparedPhotos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts items whose isSaved() is false: three items with one saved give 2. An empty list
     * yields 0, and any exception while iterating, such as a null list, is printed and also yields
     * 0.
     */
    public static int countNewPhotos(ArrayList<PhotoItem> items) {
        try {
            if (items.size() > 0) {
                int newItems = 0;
                for (PhotoItem item : items) {
                    if (!item.isSaved()) {
                        ++newItems;
                    }
                }
                return newItems;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }


    /**
     * Must run before any view lookup, since it sets the content view; it leaves photoItems
     * holding the caller's photos but does not draw them, which happens in onStart after
     * measuring.
     */
    private void initViews() {
        setContentView(R.layout.activity_w019_01);

        initToolbar("4", getResources().getString(R.string.A007_8_1));
        setRightText(getResources().getString(R.string.A007_8_2));

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        memoField = findViewById(R.id.et_memo);
        multiPhotoContainer = findViewById(R.id.ll_select_photo);
        singlePhotoContainer = findViewById(R.id.ll_select_photo_one);

        Bundle bundle = getIntent().getExtras();
        summary = "";
        receivedPhotos.clear();

        // Without extras the ids stay null and the memo stays empty.
        if (bundle != null) {
            summary = bundle.getString("SUMMARY");
            ptlId = bundle.getString("PTL_ID");
            useIntentId = bundle.getString("USE_INTT_ID");
            channelId = bundle.getString("CHNL_ID");
            userId = bundle.getString("USER_ID");
            memoField.setText(summary);
        }

        final Intent it = getIntent();
        // hasExtra guards the read, so a missing list leaves receivedPhotos as the empty list
        // cleared above.
        if (it != null && it.hasExtra("RCPT_IMG_LIST")) {
            receivedPhotos = it.getParcelableArrayListExtra("RCPT_IMG_LIST");
        }

        for (PhotoItem photo : receivedPhotos) {
            photoItems.add(photo);
        }
    }

    /**
     * Returns the current memo text and the given list under SUMMARY and RCPT_IMG_LIST, the same
     * keys initViews reads.
     */
    private void finishWithResult(final ArrayList<PhotoItem> resultPhotos) {
        final Intent it = new Intent();
        it.putExtra("SUMMARY", memoField.getText().toString());
        it.putParcelableArrayListExtra("RCPT_IMG_LIST", resultPhotos);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * Throws away every preview and inflates one view per item, so positions, tags and layout
     * match photoItems after each add, delete, restore and the first measurement.
     */
    private void refreshPhotoViews() {
        try {
            multiPhotoContainer.removeAllViews();
            singlePhotoContainer.removeAllViews();
            final ArrayList<View> photoViews = new ArrayList<>();

            for (int i = 0; i < photoItems.size(); i++) {
                PhotoItem p = photoItems.get(i);

                photoViews.add(LayoutInflater.from(this).inflate(R.layout.show_photo_item, null));
                RelativeLayout rlPhoto = photoViews.get(i).findViewById(R.id.rl_photo);
                final ImageView ivPhoto = photoViews.get(i).findViewById(R.id.iv_photo);
                final ImageView btnDel = photoViews.get(i).findViewById(R.id.btn_Delete);
                // The tag holds the item's index; the delete handler removes that index and
                // rebuilds, which renumbers every remaining tag.
                btnDel.setTag(Integer.valueOf(i));

                if (p.getBitmap() != null) {
                    // 카메라나 갤러리로부터 이미지를 가져온 경우
                    btnDel.setVisibility(View.VISIBLE);
                    // These items have no image path yet, so they are the ones uploadPhotos sends;
                    // their delete button appears at once.
                    Bitmap resizedBm = p.getBitmap();

                    // 이미지가 하나일 때만 가로세로 비율에 따라 리사이징
                    if (photoItems.size() == 1) {
                        // A 600x800 bitmap is taller than wide, so it is scaled to
                        // containerHeight; an 800x600 or square one is scaled to containerWidth.
                        if (p.getBitmap().getHeight() > p.getBitmap().getWidth()) {
                            resizedBm = BitmapScaler.scaleToHeight(p.getBitmap(), containerHeight);
                        } else {
                            resizedBm = BitmapScaler.scaleToWidth(p.getBitmap(), containerWidth);
                        }
                    }
                    ivPhoto.setImageBitmap(resizedBm);
                } else {
                    // 저장된 이미지 경로에서 불러오는 경우
                    if (photoItems.size() == 1) {
                        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(p.getImagePath());
                        // The delete button becomes visible only once Glide delivers the image;
                        // returning false from both callbacks leaves Glide to set the image or the
                        // error drawable itself.
                        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                btnDel.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });

                        // With a single photo the load is bounded to the measured container size
                        // and fitted inside it with its aspect ratio kept.
                        drawableRequestBuilder
                                .override(containerWidth, containerHeight)
                                .fitCenter()
                                .error(R.drawable.user_empty_icon)
                                .into(ivPhoto);
                    } else {
                        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(p.getImagePath());
                        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                btnDel.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });

                        drawableRequestBuilder
                                .error(R.drawable.user_empty_icon)
                                .into(ivPhoto);
                    }
                }

                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        photoItems.remove(index);
                        refreshPhotoViews();
                    }
                });

                // The layout switches on list size: one photo goes alone and centered into the
                // single container, while two or more go side by side into the other with a 5dp
                // right margin each.
                if (photoItems.size() == 1) {
                    singlePhotoContainer.setVisibility(View.VISIBLE);
                    singlePhotoContainer.addView(photoViews.get(i));
                    singlePhotoContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                    multiPhotoContainer.setVisibility(View.GONE);

                    ((ImageView)findViewById(R.id.iv_photo)).setMaxWidth(dpToPx(containerWidth));
                    ((ImageView)findViewById(R.id.iv_photo)).setMaxHeight(dpToPx(containerHeight));


                } else {
                    singlePhotoContainer.setVisibility(View.GONE);
                    multiPhotoContainer.addView(photoViews.get(i));
                    multiPhotoContainer.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
                    lp.setMargins(0, 0, dpToPx(5), 0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels to pixels with the display density, truncating: at
     * density 2.0, 5dp gives 10 pixels, and at 1.5 it gives 7.
     */
    private int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * resultPhotos starts with the photos that already have a path, so uploadedCount begins at its
     * size and each success adds one PhotoItem. For example, two stored photos and one new one
     * start the count at 2, and the single success brings it to 3, which equals photoItems.size(),
     * so the screen finishes.
     */
    private void uploadPhotos(final ArrayList<PhotoItem> resultPhotos) {
        try {
            final ImageUploader uploader = new ImageUploader(this);
            progressHelper = new LoadingDialog(this);

            uploadedCount = resultPhotos.size();
            pendingUpload = false;

            // Loops over photoItems, not the argument, picking items with an empty image path;
            // each gets its own upload request carrying the caller's ids, its bitmap and its file
            // name.
            for (int i = 0; i < photoItems.size(); i++) {
                if (TextUtils.isEmpty(photoItems.get(i).getImagePath())) {
                    pendingUpload = true;
                    progressHelper.show();

                    UploadParams params = new UploadParams();
                    params.setChnlId(channelId);
                    params.setPtlId(ptlId);
                    params.setUseIntId(useIntentId);
                    params.setUserId(userId);
                    params.setBitmap(photoItems.get(i).getBitmap());
                    params.setFileName(photoItems.get(i).getFileName());
                    uploader.upload(params);

                    uploader.setCallback(new ImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                ++uploadedCount;
                                ImagePathResponse uploadedImage = new ImagePathResponse(response);
                                PhotoItem newPhoto = new PhotoItem();
                                // The uploaded item carries only the returned path, not the bitmap
                                // or file name.
                                newPhoto.setImagePath(uploadedImage.getImgPath());
                                resultPhotos.add(newPhoto);
                                if (uploadedCount == photoItems.size()) {
                                    progressHelper.hide();
                                    finishWithResult(resultPhotos);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            // On failure the progress dialog closes and the screen stays open with
                            // photoItems unchanged, so the toolbar text can start another run.
                            progressHelper.hide();
                            if (!alertShowing) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(W019_01_Activity.this);
                                builder.setTitle(getResources().getString(R.string.alert_info));
                                builder.setMessage(message);
                                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertShowing = false;
                                    }
                                });

                                AlertDialog dialog = builder.show();
                                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                                textView.setGravity(Gravity.CENTER);
                                // Set after showing, so later failures add no alert until the user
                                // dismisses this one with its positive button.
                                alertShowing = true;
                            }
                        }
                    });
                }
            }


            // When every photo already had a path, no request starts and the stored photos are
            // returned at once.
            if (!pendingUpload) {
                finishWithResult(resultPhotos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 3000:
                        finish();
                        break;
                    case 9998:
                        // The picker returns file paths under all_path; each is loaded as a bitmap
                        // through PhotoHelper and kept with its file name, without an image path.
                        String[] selectedImages = data.getStringArrayExtra("all_path");

                        for (String path : selectedImages) {
                            Bitmap selectedBitmap = PhotoHelper.loadImage(this, PhotoHelper.getImageUriFromPath(this, path), 1024);
                            // The name is the text after the last slash, so /sdcard/DCIM/a.jpg
                            // gives a.jpg; a path with no slash gives lastIndexOf -1, start 0, and
                            // the whole path.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            PhotoItem item = new PhotoItem();
                            item.setBitmap(selectedBitmap);
                            item.setFileName(fileName);
                            photoItems.add(item);
                        }

                        refreshPhotoViews();
                        break;
                    case 9997:
                        // The camera photo is read back from PhotoHelper, and its file name is the
                        // last segment of the path of the Uri that PhotoHelper.createImageUri
                        // returns.
                        Bitmap cameraBitmap = PhotoHelper.getCapturedBitmap();
                        Uri imageUri = PhotoHelper.createImageUri(this);
                        String fileName = imageUri.getPath().substring(imageUri.getPath().lastIndexOf("/") + 1);

                        PhotoItem cameraPhoto = new PhotoItem();
                        cameraPhoto.setFileName(fileName);
                        cameraPhoto.setBitmap(cameraBitmap);

                        photoItems.add(cameraPhoto);

                        refreshPhotoViews();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below then handles this screen's views.
        super.onClick(v);

        try {
            switch (v.getId()) {
                // A tap on an empty photo area toggles the keyboard like btn_hide; once previews
                // are present such taps do nothing here.
                case R.id.ll_select_photo:
                    if (multiPhotoContainer.getChildCount() > 0) {
                        break;
                    }
                    findViewById(R.id.btn_hide).performClick();
                    break;

                case R.id.ll_select_photo_one:
                    if (singlePhotoContainer.getChildCount() > 0) {
                        break;
                    }
                    findViewById(R.id.btn_hide).performClick();
                    break;

                case R.id.et_memo:
                case R.id.ll_container:
                    View view = findViewById(R.id.btn_hide);
                    view.performClick();
                    break;

                case R.id.btn_Camera:
                    // Only unsaved photos count toward the limit of three, so photos already saved
                    // do not block adding new ones.
                    if (countNewPhotos(photoItems) >= 3) {
                        com.webcash.sws.ui.AlertUtil.showMessage(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
                    } else {
                        // Opens the camera 300 ms later through the main thread's message queue
                        // rather than immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PhotoHelper.openCamera(W019_01_Activity.this);
                            }
                        }, 300);
                    }

                    break;

                case R.id.btn_Gallery:
                    if (countNewPhotos(photoItems) >= 3) {
                        com.webcash.sws.ui.AlertUtil.showMessage(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
                    } else {
                        // The picker is told how many more it may return: with one unsaved photo
                        // present, cnt is 3 - 1 = 2. Its paths come back in onActivityResult under
                        // request code 9998.
                        Intent go = new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC");
                        go.putExtra("cnt", 3 - countNewPhotos(photoItems));
                        startActivityForResult(go, 9998);
                    }

                    break;

                case R.id.btn_hide:
                    // Toggles the keyboard and the arrow icon together, keeping keyboardVisible in
                    // step with both; the memo field takes focus when showing.
                    if (keyboardVisible == false) {
                        inputMethodManager.showSoftInput(memoField, 0);
                        findViewById(R.id.iv_show_key).setBackgroundDrawable(getResources().getDrawable(R.drawable.in_darr_icon));
                        memoField.requestFocus();
                        keyboardVisible = true;
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        findViewById(R.id.iv_show_key).setBackgroundDrawable(getResources().getDrawable(R.drawable.in_uarr_icon));
                        keyboardVisible = false;
                    }

                    break;

                case R.id.tv_title2_right:
                    // Uploads what is needed, and uploadPhotos finishes the activity with the
                    // result once done.
                    uploadNewPhotos(photoItems);
                    break;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, since the lookups below search the layout it sets.
        initViews();

        findViewById(R.id.btn_Gallery).setOnClickListener(this);
        findViewById(R.id.btn_Camera).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);
        findViewById(R.id.btn_hide).setOnClickListener(this);

        findViewById(R.id.ll_container).setOnClickListener(this);
        findViewById(R.id.et_memo).setOnClickListener(this);
        multiPhotoContainer.setOnClickListener(this);
        singlePhotoContainer.setOnClickListener(this);

        new PhotoAdapter(this, this, photoItems);
        View keyView = findViewById(R.id.btn_hide);
        // Simulating a btn_hide click at creation opens the keyboard, because keyboardVisible
        // starts false.
        keyView.performClick();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one; initViews is not
        // rerun here.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        // Hides a visible keyboard through the same btn_hide path, so the icon and keyboardVisible
        // are reset too.
        if (keyboardVisible) {
            View view = findViewById(R.id.btn_hide);
            view.performClick();
        }

        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Restores the list saved in onSaveInstanceState, replacing photoItems and redrawing; with
        // no saved list the current one stays.
        if ((ArrayList) state.getParcelableArrayList("photoitemlist") != null) {
            this.photoItems = state.getParcelableArrayList("photoitemlist");
            refreshPhotoViews();
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("photoitemlist", photoItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs only on the first start; posting to the container defers the size read until after
        // layout, when getWidth and getHeight are no longer zero.
        if (firstStart) {
            final LinearLayout b = findViewById(R.id.container);

            if (b != null) {

                b.post(new Runnable() {
                    @Override
                    public void run() {
                        containerWidth = b.getWidth();
                        containerHeight = b.getHeight();

                        ViewGroup.LayoutParams params = singlePhotoContainer.getLayoutParams();
                        // The single-photo area is given the container's full height before the
                        // first redraw.
                        params.height = containerHeight;
                        refreshPhotoViews();
                    }
                });
            }

            firstStart = false;
        }
    }
}
