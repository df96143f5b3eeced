/*
 * Shows a card-approval receipt and lets the user complete and submit its usage items, photos and
 * receipt users. onCreate runs initViews, which reads the launch Intent into extras, picks the
 * edit or view layout and sends MYCD_MBL_R020, or MYCD_MBL_R021 for a NotificationAdapter launch.
 * onResponse stores the reply in fields and then requests MYCD_MBL_R022, after an MYCD_MBL_L018
 * check when authGb is "0". That reply defines tranItems and the pick lists, and buildItemList
 * turns them into rows whose pickers write into the shared mgmtValues map, which sendRequest
 * serialises for MYCD_MBL_C013 or MYCD_MBL_U009. Submit, delete and status replies set StateFlags,
 * return RESULT_OK and finish.
 */
package com.obdezo.bizcard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.webcash.sws.pref.PreferenceDelegator;
import com.webcash.sws.ui.AlertUtil;
import com.obdezo.bizcard.adapter.NotificationAdapter;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.dialog.DateTimePicker;
import com.obdezo.bizcard.dialog.InfoDialog;
import com.obdezo.bizcard.dialog.MessageDialog;
import com.obdezo.bizcard.dialog.PictureSettingDialog;
import com.obdezo.bizcard.dialog.SingleItemPopup;
import com.obdezo.bizcard.dialog.TwoItemPopup;
import com.obdezo.bizcard.extras.ApprovalExtras;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.extras.PhotoExtras;
import com.obdezo.bizcard.item.CusEmp;
import com.obdezo.bizcard.item.Employee;
import com.obdezo.bizcard.item.MGMTValidateItem;
import com.obdezo.bizcard.item.ParticipantItem;
import com.obdezo.bizcard.item.PhotoItem;
import com.obdezo.bizcard.item.RelatedItem;
import com.obdezo.bizcard.item.TranItem;
import com.obdezo.bizcard.model.AdvertItemInfo;
import com.obdezo.bizcard.model.ApprovalDetailResult;
import com.obdezo.bizcard.model.BpCustomerInfo;
import com.obdezo.bizcard.model.BpEmployeeInfo;
import com.obdezo.bizcard.model.BudgetApprovalRequest;
import com.obdezo.bizcard.model.BudgetDivision;
import com.obdezo.bizcard.model.BudgetLimitResponse;
import com.obdezo.bizcard.model.BusinessType;
import com.obdezo.bizcard.model.CardApprovalRegistration;
import com.obdezo.bizcard.model.CardApprovalStatusRequest;
import com.obdezo.bizcard.model.CustomerInfoResponse;
import com.obdezo.bizcard.model.EmployeeInfoResponse2;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.model.Item18Info;
import com.obdezo.bizcard.model.Item19Response;
import com.obdezo.bizcard.model.Item20Response;
import com.obdezo.bizcard.model.ItemInfo;
import com.obdezo.bizcard.model.Mgmt1ListItem;
import com.obdezo.bizcard.model.Mgmt2ListResponse;
import com.obdezo.bizcard.model.Mgmt3ListResponse;
import com.obdezo.bizcard.model.Mgmt4ListResponse;
import com.obdezo.bizcard.model.Mgmt5ListResponse;
import com.obdezo.bizcard.model.Mgmt6ListInfo;
import com.obdezo.bizcard.model.Mgmt7ListInfo;
import com.obdezo.bizcard.model.Mgmt8ListInfo;
import com.obdezo.bizcard.model.NotiReadRequest;
import com.obdezo.bizcard.model.NotificationRequest;
import com.obdezo.bizcard.model.ApprovalSeqRequest;
import com.obdezo.bizcard.model.ProcUserResponse;
import com.obdezo.bizcard.model.RcptUserInfo;
import com.obdezo.bizcard.model.TransactionImageRequest;
import com.obdezo.bizcard.model.ReceiptStatusRequest;
import com.obdezo.bizcard.model.ReceiptDetailResponse;
import com.obdezo.bizcard.model.ReceiptImageResponse2;
import com.obdezo.bizcard.model.ReceiptImageResponse3;
import com.obdezo.bizcard.model.ReceiptRefuseRequest;
import com.obdezo.bizcard.model.ReceiptRefuseUserResponse;
import com.obdezo.bizcard.model.ReceiptSeqLookup;
import com.obdezo.bizcard.model.ReceiptSeqResponse2;
import com.obdezo.bizcard.model.CardUsageRequest;
import com.obdezo.bizcard.model.ReceiptUserResponse2;
import com.obdezo.bizcard.model.ResearchItemResult;
import com.obdezo.bizcard.model.TranDetail;
import com.obdezo.bizcard.model.CardRegisterRequest;
import com.obdezo.bizcard.model.TranKindHolder;
import com.obdezo.bizcard.model.CardRequestAlt;
import com.obdezo.bizcard.model.TransactionGroupResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.receipt.approval.AttachedReceiptActivity;
import com.obdezo.bizcard.receipt.register.A014_2Activity;
import com.obdezo.bizcard.utils.PercentageCropImageView;

import app.image.PhotoHelper;
import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the replies to requests sent through the ApiClient created in initViews, in onResponse
 * and onError, where the transaction code string selects the handler. sendRequest builds its
 * requests under the same codes, and a reply whose code has no case falls into the default branch
 * and is ignored. Views are bound in initViews, so onCreate calls setContentView before it.
 */
public class ReceiptDetailActivity extends SuperActivity implements ApiClient.ResponseListener {
    private TextView tv_date_time;
    private TextView tv_credit_card;
    private TextView tv_mest_nm;
    private TextView tv_biz_nm;
    private TextView tv_date;
    private TextView tv_used_amt;
    private TextView tv_tran_disp_nm;
    private TextView tv_tran_kind;
    private TextView tv_attach_photo;
    private TextView tv_ovrs_tx_amt;
    private TextView tv_fx_rate;
    private TextView tv_overseas;
    private TextView tv_mest_no;
    private TextView tv_tax;
    private TextView tv_card_tpbz_nm;
    private TextView tv_supl_title;
    private TextView tv_vat_amt_title;
    private TextView tv_supl_amt;
    private TextView tv_vat_amt;
    private TextView tv_apv_no;
    private TextView tv_unapprove;
    private TextView tv_apv_amt;
    private LinearLayout ll_photo;
    private LinearLayout ll_item;
    private LinearLayout ll_section2;
    private LinearLayout ll_tran_kind_nm;
    private LinearLayout ll_send;
    private LinearLayout ll_attach_photo;
    private LinearLayout ll_body;
    private LinearLayout ll_ovrs_tx_amt;
    private LinearLayout ll_fx_rate;
    private LinearLayout ll_participant_list;
    private LinearLayout ll_participant;
    private ImageView iv_cam;
    private ImageView iv_tran_kind;
    private ImageView iv_add_participant;
    private PercentageCropImageView iv_attach_photo;
    private Button button_send;
    private FrameLayout recomment;
    private FrameLayout fl_up_down;
    /**
     * Set to this in initViews. Anonymous listeners use it as the Context for Intents, dialogs,
     * permission checks and the budget-limit ApiClient, so it has to be assigned before any of
     * them can run.
     */
    Activity activity;
    private ApiClient ac;
    /**
     * Launch parameters parsed in initViews. Their authGb, tranGb, callerName and receipt status
     * values choose the layout and the option-menu entries, and their card and approval keys fill
     * most request bodies. Before A014_2Activity is launched, the loaded values are written back
     * into it and the whole bundle is forwarded.
     */
    private CardTransactionExtras extras;
    /**
     * Receipt users shown in ll_participant_list. Filled from the R020 or R021 records, replaced
     * as a whole by the list returned to request 105, pruned against refuseUsers after the D002
     * reply, and sent as RCPT_USER_NO entries taken from custCode.
     */
    private ArrayList<ParticipantItem> participants;
    /**
     * Users from the R020 refuse records. In these items empName holds the phone number, empCode
     * the name and custCode the user number, the same layout the D002 request body reads back.
     */
    private ArrayList<ParticipantItem> refuseUsers;
    /**
     * Customer entries from R020 or R021. Code, name, department and phone hold BP_CUST_NO,
     * BP_MAGR_NO, BP_CUST_NM and BP_MAGR_NM, the mapping that sendRequest writes back unchanged.
     */
    ArrayList<CusEmp> cusEmps;
    ArrayList<Employee> employees;
    /**
     * Receipt images. Items with a bitmap come from the camera or gallery and get their server URL
     * once uploaded; items without one hold only a URL and are loaded by Glide. Every URL in the
     * list is sent as RCPT_IMG_URL on submit.
     */
    private ArrayList<PhotoItem> photos;
    /**
     * Business-type choices from the R022 reply, each with a code in the title and a name in the
     * description.
     */
    ArrayList<RelatedItem> bsnsDsncItems;
    /**
     * Budget choices from the R022 reply, with the budget memo in the link field; the "11" row
     * hands them to ContentSelectionActivity through RelatedItemStore.
     */
    private ArrayList<RelatedItem> budgetItems;
    /**
     * Usage item definitions from the R022 reply, in server order. It stays null until that reply
     * arrives, so buildItemList and updateSendButtonState can only run after it.
     */
    private ArrayList<TranItem> tranItems;
    /**
     * Selections for rows "18", "19" and "20", loaded from the receipt records and sent back as
     * ITEM18, ITEM19 and ITEM20 lists with title as number and description as name.
     */
    List<RelatedItem> item18Items;
    List<RelatedItem> item19Items;
    List<RelatedItem> item20Items;
    /**
     * Processing users loaded with the receipt. The "21" row shows the first entry's description,
     * and the title of each entry is sent as PROC_USER_NO.
     */
    List<RelatedItem> procUsers;
    List<RelatedItem> procUserCandidates;
    /**
     * Selection for row "22", and for row "23" below; a pick in either row replaces the list with
     * a single entry built from the picked key and value.
     */
    private List<RelatedItem> researchItems;
    private List<RelatedItem> advanceItems;
    /**
     * Validation type per management item code; only "01" to "06", "16" and "17" get entries, all
     * from the R022 reply. buildItemList treats type "2" as a list pick and type "1" as free text.
     */
    private Map<String, MGMTValidateItem> mgmtValidateItems;
    /**
     * Current value per item code, seeded by the R022 reply and updated by each row picker.
     * updateSendButtonState reads it, sendRequest sends the entries for the management codes, and
     * a required code mapped to "" or null keeps the send button disabled.
     */
    Map<String, String> mgmtValues;
    /**
     * Display name per item code, recorded while rows are built and sent beside the matching value
     * as the MgmtN name.
     */
    private Map<String, String> mgmtNames;
    /**
     * Pick list per management item code, built from the R022 reply with descriptions only; a list
     * row hands its entry to ContentSelectionActivity through RelatedItemStore.
     */
    private Map<String, List<RelatedItem>> mgmtListItems;
    /**
     * Transaction kind from the R020 reply, kept only when both code and name are non-empty. A
     * kind picked through request 101 is compared with it to toggle the recomment badge.
     */
    private String recommendCode;
    private String recommendName;
    private String taxTypeCode;
    String cardCorpCode;
    private String cardCorpName;
    /**
     * Approval amount as a string. The R020 handler replaces the reply value with the one from
     * extras and, in edit mode with cancelGb "B", prefixes "-"; the "07" row caps the entered
     * amount at its absolute value.
     */
    private String apvAmount;
    private String supplyAmount;
    private String vatAmount;
    private String currencyCode;
    private String fxRate;
    private String overseasAmount;
    private String currencyNumber;
    private String bizNo;
    private String bizName;
    /**
     * URL of the main receipt image. renderPhotos hides the delete button on the photo with this
     * URL, and the R020 handler skips image records equal to it so it is not listed twice.
     */
    private String receiptImageUrl;
    /**
     * Business-type pair loaded with the receipt; its name seeds mgmtValues under "09" and both
     * are sent on submit.
     */
    String bsnsDsncCode;
    String bsnsDsncName;
    /**
     * Current transaction kind. Set by R020 or R021, replaced by a pick returned to request 101,
     * and cleared by the L018 check when the card does not offer it; an empty name keeps the send
     * button disabled.
     */
    private String tranKindCode;
    private String tranKindName;
    /**
     * Values of management items 1 to 8 as loaded by R020 or R021. Starting as "" means the R022
     * seeding puts empty strings rather than null into mgmtValues when neither handler has set
     * them; items 7 and 8 are stored under codes "16" and "17".
     */
    private String mgmt1Value = "";
    private String mgmt2Value = "";
    private String mgmt3Value = "";
    private String mgmt4Value = "";
    private String mgmt5Value = "";
    private String mgmt6Value = "";
    private String mgmt7Value = "";
    private String mgmt8Value = "";
    private String additionCode = "";
    private String additionName = "";
    private String budgetCode;
    private String budgetName;
    /**
     * Value of the "07" row as plain digits. Defaults to apvAmount when the reply leaves it empty,
     * is rewritten by the row's TextWatcher, and has commas and "-" stripped when sent.
     */
    private String requestAmount;
    /**
     * Transaction date-time of the "08" row, in the form Formatter.formatCompactDateTime returns
     * after a pick; buildItemList parses it to seed the picker's current selection.
     */
    private String txDateTime;
    private String startDateTime;
    private String endDateTime;
    private String carInfo;
    /**
     * Deduction flag shown by the extra row in buildItemList. The R022 reply overwrites it only
     * for authGb "0"; for other roles the R020 or R021 value stays.
     */
    String dedctYn;
    /**
     * From the R022 reply; "Y" adds the deduction row to the item list when a transaction kind is
     * set.
     */
    private String dedctChgYn;
    private String merchantRepName;
    private String merchantName;
    private String merchantTelNo;
    private String merchantAddress;
    private String cardTpbzName;
    /**
     * Identity values from the R020 reply that uploadPhoto copies into each UploadParams.
     */
    private String portalId;
    private String useInttId;
    private String channelId;
    private String userId;
    /**
     * Transaction date and time from R020; concatenated they give the lower bound of the "08"
     * picker and the date shown in view mode.
     */
    private String txDate;
    private String txTime;
    /**
     * Card number taken from extras in the R020 handler or from the R021 reply, and passed to the
     * pick screens and to the R022 and L018 requests.
     */
    String cardNo;
    private String apvDate;
    private String apvNo;
    private String apvTime;
    private String mestBizNo;
    /**
     * Title from the R022 reply, shown in tv_tran_disp_nm and passed as the UsageActivity title.
     */
    private String tranDispName;
    /**
     * R022 flag; "Y" makes each budget pick fetch its limit through R024.
     */
    private String bgtSvcYn;
    /**
     * Affiliated budget pair from the R022 reply. For authGb "0" it is copied into budgetCode and
     * budgetName, and C013 sends this pair while U009 sends the other.
     */
    private String affilBudgetCode;
    private String affilBudgetName;
    private String carmnAgreeYn;
    /**
     * Register code sent with C013: "1" from button_send, "2" or "3" from the option popup.
     */
    private String rcptProcGb;
    /**
     * Sent as APV_GB to the participant screens. Starts at "0", becomes "1" just before the
     * auto-opened recipient dialog, and takes the reply value in the R021 handler.
     */
    private String apvGb = "0";
    /**
     * Finished uploads in the current batch, counting successes and failures alike; uploadPhoto
     * compares it with the batch size to hide loadingDialog and reset.
     */
    private int uploadCount = 0;
    /**
     * True while an upload-failure alert is open, so further failures do not stack alerts; the
     * alert's button sets it back to false.
     */
    private boolean alertShowing = false;
    /**
     * Set by the recipient dialog before D002 is sent; the D002 reply opens W018_01_Activity only
     * when it is true.
     */
    private boolean continueToParticipant;
    /**
     * Chooses what button_send does: false makes the first tap call showEditLayout, true makes it
     * submit. It also gates row building in the R022 reply.
     */
    private boolean sendReady;
    /**
     * Argument for the next fl_up_down tap; setSectionExpanded stores the inverse of what it
     * applied, so taps alternate between collapsing and expanding.
     */
    private boolean expandOnToggle = true;
    private boolean participantEditable;
    /**
     * Editable flag passed to buildItemList and renderPhotos when the R022 reply rebuilds the rows
     * after a mode switch has set it.
     */
    private boolean itemEditable;
    /**
     * Boolean passed to the ApiClient with MYCD_MBL_R022; false for the first request and true for
     * every later one.
     */
    private boolean progressOnTranItems;
    /**
     * False only when tranGb is "8"; picks the edit layout in initViews and the edit branches in
     * the R020 handler and in onClick.
     */
    private boolean isEditMode;
    /**
     * Shown during loads and uploads; hidden by the R022 reply, by upload completion or failure,
     * and by onError.
     */
    private LoadingDialog loadingDialog;
    /**
     * Confirm dialog for U004, created in showBillingOptions and dismissed by the U004 reply or
     * error.
     */
    private MessageDialog messageDialog;
    /**
     * Lower bound handed to DateTimePicker, recomputed from txDate and txTime on each tap of the
     * "08" row.
     */
    private Date minDate;
    /**
     * Current selection of the "08" row, seeded from txDateTime when rows are built and replaced
     * by each pick.
     */
    private Date selectedDate;
    /**
     * Measured width of ll_section2, set by post() runnables once the section is laid out;
     * renderPhotos divides it among three photos, and it is 0 until measured.
     */
    private int itemWidth = 0;

