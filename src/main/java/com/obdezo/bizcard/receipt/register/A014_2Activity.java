/*
 * Screen for entering a new receipt expense or editing an existing one, chosen by whether the
 * launching intent carries extras (parsed into receiptData). onCreate binds the business, date,
 * usage and amount fields and asks the server for the currency list. The reply in onResponse fills
 * currencyList and, when editing, switches between domestic and foreign entry. In foreign mode,
 * the AmountTextWatcher on the foreign amount and exchange rate fields multiplies them into the
 * locked usage amount, and the options menu toggles modes and keeps each mode's last values. A
 * picked or captured photo is uploaded first and its returned URL kept in photoItem, which the
 * save button sends with a create or update request; delete, create and update replies set
 * StateFlags and finish with RESULT_OK.
 */
package com.obdezo.bizcard.receipt.register;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.PictureViewActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.SuperActivity;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.dialog.DateTimePicker;
import com.obdezo.bizcard.dialog.InfoDialog;
import com.obdezo.bizcard.dialog.MessageDialog;
import com.obdezo.bizcard.dialog.PictureSettingDialog;
import com.obdezo.bizcard.dialog.SingleChoiceDialog;
import com.obdezo.bizcard.dialog.ThreeItemPopup;
import com.obdezo.bizcard.dialog.TwoItemPopup;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.extras.PhotoExtras;
import com.obdezo.bizcard.item.BizItem;
import com.obdezo.bizcard.item.PhotoItem;
import com.obdezo.bizcard.model.BizNoResponse;
import com.obdezo.bizcard.model.CurrencyMemoResult;
import com.obdezo.bizcard.model.GenericResponse;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.model.InquiryGbRequest;
import com.obdezo.bizcard.model.RecordResult;
import com.obdezo.bizcard.model.TransactionImageRequest;
import com.obdezo.bizcard.model.TransactionSaveRequest;
import com.obdezo.bizcard.model.TransactionUpdateRequest;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.utils.PercentageCropImageView;
import app.image.PhotoHelper;
import logging.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;

/**
 * 영수증 등록, 영수증 수정 화면
 */
public class A014_2Activity extends SuperActivity implements View.OnClickListener, ApiClient.ResponseListener, View.OnFocusChangeListener {

    TextView bizNameView;
    TextView dateView;
    EditText usageEdit;
    EditText usageAmountEdit;

    EditText foreignCurrencyEdit;
    EditText exchangeRateEdit;
    FrameLayout receiptImageLayout;
    PercentageCropImageView receiptImageView;
    LinearLayout addImageLayout;

    LinearLayout dateLayout;
    LinearLayout bizNameLayout;

    /**
     * Sends every request on this screen; replies come back to onResponse and onError because this
     * activity is passed as the listener.
     */
    ApiClient apiClient;
    PhotoItem photoItem;
    /**
     * Stops the spinner label from being recoloured on the next selection callback; it is set true
     * again when switching back to domestic mode.
     */
    private boolean isFirtst = true;
    private String dateKey, timeKey; // 거래일자시간(거래일자 + 거래시간)
    /**
     * Position in bizList whose business number is sent on save; restored from preferences in
     * onCreate and updated by the business dialog.
     */
    private int bizIndex = 0;
    /**
     * When still false, an update keeps the receipt's own business number.
     */
    private boolean bizPicked = false; // 사업장 선택 여부
    private int currencyIndex = 0; // 기본 미국 달러로 세팅하기 위해 index 저장
    /**
     * Created once with the activity and never advanced, so the current time on this screen means
     * the moment the activity was created.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * null means create mode; non-null means edit mode for an existing transaction.
     */
    CardTransactionExtras receiptData;

    /**
     * Values kept across mode switches in edit mode so each mode's last input can be restored; all
     * are stored without commas.
     */
    private String savedForeignAmount;
    private String savedDomesticAmount = "";
    private String savedForeignCurrency = "";
    private String savedExchangeRate = "";

    /**
     * Stays null if the stored business record cannot be read or is empty.
     */
    private ArrayList<BizItem> bizList = null; // 사업자번호 리스트
    private ArrayList<CurrencyItem> currencyList = null; // 통화코드 리스트

    /**
     * Shown during uploads and hidden on upload failure or in showReceiptImage.
     */
    LoadingDialog indicator;
    InputMethodManager inputManager;
    /**
     * The four IDs are read from app preferences when the activity is constructed and sent with
     * each upload.
     */
    private String channelId = AppPreferences.getInstance().getValue("CHNL_ID");
    private String portalId = AppPreferences.getInstance().getValue("PTL_ID");
    private String useInttId = AppPreferences.getInstance().getValue("USE_INTT_ID");
    private String userId = AppPreferences.getInstance().getValue("USER_ID");
    /**
     * Counts successful uploads in the current batch; reset to 0 once it reaches the batch size.
     */
    private int uploadCount;

    /**
     * True while an upload failure alert is open, so repeated failures do not stack alerts.
     */
    private boolean dialogShowing = false;