    /**
     * Rebuilds ll_item with one r013_item row per tranItems entry. The row kind is chosen first by
     * the validation type in mgmtValidateItems and then by the fixed item code, and each picker
     * writes its result into mgmtValues and the matching field, then calls updateSendButtonState.
     * With _isEditable false, the end of each pass strips the click handlers and icons. An
     * exception is printed, leaving the rows added so far.
     */
    private void buildItemList(boolean _isEditable) {
        try {
            // Cleared first because the method runs again after R022 replies and mode switches;
            // without it rows would be appended a second time.
            ll_item.removeAllViews();
            // Checked before the rows exist, since the state depends only on tranKindName and
            // mgmtValues, not on the views.
            updateSendButtonState();
            // With no items nothing is added, including the deduction row, which sits inside this
            // block.
            if (tranItems.size() > 0) {
                ll_item.setVisibility(View.VISIBLE);

                for (int i = 0; i < tranItems.size(); i++) {
                    final View v1 = View.inflate(this, R.layout.r013_item, null);

                    // Final so the click listeners and TextWatcher created in this pass keep
                    // referring to this row's item after the loop moves on.
                    final TranItem tran = tranItems.get(i);

                    TextView tv_title = (TextView) v1.findViewById(R.id.tv_title);
                    ImageView iv_require = (ImageView) v1.findViewById(R.id.iv_require);
                    final TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
                    final EditText et_content = (EditText) v1.findViewById(R.id.et_content);
                    LinearLayout ll_content = (LinearLayout) v1.findViewById(R.id.ll_content);
                    ImageView iv_more = (ImageView) v1.findViewById(R.id.iv_more);

                    // 사용항목 타이틀
                    tv_title.setText(tran.getItemName());

                    // 사용항목 필수 여부
                    iv_require.setVisibility("Y".equalsIgnoreCase(tran.getRequiredYn()) ? View.VISIBLE : View.GONE);

                    // 사용항목 입력 안내 문구
                    String hint = "";
                    // Rows that take typed input (validation type "1", the "07" amount and the
                    // "15" field) set the hint on both views; other rows set it on tv_content
                    // only. In read-only mode the hint stays "", so empty rows show nothing, and
                    // an empty server hint falls back to a string resource.
                    if ((mgmtValidateItems.get(tran.getItemCode()) != null && "1".equals(mgmtValidateItems.get(tran.getItemCode()).getValidateType()))
                        || "07".equals(tran.getItemCode()) || "15".equals(tran.getItemCode())) {
                        if (_isEditable) {
                            hint = "".equals(tran.getItemHint()) ? getString(R.string.A007_10_12) : tran.getItemHint();
                        }
                        tv_content.setHint(hint);
                        et_content.setHint(hint);
                    } else {
                        if (_isEditable) {
                            hint = "".equals(tran.getItemHint()) ? getString(R.string.A007_10_13) : tran.getItemHint();
                        }
                        tv_content.setHint(hint);
                    }

                    // Recorded for every row so sendRequest can send the name beside each
                    // management value; names for the fixed codes are stored too but are not sent.
                    mgmtNames.put(tran.getItemCode(), tran.getItemName());

                    // Only "01" to "06", "16" and "17" have validation entries, so this test and
                    // the next apply only to them and the fixed codes reach their own branches
                    // below. A management code whose type is neither "1" nor "2" matches no branch
                    // and its row is not added.
                    if (mgmtValidateItems.get(tran.getItemCode()) != null && "2".equals(mgmtValidateItems.get(tran.getItemCode()).getValidateType())) {
                        iv_more.setVisibility(_isEditable ? View.VISIBLE : View.GONE);

                        // 리스트형 데이터에서 선택된 값 보여줌
                        tv_content.setText(mgmtValues.get(tran.getItemCode()));

                        // 리스트형 데이터에서 선택이 필요한 경우
                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The choices travel through the static
                                // RelatedItemStore.relatedItems rather than the Intent, and
                                // PRE_DATA becomes e.g. "MGMT_LIST03" for code "03". The selection
                                // listener is static as well, so it is registered before
                                // startActivity and the latest registration replaces earlier ones.
                                Intent intent = new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("CD", "");
                                intent.putExtra("NM", mgmtValues.get(tran.getItemCode()));
                                intent.putExtra("PRE_DATA", "MGMT_LIST" + tran.getItemCode());
                                intent.putExtra("OBJECT", (Parcelable) mgmtValidateItems.get(tran.getItemCode()));
                                RelatedItemStore.relatedItems = mgmtListItems.get(tran.getItemCode());
                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String key, String value) {
                                        // Only the picked value is stored; the lists built from
                                        // the R022 reply have descriptions but no codes.
                                        mgmtValues.put(tran.getItemCode(), value);
                                        tv_content.setText(value);
                                        updateSendButtonState();
                                    }
                                });
                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if (mgmtValidateItems.get(tran.getItemCode()) != null && "1".equals(mgmtValidateItems.get(tran.getItemCode()).getValidateType())) {
                        // Free-text row: the value is edited in ContentActivity and comes back
                        // through the static result listener registered before the launch, which
                        // updates the text, mgmtValues and the send button.
                        iv_more.setVisibility(View.GONE);
                        tv_content.setText(mgmtValues.get(tran.getItemCode()));

                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContentActivity.setResultListener(new ContentActivity.TextResultListener() {
                                    @Override
                                    public void onTextEntered(String content) {
                                        tv_content.setText(content);
                                        mgmtValues.put(tran.getItemCode(), content);
                                        updateSendButtonState();
                                    }
                                });
                                Intent intent = new Intent(activity, ContentActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("HINT", "".equals(tran.getItemHint())
                                        ? getString(R.string.A007_10_12)
                                        : tran.getItemHint());
                                intent.putExtra("CONTENT", mgmtValues.get(tran.getItemCode()));
                                intent.putExtra("OBJECT", (Parcelable) mgmtValidateItems.get(tran.getItemCode()));
                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("07".equals(tran.getItemCode())) {
                        // Amount row: the plain text view is swapped for the EditText, seeded with
                        // requestAmount formatted by Formatter.formatWholeNumber.
                        tv_content.setVisibility(View.GONE);
                        iv_more.setVisibility(View.GONE);
                        et_content.setText(Formatter.formatWholeNumber(requestAmount));
                        et_content.setVisibility(View.VISIBLE);

                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping anywhere on the row focuses the field with the caret at
                                // the end and asks for the soft keyboard 200 ms later; a null
                                // InputMethodManager is skipped.
                                et_content.requestFocus();
                                et_content.setSelection(et_content.getText().length());
                                et_content.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm != null) {
                                            imm.showSoftInput(et_content, 0);
                                        }
                                    }
                                }, 200);
                            }
                        });

                        et_content.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The watcher removes itself while it rewrites the text, so
                                // s.replace and setText below do not call it again; it
                                // re-registers at the end even when a step throws.
                                String tmp = s.toString();
                                et_content.removeTextChangedListener(this);
                                try {
                                    // The raw text is reformatted by Formatter.formatMoney, with
                                    // the second argument true when the approval is cancelled
                                    // (cancelGb "B").
                                    String sign = Formatter.formatMoney(
                                            tmp,
                                            "B".equalsIgnoreCase(extras.fields.getCancelGb())
                                    );

                                    // The caret keeps its distance from the end. Typing the fifth
                                    // digit into "1234" leaves the caret at 5; if the formatted
                                    // text is "12,345" the new caret is 5 + 6 - 5 = 6, the end
                                    // again. A negative result is clamped to 0.
                                    int ssi = et_content.getSelectionEnd();
                                    s.replace(0, tmp.length(), sign);
                                    int selection = ssi + sign.length() - tmp.length();
                                    et_content.setSelection((selection >= 0) ? selection : 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Both sides use absolute values, so a negative approval
                                    // compares by size. With apvAmount "50000" and input "60,000",
                                    // 60000 > 50000 creates an InfoDialog with POP_13 and resets
                                    // the field to the formatted approval amount; empty input
                                    // counts as 0, and text that fails to parse is printed,
                                    // leaving requestAmount as it was.
                                    double approveAmount = Math.abs(Double.parseDouble(apvAmount));
                                    double inputAmount = Math.abs(Double.parseDouble(
                                            (s.toString().replace(",", "").equals(""))
                                                    ? "0"
                                                    : s.toString().replace(",", "")
                                    ));
                                    if (inputAmount > approveAmount) {
                                        new InfoDialog(activity).setMessage(getString(R.string.POP_13));
                                        et_content.setText(Formatter.formatWholeNumber(apvAmount));
                                        et_content.setSelection(et_content.getText().length());
                                    }
                                    // Read back from the field after any reset, without commas,
                                    // and stored under the row's code so the submit and the send
                                    // button see the same value.
                                    requestAmount = et_content.getText().toString().replace(",", "");
                                    mgmtValues.put(tran.getItemCode(), requestAmount);
                                    updateSendButtonState();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                et_content.addTextChangedListener(this);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("08".equals(tran.getItemCode())) {
                        // Date-time row: txDateTime is parsed to seed both the text and the
                        // picker's current selection.
                        selectedDate = Formatter.parseDateTime(txDateTime);
                        tv_content.setText(Formatter.formatKoreanDateTime(selectedDate));

                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The lower bound is rebuilt from the loaded transaction date and
                                // time on each tap; a pick updates selectedDate, txDateTime and
                                // mgmtValues together, so the next tap and the submit see the same
                                // value.
                                minDate = Formatter.parseDateTime(txDate + txTime);
                                DateTimePicker dateTimePicker = new DateTimePicker(activity, minDate, selectedDate);
                                dateTimePicker.setListener(new DateTimePicker.DateTimeListener() {
                                    @Override
                                    public void onDateTimeSelected(Date date) {
                                        selectedDate = date;
                                        txDateTime = Formatter.formatCompactDateTime(date);
                                        tv_content.setText(Formatter.formatKoreanDateTime(date));
                                        mgmtValues.put(tran.getItemCode(), txDateTime);
                                        updateSendButtonState();
                                    }
                                });
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("09".equals(tran.getItemCode())) {
                        // Business-type row: picking is handled by ContentSelectionClickListener
                        // with this activity, the row's item and its text view.
                        tv_content.setText(bsnsDsncName);
                        ll_content.setOnClickListener(new ContentSelectionClickListener(this, tran, tv_content));
                        ll_item.addView(v1);
                    } else if ("10".equals(tran.getItemCode())) {
                        // Addition row: ContentSelectionActivity loads the list through
                        // MYCD_MBL_L012 with the card keys, and a pick stores code and name in the
                        // fields while mgmtValues gets the name.
                        tv_content.setText(additionName);
                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("CD", additionCode);
                                intent.putExtra("NM", additionName);
                                intent.putExtra("CARD_CORP_CD", cardCorpCode);
                                intent.putExtra("CARD_NO", extras.fields.getCardNo());
                                intent.putExtra("TXNO", "MYCD_MBL_L012");
                                intent.putExtra("PRE_DATA", "ADDN_LIST");

                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String key, String value) {
                                        additionCode = key;
                                        additionName = value;
                                        tv_content.setText(value);
                                        mgmtValues.put(tran.getItemCode(), additionName);
                                        updateSendButtonState();
                                    }
                                });

                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("11".equals(tran.getItemCode())) {
                        // Budget row: authGb "0" shows and starts from the affiliated pair, other
                        // roles from budgetCode and budgetName. A pick writes the same key and
                        // value into both pairs, so they agree after any pick.
                        tv_content.setText("0".equals(extras.fields.getAuthGb())
                                ? affilBudgetName
                                : budgetName);
                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                String name;
                                if ("0".equals(extras.fields.getAuthGb())) {
                                    intent.putExtra("CD", affilBudgetCode);
                                    name = affilBudgetName;
                                } else {
                                    intent.putExtra("CD", budgetCode);
                                    name = budgetName;
                                }
                                intent.putExtra("NM", name);
                                intent.putExtra("PRE_DATA", "BGT_DVSN_LIST");

                                RelatedItemStore.relatedItems = budgetItems;
                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String key, String value) {
                                        budgetCode = key;
                                        budgetName = value;
                                        affilBudgetCode = key;
                                        affilBudgetName = value;
                                        tv_content.setText(value);
                                        mgmtValues.put(tran.getItemCode(), budgetName);
                                        updateSendButtonState();

                                        // 예산 서비스 여부(bgtSvcYn)가 "Y" 일때만 예산금액 조회
                                        if ("Y".equalsIgnoreCase(bgtSvcYn)) {
                                            // A separate ApiClient with its own listener fetches
                                            // MYCD_MBL_R024 for the picked budget, so its reply
                                            // does not reach onResponse. The limit goes into
                                            // tv_bgt_lmt_amt of the captured row v1, the row that
                                            // was tapped, and errors are only logged.
                                            ApiClient ac = new ApiClient(activity, new ApiClient.ResponseListener() {
                                                @Override
                                                public void onResponse(String actionCode, Object response) {
                                                    if (actionCode.equals("MYCD_MBL_R024")) {
                                                        try {
                                                            BudgetLimitResponse budgetLimitResponse = new BudgetLimitResponse(response);

                                                            // 예산 표시 여부(dispYn) 가 "Y" 일 때만 예산금액 표시
                                                            if ("Y".equalsIgnoreCase(budgetLimitResponse.getDispYn())) {
                                                                TextView tv_bgt_lmt_amt = (TextView) v1.findViewById(R.id.tv_bgt_lmt_amt);
                                                                tv_bgt_lmt_amt.setVisibility(View.VISIBLE);
                                                                tv_bgt_lmt_amt.setText(getString(R.string.W016_1_30, Formatter.formatWholeNumber(budgetLimitResponse.getBgtLmtAmt())));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(String actionCode, Object response) {
                                                    Logger.d(actionCode, response.toString());
                                                }
                                            });
                                            try {
                                                // The lookup sends the current transaction kind, the
                                                // picked budget code and the approval date.
                                                BudgetApprovalRequest request = new BudgetApprovalRequest();
                                                request.setTranKindCd(tranKindCode);
                                                request.setBgtDvsnNo(budgetCode);
                                                request.setApvDt(apvDate);
                                                ac.request("MYCD_MBL_R024", request.getCache(), true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("12".equals(tran.getItemCode())) {
                        // Customer row: the text joins cusEmps through joinCusEmpNames, and
                        // picking is handled by AddCustomerClickListener.
                        tv_content.setText(joinCusEmpNames(cusEmps));
                        ll_content.setOnClickListener(new AddCustomerClickListener(this, tran, tv_content));
                        ll_item.addView(v1);
                    } else if ("13".equals(tran.getItemCode())) {
                        // Employee row: the text joins employees through joinEmployeeNames, and
                        // picking is handled by AddEmployeeClickListener.
                        tv_content.setText(joinEmployeeNames(employees));
                        ll_content.setOnClickListener(new AddEmployeeClickListener(this, tran, tv_content));
                        ll_item.addView(v1);
                    } else if ("14".equals(tran.getItemCode())) {
                        // Period row: the range text is built before the check but set only when
                        // both ends are non-empty, so a half-filled period leaves the row blank.
                        String duration = Formatter.formatDateMinute(Formatter.parseDateTime(startDateTime)) + " - " + Formatter.formatDateMinute(Formatter.parseDateTime(endDateTime));

                        // 이용기간이 있을 때만 표시
                        if (startDateTime != null && !startDateTime.isEmpty() && endDateTime != null && !endDateTime.isEmpty()) {
                            tv_content.setText(duration);
                        }

                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, PeriodUseActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("START_DTM", startDateTime);
                                intent.putExtra("END_DTM", endDateTime);

                                PeriodUseActivity.setPeriodListener(new PeriodUseActivity.PeriodSelectListener() {
                                    @Override
                                    public void onPeriodSelected(String startDateTime2, String endDateTime2) {
                                        String duration2 = Formatter.formatDateMinute(Formatter.parseDateTime(startDateTime2)) + " - " + Formatter.formatDateMinute(Formatter.parseDateTime(endDateTime2));
                                        tv_content.setText(duration2);
                                        startDateTime = startDateTime2;
                                        endDateTime = endDateTime2;
                                        // Stored as start and end concatenated, the same form the
                                        // R022 reply seeds for "14", so the value is non-empty
                                        // once either end is set.
                                        mgmtValues.put(tran.getItemCode(), startDateTime + endDateTime);
                                        updateSendButtonState();
                                    }
                                });
                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("15".equals(tran.getItemCode())) {
                        // Vehicle row: free text edited in ContentActivity with MAX_LENGTH 20; a
                        // result updates carInfo as well as mgmtValues.
                        iv_more.setVisibility(View.GONE);
                        tv_content.setText(mgmtValues.get(tran.getItemCode()));
                        if ("Y".equalsIgnoreCase(carmnAgreeYn)) {
                            iv_more.setVisibility(View.GONE);
                        }
                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ContentActivity.setResultListener(new ContentActivity.TextResultListener() {
                                    @Override
                                    public void onTextEntered(String content) {
                                        carInfo = content;
                                        tv_content.setText(content);
                                        mgmtValues.put(tran.getItemCode(), content);
                                        updateSendButtonState();
                                    }
                                });
                                Intent intent = new Intent(activity, ContentActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("HINT", "".equals(tran.getItemHint())
                                        ? getString(R.string.A007_10_12)
                                        : tran.getItemHint());
                                intent.putExtra("CONTENT", mgmtValues.get(tran.getItemCode()));
                                intent.putExtra("MAX_LENGTH", 20);
                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("18".equals(tran.getItemCode())) {
                        // Rows "18", "19" and "20" show their joined descriptions and pass the
                        // text view and item to separate click listener classes.
                        tv_content.setText(joinRelatedItemNames(item18Items));
                        ll_content.setOnClickListener(new ExpenseInquiryClickListener(this, tv_content, tran));
                        ll_item.addView(v1);
                    } else if ("19".equals(tran.getItemCode())) {
                        tv_content.setText(joinRelatedItemNames(item19Items));
                        ll_content.setOnClickListener(new ExpenseInquiryAltClickListener(this, tv_content, tran));
                        ll_item.addView(v1);
                    } else if ("20".equals(tran.getItemCode())) {
                        tv_content.setText(joinRelatedItemNames(item20Items));
                        ll_content.setOnClickListener(new ExpenseSingleSelectClickListener(this, tv_content, tran));
                        ll_item.addView(v1);
                    } else if ("21".equals(tran.getItemCode())) {
                        // Processing-user row: shows only the first entry's description; the R022
                        // reply marks code "21" required whatever the server flag says.
                        if (procUsers.size() > 0) {
                            tv_content.setText(procUsers.get(0).getDescription());
                        }
                        ll_content.setOnClickListener(new ContentSingleSelectClickListener(this, tv_content, tran));
                        ll_item.addView(v1);
                    } else if ("22".equals(tran.getItemCode())) {
                        // 선택된 값 보여줌
                        tv_content.setText(joinRelatedItemNames(researchItems));

                        // 리스트형 데이터에서 선택이 필요한 경우
                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Research row: a pick replaces researchItems with one item whose
                                // title is the key and description the value, and the list is
                                // loaded through MYCD_MBL_L024 with API_ITEM_GB "1". The current
                                // pick, when present, is passed back as CD and NM.
                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String key, String value) {
                                        researchItems.clear();

                                        RelatedItem relatedItem = new RelatedItem();
                                        relatedItem.setTitle(key);
                                        relatedItem.setDescription(value);
                                        researchItems.add(relatedItem);

                                        tv_content.setText(value);
                                        mgmtValues.put(tran.getItemCode(), value);
                                        updateSendButtonState();
                                    }
                                });

                                Intent intent = new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("TXNO", "MYCD_MBL_L024");
                                intent.putExtra("CARD_CORP_CD", cardCorpCode);
                                intent.putExtra("CARD_NO", cardNo);
                                intent.putExtra("API_ITEM_GB", "1");
                                intent.putExtra("PRE_DATA", "RSCH_LIST");
                                if (researchItems != null && researchItems.size() > 0) {
                                    intent.putExtra("CD", researchItems.get(0).getTitle());
                                    intent.putExtra("NM", researchItems.get(0).getDescription());
                                }

                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    } else if ("23".equals(tran.getItemCode())) {
                        // 선택된 값 보여줌
                        tv_content.setText(joinRelatedItemNames(advanceItems));

                        // 리스트형 데이터에서 선택이 필요한 경우
                        ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Advance row: the same flow as the research row, writing
                                // advanceItems and using API_ITEM_GB "2".
                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String key, String value) {
                                        advanceItems.clear();

                                        RelatedItem relatedItem = new RelatedItem();
                                        relatedItem.setTitle(key);
                                        relatedItem.setDescription(value);
                                        advanceItems.add(relatedItem);

                                        tv_content.setText(value);
                                        mgmtValues.put(tran.getItemCode(), value);
                                        updateSendButtonState();
                                    }
                                });

                                Intent intent = new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE", tran.getItemName());
                                intent.putExtra("TXNO", "MYCD_MBL_L024");
                                intent.putExtra("CARD_CORP_CD", cardCorpCode);
                                intent.putExtra("CARD_NO", cardNo);
                                intent.putExtra("API_ITEM_GB", "2");
                                intent.putExtra("PRE_DATA", "ADVN_INFO_LIST");
                                if (advanceItems != null && advanceItems.size() > 0) {
                                    intent.putExtra("CD", advanceItems.get(0).getTitle());
                                    intent.putExtra("NM", advanceItems.get(0).getDescription());
                                }

                                startActivity(intent);
                            }
                        });
                        ll_item.addView(v1);
                    }

                    // 조회형 데이터
                    if (!_isEditable) {
                        // Applied after the branch so read-only mode overrides what the branch
                        // set: no click handler, a disabled EditText, and no more or required
                        // icons.
                        ll_content.setOnClickListener(null);
                        et_content.setEnabled(false);

                        iv_more.setVisibility(View.GONE);
                        iv_require.setVisibility(View.GONE);
                    }
                }

                // Deduction row, added when dedctChgYn is "Y" and a transaction kind is set. It is
                // not in tranItems, so it does not affect the send button; its two choices are the
                // fixed Y and N entries, and only editable mode attaches the picker.
                if ("Y".equalsIgnoreCase(dedctChgYn) && !"".equals(tranKindCode)) {
                    View v1 = View.inflate(this, R.layout.r013_item, null);

                    TextView tv_title = (TextView) v1.findViewById(R.id.tv_title);
                    TextView tv_content = (TextView) v1.findViewById(R.id.tv_content);
                    LinearLayout ll_content = (LinearLayout) v1.findViewById(R.id.ll_content);
                    ImageView iv_require = (ImageView) v1.findViewById(R.id.iv_require);
                    ImageView iv_more = (ImageView) v1.findViewById(R.id.iv_more);

                    iv_more.setVisibility(View.GONE);
                    iv_require.setVisibility(View.GONE);
                    tv_title.setText("공제여부");
                    tv_content.setText("Y".equalsIgnoreCase(dedctYn) ? "공제" : "불공제");
                    List<RelatedItem> li = new ArrayList<>();
                    RelatedItem li1 = new RelatedItem();
                    li1.setTitle("Y");
                    li1.setDescription("공제");

                    RelatedItem li2 = new RelatedItem();
                    li2.setTitle("N");
                    li2.setDescription("불공제");

                    li.add(li1);
                    li.add(li2);

                    if (_isEditable) {
                        iv_more.setVisibility(View.VISIBLE);
                        ll_content.setOnClickListener(new ContentSingleSelectListClickListener(this, tv_content, li));
                    }
                    ll_item.addView(v1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts adding photos, at most three pending (not registered) at a time. The gallery path
     * asks a multiple-pick activity for the remaining slots with request 9998; the camera path
     * waits 300 ms, then opens the camera or, without WRITE_EXTERNAL_STORAGE, goes through
     * PermissionCheck with request 103, whose OK result opens the camera.
     */
    private void pickPhoto() {
        if (countUnregisteredPhotos(photos) >= 3) {
            AlertUtil.showMessage(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
            return;
        }
        new PictureSettingDialog(this).setListener(new PictureSettingDialog.PictureSettingListener() {
            @Override
            public void onGalleryClick() {
                Intent intent = new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC");
                // With one pending photo the picker is offered 3 - 1 = 2 slots.
                intent.putExtra("cnt", 3 - countUnregisteredPhotos(photos));
                startActivityForResult(intent, 9998);
            }

            @Override
            public void onPictureClick() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PermissionHelper.hasAllPermissions(activity,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                })) {
                            Intent intent = new Intent(activity, PermissionCheck.class);
                            intent.putExtra("PERMISSION", new PermissionHelper(new ArrayList<>(Arrays.asList(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }))));
                            intent.putExtra("SMS", "이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                            startActivityForResult(intent, 103);
                        } else {
                            PhotoHelper.openCamera(activity);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Enables button_send only when a transaction kind name is set and every required item has a
     * non-empty value; the local flag true means disable. For example, with a kind set but
     * required item "07" mapped to "", the button stays disabled. Needs tranItems from the R022
     * reply.
     */
    final void updateSendButtonState() {
        boolean allowed = tranKindName.isEmpty();

        for (int i = 0; i < tranItems.size(); i++) {
            TranItem tran = tranItems.get(i);
            // Null and "" both count as missing; whitespace counts as a value.
            if ("Y".equalsIgnoreCase(tran.getRequiredYn())
                    && ("".equals(mgmtValues.get(tran.getItemCode())) || mgmtValues.get(tran.getItemCode()) == null)) {
                allowed = true;
            }
        }

        if (allowed) {
            button_send.setEnabled(false);
        } else {
            button_send.setEnabled(true);
        }
    }

    /**
     * Counts photos not yet flagged registered. An empty list gives 0, and a null list throws
     * inside the try and also gives 0; three photos with one registered give 2.
     */
    public static int countUnregisteredPhotos(ArrayList<PhotoItem> list) {
        try {
            if (list.size() > 0) {
                int count = 0;
                for (PhotoItem pic : list) {
                    if (!pic.isRegistered()) {
                        count++;
                    }
                }
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Joins customer entries with ", ". The department field (customer name) appears alone when
     * the name field (manager number) is "0", otherwise followed by the phone field (manager name)
     * in parentheses, so entries (A, "0") and (B, "7", C) give "A, B(C)". An empty list gives "",
     * and a null list is not checked.
     */
    final String joinCusEmpNames(ArrayList<CusEmp> customers) {
        String result = "";
        for (int i = 0; i < customers.size(); i++) {
            String tmpData;
            // The last entry, which is also the only one in a one-item list, gets no separator.
            if (customers.size() == 1 || (customers.size() - 1) == i) {
                //마지막
                if ("0".equals(customers.get(i).getName())) {
                    tmpData = customers.get(i).getDepartment();
                } else {
                    tmpData = customers.get(i).getDepartment() + "(" + customers.get(i).getPhone() + ")";
                }
            } else {
                if ("0".equals(customers.get(i).getName())) {
                    tmpData = customers.get(i).getDepartment() + ", ";
                } else {
                    tmpData = customers.get(i).getDepartment() + "(" + customers.get(i).getPhone() + "), ";
                }
            }

            result = result.concat(tmpData);
        }
        return result;
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 9 dp at density 2.75 is 24.75,
     * giving 24.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Joins employee names with ", ": names "A" and "B" give "A, B", and an empty list gives "".
     */
    final String joinEmployeeNames(ArrayList<Employee> employees) {
        String result = "";
        for (int i = 0; i < employees.size(); i++) {
            String tmpData;
            if (employees.size() == 1 || (employees.size() - 1) == i) {
                //마지막
                tmpData = employees.get(i).getName();
            } else {
                tmpData = employees.get(i).getName() + ", ";
            }

            result = result.concat(tmpData);
        }
        return result;
    }

    /**
     * Joins descriptions with ", ": items described "X", "Y" and "Z" give "X, Y, Z". Null or empty
     * gives "", and an exception midway returns what was joined so far.
     */
    final String joinRelatedItemNames(List<RelatedItem> items) {
        String result = "";
        try {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    String tmpData;
                    if (items.size() == 1 || (items.size() - 1) == i) {
                        //마지막
                        tmpData = items.get(i).getDescription();
                    } else {
                        tmpData = items.get(i).getDescription() + ", ";
                    }

                    result = result.concat(tmpData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 과세유형 코드를 표시용 문구로 변환
     *
     * @param txGb 과세유형 코드
     * @return 표시 문구, 알 수 없는 코드는 그대로 반환
     */
    private String toCategoryLabel(String txGb) {
        // Unknown codes come back unchanged, and a null code makes the string switch throw
        // NullPointerException.
        switch (txGb) {
            case "00":
                return "미등록";
            case "01":
                return "일반";
            case "02":
                return "간이";
            case "03":
                return "면세";
            case "04":
                return "비영리";
            case "09":
                return "휴업";
            case "10":
                return "폐업";

            default:
                return txGb;
        }
    }

    /*
     * 승인번호, 공급가액, 부가세 영역 접기/펼치기
     * */
    private void setSectionExpanded(boolean _isFiexd) {
        // Collapsing (_isFiexd true) hides the approval number, supply and VAT rows, zeroes the
        // approval amount row's top margin, shows fl_up_down and sets listbox_dark_arr_icon;
        // expanding shows the rows with a 9 dp margin and listbox_dark_uarr_icon but leaves
        // fl_up_down's visibility as it was.
        final LinearLayout ll_appr_no = (LinearLayout) findViewById(R.id.ll_appr_no);
        final LinearLayout ll_sulp_amt = (LinearLayout) findViewById(R.id.ll_sulp_amt);
        final LinearLayout ll_vat_amt = (LinearLayout) findViewById(R.id.ll_vat_amt);
        final LinearLayout ll_apv_amt = (LinearLayout) findViewById(R.id.ll_apv_amt);
        final ImageView iv_up_down = (ImageView) findViewById(R.id.iv_up_down);

        if (_isFiexd) {
            fl_up_down.setVisibility(View.VISIBLE);
            ll_appr_no.setVisibility(View.GONE);
            ll_sulp_amt.setVisibility(View.GONE);
            ll_vat_amt.setVisibility(View.GONE);

            final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ll_apv_amt.getLayoutParams();
            p.setMargins(0, 0, 0, 0);
            ll_apv_amt.setLayoutParams(p);

            iv_up_down.setBackgroundResource(R.drawable.listbox_dark_arr_icon);
        } else {
            ll_appr_no.setVisibility(View.VISIBLE);
            ll_sulp_amt.setVisibility(View.VISIBLE);
            ll_vat_amt.setVisibility(View.VISIBLE);

            final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ll_apv_amt.getLayoutParams();
            p.setMargins(0, dpToPx(9), 0, 0);
            ll_apv_amt.setLayoutParams(p);

            iv_up_down.setBackgroundResource(R.drawable.listbox_dark_uarr_icon);
        }

        // Stores the opposite of the state just applied, so the next fl_up_down tap flips it.
        expandOnToggle = !_isFiexd;
    }

    /**
     * Binds views, creates the collections and sends the first load request; called once from
     * onCreate. activity, the ApiClient and extras are set first because everything after reads
     * them, and the lists exist before the request because the reply handlers add into them.
     */
    private void initViews() {
        activity = this;
        ac = new ApiClient(this, this);

        extras = new CardTransactionExtras(this, getIntent());
        // tranGb "8" selects view mode; any other value, including an empty one, selects edit
        // mode.
        isEditMode = !"8".equals(extras.fields.getTranGb());

        // Launches from AttachedReceiptActivity or NotificationAdapter get toolbar style "5" with
        // no option button; other launches get style "3" with the option icon.
        if (!AttachedReceiptActivity.class.getSimpleName().equals(extras.fields.getCallerName())
                && !NotificationAdapter.class.getSimpleName().equals(extras.fields.getCallerName())) {
            initToolbar("3", getResources().getString(R.string.W016_1_1));
            setRightButtonBackground(R.drawable.selector_mn_option_icon);
        } else {
            initToolbar("5", getResources().getString(R.string.W016_1_1));
        }
        participants = new ArrayList<>();
        refuseUsers = new ArrayList<>();
        photos = new ArrayList<>();
        employees = new ArrayList<>();
        cusEmps = new ArrayList<>();

        item18Items = new ArrayList<>();
        item19Items = new ArrayList<>();
        item20Items = new ArrayList<>();
        procUsers = new ArrayList<>();
        researchItems = new ArrayList<>();
        advanceItems = new ArrayList<>();

        mgmtValidateItems = new HashMap<>();
        mgmtValues = new HashMap<>();
        mgmtNames = new HashMap<>();
        mgmtListItems = new HashMap<>();

        loadingDialog = new LoadingDialog(this);

        ll_body = (LinearLayout) findViewById(R.id.ll_body);
        tv_date_time = (TextView) findViewById(R.id.tv_date_time);
        tv_credit_card = (TextView) findViewById(R.id.tv_credit_card);
        tv_mest_nm = (TextView) findViewById(R.id.tv_mest_nm);
        final TextView tv_personal_card = (TextView) findViewById(R.id.tv_personal_card);
        final TextView tv_rcpt_info = (TextView) findViewById(R.id.tv_rcpt_info);
        tv_mest_no = (TextView) findViewById(R.id.tv_mest_no);
        tv_tax = (TextView) findViewById(R.id.tv_tax);
        tv_card_tpbz_nm = (TextView) findViewById(R.id.tv_card_tpbz_nm);
        tv_supl_title = (TextView) findViewById(R.id.tv_supl_title);
        tv_vat_amt_title = (TextView) findViewById(R.id.tv_vat_amt_title);
        tv_supl_amt = (TextView) findViewById(R.id.tv_supl_amt);
        tv_vat_amt = (TextView) findViewById(R.id.tv_vat_amt);

        ll_participant_list = (LinearLayout) findViewById(R.id.lv_rcpt_user_rec);
        iv_add_participant = (ImageView) findViewById(R.id.iv_add_participant);
        fl_up_down = (FrameLayout) findViewById(R.id.fl_up_down);

        tv_apv_no = (TextView) findViewById(R.id.tv_apv_no);
        tv_unapprove = (TextView) findViewById(R.id.tv_unapprove);
        tv_apv_amt = (TextView) findViewById(R.id.tv_apv_amt);
        tv_biz_nm = (TextView) findViewById(R.id.tv_biz_nm);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_used_amt = (TextView) findViewById(R.id.tv_used_amt);
        ll_section2 = (LinearLayout) findViewById(R.id.ll_section2);
        ll_tran_kind_nm = (LinearLayout) findViewById(R.id.ll_tran_kind_nm);
        iv_tran_kind = (ImageView) findViewById(R.id.iv_tran_kind_nm);
        tv_tran_kind = (TextView) findViewById(R.id.tv_tran_kind_nm);

        ll_attach_photo = (LinearLayout) findViewById(R.id.ll_attach_photo);
        iv_attach_photo = (PercentageCropImageView) findViewById(R.id.iv_attach_photo);
        tv_attach_photo = (TextView) findViewById(R.id.tv_attach_photo);

        ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        iv_cam = (ImageView) findViewById(R.id.iv_cam);
        button_send = (Button) findViewById(R.id.button_send);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        tv_tran_disp_nm = (TextView) findViewById(R.id.tv_tran_disp_nm);
        recomment = (FrameLayout) findViewById(R.id.fl_recomment);
        ll_ovrs_tx_amt = (LinearLayout) findViewById(R.id.ll_ovrs_tx_amt);
        ll_fx_rate = (LinearLayout) findViewById(R.id.ll_fx_rate);
        tv_ovrs_tx_amt = (TextView) findViewById(R.id.tv_ovrs_tx_amt);
        tv_fx_rate = (TextView) findViewById(R.id.tv_fx_rate);
        tv_overseas = (TextView) findViewById(R.id.tv_overseas);

        LinearLayout ll_other_receipt = (LinearLayout) findViewById(R.id.ll_other_receipt);
        LinearLayout ll_card_receipt = (LinearLayout) findViewById(R.id.ll_card_receipt);

        // These views route taps to onClick below; the send, camera and participant buttons are
        // wired again when send mode is enabled.
        iv_add_participant.setOnClickListener(this);
        tv_rcpt_info.setOnClickListener(this);
        iv_cam.setOnClickListener(this);
        button_send.setOnClickListener(this);
        iv_attach_photo.setOnClickListener(this);
        fl_up_down.setOnClickListener(this);

        if (isEditMode) {
            // ll_participant is looked up only in edit mode, and showEditLayout touches it only
            // under isEditMode as well.
            ll_participant = (LinearLayout) findViewById(R.id.ll_participant);
            tv_date_time.setAlpha(.7f);
            // setTextAppearance(int) exists from API 23; older versions need the overload that
            // takes a Context.
            if (Build.VERSION.SDK_INT >= 23) {
                tv_date_time.setTextAppearance(R.style.font_bold_202024_12);
                tv_credit_card.setTextAppearance(R.style.font_202024_12);
            } else {
                tv_date_time.setTextAppearance(activity, R.style.font_bold_202024_12);
                tv_credit_card.setTextAppearance(activity, R.style.font_202024_12);
            }

            // authGb "0" shows the expanded details with the participant section hidden; other
            // roles start collapsed.
            if ("0".equals(extras.fields.getAuthGb())) {
                setSectionExpanded(false);
                ll_participant.setVisibility(View.GONE);
            } else {
                setSectionExpanded(true);
            }

            // authGb "2" and "3" show a label from different string resources; other roles leave
            // it as laid out.
            if ("2".equals(extras.fields.getAuthGb())) {
                tv_personal_card.setVisibility(View.VISIBLE);
                tv_personal_card.setText(getString(R.string.W016_3_12));
            } else if ("3".equals(extras.fields.getAuthGb())) {
                tv_personal_card.setVisibility(View.VISIBLE);
                tv_personal_card.setText(getString(R.string.W016_3_13));
            }

            // In edit mode the card receipt block replaces the other-receipt block and the
            // merchant info link is shown.
            tv_mest_nm.setTypeface(null, Typeface.NORMAL);
            tv_rcpt_info.setVisibility(View.VISIBLE);
            ll_other_receipt.setVisibility(View.GONE);
            ll_card_receipt.setVisibility(View.VISIBLE);
            tv_overseas.setVisibility(View.GONE);
        }

        ViewUtil.hideKeyboardOnTouch(this, findViewById(R.id.ll_main_body));

        // Reply handling continues in onResponse; a NotificationAdapter launch loads through R021
        // and every other launch through R020.
        sendRequest(NotificationAdapter.class.getSimpleName().equals(extras.fields.getCallerName()) ? "MYCD_MBL_R021" : "MYCD_MBL_R020");
    }

    /**
     * Switches a loaded receipt into edit-and-send mode: shows the send bar and camera, makes the
     * transaction kind selectable and rebuilds rows and photos as editable. Sets sendReady, so the
     * next button_send tap submits instead of calling showEditLayout.
     */
    private void enableSendMode() {
        initToolbar("5", getResources().getString(R.string.W016_1_1));
        if (isEditMode) {
            iv_add_participant.setVisibility(View.VISIBLE);
            iv_add_participant.setOnClickListener(this);
        }
        ll_send.setVisibility(View.VISIBLE);
        iv_cam.setVisibility(View.VISIBLE);
        iv_cam.setOnClickListener(this);
        button_send.setOnClickListener(this);
        button_send.setText(getResources().getString(R.string.A007_10_11));
        sendReady = true;
        ll_tran_kind_nm.setOnClickListener(this);
        tv_tran_kind.setHint(getString(R.string.A007_10_13));
        iv_tran_kind.setVisibility(View.VISIBLE);
        itemEditable = true;
        // Rows are rebuilt from the current tranItems; a later R022 reply rebuilds them again
        // using itemEditable.
        buildItemList(true);
        renderPhotos(true);
    }

    /**
     * Builds the request for the given transaction code and hands it to the shared ApiClient,
     * whose reply arrives in onResponse under the same code. Unknown codes do nothing, and an
     * exception while building, such as a JSONException, is shown through AlertUtil.showError.
     */
    private void sendRequest(String txNo) {
        try {
            switch (txNo) {
                // Loads the receipt for a normal launch; the loadingDialog shown here is hidden by
                // the R022 reply or by onError.
                case "MYCD_MBL_R020": {
                    loadingDialog.show();
                    ReceiptStatusRequest request = new ReceiptStatusRequest();
                    request.setRcptTxSts(extras.fields.getAuthGb());
                    request.setTxGb(extras.fields.getTranGb());
                    request.setCardCorpCd(extras.fields.getCardCorpCd());
                    request.setCardNo(extras.fields.getCardNo());
                    request.setApvDt(extras.fields.getApvDt());
                    request.setApvSeq(extras.fields.getApvSeq());
                    request.setApvTm(extras.fields.getApvTm());
                    request.setApvNo(extras.fields.getApvNo());
                    request.setMestBizNo(extras.fields.getMestBizNo());
                    request.setMestNo(extras.fields.getMestNo());
                    request.setApvAmt(extras.fields.getApvAmt());
                    request.setApvCanYn(extras.fields.getCancelGb());
                    request.setApvCanDt(extras.fields.getApvKindCd());
                    ac.request(txNo, request.getCache(), false);
                    break;
                }
                // Loads the receipt for a notification launch, keyed by the notification sequence,
                // send time and type from extras.
                case "MYCD_MBL_R021": {
                    loadingDialog.show();
                    NotificationRequest request = new NotificationRequest();
                    request.setNotiSeq(extras.fields.getNotiSeq());
                    request.setSendDtm(extras.fields.getNotiDt());
                    request.setCdUserNo(extras.fields.getNotiType());
                    ac.request(txNo, request.getCache(), false);
                    break;
                }
                // Loads the usage items for the current card and transaction kind; sent after each
                // R021 and L018 reply, after R020 for roles other than "0", and after each kind
                // pick.
                case "MYCD_MBL_R022": {
                    CardRegisterRequest request = new CardRegisterRequest();
                    request.setCardCorpCd(cardCorpCode);
                    request.setCardNo(cardNo);
                    request.setTranKindCd(tranKindCode);
                    ac.request(txNo, request.getCache(), progressOnTranItems);
                    // Flipped after the first send, so only the first R022 request passes false.
                    progressOnTranItems = true;
                    break;
                }
                // Registers the receipt with rcptProcGb set by the caller: "1" from button_send,
                // "2" or "3" from the option popup. Unlike U009 it sends the affiliated budget
                // pair and the approval amount, business number, currency, merchant and overseas
                // fields.
                case "MYCD_MBL_C013": {
                    CardApprovalRegistration request = new CardApprovalRegistration();
                    request.setRegTxCode(rcptProcGb);
                    request.setTxGb(extras.fields.getTranGb());
                    request.setCardCorpCode(cardCorpCode);
                    request.setCardNo(extras.fields.getCardNo());
                    request.setApvDt(extras.fields.getApvDt());
                    request.setApvSeq(extras.fields.getApvSeq());
                    request.setApvTm(extras.fields.getApvTm());
                    request.setApvNo(extras.fields.getApvNo());
                    request.setApvAmt(extras.fields.getApvAmt());
                    request.setSupplAmt(supplyAmount);
                    request.setVatAmt(vatAmount);
                    request.setBizNo(bizNo);
                    request.setCurrCode(currencyCode);
                    request.setCurrNo(currencyNumber);
                    request.setMestNm(merchantName);
                    request.setOvrsTxAmt(overseasAmount);
                    request.setTranKindCode(tranKindCode);
                    request.setTranKindName(tranKindName);
                    // Management items 1 to 8 are read by item code; items 7 and 8 live under
                    // codes "16" and "17".
                    request.setMgmt1(mgmtValues.get("01"));
                    request.setMgmt1Name(mgmtNames.get("01"));
                    request.setMgmt2(mgmtValues.get("02"));
                    request.setMgmt2Name(mgmtNames.get("02"));
                    request.setMgmt3(mgmtValues.get("03"));
                    request.setMgmt3Name(mgmtNames.get("03"));
                    request.setMgmt4(mgmtValues.get("04"));
                    request.setMgmt4Name(mgmtNames.get("04"));
                    request.setMgmt5(mgmtValues.get("05"));
                    request.setMgmt5Name(mgmtNames.get("05"));
                    request.setMgmt6(mgmtValues.get("06"));
                    request.setMgmt6Name(mgmtNames.get("06"));
                    request.setMgmt7(mgmtValues.get("16"));
                    request.setMgmt7Name(mgmtNames.get("16"));
                    request.setMgmt8(mgmtValues.get("17"));
                    request.setMgmt8Name(mgmtNames.get("17"));
                    request.setBsnsDsncCode(bsnsDsncCode);
                    request.setBsnsDsncName(bsnsDsncName);
                    request.setAddnCode(additionCode);
                    request.setAddnName(additionName);
                    request.setBgtDvsnCode(affilBudgetCode);
                    request.setBgtDvsnName(affilBudgetName);
                    // Commas and minus signs are stripped, so "-12,000" becomes "12000".
                    request.setReqAmt(requestAmount.replaceAll(",", "").replaceAll("-", ""));
                    request.setTxDtm(txDateTime);
                    request.setStartDtm(startDateTime);
                    request.setEndDtm(endDateTime);
                    request.setCarInfo(carInfo);
                    request.setDedctYn(dedctYn);
                    request.setDedctChgYn(dedctChgYn);
                    // Each record list is null-checked and becomes an empty JSON array when it has
                    // no entries.
                    JSONArray emplList = new JSONArray();
                    if (employees != null) {
                        for (int i = 0; i < employees.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("BP_EMPL_NO", employees.get(i).getCode());
                            object.put("BP_EMPL_NM", employees.get(i).getName());
                            emplList.put(object);
                        }
                    }
                    request.setBpEmplRec(emplList);
                    JSONArray custList = new JSONArray();
                    if (cusEmps != null) {
                        for (int i = 0; i < cusEmps.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("BP_CUST_NO", cusEmps.get(i).getCode());
                            // The mapping mirrors the R020 reader: code is BP_CUST_NO, name
                            // BP_MAGR_NO, department BP_CUST_NM and phone BP_MAGR_NM.
                            object.put("BP_MAGR_NO", cusEmps.get(i).getName());
                            object.put("BP_CUST_NM", cusEmps.get(i).getDepartment());
                            object.put("BP_MAGR_NM", cusEmps.get(i).getPhone());
                            custList.put(object);
                        }
                    }
                    request.setBpCustRec(custList);
                    // Only the user number of each participant is sent.
                    JSONArray userList = new JSONArray();
                    if (participants != null) {
                        for (int i = 0; i < participants.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RCPT_USER_NO", participants.get(i).getCustCode());
                            userList.put(object);
                        }
                    }
                    request.setRcptUserRec(userList);
                    JSONArray imageList = new JSONArray();
                    if (photos != null) {
                        for (int i = 0; i < photos.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RCPT_IMG_URL", photos.get(i).getUrl());
                            imageList.put(object);
                        }
                    }
                    request.setRcptImgRec(imageList);
                    JSONArray item18List = new JSONArray();
                    if (item18Items != null) {
                        for (int i = 0; i < item18Items.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ITEM18_NO", item18Items.get(i).getTitle());
                            object.put("ITEM18_NM", item18Items.get(i).getDescription());
                            item18List.put(object);
                        }
                    }
                    request.setItem18Rec(item18List);
                    JSONArray item19List = new JSONArray();
                    if (item19Items != null) {
                        for (int i = 0; i < item19Items.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ITEM19_NO", item19Items.get(i).getTitle());
                            object.put("ITEM19_NM", item19Items.get(i).getDescription());
                            item19List.put(object);
                        }
                    }
                    request.setItem19Rec(item19List);
                    JSONArray item20List = new JSONArray();
                    if (item20Items != null) {
                        for (int i = 0; i < item20Items.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ITEM20_NO", item20Items.get(i).getTitle());
                            object.put("ITEM20_NM", item20Items.get(i).getDescription());
                            item20List.put(object);
                        }
                    }
                    request.setItem20Rec(item20List);
                    JSONArray procUserList = new JSONArray();
                    if (procUsers != null) {
                        for (int i = 0; i < procUsers.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("PROC_USER_NO", procUsers.get(i).getTitle());
                            procUserList.put(object);
                        }
                    }
                    request.setProcUserRec(procUserList);
                    JSONArray rschList = new JSONArray();
                    if (researchItems != null) {
                        for (int i = 0; i < researchItems.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RSCH_ITEM", researchItems.get(i).getTitle());
                            object.put("RSCH_ITEM_NM", researchItems.get(i).getDescription());
                            rschList.put(object);
                        }
                    }
                    request.setRschRec(rschList);
                    JSONArray advnList = new JSONArray();
                    if (advanceItems != null) {
                        for (int i = 0; i < advanceItems.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ADVN_ITEM", advanceItems.get(i).getTitle());
                            object.put("ADVN_ITEM_NM", advanceItems.get(i).getDescription());
                            advnList.put(object);
                        }
                    }
                    request.setAdvnInfo(advnList);
                    ac.request(txNo, request.getCache(), true);
                    break;
                }
                // Deletes the image at receiptImageUrl for this approval sequence; sent after
                // confirming the delete popup.
                case "MYCD_MBL_D004": {
                    TransactionImageRequest request = new TransactionImageRequest();
                    request.setTxSeq(extras.fields.getApvSeq());
                    request.setRcptImgUrl(receiptImageUrl);
                    ac.request(txNo, request.getCache(), true);
                    break;
                }
                // Updates an existing receipt with the same item payload as C013, but with
                // budgetCode and budgetName and without the register code, merchant and currency
                // fields.
                case "MYCD_MBL_U009": {
                    CardUsageRequest request = new CardUsageRequest();
                    request.setCardCorpCd(cardCorpCode);
                    request.setCardNo(extras.fields.getCardNo());
                    request.setApvDt(extras.fields.getApvDt());
                    request.setApvSeq(extras.fields.getApvSeq());
                    request.setApvTm(extras.fields.getApvTm());
                    request.setApvNo(extras.fields.getApvNo());
                    request.setSuplAmt(supplyAmount);
                    request.setVatAmt(vatAmount);
                    request.setTranKindCd(tranKindCode);
                    request.setTranKindNm(tranKindName);
                    request.setMgmt1(mgmtValues.get("01"));
                    request.setMgmt1Nm(mgmtNames.get("01"));
                    request.setMgmt2(mgmtValues.get("02"));
                    request.setMgmt2Nm(mgmtNames.get("02"));
                    request.setMgmt3(mgmtValues.get("03"));
                    request.setMgmt3Nm(mgmtNames.get("03"));
                    request.setMgmt4(mgmtValues.get("04"));
                    request.setMgmt4Nm(mgmtNames.get("04"));
                    request.setMgmt5(mgmtValues.get("05"));
                    request.setMgmt5Nm(mgmtNames.get("05"));
                    request.setMgmt6(mgmtValues.get("06"));
                    request.setMgmt6Nm(mgmtNames.get("06"));
                    request.setMgmt7(mgmtValues.get("16"));
                    request.setMgmt7Nm(mgmtNames.get("16"));
                    request.setMgmt8(mgmtValues.get("17"));
                    request.setMgmt8Nm(mgmtNames.get("17"));
                    request.setBsnsDsncCd(bsnsDsncCode);
                    request.setBsnsDsncNm(bsnsDsncName);
                    request.setAddnCd(additionCode);
                    request.setAddnNm(additionName);
                    request.setBgtDvsnCd(budgetCode);
                    request.setBgtDvsnNm(budgetName);
                    request.setReqAmt(requestAmount.replace(",", "").replaceAll("-", ""));
                    request.setTxDtm(txDateTime);
                    request.setStartDtm(startDateTime);
                    request.setEndDtm(endDateTime);
                    request.setCarInfo(carInfo);
                    request.setDedctYn(dedctYn);
                    request.setDedctChgYn(dedctChgYn);
                    JSONArray emplList = new JSONArray();
                    if (employees != null) {
                        for (int i = 0; i < employees.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("BP_EMPL_NO", employees.get(i).getCode());
                            object.put("BP_EMPL_NM", employees.get(i).getName());
                            emplList.put(object);
                        }
                    }
                    request.setBpEmplRec(emplList);
                    JSONArray custList = new JSONArray();
                    if (cusEmps != null) {
                        for (int i = 0; i < cusEmps.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("BP_CUST_NO", cusEmps.get(i).getCode());
                            object.put("BP_MAGR_NO", cusEmps.get(i).getName());
                            object.put("BP_CUST_NM", cusEmps.get(i).getDepartment());
                            object.put("BP_MAGR_NM", cusEmps.get(i).getPhone());
                            custList.put(object);
                        }
                    }
                    request.setBpCustRec(custList);
                    JSONArray userList = new JSONArray();
                    if (participants != null) {
                        for (int i = 0; i < participants.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RCPT_USER_NO", participants.get(i).getCustCode());
                            userList.put(object);
                        }
                    }
                    request.setRcptUserRec(userList);
                    JSONArray imageList = new JSONArray();
                    if (photos != null) {
                        for (int i = 0; i < photos.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RCPT_IMG_URL", photos.get(i).getUrl());
                            imageList.put(object);
                        }
                    }
                    request.setRcptImgRec(imageList);
                    JSONArray item18List = new JSONArray();
                    if (item18Items != null) {
                        for (int i = 0; i < item18Items.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ITEM18_NO", item18Items.get(i).getTitle());
                            object.put("ITEM18_NM", item18Items.get(i).getDescription());
                            item18List.put(object);
                        }
                    }
                    request.setItem18Rec(item18List);
                    JSONArray item19List = new JSONArray();
                    if (item19Items != null) {
                        for (int i = 0; i < item19Items.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ITEM19_NO", item19Items.get(i).getTitle());
                            object.put("ITEM19_NM", item19Items.get(i).getDescription());
                            item19List.put(object);
                        }
                    }
                    request.setItem19Rec(item19List);
                    JSONArray item20List = new JSONArray();
                    if (item20Items != null) {
                        for (int i = 0; i < item20Items.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ITEM20_NO", item20Items.get(i).getTitle());
                            object.put("ITEM20_NM", item20Items.get(i).getDescription());
                            item20List.put(object);
                        }
                    }
                    request.setItem20Rec(item20List);
                    JSONArray procUserList = new JSONArray();
                    if (procUsers != null) {
                        for (int i = 0; i < procUsers.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("PROC_USER_NO", procUsers.get(i).getTitle());
                            procUserList.put(object);
                        }
                    }
                    request.setProcUserRec(procUserList);
                    JSONArray rschList = new JSONArray();
                    if (researchItems != null) {
                        for (int i = 0; i < researchItems.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RSCH_ITEM", researchItems.get(i).getTitle());
                            object.put("RSCH_ITEM_NM", researchItems.get(i).getDescription());
                            rschList.put(object);
                        }
                    }
                    request.setRschRec(rschList);
                    JSONArray advnList = new JSONArray();
                    if (advanceItems != null) {
                        for (int i = 0; i < advanceItems.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("ADVN_ITEM", advanceItems.get(i).getTitle());
                            object.put("ADVN_ITEM_NM", advanceItems.get(i).getDescription());
                            advnList.put(object);
                        }
                    }
                    request.setAdvnInfo(advnList);
                    ac.request(txNo, request.getCache(), true);
                    break;
                }
                // Sent from the billing options confirm dialog; the reply dismisses messageDialog
                // before finishing.
                case "MYCD_MBL_U004": {
                    ApprovalSeqRequest request = new ApprovalSeqRequest();
                    request.setCardNo(extras.fields.getCardNo());
                    request.setApvDt(extras.fields.getApvDt());
                    request.setApvSeq(extras.fields.getApvSeq());
                    request.setApvNo(extras.fields.getApvNo());
                    request.setApprSeqNo(extras.fields.getRcptSeqNo());
                    ac.request(txNo, request.getCache(), true);
                    break;
                }
                // Fetches the card's transaction kinds; the reply checks whether the kind loaded
                // by R020 is still on the list.
                case "MYCD_MBL_L018": {
                    CardRequestAlt request = new CardRequestAlt();
                    request.setCardCorpCode(cardCorpCode);
                    request.setCardNo(cardNo);
                    ac.request(txNo, request.getCache(), false);
                    break;
                }
                // Saves the refuse list. ParticipantItem fields are reused: empName carries the
                // phone number and empCode the name, as the R020 reader stored them.
                case "MYCD_MBL_D002": {
                    ReceiptRefuseRequest request = new ReceiptRefuseRequest();
                    request.setCardCorpCd(cardCorpCode);
                    request.setCardNo(extras.fields.getCardNo());
                    JSONArray refuseList = new JSONArray();
                    if (refuseUsers != null) {
                        for (int i = 0; i < refuseUsers.size(); i++) {
                            JSONObject object = new JSONObject();
                            object.put("RCPT_RFS_HPNO", refuseUsers.get(i).getEmpName());
                            object.put("RCPT_RFS_NM", refuseUsers.get(i).getEmpCode());
                            object.put("RCPT_RFS_USER_NO", refuseUsers.get(i).getCustCode());
                            refuseList.put(object);
                        }
                    }
                    request.setRcptRfsRec(refuseList);
                    ac.request(txNo, request.getCache(), false);
                    break;
                }
                // Sent from the option popup for authGb "2" and "3".
                case "MYCD_MBL_U002": {
                    CardApprovalStatusRequest request = new CardApprovalStatusRequest();
                    request.setCardCorpCode(cardCorpCode);
                    request.setCardNo(extras.fields.getCardNo());
                    request.setApprovalDate(extras.fields.getApvDt());
                    request.setApprovalSeq(extras.fields.getApvSeq());
                    request.setApprovalTime(extras.fields.getApvTm());
                    request.setApprovalNo(extras.fields.getApvNo());
                    ac.request(txNo, request.getCache(), true);
                    break;
                }
                // Sent by button_ok in the notification view; the reply finishes with RESULT_OK.
                case "MYCD_MBL_P006": {
                    NotiReadRequest request = new NotiReadRequest();
                    request.setNotiSeq(extras.fields.getNotiSeq());
                    request.setSendDtm(extras.fields.getNotiDt());
                    request.setCdUserNo(extras.fields.getNotiType());
                    ac.request(txNo, request.getCache(), true);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            AlertUtil.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Reached from the option menu when the receipt status is "2" or "8" (in edit mode only for
     * authGb "1"). The first item opens BillingInfoActivity with the approval keys copied into
     * ApprovalExtras; the second prepares a MessageDialog whose confirm sends U004.
     */
    private void showBillingOptions() {
        TwoItemPopup popup = new TwoItemPopup(this);
        popup.setFirstItemText(getString(R.string.POP_01));
        popup.setSecondItemText(getString(R.string.POP_02));
        popup.setItemListener(new TwoItemPopup.TwoItemListener() {
            @Override
            public void onFirstItemClick() {
                Intent intent = new Intent(activity, BillingInfoActivity.class);
                ApprovalExtras approvalExtras = new ApprovalExtras(activity);
                approvalExtras.fields.setCardNo(extras.fields.getCardNo());
                approvalExtras.fields.setApvDt(extras.fields.getApvDt());
                approvalExtras.fields.setApvSeq(extras.fields.getApvSeq());
                approvalExtras.fields.setApvNo(extras.fields.getApvNo());
                approvalExtras.fields.setRcptSeqNo(extras.fields.getRcptSeqNo());
                intent.putExtras(approvalExtras.toBundle());
                startActivity(intent);
            }

            @Override
            public void onSecondItemClick() {
                // Kept in a field because the U004 reply and onError both dismiss it.
                messageDialog = new MessageDialog(activity);
                messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendRequest("MYCD_MBL_U004");
                    }
                });
            }
        });
    }

    /**
     * Removes each participant whose custCode matches a refuse user. With participants [A, B, C]
     * and refuse [B], B is removed at index 1, i steps back to 0 and the loop continues at index 1
     * with C. A null custCode throws, keeping the removals made so far.
     */
    private void removeDuplicateParticipants() {
        try {
            for (int i = 0; i < participants.size(); i++) {
                for (int j = 0; j < refuseUsers.size(); j++) {
                    if (participants.get(i).getCustCode().equals(refuseUsers.get(j).getCustCode())) {
                        participants.remove(i);
                        // 제거 후 같은 위치의 다음 항목부터 다시 검사
                        i--;
                        // Stops comparing the removed participant with further refuse entries.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the refuse summary dialog. Confirm and cancel both send D002 and differ only in
     * continueToParticipant; close dismisses without a request.
     */
    private void showRecipientDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.popup_a007_1p_1);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView tv_popup_title = (TextView) dialog.findViewById(R.id.tv_popup_title);
            TextView tv_msg1 = (TextView) dialog.findViewById(R.id.tv_msg1);
            TextView tv_msg2 = (TextView) dialog.findViewById(R.id.tv_msg2);
            tv_popup_title.setText(getString(R.string.A007_7P_1));
            String users = "";
            // Summary: the first refuse user as name(phone) and, with more than one, A007_7P_6
            // formatted with the remaining count, so three users give "2". An empty refuseUsers
            // leaves "" in the message.
            if (refuseUsers.size() != 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(refuseUsers.get(0).getEmpCode());
                builder.append("(");
                builder.append(refuseUsers.get(0).getEmpName());
                if (refuseUsers.size() == 1) {
                    builder.append(")");
                } else {
                    builder.append(") ");
                    builder.append(String.format(getString(R.string.A007_7P_6), "" + (refuseUsers.size() - 1)));
                }
                users = builder.toString();
            }
            // The template is filled with the summary and then parsed as HTML.
            tv_msg1.setText(Html.fromHtml(String.format(getString(R.string.A007_7P_4), users)));
            tv_msg2.setText(getString(R.string.A007_7P_5));
            dialog.findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueToParticipant = true;
                    sendRequest("MYCD_MBL_D002");
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueToParticipant = false;
                    sendRequest("MYCD_MBL_D002");
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.ll_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the thumbnails in ll_photo from photos. Each photo is shown from its bitmap or
     * loaded from its URL, a tap opens PictureViewActivity over the URL list, and removable photos
     * get a delete button that removes by index and re-renders.
     */
    private void renderPhotos(boolean _isEditable) {
        try {
            // Three thumbnails share the measured width with two 5 dp gaps: itemWidth 1000 px at
            // density 2 gives (1000 - 20) / 3 = 326 px each, and 3 × 326 + 2 × 10 = 998 fits.
            // itemWidth is 0 until ll_section2 has been measured.
            int photoWidth = (itemWidth - dpToPx(10)) / 3;
            ll_photo.removeAllViews();
            if (photos.size() > 0) {
                ll_photo.setVisibility(View.VISIBLE);
                for (int i = 0; i < photos.size(); i++) {
                    PhotoItem pic = photos.get(i);
                    View view = View.inflate(this, R.layout.layout_photo_item, null);
                    LinearLayout ll_photo_item = (LinearLayout) view.findViewById(R.id.ll_photo_item);
                    final ImageView iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
                    final ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                    ImageView btn_delete = (ImageView) view.findViewById(R.id.btn_delete);
                    // The tag holds the index; since each render rebuilds the tags, an index stays
                    // valid until the next removal, which re-renders.
                    btn_delete.setTag(Integer.valueOf(i));
                    // The photo at receiptImageUrl gets no delete button, and in read-only mode
                    // none do.
                    if (_isEditable && (receiptImageUrl == null || !receiptImageUrl.equals(pic.getUrl()))) {
                        btn_delete.setVisibility(View.VISIBLE);
                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (Integer) v.getTag();
                                photos.remove(position);
                                renderPhotos(true);
                            }
                        });
                    } else {
                        btn_delete.setVisibility(View.GONE);
                    }
                    // Local photos show their bitmap at once; remote ones show the loading
                    // animation in iv_loading until Glide has the image, and returning false from
                    // onLoadFailed lets Glide apply the error drawable.
                    if (pic.getBitmap() != null) {
                        iv_photo.setImageBitmap(pic.getBitmap());
                        iv_loading.setVisibility(View.GONE);
                    } else {
                        Glide.with(this).load(R.drawable.loading)
                                .into(new DrawableImageViewTarget(iv_loading));
                        RequestBuilder<Drawable> builder = Glide.with(this).load(pic.getUrl());
                        builder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                    DataSource dataSource, boolean isFirstResource) {
                                iv_loading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
                        builder.dontAnimate()
                                .error(R.drawable.thumbnail_img_pic_fail)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_photo);
                    }
                    // Copied to a final local for the listener; the viewer receives the URL of
                    // each photo and starts at this index with the shared-element name
                    // "detail:header:image".
                    final int position = i;
                    ll_photo_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoExtras photoExtras = new PhotoExtras(activity);
                            photoExtras.fields.setPosition(position);
                            ArrayList<String> urls = new ArrayList<>();
                            for (int j = 0; j < photos.size(); j++) {
                                urls.add(photos.get(j).getUrl());
                            }
                            photoExtras.fields.setImageUrls(urls);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, iv_photo,
                                    "detail:header:image");
                            Intent intent = new Intent(activity, PictureViewActivity.class);
                            intent.putExtras(photoExtras.toBundle());
                            ContextCompat.startActivity(activity, intent, options.toBundle());
                        }
                    });
                    // Only the first three photos are attached; later ones are inflated and sized
                    // but not shown.
                    if (i <= 2) {
                        ll_photo.addView(ll_photo_item);
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The third photo gets no right margin, so the row ends flush with the
                    // section.
                    if (i != 2) {
                        params.setMargins(0, 0, dpToPx(5), 0);
                    }
                    ll_photo_item.setLayoutParams(params);
                }
            } else {
                ll_photo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the item section for editing on the first button_send tap. Edit mode expands the
     * details and shows the participant section; view mode with imageHideYn "Y" hides the
     * attachment image behind a tap-to-show label. The send bar is spaced, the section shown and
     * measured, rows built as editable, and sendReady makes the next tap submit.
     */
    private void showEditLayout() {
        if (isEditMode) {
            setSectionExpanded(true);
            ll_participant.setVisibility(View.VISIBLE);
            iv_add_participant.setVisibility(View.VISIBLE);
            iv_add_participant.setOnClickListener(this);
        } else if ("Y".equals(extras.fields.getImageHideYn())) {
            iv_attach_photo.setVisibility(View.GONE);
            tv_attach_photo.setVisibility(View.VISIBLE);
            tv_attach_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_attach_photo.setVisibility(View.VISIBLE);
                    tv_attach_photo.setVisibility(View.GONE);
                }
            });
        }

        // 여백 추가
        final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ll_send.getLayoutParams();
        p.setMargins(0, dpToPx(5), 0, 0);
        ll_send.setLayoutParams(p);

        // 사용항목 표시
        ll_section2.setVisibility(View.VISIBLE);

        // 현재 가로 크기 체크
        ll_section2.post(new Runnable() {
            // post() runs after layout, when getWidth() returns the laid-out width instead of 0.
            @Override
            public void run() {
                itemWidth = ll_section2.getWidth();
            }
        });
        iv_cam.setVisibility(View.VISIBLE);

        button_send.setText(getResources().getString(R.string.A007_10_10));

        sendReady = true;
        itemEditable = true;
        // Rows come from tranItems, so this relies on the R022 reply having arrived.
        buildItemList(true);
    }

    /**
     * Uploads one photo with the identity values from the R020 reply. On success the server path
     * becomes the photo URL, the photo is appended and shown, and loadingDialog is hidden once cnt
     * results have arrived; on failure loadingDialog is hidden at once and an alert shows the
     * message.
     */
    private void uploadPhoto(final PhotoItem pic, final int cnt) {
        final ImageUploader action = new ImageUploader(this);
        final UploadParams up = new UploadParams();

        up.setChnlId(channelId);
        up.setPtlId(portalId);
        up.setUseIntId(useInttId);
        up.setUserId(userId);
        up.setBitmap(pic.getBitmap());
        up.setFileName(pic.getFileName());
        action.upload(up);

        action.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    ImagePathResponse out = new ImagePathResponse(response);

                    // The photo joins photos only after its upload succeeds, so a failed upload
                    // leaves no entry.
                    pic.setUrl(out.getImgPath());
                    photos.add(pic);

                    // With cnt 3, the third result brings uploadCount to 3, hiding the dialog and
                    // resetting the counter.
                    uploadCount++;
                    renderPhotos(true);

                    // The counter resets once the batch completes. A failed upload counts too
                    // (onFailure), so the next upload counts from zero.
                    if (uploadCount == cnt) {
                        loadingDialog.hide();
                        uploadCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                loadingDialog.hide();
                if (++uploadCount == cnt) {
                    uploadCount = 0;
                }

                // Later failures while the alert is open are counted but not shown again.
                if (!alertShowing) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle(getResources().getString(R.string.alert_info));
                    alert.setMessage(message);

                    alert.setPositiveButton(
                            "확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    alertShowing = false;
                                }
                            }
                    ).show();
                    alertShowing = true;
                }
            }
        });
    }

    /**
     * Fills ll_participant_list with one row per participant, reading "name(phone)" from empCode
     * and the phone formatted from empName.
     */
    public void renderParticipants(boolean _isEditable) {
        ll_participant_list.removeAllViews();
        for (int i = 0; i < participants.size(); i++) {
            View view = View.inflate(this, R.layout.participant_row, null);
            TextView tv_rcpt_user_nm = (TextView) view.findViewById(R.id.tv_rcpt_user_nm);
            ParticipantItem user = participants.get(i);
            tv_rcpt_user_nm.setText(user.getEmpCode() + "(" + Formatter.formatPhoneNumber(user.getEmpName()) + ")");
            ll_participant_list.addView(view);
        }
    }

    /**
     * Clears the static RelatedItemStore lists, which outlive this activity, so a later pick
     * screen does not receive this screen's choices.
     */
    @Override
    public void finish() {
        super.finish();

        //사전 데이터 제거
        if (RelatedItemStore.relatedItems != null) {
            RelatedItemStore.relatedItems = null;
        }
        if (RelatedItemStore.pendingRelatedItems != null) {
            RelatedItemStore.pendingRelatedItems = null;
        }
    }

    /**
     * Handles results by request code: 101 sets the transaction kind and reloads items through
     * R022, 102 and 103 continue photo capture after permission, 104 finishes, 105 replaces
     * participants, 9997 uploads a camera capture read from PhotoHelper, and 9998 uploads gallery
     * picks. Cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:
                // 사용구분 선택
                if (resultCode == RESULT_OK) {

                    // 거래구분코드, 거래구분명
                    tranKindCode = data.getStringExtra("CD").trim();
                    // Both values are trimmed before use.
                    tranKindName = data.getStringExtra("NM").trim();

                    tv_tran_kind.setText(tranKindName);

                    // For authGb "0" the recomment badge shows only when the pick equals the
                    // recommended kind from R020.
                    if ("0".equals(extras.fields.getAuthGb())) {
                        if (tranKindCode.equals(recommendCode) && tranKindName.equals(recommendName)) {
                            recomment.setVisibility(View.VISIBLE);
                        } else {
                            recomment.setVisibility(View.GONE);
                        }
                    }

                    // A new kind needs new item definitions: the R022 reply rebuilds tranItems and
                    // reseeds mgmtValues.
                    sendRequest("MYCD_MBL_R022");
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    pickPhoto();
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    PhotoHelper.openCamera(activity);
                }
                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 105:
                if (resultCode == RESULT_OK) {
                    participants = data.getParcelableArrayListExtra("RCPT_USER_LIST");
                    renderParticipants(participantEditable);
                }
                break;
            case 9997:
                if (resultCode == RESULT_OK) {
                    // The captured image and its file come from PhotoHelper; the file name is the
                    // path after the last "/", so "/a/b/c.jpg" gives "c.jpg", or the whole path
                    // when it has no "/".
                    final Bitmap bitmap = PhotoHelper.getCapturedBitmap();

                    String path = PhotoHelper.getCaptureFile(this).getPath();
                    String name = path != null && path.contains("/")
                            ? path.substring(path.lastIndexOf("/") + 1)
                            : path;

                    final PhotoItem pic = new PhotoItem();
                    pic.setFileName(name);
                    pic.setBitmap(bitmap);

                    // A single capture is a batch of one, so its result hides loadingDialog.
                    loadingDialog.show();
                    uploadPhoto(pic, 1);
                }
                break;
            case 9998:
                if (resultCode == RESULT_OK) {
                    // Each picked path is loaded through PhotoHelper.loadImage with 1024 as its
                    // third argument, named by its last path segment, and uploaded with cnt set to
                    // the number of paths.
                    final String[] paths = data.getStringArrayExtra("all_path");

                    if (paths != null && paths.length > 0) {
                        loadingDialog.show();

                        for (String x : paths) {
                            Uri imageUri = null;
                            try {
                                // A path that cannot be turned into a Uri is printed and then
                                // loaded with a null Uri.
                                imageUri = PhotoHelper.getImageUriFromPath(activity, x);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final Bitmap bitmap = PhotoHelper.loadImage(this, imageUri, 1024);
                            String name = x.substring(x.lastIndexOf("/") + 1);

                            final PhotoItem pic = new PhotoItem();
                            pic.setBitmap(bitmap);
                            pic.setFileName(name);

                            uploadCount = 0;
                            uploadPhoto(pic, paths.length);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * super.onClick runs first for every view. Cases that set txNo break out to sendRequest at the
     * end; the others finish their work and return.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            String txNo;

            switch (v.getId()) {
                case R.id.button_ok:
                    txNo = "MYCD_MBL_P006";
                    break;
                case R.id.button_send:
                    // The first tap opens the editable layout through showEditLayout; once
                    // sendReady is true the tap submits, as C013 with rcptProcGb "1" for authGb
                    // "0" and as U009 otherwise.
                    if (sendReady) {
                        if ("0".equals(extras.fields.getAuthGb())) {
                            rcptProcGb = "1";
                            txNo = "MYCD_MBL_C013";
                        } else {
                            txNo = "MYCD_MBL_U009";
                        }
                        break;
                    }
                    showEditLayout();
                    return;
                // expandOnToggle holds the state to apply on this tap, so consecutive taps
                // alternate.
                case R.id.fl_up_down:
                    setSectionExpanded(expandOnToggle);
                    return;
                // The participant picker gets the current list and approval keys; its list comes
                // back through request 105.
                case R.id.iv_add_participant: { //사용자 추가
                    Intent intent = new Intent(this, W017_Activity.class);

                    intent.putExtra("CARD_CORP_CD", cardCorpCode);
                    intent.putExtra("CARD_NO", extras.fields.getCardNo());
                    intent.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
                    intent.putExtra("APV_GB", apvGb);
                    intent.putExtra("APV_DT", extras.fields.getApvDt());
                    intent.putExtra("APV_SEQ", extras.fields.getApvSeq());
                    intent.putExtra("APV_TM", extras.fields.getApvTm());
                    intent.putExtra("APV_NO", extras.fields.getApvNo());

                    startActivityForResult(intent, 105);
                    return;
                }
                // Opens the main receipt image alone in PictureViewActivity with the
                // shared-element name used by renderPhotos.
                case R.id.iv_attach_photo: {
                    final PhotoExtras photoExtras = new PhotoExtras(activity);
                    photoExtras.fields.setPosition(1);
                    final ArrayList<String> paths = new ArrayList<>();
                    paths.add(receiptImageUrl);

                    photoExtras.fields.setImageUrls(paths);

                    final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            activity,
                            iv_attach_photo,
                            "detail:header:image");

                    final Intent input = new Intent(activity, PictureViewActivity.class);
                    input.putExtras(photoExtras.toBundle());
                    ContextCompat.startActivity(activity, input, options.toBundle());
                    return;
                }
                // Without CAMERA the flow goes through PermissionCheck with request 102, whose OK
                // result calls pickPhoto.
                case R.id.iv_cam: //사진촬영
                    if (!PermissionHelper.hasAllPermissions(activity,
                            new String[]{
                                    Manifest.permission.CAMERA
                            })) {
                        Intent ints = new Intent(activity, PermissionCheck.class);
                        ints.putExtra("PERMISSION", new PermissionHelper(Collections.singletonList(
                                Manifest.permission.CAMERA
                        )));
                        ints.putExtra("SMS", "사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                        startActivityForResult(ints, 102);
                        return;
                    }
                    pickPhoto();
                    return;
                // Option menu, chosen by mode, authGb and receipt status. Edit mode: authGb "0"
                // offers two C013 variants, "1" offers send mode unless the status is "2" or "8",
                // "2" and "3" offer U002, other roles nothing. View mode with a status other than
                // "2" or "8": "1" offers send mode, "0" edit or delete, others nothing. Paths that
                // do not return end in showBillingOptions.
                case R.id.iv_title2_right:
                    if (isEditMode) { // 편집모드
                        if ("0".equals(extras.fields.getAuthGb())) {
                            TwoItemPopup popup = new TwoItemPopup(this);
                            popup.setFirstItemText(getString(R.string.W016_6P_1));
                            popup.setSecondItemText(getString(R.string.W016_6P_2));
                            popup.setItemTextColor(R.color.selector_pop_item_text_a);
                            popup.setItemListener(new TwoItemPopup.TwoItemListener() {
                                @Override
                                public void onFirstItemClick() {
                                    // rcptProcGb "2" and "3" select the register variant sent with
                                    // C013.
                                    rcptProcGb = "2";
                                    sendRequest("MYCD_MBL_C013");
                                }

                                @Override
                                public void onSecondItemClick() {
                                    rcptProcGb = "3";
                                    sendRequest("MYCD_MBL_C013");
                                }
                            });
                            return;
                        } else if ("1".equals(extras.fields.getAuthGb())) {
                            // Statuses "2" and "8" skip this popup and fall through to
                            // showBillingOptions.
                            if (!"2".equals(extras.fields.getRcptStatusCd())
                                    && !"8".equals(extras.fields.getRcptStatusCd())) {
                                SingleItemPopup popup = new SingleItemPopup(this);
                                popup.setItemText(getString(R.string.POP_05));
                                popup.setItemListener(new SingleItemPopup.SingleItemListener() {
                                    @Override
                                    public void onItemClick() {
                                        initToolbar("5", getResources().getString(R.string.W016_1_1));
                                        enableSendMode();
                                    }
                                });
                                return;
                            }
                        } else if ("2".equals(extras.fields.getAuthGb()) || "3".equals(extras.fields.getAuthGb())) {
                            SingleItemPopup popup = new SingleItemPopup(this);
                            popup.setItemText(getString(R.string.W016_5P_2));
                            popup.setItemListener(new SingleItemPopup.SingleItemListener() {
                                @Override
                                public void onItemClick() {
                                    sendRequest("MYCD_MBL_U002");
                                }
                            });
                            return;
                        } else {
                            return;
                        }
                    } else if (!"2".equals(extras.fields.getRcptStatusCd())
                            && !"8".equals(extras.fields.getRcptStatusCd())) {
                        if ("1".equals(extras.fields.getRcptStatusCd())) {
                            SingleItemPopup popup = new SingleItemPopup(this);
                            popup.setItemText(getString(R.string.POP_05));
                            popup.setItemListener(new SingleItemPopup.SingleItemListener() {
                                @Override
                                public void onItemClick() {
                                    enableSendMode();
                                }
                            });
                            return;
                        }
                        if (!"0".equals(extras.fields.getRcptStatusCd())) {
                            return;
                        }
                        // Status "0": for authGb "0" the first item opens A014_2Activity with the
                        // loaded values copied into extras, whose OK result on request 104
                        // finishes this screen, and the second asks before sending D004; other
                        // roles get nothing from the first item and an InfoDialog from the second.
                        TwoItemPopup popup = new TwoItemPopup(this);
                        popup.setFirstItemText(getString(R.string.POP_05));
                        popup.setSecondItemText(getString(R.string.POP_06));
                        popup.setItemTextColor(R.color.selector_pop_item_text_a);
                        popup.setItemListener(new TwoItemPopup.TwoItemListener() {
                            @Override
                            public void onFirstItemClick() {
                                if ("0".equals(extras.fields.getAuthGb())) {
                                    final Intent intent = new Intent(activity, A014_2Activity.class);
                                    extras.fields.setBizNo(bizNo);
                                    extras.fields.setBizNm(bizName);
                                    extras.fields.setTxDate(txDate);
                                    extras.fields.setTxTime(txTime);
                                    extras.fields.setCurrencyNo(currencyNumber);
                                    extras.fields.setCurrencyCd(currencyCode);
                                    extras.fields.setApvAmt(apvAmount);
                                    extras.fields.setOvrsTxAmt(overseasAmount);
                                    extras.fields.setFxRate(fxRate);
                                    intent.putExtras(extras.toBundle());
                                    startActivityForResult(intent, 104);
                                }
                            }

                            @Override
                            public void onSecondItemClick() { // 삭제
                                if ("0".equals(extras.fields.getAuthGb())) {
                                    MessageDialog dialog = new MessageDialog(activity);
                                    dialog.setMessage(getString(R.string.POP_03));
                                    dialog.setConfirmText(getString(R.string.POP_04));
                                    dialog.setCloseText(getString(R.string.POP_14));

                                    dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            sendRequest("MYCD_MBL_D004");
                                        }
                                    });
                                } else {
                                    new InfoDialog(activity);
                                }
                            }
                        });
                        return;
                    }
                    showBillingOptions();
                    return;
                // Opens UsageActivity with the current kind; its pick returns through request 101.
                case R.id.ll_tran_kind_nm: { //사용구분 선택
                    Intent intent_tran = new Intent(activity, UsageActivity.class);
                    intent_tran.putExtra("TITLE", tranDispName);
                    intent_tran.putExtra("CARD_CORP_CD", cardCorpCode);
                    intent_tran.putExtra("CARD_NO", cardNo);
                    intent_tran.putExtra("CD", tranKindCode);
                    intent_tran.putExtra("NM", tranKindName);
                    intent_tran.putExtra("PRE_DATA", "TRAN_HIS");
                    startActivityForResult(intent_tran, 101);
                    return;
                }
                case R.id.tv_rcpt_info: { // 영수증 보기
                    // Fills BizCardDialog with the merchant name, business type name,
                    // representative, phone number and address.
                    final BizCardDialog x = new BizCardDialog(this);
                    x.setCompany(extras.fields.getMestNm());
                    x.setDepartment(cardTpbzName);
                    x.setName(merchantRepName);
                    x.setPhone(merchantTelNo);
                    x.setAddress(merchantAddress);
                    return;
                }
                default:
                    return;
            }
            sendRequest(txNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail);

        // An exception in initViews is printed, leaving the screen without loaded data.
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies by transaction code. Load replies fill fields and views and end in break,
     * which leads to the R022 request after the switch; action replies set StateFlags and finish;
     * an exception while handling is shown through AlertUtil.showError.
     */
    @Override
    public void onResponse(String actionCode, Object response) {
        try {
            switch (actionCode) {
                case "MYCD_MBL_R020": {
                    // R020: receipt detail. Scalar fields are copied first, some are then
                    // overridden from extras, and the record lists are appended to the collections
                    // created in initViews.
                    ReceiptDetailResponse data = new ReceiptDetailResponse(response);

                    data.getReceiptStatusCode();
                    taxTypeCode = data.getTaxTypeCode();
                    data.getVatRefundStatus();
                    cardCorpCode = data.getCardCorpCode();
                    cardCorpName = data.getCardCorpName();
                    apvAmount = data.getApvAmount();
                    supplyAmount = data.getSupplyAmount();
                    vatAmount = data.getVatAmount();
                    currencyCode = data.getCurrencyCode();
                    fxRate = data.getFxRate();
                    overseasAmount = data.getOverseasTxAmount();
                    currencyNumber = data.getCurrencyNumber();
                    bizNo = data.getBizNo();
                    bizName = data.getBizName();
                    receiptImageUrl = data.getEctReceiptImageUrl();
                    txDate = data.getEctTxDate();
                    txTime = data.getEctTxTime();
                    tranKindCode = data.getTranKindCode();
                    tranKindName = data.getTranKindName();

                    // The loaded kind becomes the recommendation only when both code and name are
                    // non-empty.
                    if (!"".equals(tranKindCode) && !"".equals(tranKindName)) {
                        recommendCode = tranKindCode;
                        recommendName = tranKindName;
                    }
                    // 관리항목1~8
                    mgmt1Value = data.getMgmt1();
                    mgmt2Value = data.getMgmt2();
                    mgmt3Value = data.getMgmt3();
                    mgmt4Value = data.getMgmt4();
                    mgmt5Value = data.getMgmt5();
                    mgmt6Value = data.getMgmt6();
                    mgmt7Value = data.getMgmt7();
                    mgmt8Value = data.getMgmt8();
                    bsnsDsncCode = data.getBsnsDsncCode();
                    bsnsDsncName = data.getBsnsDsncName();
                    additionCode = data.getAdditionCode();
                    additionName = data.getAdditionName();
                    budgetCode = data.getBgtDivisionCode();
                    budgetName = data.getBgtDivisionName();
                    requestAmount = data.getRequestAmount();
                    txDateTime = data.getTxDateTime();
                    startDateTime = data.getStartDateTime();
                    endDateTime = data.getEndDateTime();
                    carInfo = data.getCarInfo();
                    dedctYn = data.getDeductionYn();
                    mestBizNo = data.getMerchantBizNo();
                    data.getMerchantZipCode();
                    merchantRepName = data.getMerchantRepresentativeName();
                    merchantName = data.getMerchantName();
                    merchantTelNo = data.getMerchantTelNo();
                    data.getMestTypeCd();
                    merchantAddress = data.getMerchantAddress();
                    data.getCardBusinessTypeCode();
                    cardTpbzName = data.getCardBusinessTypeName();
                    data.getReceiptRefuseCount();
                    data.getReceiptUserCount();
                    portalId = data.getPortalId();
                    useInttId = data.getUseInttId();
                    channelId = data.getChannelId();
                    userId = data.getUserId();

                    // Values from extras take precedence over the reply for these fields; the
                    // receipt image URL is replaced only when extras carries a non-empty one.
                    apvAmount = extras.fields.getApvAmt();
                    cardNo = extras.fields.getCardNo();
                    merchantName = extras.fields.getMestNm();
                    apvDate = extras.fields.getApvDt();
                    apvNo = extras.fields.getApvNo();
                    apvTime = extras.fields.getApvTm();
                    cardCorpCode = extras.fields.getCardCorpCd();
                    currencyCode = extras.fields.getCurrencyCd();
                    overseasAmount = extras.fields.getOvrsTxAmt();
                    if (!"".equals(extras.fields.getRcptImgUrl())) {
                        receiptImageUrl = extras.fields.getRcptImgUrl();
                    }

                    // An empty request amount defaults to the approval amount; for authGb "0" a
                    // zero amount or one above the approval is reset as well, so approval "30000"
                    // with request "45000" becomes "30000". Values that fail to parse end in the
                    // error alert.
                    requestAmount = ("".equals(requestAmount)) ? apvAmount : requestAmount;
                    // 권한이 지출자(User) 일 때
                    if ("0".equals(extras.fields.getAuthGb())) {
                        // 신청금액
                        double tmpApvAmt = Double.parseDouble(apvAmount);
                        double tmpReqAmt = Double.parseDouble(requestAmount);

                        if (tmpReqAmt == 0.0 || tmpReqAmt > tmpApvAmt) {
                            requestAmount = apvAmount;
                        }
                    }

                    // The record objects act as cursors: the getters read the current record and
                    // next() advances, so each loop calls next() once per pass up to length().
                    BpEmployeeInfo employeeInfos = data.getEmployeeRecord();
                    for (int i = 0; i < employeeInfos.length(); i++) {
                        final Employee employee = new Employee();
                        employee.setCode(employeeInfos.getBpEmplNo());
                        employee.setName(employeeInfos.getBpEmplName());
                        employees.add(employee);

                        employeeInfos.next();
                    }
                    BpCustomerInfo customerInfos = data.getCustomerRecord();
                    for (int i = 0; i < customerInfos.length(); i++) {
                        final CusEmp cusEmp = new CusEmp();
                        cusEmp.setCode(customerInfos.getBpCustNo());
                        cusEmp.setName(customerInfos.getBpMagrNo());
                        cusEmp.setDepartment(customerInfos.getBpCustName());
                        cusEmp.setPhone(customerInfos.getBpMagrName());
                        cusEmps.add(cusEmp);

                        customerInfos.next();
                    }
                    // Participant mapping: custCode is the user number, empName the phone and
                    // empCode the name; renderParticipants and D002 read them in this layout.
                    ReceiptUserResponse2 receiptUserResponse = data.getReceiptUserRecords();
                    for (int i = 0; i < receiptUserResponse.length(); i++) {
                        final ParticipantItem user = new ParticipantItem();
                        user.setCustCode(receiptUserResponse.getRcptUserNo());
                        user.setEmpName(receiptUserResponse.getRcptUserHpno());
                        user.setMemo(receiptUserResponse.getRcptUserPsnNm());
                        user.setEmpCode(receiptUserResponse.getRcptUserNm());
                        user.setCustName(receiptUserResponse.getRcptUserBsnnNm());
                        user.setStatus(receiptUserResponse.getRcptUserPsnImg());
                        participants.add(user);

                        receiptUserResponse.next();
                    }
                    // 불일치 레코드
                    ReceiptRefuseUserResponse refuseResponse = data.getReceiptRefuseRecords();
                    for (int i = 0; i < refuseResponse.length(); i++) {
                        final ParticipantItem user = new ParticipantItem();
                        user.setEmpName(refuseResponse.getRcptRfsHpno());
                        user.setEmpCode(refuseResponse.getRcptRfsNm());
                        user.setCustCode(refuseResponse.getRcptRfsUserNo());
                        refuseUsers.add(user);

                        refuseResponse.next();
                    }

                    ll_body.setVisibility(View.VISIBLE);

                    tv_mest_nm.setText(extras.fields.getMestNm());

                    // Edit mode fills the card header and amounts; view mode fills the
                    // other-receipt header and the attached image.
                    if (isEditMode) { // 편집모드
                        tv_date_time.setText(Formatter.formatDateAndTime(extras.fields.getApvDt(), extras.fields.getApvTm()));
                        tv_credit_card.setText(Formatter.formatCompanyCard(cardCorpName, cardNo));
                        tv_card_tpbz_nm.setText(cardTpbzName);
                        tv_apv_no.setText(extras.fields.getApvNo());

                        // A currency other than "", "KOR" and "KRW" counts as foreign: the
                        // business number label becomes a string resource, the tax label is
                        // hidden, and the supply and VAT rows are relabelled to show the currency
                        // code plus overseas amount and the formatted fxRate plus "원/" and the
                        // currency code.
                        if (!"".equals(currencyCode) && !"KOR".equals(currencyCode) && !"KRW".equals(currencyCode)) {
                            tv_mest_no.setText(getString(R.string.A007_10_1));

                            tv_tax.setVisibility(View.GONE);

                            tv_supl_title.setText(getString(R.string.W016_1_28));
                            tv_vat_amt_title.setText(getString(R.string.W016_1_29));

                            final String rate = Formatter.formatAmount(fxRate) + "원/" + currencyCode;
                            final String amount = currencyCode + " " + Formatter.formatAmount(overseasAmount);
                            tv_supl_amt.setText(amount);
                            tv_vat_amt.setText(rate);
                        } else {
                            tv_mest_no.setText(Formatter.formatBusinessNumber(extras.fields.getMestBizNo()));

                            tv_tax.setText(toCategoryLabel(taxTypeCode));
                            final String sul_amt = Formatter.formatWholeNumber(supplyAmount) + "원";
                            final String vat_amt = Formatter.formatWholeNumber(vatAmount) + "원";
                            tv_supl_amt.setText(sul_amt);
                            tv_vat_amt.setText(vat_amt);
                        }

                        renderParticipants(participantEditable);

                        // The recipient dialog opens 100 ms later with apvGb set to "1", so
                        // participant screens opened from it send that value.
                        if ("Y".equals(extras.fields.getAutoPopupYn())) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    apvGb = "1";
                                    showRecipientDialog();
                                }
                            }, 100);
                        }

                        if ("B".equals(extras.fields.getCancelGb())) {
                            tv_unapprove.setVisibility(View.VISIBLE);
                            // Prefixed after requestAmount has taken its value, so requestAmount
                            // stays unsigned: "15000" becomes "-15000", shown in red. The "07" row
                            // compares absolute values and submit strips the sign.
                            apvAmount = "-" + apvAmount;
                            tv_apv_amt.setTextColor(Color.RED);
                        }
                        tv_apv_amt.setText(Formatter.formatWholeNumber(apvAmount).concat("원"));
                    } else { // 조회모드
                        tv_date_time.setText(Formatter.formatDateWithWeekday(extras.fields.getApvDt()));
                        tv_credit_card.setText("".equals(cardCorpName) ? "기타영수증" : cardCorpName);
                        tv_biz_nm.setText(bizName);
                        tv_date.setText(Formatter.formatKoreanDateTime(Formatter.parseDateTime(txDate + txTime)));
                        final String tmpAmount = Formatter.formatWholeNumber(apvAmount) + "원";
                        tv_used_amt.setText(tmpAmount);

                        // 해외거래일때
                        if (!"".equals(currencyCode) && !"KOR".equals(currencyCode) && !"KRW".equals(currencyCode)) {
                            tv_overseas.setVisibility(View.VISIBLE);

                            ll_ovrs_tx_amt.setVisibility(View.VISIBLE);
                            ll_fx_rate.setVisibility(View.VISIBLE);

                            final String rate = Formatter.formatAmount(fxRate) + "원/" + currencyCode;
                            final String ovrsAmount = currencyCode + " " + Formatter.formatAmount(overseasAmount);
                            tv_ovrs_tx_amt.setText(ovrsAmount);
                            tv_fx_rate.setText(rate);
                        }

                        // A non-empty image URL becomes the first photo and is loaded into the
                        // attachment view; roles other than authGb "0" see a label instead until
                        // they tap it.
                        if (!"".equals(receiptImageUrl)) {
                            final PhotoItem pic = new PhotoItem();
                            pic.setUrl(receiptImageUrl);
                            photos.add(pic);
                        }

                        if (!"".equals(receiptImageUrl)) {
                            final ImageView iv_loading = (ImageView) findViewById(R.id.iv_loading);
                            Glide.with(this)
                                    .load(R.drawable.loading)
                                    .into(new DrawableImageViewTarget(iv_loading));

                            ll_attach_photo.setVisibility(View.VISIBLE);

                            final RequestBuilder<Drawable> builder = Glide.with(this)
                                    .load(receiptImageUrl);

                            builder.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    iv_loading.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    iv_loading.setVisibility(View.GONE);
                                    return false;
                                }
                            });
                            builder.error(R.drawable.thumbnail_img_pic_fail)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(iv_attach_photo);

                            if (!"0".equals(extras.fields.getAuthGb())) {
                                iv_attach_photo.setVisibility(View.GONE);
                                iv_loading.setVisibility(View.GONE);
                                tv_attach_photo.setVisibility(View.VISIBLE);

                                tv_attach_photo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        iv_attach_photo.setVisibility(View.VISIBLE);
                                        iv_loading.setVisibility(View.VISIBLE);
                                        tv_attach_photo.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }

                    ReceiptImageResponse2 imageRecs = data.getReceiptImageRecords();
                    for (int i = 0; i < imageRecs.length(); i++) {
                        // The main image is skipped so it is not listed twice.
                        if (!receiptImageUrl.equals(imageRecs.getRcptImgUrl())) {
                            final PhotoItem photo = new PhotoItem();
                            photo.setUrl(imageRecs.getRcptImgUrl());
                            photos.add(photo);
                        }

                        imageRecs.next();
                    }

                    Item18Info item18Infos = data.getItem18Records();
                    for (int i = 0; i < item18Infos.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(item18Infos.getItem18No());
                        item.setDescription(item18Infos.getItem18Name());
                        item18Items.add(item);

                        item18Infos.next();
                    }
                    Item19Response item19Response = data.getItem19Records();
                    for (int i = 0; i < item19Response.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(item19Response.getItem19No());
                        item.setDescription(item19Response.getItem19Nm());
                        item19Items.add(item);

                        item19Response.next();
                    }
                    Item20Response item20Response = data.getItem20Records();
                    for (int i = 0; i < item20Response.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(item20Response.getItem20No());
                        item.setDescription(item20Response.getItem20Nm());
                        item20Items.add(item);

                        item20Response.next();
                    }
                    ProcUserResponse procUserResponse = data.getProcUserRecords();
                    for (int i = 0; i < procUserResponse.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(procUserResponse.getProcUserNo());
                        item.setDescription(procUserResponse.getProcUserNm());
                        procUsers.add(item);

                        procUserResponse.next();
                    }
                    ResearchItemResult researchItemRecs = data.getResearchRecords();
                    for (int i = 0; i < researchItemRecs.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(researchItemRecs.getRschItem());
                        item.setDescription(researchItemRecs.getRschItemNm());
                        researchItems.add(item);

                        researchItemRecs.next();
                    }
                    AdvertItemInfo advanceInfoRecs = data.getAdvanceInfoRecord();
                    for (int i = 0; i < advanceInfoRecs.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(advanceInfoRecs.getAdvertItem());
                        item.setDescription(advanceInfoRecs.getAdvertItemName());
                        advanceItems.add(item);

                        advanceInfoRecs.next();
                    }

                    // authGb "0" can change the kind, so the L018 check runs first and this case
                    // returns; the L018 reply then requests R022. Other roles see the kind fixed,
                    // the send bar hidden and the section shown, and sendReady lets the R022 reply
                    // build the rows read-only.
                    if ("0".equals(extras.fields.getAuthGb())) {
                        // 거래구분 선택 가능
                        ll_tran_kind_nm.setOnClickListener(this);
                        tv_tran_kind.setHint(getString(R.string.A007_10_13));
                        sendRequest("MYCD_MBL_L018");
                        return;
                    }
                    // 거래구분 변경 불가
                    tv_tran_kind.setText(tranKindName);
                    iv_tran_kind.setVisibility(View.GONE);

                    ll_send.setVisibility(View.GONE);  // 전송버튼 제거
                    ll_section2.setVisibility(View.VISIBLE); // 사용항목 표시

                    // 현재 가로 크기 체크
                    ll_section2.post(new Runnable() {
                        @Override
                        public void run() {
                            itemWidth = ll_section2.getWidth();
                        }
                    });

                    sendReady = true;
                    break;
                }
                // R022: usage item definitions for the current kind. Lists and maps are rebuilt,
                // mgmtValues is reseeded from the fields, and rows are built when sendReady is
                // set; the return skips the trailing R022 request.
                case "MYCD_MBL_R022": {
                    // A fresh empty list replaces whatever a pick screen was given before.
                    RelatedItemStore.relatedItems = new ArrayList<>();
                    bsnsDsncItems = new ArrayList<>();
                    budgetItems = new ArrayList<>();
                    procUserCandidates = new ArrayList<>();
                    final List<RelatedItem> li_0 = new ArrayList<>();
                    final List<RelatedItem> li_1 = new ArrayList<>();
                    final List<RelatedItem> li_2 = new ArrayList<>();
                    final List<RelatedItem> li_3 = new ArrayList<>();
                    final List<RelatedItem> li_4 = new ArrayList<>();
                    final List<RelatedItem> li_5 = new ArrayList<>();
                    final List<RelatedItem> li_6 = new ArrayList<>();
                    final List<RelatedItem> li_7 = new ArrayList<>();
                    // 사용항목 목록
                    tranItems = new ArrayList<>();
                    TranDetail dt = new TranDetail(response);
                    // 거래구분명
                    tranDispName = dt.getTranDispNm();
                    tv_tran_disp_nm.setText(tranDispName);
                    ItemInfo itemInfos = dt.getTranItemRec();
                    for (int i = 0; i < itemInfos.length(); i++) {
                        final TranItem tranItem = new TranItem();
                        tranItem.setItemCode(itemInfos.getItemCode());
                        tranItem.setItemName(itemInfos.getItemName());
                        tranItem.setItemHint(itemInfos.getItemHint());
                        tranItem.setRequiredYn(itemInfos.getCmplYn());
                        // Code "21" is made required whatever the server's completion flag says.
                        if ("21".equals(tranItem.getItemCode())) {
                            tranItem.setRequiredYn("Y");
                        }
                        tranItems.add(tranItem);

                        itemInfos.next();
                    }
                    // Validation types for the eight management items, keyed by item code, with
                    // items 7 and 8 under "16" and "17".
                    MGMTValidateItem v1 = new MGMTValidateItem();
                    v1.setValidateType(dt.getMgmt1Meth());

                    MGMTValidateItem v2 = new MGMTValidateItem();
                    v2.setValidateType(dt.getMgmt2Meth());

                    MGMTValidateItem v3 = new MGMTValidateItem();
                    v3.setValidateType(dt.getMgmt3Meth());

                    MGMTValidateItem v4 = new MGMTValidateItem();
                    v4.setValidateType(dt.getMgmt4Meth());

                    MGMTValidateItem v5 = new MGMTValidateItem();
                    v5.setValidateType(dt.getMgmt5Meth());

                    MGMTValidateItem v6 = new MGMTValidateItem();
                    v6.setValidateType(dt.getMgmt6Meth());

                    MGMTValidateItem v16 = new MGMTValidateItem();
                    v16.setValidateType(dt.getMgmt7Meth());

                    MGMTValidateItem v17 = new MGMTValidateItem();
                    v17.setValidateType(dt.getMgmt8Meth());

                    mgmtValidateItems.put("01", v1);
                    mgmtValidateItems.put("02", v2);
                    mgmtValidateItems.put("03", v3);
                    mgmtValidateItems.put("04", v4);
                    mgmtValidateItems.put("05", v5);
                    mgmtValidateItems.put("06", v6);
                    mgmtValidateItems.put("16", v16);
                    mgmtValidateItems.put("17", v17);

                    //관리항목 리스트
                    Mgmt1ListItem listItem_1 = dt.getMgmt1Rec();
                    // Pick list entries carry only a description, which the list rows store as the
                    // picked value.
                    for (int i = 0; i < listItem_1.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItem_1.getMgmt1ListName());
                        li_0.add(_item);
                        listItem_1.next();
                    }

                    Mgmt2ListResponse listItems_2 = dt.getMgmt2Rec();
                    for (int i = 0; i < listItems_2.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_2.getListName());
                        li_1.add(_item);
                        listItems_2.next();
                    }

                    Mgmt3ListResponse listItems_3 = dt.getMgmt3Rec();
                    for (int i = 0; i < listItems_3.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_3.getListName());
                        li_2.add(_item);
                        listItems_3.next();
                    }

                    Mgmt4ListResponse listItems_4 = dt.getMgmt4Rec();
                    for (int i = 0; i < listItems_4.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_4.getListName());
                        li_3.add(_item);
                        listItems_4.next();
                    }

                    Mgmt5ListResponse listItems_5 = dt.getMgmt5Rec();
                    for (int i = 0; i < listItems_5.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_5.getListName());
                        li_4.add(_item);
                        listItems_5.next();
                    }

                    Mgmt6ListInfo listItems_6 = dt.getMgmt6Rec();
                    for (int i = 0; i < listItems_6.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_6.getMgmt6ListName());
                        li_5.add(_item);
                        listItems_6.next();
                    }
                    final Mgmt7ListInfo listItems_7 = dt.getMgmt7Rec();
                    for (int i = 0; i < listItems_7.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_7.getMgmt7ListName());
                        li_6.add(_item);
                        listItems_7.next();
                    }
                    final Mgmt8ListInfo listItems_8 = dt.getMgmt8Rec();
                    for (int i = 0; i < listItems_8.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setDescription(listItems_8.getMgmt8ListName());
                        li_7.add(_item);
                        listItems_8.next();
                    }

                    // 관리항목 list 추가
                    mgmtListItems.put("01", li_0);
                    mgmtListItems.put("02", li_1);
                    mgmtListItems.put("03", li_2);
                    mgmtListItems.put("04", li_3);
                    mgmtListItems.put("05", li_4);
                    mgmtListItems.put("06", li_5);
                    mgmtListItems.put("16", li_6);
                    mgmtListItems.put("17", li_7);

                    // 업종코드 목록
                    final BusinessType listItems_9 = dt.getBsnsDsncRec();
                    for (int i = 0; i < listItems_9.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setTitle(listItems_9.getBusinessDistinctionCode());
                        _item.setDescription(listItems_9.getBusinessDistinctionName());
                        bsnsDsncItems.add(_item);
                        listItems_9.next();
                    }

                    // 예산분류코드 목록
                    final BudgetDivision listItems_10 = dt.getBgtDvsnRec();
                    for (int i = 0; i < listItems_10.length(); i++) {
                        final RelatedItem _item = new RelatedItem();
                        _item.setTitle(listItems_10.getBudgetDivisionNo());
                        _item.setDescription(listItems_10.getBudgetDivisionName());
                        // The budget memo rides along in the link field of each entry.
                        _item.setLink(listItems_10.getBudgetMemo());
                        budgetItems.add(_item);

                        listItems_10.next();
                    }

                    // 처리경로
                    final ProcUserResponse procUserResponse = dt.getProcUserRec();

                    // The processing-user candidates come from this reply and are kept apart from
                    // the procUsers loaded with the receipt.
                    procUserCandidates.clear();
                    for (int i = 0; i < procUserResponse.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(procUserResponse.getProcUserNo());
                        item.setDescription(procUserResponse.getProcUserNm());
                        procUserCandidates.add(item);

                        procUserResponse.next();
                    }

                    // 권한이 지출자(User) 일 때
                    if ("0".equals(extras.fields.getAuthGb())) {
                        dedctYn = dt.getDedctYn();
                    }

                    dedctChgYn = dt.getDedctChgYn();
                    // 예산 서비스 여부(Y/N)
                    bgtSvcYn = dt.getBgtSvcYn();
                    // 소속 예산분류 코드
                    affilBudgetCode = dt.getAffilBgtDvsnNo();
                    // 소속 예산분류 명
                    affilBudgetName = dt.getAffilBgtDvsnNm();
                    carmnAgreeYn = dt.getCarmnAgreeYn();
                    // 지출자 권한일 경우 예산코드 및 명 자동설정
                    if ("0".equals(extras.fields.getAuthGb())) {
                        budgetCode = affilBudgetCode;
                        budgetName = affilBudgetName;
                    }

                    // Reseeded on every reply. For "01" to "06", "16" and "17" the values come
                    // from the mgmtNValue fields, which only the R020 and R021 handlers set; the
                    // list-based codes are rebuilt from the current collections.
                    mgmtValues.put("01", mgmt1Value);
                    mgmtValues.put("02", mgmt2Value);
                    mgmtValues.put("03", mgmt3Value);
                    mgmtValues.put("04", mgmt4Value);
                    mgmtValues.put("05", mgmt5Value);
                    mgmtValues.put("06", mgmt6Value);
                    mgmtValues.put("07", requestAmount); // 신청금액
                    mgmtValues.put("08", txDateTime); // 거래일시
                    mgmtValues.put("09", bsnsDsncName); // 업종명
                    mgmtValues.put("10", additionName); // 부가사용구분명
                    mgmtValues.put("11", budgetName); // 예산분류명
                    mgmtValues.put("12", joinCusEmpNames(cusEmps));
                    mgmtValues.put("13", joinEmployeeNames(employees));
                    // Start and end concatenated, the same form the "14" picker stores.
                    mgmtValues.put("14", startDateTime + endDateTime);
                    mgmtValues.put("15", carInfo);
                    mgmtValues.put("16", mgmt7Value);
                    mgmtValues.put("17", mgmt8Value);
                    mgmtValues.put("18", joinRelatedItemNames(item18Items));
                    mgmtValues.put("19", joinRelatedItemNames(item19Items));
                    mgmtValues.put("20", joinRelatedItemNames(item20Items));
                    mgmtValues.put("21", joinRelatedItemNames(procUsers));
                    mgmtValues.put("22", joinRelatedItemNames(researchItems));
                    mgmtValues.put("23", joinRelatedItemNames(advanceItems));

                    // For authGb "0" before the first send tap sendReady is false, and
                    // showEditLayout builds the rows later.
                    if (sendReady) {
                        buildItemList(itemEditable);
                        if (photos.size() > 0) {
                            renderPhotos(itemEditable);
                        }
                    }

                    // Hides the loadingDialog shown by R020 or R021.
                    loadingDialog.hide();
                    return;
                }
                // R021: notification view. The same field mapping as R020 without extras
                // overrides, followed by a read-only layout with button_ok (P006) in place of the
                // send bar.
                case "MYCD_MBL_R021": {
                    ApprovalDetailResult data = new ApprovalDetailResult(response);
                    cardNo = data.getCardNo();
                    apvDate = data.getApvDt();
                    apvNo = data.getApvNo();
                    data.getRcptStatusCd();
                    apvGb = data.getApvGb();
                    apvTime = data.getApvTm();
                    taxTypeCode = data.getTaxTypeCd();
                    data.getVatRfndSts();
                    cardCorpCode = data.getCardCorpCd();
                    cardCorpName = data.getCardCorpNm();
                    apvAmount = data.getApvAmt();
                    supplyAmount = data.getSuplAmt();
                    vatAmount = data.getVatAmt();
                    currencyCode = data.getCurrCd();
                    overseasAmount = data.getOvrsTxAmt();
                    tranKindCode = data.getTranKindCd();
                    tranKindName = data.getTranKindNm();
                    mgmt1Value = data.getMgmt1();
                    mgmt2Value = data.getMgmt2();
                    mgmt3Value = data.getMgmt3();
                    mgmt4Value = data.getMgmt4();
                    mgmt5Value = data.getMgmt5();
                    mgmt6Value = data.getMgmt6();
                    mgmt7Value = data.getMgmt7();
                    mgmt8Value = data.getMgmt8();
                    bsnsDsncCode = data.getBsnsDsncCd();
                    bsnsDsncName = data.getBsnsDsncNm();
                    additionCode = data.getAddnCd();
                    additionName = data.getAddnNm();
                    budgetCode = data.getBgtDvsnCd();
                    budgetName = data.getBgtDvsnNm();
                    requestAmount = data.getReqAmt();
                    // An empty request amount falls back to the approval amount, without the
                    // authGb "0" cap used in R020.
                    requestAmount = "".equals(requestAmount) ? apvAmount : requestAmount;
                    txDateTime = data.getTxDtm();
                    startDateTime = data.getStartDtm();
                    endDateTime = data.getEndDtm();
                    carInfo = data.getCarInfo();
                    dedctYn = data.getDedctYn();
                    mestBizNo = data.getMestBizNo();
                    data.getMestZipCd();
                    merchantRepName = data.getMestReprNm();
                    merchantName = data.getMestNm();
                    merchantTelNo = data.getMestTelNo();
                    data.getMestTypeCd();
                    merchantAddress = data.getMestAddr();
                    data.getCardTpbzCd();
                    cardTpbzName = data.getCardTpbzNm();

                    EmployeeInfoResponse2 employeeInfos = data.getBpEmplRec();
                    for (int i = 0; i < employeeInfos.length(); i++) {
                        final Employee employee = new Employee();
                        employee.setCode(employeeInfos.getBpEmplNo());
                        employee.setName(employeeInfos.getBpEmplNm());
                        employees.add(employee);

                        employeeInfos.next();
                    }
                    CustomerInfoResponse customerInfos = data.getBpCustRec();
                    for (int i = 0; i < customerInfos.length(); i++) {
                        final CusEmp cusEmp = new CusEmp();
                        cusEmp.setCode(customerInfos.getBpCustNo());
                        cusEmp.setName(customerInfos.getBpMagrNo());
                        cusEmp.setDepartment(customerInfos.getBpCustNm());
                        cusEmp.setPhone(customerInfos.getBpMagrNm());
                        cusEmps.add(cusEmp);

                        customerInfos.next();
                    }
                    RcptUserInfo receiptUsers = data.getRcptUserRec();
                    for (int i = 0; i < receiptUsers.length(); i++) {
                        final ParticipantItem user = new ParticipantItem();
                        user.setCustCode(receiptUsers.getUserNo());
                        user.setEmpName(receiptUsers.getPhoneNumber());
                        user.setMemo(receiptUsers.getPersonName());
                        user.setEmpCode(receiptUsers.getUserName());
                        user.setCustName(receiptUsers.getBusinessName());
                        user.setStatus(receiptUsers.getPersonImage());
                        participants.add(user);

                        receiptUsers.next();
                    }
                    Item18Info item18Infos = data.getItem18Rec();
                    for (int i = 0; i < item18Infos.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(item18Infos.getItem18No());
                        item.setDescription(item18Infos.getItem18Name());
                        item18Items.add(item);

                        item18Infos.next();
                    }
                    Item19Response item19Response = data.getItem19Rec();
                    for (int i = 0; i < item19Response.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(item19Response.getItem19No());
                        item.setDescription(item19Response.getItem19Nm());
                        item19Items.add(item);

                        item19Response.next();
                    }
                    Item20Response item20Response = data.getItem20Rec();
                    for (int i = 0; i < item20Response.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(item20Response.getItem20No());
                        item.setDescription(item20Response.getItem20Nm());
                        item20Items.add(item);

                        item20Response.next();
                    }
                    ProcUserResponse procUserResponse = data.getProcUserRec();
                    for (int i = 0; i < procUserResponse.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(procUserResponse.getProcUserNo());
                        item.setDescription(procUserResponse.getProcUserNm());
                        procUsers.add(item);

                        procUserResponse.next();
                    }
                    ResearchItemResult researchItemRecs = data.getRschRec();
                    for (int i = 0; i < researchItemRecs.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(researchItemRecs.getRschItem());
                        item.setDescription(researchItemRecs.getRschItemNm());
                        researchItems.add(item);

                        researchItemRecs.next();
                    }
                    AdvertItemInfo advanceInfoRecs = data.getAdvnInfo();
                    for (int i = 0; i < advanceInfoRecs.length(); i++) {
                        final RelatedItem item = new RelatedItem();
                        item.setTitle(advanceInfoRecs.getAdvertItem());
                        item.setDescription(advanceInfoRecs.getAdvertItemName());
                        advanceItems.add(item);

                        advanceInfoRecs.next();
                    }

                    ll_body.setVisibility(View.VISIBLE);
                    tv_date_time.setText(Formatter.formatDateAndTime(apvDate, apvTime));
                    tv_credit_card.setText(Formatter.formatCompanyCard(cardCorpName, cardNo));
                    tv_mest_nm.setText(merchantName);
                    tv_card_tpbz_nm.setText(cardTpbzName);
                    tv_apv_no.setText(apvNo);
                    final String total = Formatter.formatWholeNumber(apvAmount) + "원";
                    tv_apv_amt.setText(total);
                    if (!"".equals(currencyCode) && !"KOR".equals(currencyCode) && !"KRW".equals(currencyCode)) {
                        tv_mest_no.setText(getString(R.string.W016_1_27));
                        tv_tax.setVisibility(View.GONE);
                        tv_supl_title.setText(getString(R.string.W016_1_28));
                        tv_vat_amt_title.setText(getString(R.string.W016_1_29));
                        final String rate = Formatter.formatAmount(fxRate) + "원/" + currencyCode;
                        final String amount = currencyCode + " " + Formatter.formatAmount(overseasAmount);
                        tv_supl_amt.setText(amount);
                        tv_vat_amt.setText(rate);
                    } else {
                        tv_mest_no.setText(Formatter.formatBusinessNumber(mestBizNo));
                        tv_tax.setText(toCategoryLabel(taxTypeCode));
                        final String sul_amt = Formatter.formatWholeNumber(supplyAmount) + "원";
                        final String vat_amt = Formatter.formatWholeNumber(vatAmount) + "원";
                        tv_supl_amt.setText(sul_amt);
                        tv_vat_amt.setText(vat_amt);
                    }
                    iv_add_participant.setVisibility(View.GONE);
                    renderParticipants(participantEditable);
                    tv_tran_kind.setText(tranKindName);
                    tv_tran_kind.setHint("");
                    ll_tran_kind_nm.setOnClickListener(null);
                    iv_tran_kind.setVisibility(View.GONE);
                    ReceiptImageResponse3 imageRecs = data.getRcptImgRec();
                    for (int i = 0; i < imageRecs.length(); i++) {
                        final PhotoItem photo = new PhotoItem();
                        photo.setUrl(imageRecs.getRcptImgUrl());
                        photos.add(photo);
                        imageRecs.next();
                    }
                    // Details collapsed, kind fixed and send bar hidden; ll_main_body gets a 49 dp
                    // bottom margin while button_ok is visible.
                    setSectionExpanded(true);
                    ll_section2.setVisibility(View.VISIBLE);

                    // 현재 가로 크기 체크
                    ll_section2.post(new Runnable() {
                        @Override
                        public void run() {
                            itemWidth = ll_section2.getWidth();
                        }
                    });
                    sendReady = true;
                    ll_send.setVisibility(View.GONE);
                    LinearLayout ll_main_body = (LinearLayout) findViewById(R.id.ll_main_body);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ll_main_body.getLayoutParams();
                    p.setMargins(0, 0, 0, dpToPx(49));
                    ll_main_body.setLayoutParams(p);
                    Button button_ok = (Button) findViewById(R.id.button_ok);
                    button_ok.setOnClickListener(this);
                    button_ok.setVisibility(View.VISIBLE);
                    break;
                }
                case "MYCD_MBL_C013": {
                    new ReceiptSeqLookup(response).getRcptSeqNo();

                    // Submit reply: sets StateFlags for the calling list and finishes with
                    // RESULT_OK; a rcptProcGb "1" register also sets isSelected.
                    StateFlags.isVisible = true;
                    if ("1".equals(rcptProcGb)) {
                        StateFlags.isSelected = true;
                    }
                    // 목록 갱신을 위해 결과 전달
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                    return;
                }
                // Delete reply: sets isVisible and finishes with RESULT_OK.
                case "MYCD_MBL_D004":
                    StateFlags.isVisible = true;
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                    return;
                // Update reply: sets isVisible and isChecked, then finishes with RESULT_OK.
                case "MYCD_MBL_U009": {
                    new ReceiptSeqResponse2(response).getRcptSeqno();

                    StateFlags.isVisible = true;
                    StateFlags.isChecked = true;
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                    return;
                }
                case "MYCD_MBL_U004":
                    // Dismisses the confirm dialog created in showBillingOptions before finishing.
                    messageDialog.dismiss();
                    StateFlags.isVisible = true;
                    StateFlags.isSkipped = true;
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                    return;
                // L018: checks the loaded kind against the card's kinds. A missing kind clears
                // code, name and recommendCode; a listed one is shown with the recomment badge
                // unless the IS_RECOMMAND_ON preference is "N" or the name is empty, in which case
                // it is cleared too.
                case "MYCD_MBL_L018": {
                    final TransactionGroupResponse li3 = new TranKindHolder(response).getTranKindRecord();

                    boolean res1 = false;
                    for (int i = 0; i < li3.length(); i++) {
                        if (tranKindCode.equals(li3.getKindCode()) && tranKindName.equals(li3.getKindName())) {
                            res1 = true;
                        }

                        li3.next();
                    }
                    if (!res1) {
                        tranKindCode = "";
                        tranKindName = "";
                        recommendCode = "";
                    } else {
                        // 추천 사용구분 표시
                        if (!"N".equals(PreferenceDelegator.getInstance(this).getString("IS_RECOMMAND_ON")) && !"".equals(tranKindName)) {
                            tv_tran_kind.setText(tranKindName);
                            recomment.setVisibility(View.VISIBLE);
                            // break keeps recommendName set and leads to the R022 request after
                            // the switch.
                            break;
                        }
                        tranKindCode = "";
                        tranKindName = "";
                        recommendCode = "";
                    }
                    // Reached by both clearing paths, so recommendName is cleared with the rest.
                    recommendName = "";
                    break;
                }
                // D002: refuse list saved; participants are pruned, re-rendered and, when the
                // dialog's confirm was used, passed to W018_01_Activity with request 105.
                case "MYCD_MBL_D002":
                    StateFlags.isVisible = true;
                    removeDuplicateParticipants();
                    renderParticipants(participantEditable);
                    if (continueToParticipant) {
                        final Intent intent_recp = new Intent(this, W018_01_Activity.class);
                        intent_recp.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
                        intent_recp.putExtra("CARD_CORP_CD", cardCorpCode);
                        intent_recp.putExtra("CARD_NO", extras.fields.getCardNo());
                        intent_recp.putExtra("APV_GB", apvGb);
                        intent_recp.putExtra("APV_DT", extras.fields.getApvDt());
                        intent_recp.putExtra("APV_TM", extras.fields.getApvTm());
                        intent_recp.putExtra("APV_NO", extras.fields.getApvNo());
                        intent_recp.putExtra("APV_SEQ", extras.fields.getApvSeq());
                        startActivityForResult(intent_recp, 105);
                    }
                    return;
                // U002 reply: sets isVisible and isReady, then finishes with RESULT_OK.
                case "MYCD_MBL_U002":
                    StateFlags.isVisible = true;
                    StateFlags.isReady = true;
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                    return;
                // P006 reply: finishes with RESULT_OK without setting StateFlags.
                case "MYCD_MBL_P006":
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                    return;
                // Returning skips the R022 request after the switch; only R020 for roles other
                // than "0", R021 and L018 reach it through break.
                default:
                    return;
            }
            // 사용항목 조회
            sendRequest("MYCD_MBL_R022");
        } catch (Exception e) {
            // Parse failures in any handler land here and are shown to the user.
            AlertUtil.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Hides loadingDialog for every failed request. Failed loads finish the screen, since it has
     * no data to show; a failed U004 also dismisses its dialog; other failures leave the screen as
     * it is.
     */
    @Override
    public void onError(String actionCode, Object response) {
        loadingDialog.hide();
        switch (actionCode) {
            case "MYCD_MBL_R020":
            case "MYCD_MBL_R021":
                finish();
                break;
            case "MYCD_MBL_U004":
                messageDialog.dismiss();
                finish();
                break;
            default:
                break;
        }
    }
}