    /**
     * True when the layout listener finds the soft keyboard closed; starts true.
     */
    private Boolean hideKeyBoard = true;
    /**
     * False shows the foreign amount and exchange rate rows and locks the usage amount, which is
     * then computed.
     */
    private boolean domesticMode = true; // 원화, 외화 확인

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a014_2);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Tracks on every layout pass whether the soft keyboard is open, so the validation dialog
        // later only toggles the keyboard when it is hidden.
        final View rootView = findViewById(android.R.id.content).getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getHeight();
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
                // The keyboard counts as shown when more than 15% of the root height is covered;
                // for example, a root of 2000 px with visible bottom 1200 gives 800 > 300, so
                // hideKeyBoard becomes false.
                if (keypadHeight > screenHeight * 0.15) {
                    hideKeyBoard = false;
                } else {
                    hideKeyBoard = true;
                }
            }
        });

        try {

            // indicator and apiClient must exist before requestCurrencyList below sends its
            // request.
            indicator = new LoadingDialog(this);
            apiClient = new ApiClient(this, this);

            initToolbar("3", "영수증");
            setRightButtonBackground(R.drawable.selector_mn_option_icon);

            // Extras mean edit mode: receiptData is filled and photoItem starts with the stored
            // image URL, so saving without a new photo keeps the old one. Without extras,
            // receiptData and photoItem stay null.
            if (getIntent().getExtras() != null) {
                receiptData = new CardTransactionExtras(this, getIntent());
                photoItem = new PhotoItem();
                photoItem.setImageUrl(!receiptData.fields.getImageUrl().equals("") ? receiptData.fields.getImageUrl() : "");
                // The business row is locked only for input type "8", status "0" and a fixed flag
                // of y in any case; the same type and status with another flag unlock it, and
                // every other receipt keeps the default false.
                if ("8".equals(receiptData.fields.getInputType()) && "0".equals(receiptData.fields.getStatus()) && "y".equalsIgnoreCase(receiptData.fields.getFixedYn())) {
                    fixedBizMode = true;
                }

                if ("8".equals(receiptData.fields.getInputType()) && "0".equals(receiptData.fields.getStatus()) && !"y".equalsIgnoreCase(receiptData.fields.getFixedYn())) {
                    fixedBizMode = false;
                }
            }

            // Created empty before the request so getSelectedCurrency and the mode switches work
            // before the reply arrives; onResponse appends to it.
            currencyList = new ArrayList<>();
            // 통화코드 리스트 받아오기
            requestCurrencyList("1");

            try {
                // The business list comes from the JSON array stored under BIZ_REC. The last
                // business picked here is stored as a number and name pair, and the entry matching
                // both becomes the default. With several matches the last one wins, and with none
                // index 0 is used.
                String bizRecord = AppPreferences.getInstance().getValue("BIZ_REC");
                BizNoResponse bizNoResponse = new BizNoResponse(new JSONArray(bizRecord));
                if (bizNoResponse.length() > 0) {
                    bizList = new ArrayList<>();
                    for (int i = 0; i < bizNoResponse.length(); i++) {
                        bizNoResponse.setIndex(i);
                        bizList.add(new BizItem(bizNoResponse.getBizNo(), bizNoResponse.getBizName()));
                        if (PreferenceDelegator.getInstance(this).getString("A014_2_BIZ_NO") != null
                                && PreferenceDelegator.getInstance(this).getString("A014_2_BIZ_NM") != null) {
                            // 사업자번호, 사업자명 이 일치하는 경우 index값 설정
                            if (bizNoResponse.getBizNo().equals(PreferenceDelegator.getInstance(this).getString("A014_2_BIZ_NO")) &&
                                    bizNoResponse.getBizName().equals(PreferenceDelegator.getInstance(this).getString("A014_2_BIZ_NM"))) {
                                this.bizIndex = i;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bizNameLayout = findViewById(R.id.parent_txtBizName);
            dateLayout = findViewById(R.id.parent_txtDate);

            // bind data
            bizNameView = findViewById(R.id.txtBizName);
            // Edit mode shows the receipt's business name unless it is empty; otherwise, and in
            // create mode, the name at bizIndex is shown.
            bizNameView.setText(receiptData == null ? bizList.get(bizIndex).getBizName() : receiptData.fields.getBizName().equals("") ? bizList.get(bizIndex).getBizName() : receiptData.fields.getBizName());
            dateView = findViewById(R.id.txtDate);

            // getDateLabel also fills dateKey and timeKey, which the date picker and both save
            // requests read.
            dateView.setText(getDateLabel());

            usageEdit = findViewById(R.id.etUsage);
            usageEdit.setText(receiptData != null && receiptData.fields.getUsage() != null ? receiptData.fields.getUsage() : "");

            usageEdit.setSelection(usageEdit.getText().length());
            usageAmountEdit = findViewById(R.id.etUsageAmt);

            // 사용금액 value setting
            if (receiptData != null && !receiptData.fields.getAmount().equals("")) {
                if ((int) Double.parseDouble(Formatter.removeCommas(receiptData.fields.getAmount().trim())) > 0) {
                    NumberFormat df = NumberFormat.getInstance(Locale.ENGLISH);
                    ((DecimalFormat) df).applyPattern("###,###.###");
                    usageAmountEdit.setText(df.format(Double.parseDouble(Formatter.removeCommas(receiptData.fields.getAmount().trim()))));
                    usageAmountEdit.setSelection(usageAmountEdit.getText().length());
                }
            }

            // The watcher is added after the initial setText, so the stored amount is not run
            // through it.
            usageAmountEdit.addTextChangedListener(new AmountTextWatcher(usageAmountEdit));

            // 사용금액 키보드 done 누르면 hideKeyboard
            usageAmountEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 사용금액 키보드 에서 done key 클릭
                    if (KeyEvent.KEYCODE_ENTER == keyCode) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            inputManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
                        }
                    }
                    return false;
                }
            });

            receiptImageLayout = findViewById(R.id.fl_recieptImage);
            receiptImageView = findViewById(R.id.iv_recieptImage);
            addImageLayout = findViewById(R.id.ll_addImage);

            // A stored image swaps the add-image placeholder for the preview; Glide shows the
            // failure thumbnail if the URL cannot be loaded.
            if (receiptData != null) {
                if (!receiptData.fields.getImageUrl().equals("")) {
                    updateReceiptImageVisibility(receiptData.fields.getImageUrl());
                    Glide.with(this)
                            .load(receiptData.fields.getImageUrl())
                            .error(R.drawable.thumbnail_img_pic_fail)
                            .into(receiptImageView);
                }
            }

            dateLayout.setOnClickListener(this);
            findViewById(R.id.img_addImage).setOnClickListener(this);
            findViewById(R.id.btnRequest).setOnClickListener(this);
            findViewById(R.id.iv_delete).setOnClickListener(this);
            receiptImageView.setOnClickListener(this);

            // The business can always be changed in create mode. In edit mode, a fixed business
            // gets no click listener, its arrow is hidden and its name greyed.
            if (receiptData == null) {
                bizNameLayout.setOnClickListener(this);
            } else {
                if (this.fixedBizMode) {
                    findViewById(R.id.img_narrow_biz_no_).setVisibility(View.INVISIBLE);
                    bizNameView.setTextColor(Color.parseColor("#a4a4a4"));
                } else {
                    bizNameLayout.setOnClickListener(this);
                }
            }

            ViewUtil.hideKeyboardOnTouch(this, findViewById(R.id.parent));

            usageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            usageAmountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches taps by view id; every case reads or updates the shared state fields above.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Camera and storage permissions are both required. If either is missing,
            // PermissionCheck is launched with request code 1, and onActivityResult reopens the
            // picker on RESULT_OK.
            case R.id.img_addImage: {
                // 카메라 권한 체크
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.CAMERA);
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!PermissionHelper.hasAllPermissions(this, permissionList.toArray(new String[permissionList.size()]))) {
                    Intent intent = new Intent(this, PermissionCheck.class);
                    intent.putExtra("PERMISSION", new PermissionHelper(permissionList));
                    intent.putExtra("SMS", "사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                    startActivityForResult(intent, 1);
                    return;
                }
                startPhotoPick();
                break;
            }
            // Deleting only hides the preview and blanks the URL; nothing is sent until save.
            // There, an empty URL makes create use type "1" and update send an empty image URL.
            case R.id.iv_delete: {
                receiptImageLayout.setVisibility(View.GONE);
                addImageLayout.setVisibility(View.VISIBLE);
                // photoItem 이 없을 수 있음
                if (photoItem != null)
                    photoItem.setImageUrl("");
                break;
            }

            // The viewer receives a one-item list. It prefers photoItem's URL, which is set in
            // onCreate when editing and after each upload, over the receipt's stored URL.
            case R.id.iv_recieptImage: {
                PhotoExtras extras = new PhotoExtras(this);
                extras.fields.setPosition(0);
                ArrayList<String> receiptImageUrlList = new ArrayList<>();
                String imgUrl = photoItem != null ? photoItem.getImageUrl() : receiptData != null ? (!receiptData.fields.getImageUrl().equals("") ? receiptData.fields.getImageUrl() : "") : "";
                receiptImageUrlList.add(imgUrl);
                extras.fields.setImageUrls(receiptImageUrlList);
                Intent intent = new Intent(this, PictureViewActivity.class);
                intent.putExtras(extras.toBundle());
                startActivity(intent);
                break;
            }
            // The choice updates bizIndex and marks bizPicked so an update uses it instead of the
            // receipt's business. It also stores the number and name so onCreate preselects them
            // next time.
            case R.id.parent_txtBizName: // 업소정보
                SingleChoiceDialog bizSelectDialog = new SingleChoiceDialog(this, bizList, this.bizIndex);
                bizSelectDialog.setTitle("사업장정보");
                bizSelectDialog.setListener(new SingleChoiceDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        Logger.debug("smg", "position is : " + position);
                        bizIndex = position;
                        bizPicked = true;
                        bizNameView.setText(bizList.get(position).getBizName());
                        PreferenceDelegator.getInstance(A014_2Activity.this).putString("A014_2_BIZ_NO", bizList.get(bizIndex).getBizNo());
                        PreferenceDelegator.getInstance(A014_2Activity.this).putString("A014_2_BIZ_NM", bizList.get(bizIndex).getBizName());
                    }
                });
                break;
            // The picker opens at the current dateKey and timeKey and cannot go past the moment
            // the activity's Calendar was created.
            case R.id.parent_txtDate: // 거래일자시간
                Date initDate = Formatter.parseDateTime(dateKey + timeKey);
                Date maxDate = Formatter.parseDateTime(calendar.get(Calendar.YEAR)
                        + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1)
                        + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH))
                        + new SimpleDateFormat("HHmmss").format(calendar.getTime()));
                Logger.debug("smg", maxDate.toString());

                DateTimePicker dateTimePicker = new DateTimePicker(this, maxDate, initDate);
                dateTimePicker.setListener(new DateTimePicker.DateTimeListener() {
                    @Override
                    public void onDateTimeSelected(Date date) {
                        // The compact string is split after its first 8 characters: the date part
                        // goes into dateKey and the remainder into timeKey.
                        String dateTime = Formatter.formatCompactDateTime(date);
                        dateView.setText(Formatter.formatKoreanDateTime(date));
                        dateKey = dateTime.substring(0, 8);
                        timeKey = dateTime.substring(8, dateTime.length());

                    }
                });

                break;
            // Saving needs a usage text and an amount whose integer part is not 0; for example,
            // "0.9" casts to 0 and is rejected like an empty field.
            case R.id.btnRequest:
                if (!usageEdit.getText().toString().equals("") && !usageAmountEdit.getText().toString().equals("")
                        && (int) Double.parseDouble(Formatter.removeCommas(usageAmountEdit.getText().toString().trim())) != 0) {

                    if (receiptData == null) {
                        // Create sends type "3" when an uploaded photo URL exists and "1"
                        // otherwise; sendCreateRequest attaches the image URL only for "3".
                        sendCreateRequest(photoItem, photoItem != null ? !photoItem.getImageUrl().equals("") ? "3" : "1" : "1");
                    } else { // 수정
                        sendUpdateRequest(photoItem != null ? !photoItem.getImageUrl().equals("") ? photoItem.getImageUrl() : "" : "");
                    }
                } else {
                    // Usage is checked first, so with both fields empty the message and focus go
                    // to usage. After OK, the keyboard is toggled only when the layout listener
                    // found it closed, so an open keyboard is not toggled shut.
                    final EditText focusTarget = usageEdit.getText().toString().equals("") ? usageEdit : usageAmountEdit;
                    String message = usageEdit.getText().toString().equals("") ? "사용처를 입력하세요" : "사용금액을 입력하세요";
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle("알림");
                    builder.setMessage(message);
                    builder.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    focusTarget.requestFocus();
                                    if (hideKeyBoard) {
                                        inputManager.toggleSoftInput(0, 1);
                                    }
                                }
                            });

                    builder.show();
                }

                break;

            // Options menu: edit mode offers delete plus the two entry modes, while create mode
            // offers only the modes.
            case R.id.iv_title2_right:
                if (receiptData != null) { // 수정
                    ThreeItemPopup popup = new ThreeItemPopup(this);
                    popup.setFirstItem("삭제하기");
                    popup.setSecondItem("원화입력");
                    popup.setThirdItem("외화입력");

                    popup.setListener(new ThreeItemPopup.ThreeItemListener() {
                        @Override
                        public void onFirstItemClick() {
                            final MessageDialog deleteDialog = new MessageDialog(A014_2Activity.this);
                            deleteDialog.setTitle(getString(R.string.POP_03));
                            deleteDialog.setMessage(getString(R.string.POP_04));
                            deleteDialog.setConfirmText(getString(R.string.POP_14));
                            deleteDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Delete sends the transaction id and its stored image URL;
                                    // onResponse finishes the screen on the MYCD_MBL_D004 reply.
                                    try {
                                        TransactionImageRequest request = new TransactionImageRequest();
                                        request.setTxSeq(receiptData.fields.getTranId());
                                        request.setRcptImgUrl(receiptData.fields.getImageUrl());
                                        apiClient.request("MYCD_MBL_D004", request.getCache(), true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSecondItemClick() {
                            // The foreign amount and rate are saved without commas so a later
                            // switch back can restore them, then the last domestic amount is
                            // restored. isFirtst is reset so the spinner's next selection callback
                            // leaves the label colour alone.
                            if (!domesticMode) {

                                isFirtst = true;

                                // 외화입력모드에서 원화입력모드로 변경되었을 때 값 저장
                                savedForeignCurrency = Formatter.removeCommas(foreignCurrencyEdit.getText().toString().trim());
                                savedExchangeRate = Formatter.removeCommas(exchangeRateEdit.getText().toString().trim());
                                savedForeignAmount = Formatter.removeCommas(usageAmountEdit.getText().toString().trim());

                                // setDomesticMode clears the amount field, so the saved domestic
                                // value must be set after it.
                                setDomesticMode();

                                if (!savedDomesticAmount.equals("")) {
                                    usageAmountEdit.setText(savedDomesticAmount);
                                }
                            }
                        }

                        @Override
                        public void onThirdItemClick() {
                            // resetForeignMode clears every amount, so the saved foreign amount
                            // and rate are restored after it; setting them makes their watchers
                            // recompute the usage amount.
                            if (domesticMode) {

                                // 원화입력모드에서 외화입력모드로 변경되었을 때 값 저장
                                savedDomesticAmount = Formatter.removeCommas(usageAmountEdit.getText().toString().trim());

                                resetForeignMode();

                                if (!savedForeignCurrency.equals("")) {
                                    foreignCurrencyEdit.setText(savedForeignCurrency);
                                }
                                if (!savedExchangeRate.equals("")) {
                                    exchangeRateEdit.setText(savedExchangeRate);
                                }

                            }
                        }
                    });

                } else { // 등록

                    TwoItemPopup twoItemPopup = new TwoItemPopup(this);
                    twoItemPopup.setFirstItemText("원화입력");
                    twoItemPopup.setSecondItemText("외화입력");

                    // Create mode switches without saving values, so each switch starts from empty
                    // fields.
                    twoItemPopup.setItemListener(new TwoItemPopup.TwoItemListener() {
                        @Override
                        public void onFirstItemClick() {
                            if (!domesticMode) {
                                isFirtst = true;
                                setDomesticMode();
                            }
                        }

                        @Override
                        public void onSecondItemClick() {
                            if (domesticMode) {
                                resetForeignMode();
                            }
                        }
                    });

                }

                break;
            default:
                break;
        }

    }

    /**
     * Pads a number to two decimals when a foreign field loses focus. For example, "12" has no dot
     * and becomes "12.00", "12.5" has the 2-character tail ".5" and becomes "12.50", and "12."
     * becomes "12.00". Tails of three or more, such as ".34", are left as is. Each setText runs
     * the field's AmountTextWatcher again.
     */
    private void formatAmountInput(EditText view) {
        if (view.getText().length() == 0) return;
        String foreignAmount = view.getText().toString();
        // Counts dots by comparing lengths with and without them; the watcher keeps this at 0 or
        // 1.
        int dotPos = (foreignAmount.length() - foreignAmount.replace(".", "").length()); // 소숫점 개수
        if (dotPos == 0) { // 정수부분만 있는 경우(.을 포함하지 않은 경우)
            view.setText(view.getText() + ".00");
        } else {
            String amountNumber = view.getText().toString();
            int lastDecimal;
            // Length of the tail from the first dot, with the dot included.
            lastDecimal = amountNumber.substring(amountNumber.indexOf("."), amountNumber.length()).length();
            switch (lastDecimal) {
                case 2:
                    view.setText(view.getText() + "0");
                    break;
                case 1:
                case 0:
                    view.setText(view.getText() + "00");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Offers gallery or camera. The gallery is asked for one image and answers under request code
     * 9998. The camera is opened through PhotoHelper after a 300 ms delay; onActivityResult reads
     * a captured photo in its 9997 branch via PhotoHelper.getCapturedBitmap.
     */
    private void startPhotoPick() {
        PictureSettingDialog dialog = new PictureSettingDialog(this);
        dialog.setListener(new PictureSettingDialog.PictureSettingListener() {
            @Override
            public void onGalleryClick() {
                Intent intent = new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC");
                intent.putExtra("cnt", 1);
                intent.putExtra("ACTIVITY_CODE", A014_2Activity.class.getSimpleName());
                startActivityForResult(intent, 9998);
            }

            @Override
            public void onPictureClick() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PhotoHelper.openCamera(A014_2Activity.this);
                    }
                }, 300);
            }
        });

    }

    /**
     * Set in onCreate from the receipt's input type, status and fixed flag; when true the business
     * row gets no click listener.
     */
    private boolean fixedBizMode = false;  // 고정업소 상태

    // 거래일자시간 가져오기.
    private String getDateLabel() {
        String result = "";
        // The receipt's date and time are used only when they are exactly 8 and 6 characters long;
        // otherwise, and in create mode, initDateTime supplies the current ones. Both branches
        // leave dateKey and timeKey set.
        if (receiptData == null || receiptData.fields.getTradeDate().length() != 8 || receiptData.fields.getTradeTime().length() != 6) {
            initDateTime();
            result = Formatter.formatKoreanDateTime(Formatter.parseDateTime(dateKey + timeKey));
        } else {
            dateKey = receiptData.fields.getTradeDate().toString();
            timeKey = receiptData.fields.getTradeTime().toString();
            result = Formatter.formatKoreanDateTime(Formatter.parseDateTime(dateKey + timeKey));
        }
        return result;
    }

    /**
     * Returns the currency the save requests send: the KRW entry in domestic mode, or the entry at
     * currencyIndex in foreign mode. An empty list, as before the currency reply arrives, or a
     * missing KRW entry yields null, and the requests then send empty currency fields.
     */
    private CurrencyItem getSelectedCurrency() {

        if (currencyList.size() == 0) {
            return null;
        }

        if (domesticMode) { // 기본 통화 한국
            for (int i = 0; i < currencyList.size(); i++) {
                CurrencyItem item = currencyList.get(i);
                if (currencyList.get(i).getCurrencyCode().toString().equals("KRW")) {
                    return item;
                }
            }
            return null;
        } else {
            return currencyList.get(currencyIndex);
        }

    }

    // 통화코드 리스트 , 활용가능 국가 갯수에 따른 spinner setting
    private void setupCurrencySpinner(ArrayList<CurrencyItem> spinnerArray, int rlSpinnerCurrencyId, int spinnerCurrency, int imgViewId) {

        final RelativeLayout rlSpinnerCurrency = (RelativeLayout) findViewById(rlSpinnerCurrencyId);
        final Spinner spinner = (Spinner) findViewById(spinnerCurrency);

        final ImageView imageInQrImage = (ImageView) findViewById(imgViewId);

        String[] spinnerArray2 = new String[spinnerArray.size()];

        // Labels fill the adapter. As the loop runs, currencyIndex takes the index of USD in
        // foreign mode and the index of the receipt's own currency code when editing. Whichever
        // match comes later in the list is kept, and with no match the previous value stays.
        for (int i = 0; i < spinnerArray.size(); i++) {
            spinnerArray2[i] = spinnerArray.get(i).getLabel();
            if (!domesticMode && spinnerArray.get(i).getCurrencyCode().equals("USD")) {
                currencyIndex = i;
            }
            if (receiptData != null) {
                if (!receiptData.fields.getCurrencyCode().equals("")) {
                    if (spinnerArray.get(i).getCurrencyCode().equals(receiptData.fields.getCurrencyCode())) {
                        currencyIndex = i;
                    }
                }
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.a014_2_spinner_item, spinnerArray2);

        adapter.setDropDownViewResource(R.layout.a014_2_spinner_item_dropdown);

        // With a single currency, the spinner is disabled and tapping its wrapper shows an info
        // dialog saying overseas currency expenses are not available yet. Otherwise the dropdown
        // arrow opens the spinner.
        if (spinnerArray2.length == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            imageInQrImage.setEnabled(false);
            rlSpinnerCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDialog dialog = new InfoDialog(A014_2Activity.this);
                    dialog.setMessage("해외통화 경비처리는 준비중입니다.");
                }
            });

        } else {
            findViewById(R.id.spinnerDropDown).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner.performClick();
                }
            });
        }

        // setSelection fires the listener; while isFirtst is true that call only records the
        // index, and later picks turn the label black.
        spinner.setAdapter(adapter);
        spinner.setSelection(currencyIndex);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currencyIndex = position;
                if (!isFirtst) {
                    ((TextView) A014_2Activity.this.findViewById(R.id.spinner_text)).setTextColor(Color.BLACK);
                }
                isFirtst = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * One currency from the MYCD_MBL_L014 reply. currencyName holds the record's currency number,
     * which the save requests send back as the currency number; currencyCode is the code such as
     * KRW or USD, and label is the memo shown in the spinner.
     */
    public class CurrencyItem {
        private String currencyName;
        private String currencyCode;
        private String label;

        public CurrencyItem(String ccy_nm, String ccy_cd, String flag) {

            this.currencyName = ccy_nm;
            this.currencyCode = ccy_cd;
            this.label = flag;

        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Fills dateKey as year, two-digit month and two-digit day, and timeKey as HHmmss, both from
     * calendar. MONTH is zero-based, so 1 is added; for example, a MONTH of 3 gives "04".
     */
    private void initDateTime() {
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        timeKey = format.format(calendar.getTime());
        dateKey = "" + calendar.get(Calendar.YEAR) +
                String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1) +
                String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Gallery result: each returned path becomes a Bitmap via PhotoHelper and is uploaded
            // with the array length as the batch size, so the preview appears only after that many
            // successes.
            case 9998:
                // 단건 업로드

                if (resultCode == RESULT_OK) {

                    String[] all_path = data.getStringArrayExtra("all_path");
                    for (String path : all_path) {
                        Uri uri = null;
                        try {
                            uri = PhotoHelper.getImageUriFromPath(A014_2Activity.this, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Bitmap myBitmap = PhotoHelper.loadImage(A014_2Activity.this, uri, 1024);
                        // The file name is the text after the last '/'; a path without one keeps
                        // its whole text.
                        String name = path.substring(path.lastIndexOf("/") + 1);

                        PhotoItem item = new PhotoItem();
                        item.setBitmap(myBitmap);
                        item.setFileName(name);
                        uploadPhotos(item, all_path.length);
                    }

                }

                break;
            // Camera result: the bitmap comes from PhotoHelper, and the name comes from the last
            // segment of the image URI's path; it is uploaded as a batch of one.
            case 9997:
                if (resultCode == RESULT_OK) {

                    Bitmap myBitmap = PhotoHelper.getCapturedBitmap();
                    Uri uri = PhotoHelper.createImageUri(A014_2Activity.this);
                    String name = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
                    PhotoItem item = new PhotoItem();
                    item.setFileName(name);
                    item.setBitmap(myBitmap);
                    indicator.show();
                    uploadPhotos(item, 1);
                }

                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    // Permission screen result: RESULT_OK reopens the photo picker.
                    startPhotoPick();
                } else { //권한 거부 이면 다시 키보드 잘못 display 될때 키보드 숨김
                    inputManager.hideSoftInputFromWindow(addImageLayout.getWindowToken(), 0);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uploads one bitmap with the four IDs read from preferences. Each success stores the returned
     * path on the item, makes the item photoItem and increments uploadCount. When the count equals
     * originalCount, the preview is shown and the count reset, so a single photo shows after its
     * one success; a failure leaves the count as it was.
     */
    private void uploadPhotos(PhotoItem item, final int originalCount) {

        Logger.debug("A014_2Activity", "uploadToCloud: uploading to cloud");
        indicator.show();

        ImageUploader imageUploader = new ImageUploader(this);
        UploadParams params = new UploadParams();
        params.setChnlId(channelId);
        params.setPtlId(portalId);
        params.setUseIntId(useInttId);
        params.setUserId(userId);
        params.setBitmap(item.getBitmap());
        params.setFileName(item.getFileName());

        Logger.debug("A014_2Activity", "uploadToCloud: " + channelId + "\n" + portalId + "\n" + userId);
        imageUploader.upload(params);

        imageUploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.debug("A014_2Activity", "onUpl0oadCompleted: ");

                ImagePathResponse imagePathResponse;
                try {
                    imagePathResponse = new ImagePathResponse(response);

                    Logger.debug("imgUrl", imagePathResponse.getImgPath());
                    item.setImageUrl(imagePathResponse.getImgPath());

                    A014_2Activity.this.uploadCount++;
                    photoItem = item;

                    if (A014_2Activity.this.uploadCount == originalCount) {
                        showReceiptImage();
                        A014_2Activity.this.uploadCount = 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String message) {
                // The indicator is hidden and at most one failure alert is open at a time;
                // dialogShowing is cleared when its button is pressed.
                A014_2Activity.this.indicator.hide();
                //여러번 실패인 경우에도 표시되는 메시지가 한번만 뜨도록
                if (!dialogShowing) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(A014_2Activity.this);
                    builder.setTitle(getResources().getString(R.string.alert_info));
                    builder.setMessage(message).setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialogShowing = false;
                                }
                            }).show();
                    dialogShowing = true;
                }

            }
        });

    }

    /**
     * Displays photoItem's uploaded URL and hides the indicator that uploadPhotos showed; on
     * success this is where it is hidden.
     */
    private void showReceiptImage() {
        try {
            updateReceiptImageVisibility(photoItem.getImageUrl());

            Glide.with(getApplicationContext())
                    .load(photoItem.getImageUrl())
                    .error(R.drawable.thumbnail_img_pic_fail)
                    .into(receiptImageView);
            indicator.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty URL shows the add-image placeholder; any other value shows the preview
     * frame.
     */
    private void updateReceiptImageVisibility(String imageUri) {
        if (imageUri != null && !imageUri.equals("")) {
            receiptImageLayout.setVisibility(View.VISIBLE);
            addImageLayout.setVisibility(View.GONE);
        } else {
            receiptImageLayout.setVisibility(View.GONE);
            addImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a MYCD_MBL_C006 create request from the form. cardNo is the transaction type chosen
     * in onClick, and a null or empty value sends nothing. Amounts are sent without commas, and
     * the foreign amount and rate are empty when the foreign fields were never created.
     */
    public void sendCreateRequest(PhotoItem item, String cardNo) {
        try {
            if (cardNo != null && !cardNo.equals("")) {

                TransactionUpdateRequest request = new TransactionUpdateRequest();
                request.setTxType(cardNo);
                request.setBizNo(bizList.get(bizIndex).getBizNo()); // 사업자번호
                request.setTxDate(dateKey != null && !dateKey.equals("") ? dateKey : ""); // 거래일자
                // If timeKey is missing, the current time of calendar in HHmmss is used.
                request.setTxTime(timeKey != null && !timeKey.equals("") ? timeKey : new SimpleDateFormat("HHmmss").format(calendar.getTime()).toString()); // 거래시간
                request.setCurrencyNo(getSelectedCurrency() == null ? "" : getSelectedCurrency().getCurrencyName()); // 환전국가 코드명
                request.setCurrencyCode(getSelectedCurrency() == null ? "" : getSelectedCurrency().getCurrencyCode()); // 환전국가 국가명(KR)
                request.setTxAmount(Formatter.removeCommas(usageAmountEdit.getText().toString().trim())); // 사용금액

                final String exchangeRate = exchangeRateEdit != null ? Formatter.removeCommas(exchangeRateEdit.getText().toString().trim()) : "";
                request.setFxRate(exchangeRate); // 환율
                final String amtFc = foreignCurrencyEdit != null ? Formatter.removeCommas(foreignCurrencyEdit.getText().toString().trim()) : "";// 금액
                request.setOverseasTxAmount(amtFc);
                request.setMerchantName(usageEdit.getText().toString());
                String receiptImageUrl = "";

                if (cardNo.equals("3")) {
                    if (item != null) {
                        receiptImageUrl = item.getImageUrl();
                    }
                }
                request.setReceiptImageUrl(receiptImageUrl);

                apiClient.request("MYCD_MBL_C006", request.getCache(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles replies by request id. Delete, create and update all set StateFlags.isVisible and
     * finish with RESULT_OK, and create and update also set isPending. The currency list reply
     * fills currencyList and, when editing, picks the entry mode.
     */
    @Override
    public void onResponse(String requestId, Object responseString) {
        try {
            if (requestId.equals("MYCD_MBL_D004")) {
                StateFlags.isVisible = true;
                setResult(RESULT_OK);
                finish();
            } else if (requestId.equals("MYCD_MBL_C006")) {
                new GenericResponse(responseString);
                StateFlags.isVisible = true;
                StateFlags.isPending = true;
                setResult(RESULT_OK);
                finish();
            } else if (requestId.equals("MYCD_MBL_U006")) {
                StateFlags.isVisible = true;
                StateFlags.isPending = true;
                setResult(RESULT_OK);
                finish();
            } else if (requestId.equals("MYCD_MBL_L014")) {
                CurrencyMemoResult currencyMemoResponse = new RecordResult(responseString).getRecord();

                // An empty reply leaves currencyList unchanged and the screen in domestic mode.
                if (currencyMemoResponse.length() > 0) {
                    if (currencyList == null) {
                        currencyList = new ArrayList<>();
                    }

                    for (int i = 0; i < currencyMemoResponse.length(); i++) {
                        currencyMemoResponse.setIndex(i);
                        currencyList.add(new CurrencyItem(currencyMemoResponse.getCurrNo(), currencyMemoResponse.getCurrCd(), currencyMemoResponse.getMemo()));
                    }

                    // Edit mode: KRW or no code keeps domestic entry. Any other code opens foreign
                    // mode with the usage amount locked, the spinner on that currency, and the
                    // stored foreign amount and rate filled in, whose watchers then recompute the
                    // usage amount. Create mode stays domestic until the user switches.
                    if (receiptData != null) { //수정 화면
                        // 통화코드가 원화이거나 없는 경우 원화 입력모드
                        if (receiptData.fields.getCurrencyCode().equals("KRW") || receiptData.fields.getCurrencyCode().equals("")) {
                            setForeignMode(true);
                        } else {
                            usageAmountEdit.setEnabled(false);
                            setForeignMode(false);
                            setupCurrencySpinner(currencyList, R.id.rl_spinner_wrapper_fc, R.id.mySpinner_fc, R.id.spinnerDropDown_fc);
                            foreignCurrencyEdit.setText(receiptData.fields.getForeignAmount().toString());
                            exchangeRateEdit.setText(receiptData.fields.getExchangeRate().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String requestId, Object errorMsg) {
    }

    /**
     * Builds a MYCD_MBL_U006 update for receiptData's transaction from the same form values as
     * sendCreateRequest; picUrl is photoItem's URL, or empty after a delete.
     */
    private void sendUpdateRequest(String picUrl) {
        try {

            TransactionSaveRequest request = new TransactionSaveRequest();

            request.setTxSeq(receiptData != null && !receiptData.fields.getTranId().equals("") ? receiptData.fields.getTranId() : ""); // 거래고유번호
            request.setTxDt(dateKey != null && !dateKey.equals("") ? dateKey : ""); // 거래일자
            request.setTxTm(timeKey != null && !timeKey.equals("") ? timeKey : new SimpleDateFormat("HHmmss").format(calendar.getTime()).toString()); // 결제시간
            request.setCurrNo(getSelectedCurrency() == null ? "" : getSelectedCurrency().getCurrencyName());    // 환전국가 코드명
            request.setCurrCd(getSelectedCurrency() == null ? "" : getSelectedCurrency().getCurrencyCode());    // 환전국가  국가명(KR)
            request.setTxAmt(Formatter.removeCommas(usageAmountEdit.getText().toString().trim())); // 사용금액
            request.setMestNm(usageEdit.getText().toString()); // 사용처
            final String exchangeRate = exchangeRateEdit != null ? Formatter.removeCommas(exchangeRateEdit.getText().toString().trim()) : "";
            request.setFxRate(exchangeRate); // 환율

            final String amtFc = foreignCurrencyEdit != null ? Formatter.removeCommas(foreignCurrencyEdit.getText().toString().trim()) : "";// 금액
            request.setOvrsTxAmt(amtFc);
            request.setRcptImgUrl(picUrl);
            // A business picked on this screen is used first, then the receipt's own business
            // number, and the preselected business only when that number is empty.
            request.setBizNo(!bizPicked && receiptData.fields.getBizNo() != null && !receiptData.fields.getBizNo().equals("") ? receiptData.fields.getBizNo() : bizList.get(bizIndex).getBizNo()); // 사업자번호
            apiClient.request("MYCD_MBL_U006", request.getCache(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 통화 코드 리스트
    private void requestCurrencyList(String bizType) {
        try {
            // The reply arrives in onResponse under MYCD_MBL_L014.
            InquiryGbRequest request = new InquiryGbRequest();
            request.setInqGb(bizType);
            apiClient.request("MYCD_MBL_L014", request.getCache(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the mode and shows the foreign amount and exchange rate rows only in foreign mode.
     * The foreign fields are looked up and given watchers and focus listeners only on first use,
     * so repeated switches do not stack listeners.
     */
    private void setForeignMode(boolean domestic) {
        domesticMode = domestic;

        if (foreignCurrencyEdit == null && exchangeRateEdit == null) {
            initForeignFields();
            foreignCurrencyEdit.setOnFocusChangeListener(this);
            exchangeRateEdit.setOnFocusChangeListener(this);
        }
        findViewById(R.id.ll_foreignCurrency).setVisibility(domestic ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_exchangeRate).setVisibility(domestic ? View.GONE : View.VISIBLE);
    }

    /**
     * Makes the usage amount editable again and clears it, so callers restore any saved value
     * afterwards.
     */
    private void setDomesticMode() {
        setForeignMode(true);
        usageAmountEdit.setHint("사용금액을 입력하세요");
        usageAmountEdit.setEnabled(true);
        usageAmountEdit.setText("");
    }

    /**
     * Rebuilds the spinner, then locks and clears the usage amount and clears the foreign fields;
     * their watchers recompute the usage amount from the now-empty fields.
     */
    private void resetForeignMode() {

        setForeignMode(false);
        usageAmountEdit.setHint("외화, 환율 입력 시 자동계산됩니다.");
        setupCurrencySpinner(currencyList, R.id.rl_spinner_wrapper_fc, R.id.mySpinner_fc, R.id.spinnerDropDown_fc);
        if (foreignCurrencyEdit == null && exchangeRateEdit == null) {
            initForeignFields();
        }

        usageAmountEdit.setText("");
        usageAmountEdit.setEnabled(false);

        foreignCurrencyEdit.setText("");
        exchangeRateEdit.setText("");

    }

    /**
     * Each field gets its own AmountTextWatcher, which for these two fields also writes their
     * product into the usage amount.
     */
    private void initForeignFields() {

        foreignCurrencyEdit = findViewById(R.id.etForeignCry);
        foreignCurrencyEdit.addTextChangedListener(new AmountTextWatcher(foreignCurrencyEdit));

        exchangeRateEdit = findViewById(R.id.etExchangeRate);
        exchangeRateEdit.addTextChangedListener(new AmountTextWatcher(exchangeRateEdit));

    }

    /**
     * Only the two foreign fields register this listener; when one loses focus its text is padded
     * to two decimals.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            EditText focus = v.getId() == R.id.etForeignCry ? foreignCurrencyEdit : exchangeRateEdit;
            formatAmountInput(focus);
        }

    }

    /**
     * Keeps an amount field comma-formatted with at most one dot and two decimals. On the foreign
     * amount and exchange rate fields, it also writes their product, truncated to a whole number,
     * into the usage amount, whose own watcher then formats it.
     */
    public class AmountTextWatcher implements TextWatcher {

        EditText se;
        /**
         * Set when the text before a change is exactly "0", so the next typed character replaces
         * that zero.
         */
        Boolean oneZero = false;
        /**
         * Dot count of the latest text; set in onTextChanged and read in afterTextChanged.
         */
        int index = 0;

        final NumberFormat amountFormat = NumberFormat.getInstance(Locale.ENGLISH);

        public AmountTextWatcher(EditText et) {
            this.se = et;
            ((DecimalFormat) amountFormat).applyPattern("###,###.###");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            if ("0".equals(s.toString())) {
                oneZero = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Replaces a lone leading zero with the typed character: typing 5 after "0" gives "05"
            // with start 1, and charAt(1) yields "5". The listener is detached around setText so
            // this does not recurse.
            if (oneZero && s.length() > 0) {
                se.removeTextChangedListener(this);
                se.setText("" + s.charAt(start));
                se.setSelection(se.getText().length());
                se.addTextChangedListener(this);
                oneZero = false;
            }

            String goOn = s.toString();

            index = goOn.toString().length() - goOn.toString().replace(".", "").length();

            // A lone dot becomes "0.".
            if (s.toString().equals(".")) {
                se.setText("0.");
                se.setSelection(se.getText().toString().length());
            }

            // 외화 * 환율 로 사용금액 계산
            if (index <= 1) {
                // Commas are removed from both fields and an empty field counts as 0. For example,
                // 1,234.5 times 1,300 gives 1604850.0, written as "1,604,850"; intValue drops any
                // decimals.
                if (se == foreignCurrencyEdit || se == exchangeRateEdit) {
                    String temp1 = foreignCurrencyEdit.getText().toString().equals("") ? "0" : foreignCurrencyEdit.getText().toString();
                    String temp2 = exchangeRateEdit.getText().toString().equals("") ? "0" : exchangeRateEdit.getText().toString();
                    Logger.debug("smg", Formatter.removeCommas(temp1));

                    Double resultD = Double.parseDouble(Formatter.removeCommas(temp1)) * Double.parseDouble(Formatter.removeCommas(temp2));

                    usageAmountEdit.setText(amountFormat.format(resultD.intValue()));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // A second dot is removed by dropping the last character, for example "1.2." back
                // to "1.2".
                if (index > 1) {
                    s.replace(s.length() - 1, s.length(), "");
                    return;
                }

                // When the dot is not the first character, a third decimal is dropped the same
                // way, for example "1.234" becomes "1.23".
                if (s.toString().indexOf(".") > 0) {
                    if (s.toString().substring(s.toString().indexOf(".") + 1, s.toString().length()).length() > 2) {
                        s.replace(s.length() - 1, s.length(), "");
                    }
                }

                // Detached while rewriting so the replace calls below do not re-enter this
                // watcher; it is reattached on both the normal and the exception path.
                se.removeTextChangedListener(this);

                String value = s.toString();
                if (value != null && !value.equals("")) {
                    // A leading zero not followed by a dot is removed, and a lone "0" becomes
                    // empty.
                    if (value.startsWith("0")) {
                        if (!value.startsWith("0.")) {
                            if (value.length() > 1) {
                                s.replace(0, value.length(), value.substring(1, value.length()));
                            } else {
                                s.replace(0, value.length(), "");
                            }
                        }
                    }
                    // Commas are stripped and reinserted every three digits, for example "12345.6"
                    // becomes "12,345.6".
                    String plain = s.toString().replaceAll(",", "");
                    if (!value.equals(""))
                        s.replace(0, value.length(), formatThousands(plain));
                }
                se.addTextChangedListener(this);
            } catch (Exception ex) {
                ex.printStackTrace();
                se.addTextChangedListener(this);
            }
        }

        /**
         * Inserts commas into the integer part and keeps the decimal part as is. A trailing dot,
         * as in "1234.", yields a single token, so the dot is kept at the end of the result,
         * giving "1,234.". Expects a non-empty string.
         */
        public String formatThousands(String amount) {
            StringTokenizer st = new StringTokenizer(amount, ".");

            String v = "";
            String v2 = "";

            if (st.countTokens() > 1) {
                v = st.nextToken();
                v2 = st.nextToken();
            } else {
                v = amount;
            }

            int index2 = 0;

            String result = "";

            int cnt = v.length() - 1;

            if (v.charAt(v.length() - 1) == '.') {
                cnt--;
                result += ".";
            }

            // Walks the digits right to left and adds a comma before each further group of three,
            // so "1234567" gives "1,234,567".
            for (int i = cnt; i >= 0; i--) {
                if (index2 == 3) {
                    result = "," + result;
                    index2 = 0;
                }

                result = v.charAt(i) + result;
                index2++;
            }
            return v2.length() > 0 ? result + "." + v2 : result;
        }
    }
}
