/*
 * Shows one card transaction's receipt, lets the user edit its expense details and sends the
 * result back to the server. Every server call goes through submitRequest, and each answer comes
 * back to onResponse or onError under the same transaction code. onCreate sends MYCD_MBL_R014,
 * which loads the receipt detail into the fields and views. Its response then sends MYCD_MBL_R013,
 * which loads the item definitions and option lists for the current transaction kind and draws the
 * item rows. Edit mode makes rows, participants and photos changeable and enables saving through
 * MYCD_MBL_U007; the options menu can instead send a cancel (U002 or U004), and the refuse popup
 * sends D002.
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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdezo.bizcard.adapter.ParticipantViews;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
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
import com.obdezo.bizcard.model.ApprovalCancelByNoRequest;
import com.obdezo.bizcard.model.ApprovalSeqRequest;
import com.obdezo.bizcard.model.BudgetDivisionInfo;
import com.obdezo.bizcard.model.BusinessCategoryResponse;
import com.obdezo.bizcard.model.CardInquiry;
import com.obdezo.bizcard.model.CustomerContractResponse;
import com.obdezo.bizcard.model.EmployeeSummaryResponse;
import com.obdezo.bizcard.model.ExpenseRequest;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.model.ItemResult;
import com.obdezo.bizcard.model.Mgmt1ListResponse;
import com.obdezo.bizcard.model.Mgmt2ListResponse2;
import com.obdezo.bizcard.model.Mgmt3ListResponse2;
import com.obdezo.bizcard.model.Mgmt4ListResponse2;
import com.obdezo.bizcard.model.Mgmt5ListResponse2;
import com.obdezo.bizcard.model.Mgmt6ListResult;
import com.obdezo.bizcard.model.RcptImageInfo;
import com.obdezo.bizcard.model.RcptPersonInfo;
import com.obdezo.bizcard.model.ReceiptDetailResponse2;
import com.obdezo.bizcard.model.ReceiptRefuseRequest;
import com.obdezo.bizcard.model.ReceiptRefuseUserResponse;
import com.obdezo.bizcard.model.ReceiptSeqResult;
import com.obdezo.bizcard.model.ReceiptStatusRequest;
import com.obdezo.bizcard.model.TransactionItemInfo;
import com.obdezo.bizcard.item.AddnItem;
import com.obdezo.bizcard.item.CusEmp;
import com.obdezo.bizcard.item.Employee;
import com.obdezo.bizcard.item.ParticipantItem;
import com.obdezo.bizcard.item.PhotoItem;
import com.obdezo.bizcard.item.RegisteredUser;
import com.obdezo.bizcard.item.TranItem;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.receipt.approval.AttachedReceiptActivity;
import app.image.PhotoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives server results because requestClient is built with this activity as its listener. Most
 * state is held in fields that the R014 and R013 handlers fill and that later clicks and
 * submitRequest read back, so those two responses must arrive before any edit or save.
 */
public class ReceiptSubmittedActivity extends SuperActivity implements ApiClient.ResponseListener {

    // View declarations
    private LinearLayout mainReceiptLayout;
    /**
     * Found in initViews. In the domestic-currency case, ovrsTxAmountText and fxRateText show the
     * supply amount and the VAT amount, and only in the foreign case do they show the foreign
     * amount and the exchange rate.
     */
    private TextView dateTimeText, creditCardText, personalCardText, merchantNameText;
    private TextView receiptInfoText, merchantNoText, taxText, businessTypeText;
    private TextView apvNoText, apvAmountText, ovrsTxAmountText, fxRateText;
    /**
     * apprNoLayout, supplyAmountLayout and vatAmountLayout are shown and hidden together by
     * toggleDetailSection. addParticipantLayout becomes visible only in setupEditMode.
     */
    private LinearLayout addParticipantLayout, apprNoLayout, supplyAmountLayout, vatAmountLayout, apvAmountLayout;
    private ImageView upDownIcon;
    private FrameLayout upDownLayout;
    private LinearLayout participantListLayout;
    private TextView unapproveText;
    private LinearLayout tranKindLayout, itemLayout;
    private ImageView tranKindIcon;
    private TextView tranKindNameText, tranDispNameText, supplyTitleText, vatTitleText;
    private LinearLayout photoLayout;
    private ImageView cameraIcon;
    private Button saveButton;
    private LinearLayout saveLayout;

    // State
    private CardTransactionExtras receiptHolder;
    /**
     * Set to this in onCreate so that anonymous listeners can use it as their Context and
     * Activity.
     */
    Activity activity;
    /**
     * Built in onCreate with this activity as both context and response listener, before the first
     * request is sent.
     */
    private ApiClient requestClient;
    /**
     * Shown before photo uploads start and hidden by uploadPhoto's callbacks.
     */
    private LoadingDialog progressHelper;

    // Screen flags
    private String approvalType = "0";
    /**
     * True while the approval-number, supply and VAT rows are visible. toggleDetailSection sets it
     * to the opposite of its argument, and the collapse toggle passes the current value, so each
     * tap flips the state.
     */
    private boolean detailsExpanded = true;
    /**
     * Set only by setupEditMode. The R013 handler passes it to renderTranItems, so a reload after
     * a transaction-kind change keeps rows editable.
     */
    private boolean editMode;
    /**
     * Chosen by the two refuse-popup buttons just before D002 is sent. The D002 response reads it
     * to decide whether to open the participant screen.
     */
    private boolean refundSelected;
    /**
     * Keeps failed uploads from stacking alert dialogs. It is set when an alert opens and cleared
     * when that alert's button is pressed.
     */
    private boolean popupShowing = false;
    /**
     * Counts finished uploads, both successes and failures, in the current batch. uploadPhoto
     * resets it to 0 once it equals the batch size.
     */
    private int pendingPhotoCount = 0;
    /**
     * Assigned when the second item of the billing popup is chosen. Both the U004 success and
     * error handlers dismiss it, so it must exist before U004 can be sent.
     */
    private MessageDialog confirmDialog;

    // Participants
    private ArrayList<ParticipantItem> participants;
    /**
     * Filled from the refuse-user records of R014. It is summarised in the refuse popup, sent with
     * D002, and used to remove matching entries from participants.
     */
    private ArrayList<RegisteredUser> registeredUsers;

    // Photos
    private ArrayList<PhotoItem> photos;

    // Receipt data
    private String approvalNumber, selectedCorpCode, selectedCorpName, selectedCouponCode;
    /**
     * Taken first from the R014 detail and then overwritten with the value from receiptHolder. Its
     * final value is the one R013, U007, U002, D002 and the child screens receive.
     */
    String cardCorpCode;
    private String cardCorpName, apvAmount, amountKrw, amountKrwAlt, foreignCurrency, fxRate, ovrsTxAmount;
    /**
     * merchantNumber and couponName hold the code and name returned by getBsnsDsncCd and
     * getBsnsDsncNm. They are shown and edited as item 09 and sent back as BsnsDsncCd and
     * BsnsDsncNm.
     */
    String merchantNumber, couponName;
    /**
     * tranKindCode picks which item set R013 returns. tranKindName must not be empty for the save
     * button to turn active, and tranKindTitle comes from R013's display name.
     */
    private String tranKindCode, tranKindName, tranKindTitle;
    /**
     * Values of the six management items from R014. The R013 handler copies them into valuesByCode
     * under "01" to "06", and valuesByCode is the map the screen edits from then on.
     */
    private String addnValue01, addnValue02, addnValue03, addnValue04, addnValue05, addnValue06;
    /**
     * Per-item input type for management items 01 to 06, from R013. "1" means free text and "2"
     * means choose from a list.
     */
    private String addnLabel01, addnLabel02, addnLabel03, addnLabel04, addnLabel05, addnLabel06;
    private String receiptTitle, hintText;
    /**
     * enteredAmount is the requested amount without commas, falling back to apvAmount. dateString
     * is the transaction date and time, parsed with Formatter.parseDateTime and rewritten in
     * compact form when a new date is picked.
     */
    private String selectedCouponName, enteredAmount, dateString, bizDate, cardTypeCode;
    /**
     * The four values from getChnlId, getPtlId, getUseInttId and getUserId are only passed into
     * UploadParams for photo uploads.
     */
    private String payType, bizCardName, userBizNo, cardOwner, cardProductName;
    /**
     * Comes from receiptHolder during R014 handling. It is used for the masked card display, for
     * R013 and for the customer, employee and transaction-kind screens.
     */
    String cardNumberValue;
    /**
     * currentDate is the value shown in item 08 and the initial selection of the picker.
     * pickedDate is rebuilt from the approval date and time on each click and given to the picker
     * as its other date.
     */
    private Date currentDate, pickedDate;

    // Transaction items
    private ArrayList<TranItem> tranItems;

    // Management item lists
    ArrayList<AddnItem> addnItems;
    /**
     * couponItems holds budget-division options for item 11. addnList01 to addnList06 hold the
     * option names for management items 01 to 06. The R013 handler recreates all of them on every
     * reload, so options from the previous kind do not carry over.
     */
    private ArrayList<AddnItem> couponItems, addnList01, addnList02, addnList03, addnList04, addnList05, addnList06;

    /**
     * Maps management codes "01" to "06" to their option lists. A list-type row hands the list for
     * its code to ContentSelectionActivity.
     */
    private Map<String, ArrayList<AddnItem>> addnItemsByCode;
    /**
     * Filled while rows are drawn, mapping each item code to its display name. U007 sends these as
     * the MgmtN names, so a code that was never drawn is sent with a null name.
     */
    private Map<String, String> titlesByCode;
    /**
     * Current value of every item, keyed "01" to "13". Rows read it for display, selection
     * callbacks write it, and updateSaveButton checks the required entries in it.
     */
    Map<String, String> valuesByCode;
    /**
     * Filled only for codes "01" to "06" by the R013 handler. For codes "07" to "13" a lookup
     * returns null, so those rows fall through to their own branches in renderTranItems.
     */
    private Map<String, String> inputTypesByCode;

    // Employee and customer lists
    ArrayList<Employee> employees;
    /**
     * Filled from R014's customer records. Each CusEmp stores BP_MAGR_NO in name, BP_CUST_NM in
     * department and BP_MAGR_NM in phone, and U007 writes them back under the same keys.
     */
    ArrayList<CusEmp> customers;

    /**
     * Counts photos whose isRegistered is false. An empty list returns 0, and a null list throws
     * inside the try and also returns 0. Example: three items with one registered give 2.
     * showPhotoPicker uses this count to cap a batch at three.
     */
    public static int getPendingPhotoCount(ArrayList<PhotoItem> photoList) {
        try {
            if (photoList.size() > 0) {
                int count = 0;
                for (PhotoItem item : photoList) {
                    if (!item.isRegistered()) {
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
     * Handles each successful answer by transaction code. R014 fills the fields and views and then
     * asks for R013. R013 builds the item rows. U007, U002 and U004 set shared flags, return
     * RESULT_OK and close. D002 updates the participants. Any exception in a handler is caught and
     * shown through AlertUtil.
     */
    @Override
    public void onResponse(String txCode, Object response) {
        try {
            switch(txCode) {
                // Reads the receipt detail. Several values come from both the response and
                // receiptHolder, and the later assignment from receiptHolder wins; for example
                // apvAmount ends up as receiptHolder's approval amount.
                case "MYCD_MBL_R014":
                    ReceiptDetailResponse2 detailResponse = new ReceiptDetailResponse2(response);
                    detailResponse.getCdRcptSts();
                    approvalNumber = detailResponse.getTaxTypeCd();
                    detailResponse.getVatRfndSts();
                    cardCorpCode = detailResponse.getCardCorpCd();
                    cardCorpName = detailResponse.getCardCorpNm();
                    apvAmount = detailResponse.getApvAmt();
                    amountKrw = detailResponse.getSuplAmt();
                    amountKrwAlt = detailResponse.getVatAmt();
                    foreignCurrency = detailResponse.getCurrCd();
                    fxRate = detailResponse.getFxRate();
                    ovrsTxAmount = detailResponse.getOvrsTxAmt();
                    tranKindCode = detailResponse.getTranKindCd();
                    tranKindName = detailResponse.getTranKindNm();
                    addnValue01 = detailResponse.getMgmt1();
                    addnValue02 = detailResponse.getMgmt2();
                    addnValue03 = detailResponse.getMgmt3();
                    addnValue04 = detailResponse.getMgmt4();
                    addnValue05 = detailResponse.getMgmt5();
                    addnValue06 = detailResponse.getMgmt6();
                    merchantNumber = detailResponse.getBsnsDsncCd();
                    couponName = detailResponse.getBsnsDsncNm();
                    selectedCorpCode = detailResponse.getAddnCd();
                    selectedCorpName = detailResponse.getAddnNm();
                    selectedCouponCode = detailResponse.getBgtDvsnCd();
                    selectedCouponName = detailResponse.getBgtDvsnNm();
                    enteredAmount = detailResponse.getReqAmt();
                    // An empty requested amount falls back to the approval amount. For example,
                    // ReqAmt "" with apvAmount "30000" gives enteredAmount "30000".
                    enteredAmount = "".equals(enteredAmount) ? apvAmount : enteredAmount;
                    dateString = detailResponse.getTxDtm();
                    detailResponse.getMestReprNm();
                    detailResponse.getMestTelNo();
                    bizDate = detailResponse.getMestReprNm();
                    detailResponse.getMestAddr();
                    cardTypeCode = detailResponse.getMestTelNo();
                    detailResponse.getMestNm();
                    payType = detailResponse.getMestAddr();
                    detailResponse.getCardTpbzCd();
                    receiptTitle = detailResponse.getCardTpbzNm();
                    detailResponse.getRcptRfsCnt();
                    detailResponse.getRcptUserCnt();
                    cardProductName = detailResponse.getPtlId();
                    userBizNo = detailResponse.getUseInttId();
                    bizCardName = detailResponse.getChnlId();
                    cardOwner = detailResponse.getUserId();
                    // These receiptHolder values replace the R014 ones just read, so the displayed
                    // amount and the card data for later requests follow the caller's extras.
                    apvAmount = receiptHolder.fields.getApvAmt();
                    cardNumberValue = receiptHolder.fields.getCardNo();
                    receiptHolder.fields.getMestNm();
                    receiptHolder.fields.getApvDt();
                    receiptHolder.fields.getApvNo();
                    receiptHolder.fields.getApvTm();
                    cardCorpCode = receiptHolder.fields.getCardCorpCd();
                    EmployeeSummaryResponse employeeSummaryResponse = detailResponse.getBpEmplRec();

                    // Each record set works like a cursor: the getters read the current record and
                    // next() moves on, so the loop calls next() once per pass and runs length()
                    // times. The entries are appended to the list made in initViews.
                    for (int f = 0; f < employeeSummaryResponse.length(); f++) {

                        Employee employee = new Employee();
                        employee.setCode(employeeSummaryResponse.getBpEmplNo());
                        employee.setName(employeeSummaryResponse.getBpEmplNm());
                        employees.add(employee);
                        employeeSummaryResponse.next();
                    }

                    CustomerContractResponse customerContractResponse = detailResponse.getBpCustRec();

                    for (int f = 0; f < customerContractResponse.length(); f++) {

                        CusEmp customer = new CusEmp();
                        customer.setCode(customerContractResponse.getBpCustNo());
                        // The field mapping is crossed on purpose here: name gets the manager
                        // number, department gets the customer name and phone gets the manager
                        // name. joinCustomerNames and the U007 payload both depend on this layout.
                        customer.setName(customerContractResponse.getBpMagrNo());
                        customer.setDepartment(customerContractResponse.getBpCustNm());
                        customer.setPhone(customerContractResponse.getBpMagrNm());
                        customers.add(customer);
                        customerContractResponse.next();
                    }

                    RcptPersonInfo rcptPersonInfo = detailResponse.getRcptUserRec();

                    for (int f = 0; f < rcptPersonInfo.length(); f++) {

                        ParticipantItem item = new ParticipantItem();
                        // The participant's custCode gets the R014 user number, which
                        // removeDuplicateParticipants compares with each registered user's user
                        // number and U007 sends as RCPT_USER_NO.
                        item.setCustCode(rcptPersonInfo.getUserNo());
                        item.setEmpCode(rcptPersonInfo.getUserName());
                        item.setEmpName(rcptPersonInfo.getPhoneNumber());
                        item.setMemo(rcptPersonInfo.getPersonName());
                        item.setCustName(rcptPersonInfo.getBusinessName());
                        item.setStatus(rcptPersonInfo.getPersonImage());
                        participants.add(item);
                        rcptPersonInfo.next();
                    }

                    // Registered users from the refusal records. They feed the refuse popup text
                    // and the D002 request.
                    ReceiptRefuseUserResponse refuseUserResponse = detailResponse.getRcptRfsRec();

                    for (int f = 0; f < refuseUserResponse.length(); f++) {

                        RegisteredUser user = new RegisteredUser();
                        user.setUserNo(refuseUserResponse.getRcptRfsUserNo());
                        user.setName(refuseUserResponse.getRcptRfsNm());
                        user.setHpNo(refuseUserResponse.getRcptRfsHpno());
                        registeredUsers.add(user);
                        refuseUserResponse.next();
                    }

                    // Photos already on the server carry only an image URL. Each is loaded through
                    // Glide when the strip is drawn.
                    RcptImageInfo rcptImageInfo = detailResponse.getRcptImgRec();

                    for (int f = 0; f < rcptImageInfo.length(); f++) {
                        PhotoItem item = new PhotoItem();
                        item.setImageUrl(rcptImageInfo.getImageUrl());
                        photos.add(item);
                        rcptImageInfo.next();
                    }

                    // The main layout stays hidden from initViews until this point, so the user
                    // never sees empty fields.
                    mainReceiptLayout.setVisibility(View.VISIBLE);

                    // Display receipt data
                    String formattedDateTime = Formatter.formatDateAndTime(receiptHolder.fields.getApvDt(), receiptHolder.fields.getApvTm());
                    dateTimeText.setText(formattedDateTime);

                    String maskedCardNumber = Formatter.formatCompanyCard(cardCorpName, cardNumberValue);
                    creditCardText.setText(maskedCardNumber);

                    String merchantName = receiptHolder.fields.getMestNm();
                    merchantNameText.setText(merchantName);

                    businessTypeText.setText(receiptTitle);

                    String formattedApprovalNo = receiptHolder.fields.getApvNo();
                    apvNoText.setText(formattedApprovalNo);

                    // The amount is formatted as a whole number with the suffix "원". It is built
                    // before the cancel-state check below, which may put a minus sign in front of
                    // it.
                    String formattedAmount = Formatter.formatWholeNumber(apvAmount)+"원";
                    apvAmountText.setText(formattedAmount);

                    // An empty, "KOR" or "KRW" currency is treated as domestic. Then the merchant
                    // business number, the tax label, and the supply and VAT amounts are shown in
                    // the two amount views.
                    if ("".equals(foreignCurrency) || "KOR".equals(foreignCurrency) || "KRW".equals(foreignCurrency)) {

                        String businessNumber = Formatter.formatBusinessNumber(receiptHolder.fields.getMestBizNo());
                        merchantNoText.setText(businessNumber);

                        // The code is read through approvalNumber, which holds the value from
                        // getTaxTypeCd, and codeToStatusLabel turns it into a label.
                        String taxCategory = codeToStatusLabel(approvalNumber);
                        taxText.setText(taxCategory);

                        String formattedApvAmtKrw = Formatter.formatWholeNumber(amountKrw)+"원";
                        String formattedApvAmtKrwAlt = Formatter.formatWholeNumber(amountKrwAlt)+"원";
                        ovrsTxAmountText.setText(formattedApvAmtKrw);
                        fxRateText.setText(formattedApvAmtKrwAlt);

                    } else {
                        // Foreign branch: the merchant-number view gets a fixed string, the tax
                        // row is hidden, and the two amount titles are relabelled before the
                        // foreign amount and the rate are filled in.
                        merchantNoText.setText(getString(R.string.W016_1_27));
                        taxText.setVisibility(View.GONE);
                        supplyTitleText.setText(getString(R.string.W016_1_28));
                        vatTitleText.setText(getString(R.string.W016_1_29));

                        // Example: with foreignCurrency "USD", the rate view shows the formatted
                        // fxRate followed by "원/USD", and the amount view shows "USD " followed by
                        // the formatted ovrsTxAmount.
                        String exchangeRateText = Formatter.formatAmount(fxRate)+"원/"+foreignCurrency;

                        String foreignAmount = foreignCurrency + " " + Formatter.formatAmount(ovrsTxAmount);

                        ovrsTxAmountText.setText(foreignAmount);
                        fxRateText.setText(exchangeRateText);
                    }

                    // Builds the participant rows from the list just filled. The same call runs
                    // again after D002 and after the participant screens return.
                    ParticipantViews.populateParticipants(this, participantListLayout, participants);

                    tranKindNameText.setText(tranKindName);

                    // Photos loaded from R014 are drawn in view mode without delete buttons.
                    // renderPhotos(true) later shows those buttons in edit mode.
                    int photoCount = photos.size();
                    if (photoCount > 0) {
                        renderPhotos(false);
                    }

                    // When AttachedReceiptActivity opened this screen, the toolbar switches to
                    // style "5" with a different title.
                    if (AttachedReceiptActivity.class.getSimpleName().equals(receiptHolder.fields.getCallerName())) {
                        initToolbar("5", getResources().getString(R.string.A007_10_0));
                    }

                    // Card kinds "2" and "3" each show their own label; any other kind leaves
                    // personalCardText as it was in the layout.
                    if ("2".equals(receiptHolder.fields.getCardKind())) {
                        personalCardText.setVisibility(View.VISIBLE);
                        personalCardText.setText(getString(R.string.W016_3_12));
                    } else if ("3".equals(receiptHolder.fields.getCardKind())) {
                        personalCardText.setVisibility(View.VISIBLE);
                        personalCardText.setText(getString(R.string.W016_3_13));
                    }

                    // When the caller asks for the refuse popup, it opens 100 ms later, after this
                    // response has been handled. approvalType is set to "1" first, so later
                    // participant screens receive APV_GB "1".
                    if ("Y".equals(receiptHolder.fields.getRefusePopupYn())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                approvalType = "1";
                                showParticipantDialog();
                            }
                        }, 100);
                    }

                    // Approval state "B" marks the amount as negative. Example: "12,000원" becomes
                    // "-12,000원" in red, and the unapproved label is shown.
                    if ("B".equals(receiptHolder.fields.getApvState())) {
                        unapproveText.setVisibility(View.VISIBLE);
                        final String minusAmt = "-" + formattedAmount;
                        apvAmountText.setText(minusAmt);
                        apvAmountText.setTextColor(Color.RED);
                    }

                    // R013 needs cardCorpCode, cardNumberValue and tranKindCode, which are only
                    // set above, so it is chained from here and not sent from onCreate.
                    submitRequest("MYCD_MBL_R013");
                    break;

                // Loads the items and option lists for the current transaction kind. This also
                // runs after the kind changes through request code 103, so every list is recreated
                // before it is filled.
                case "MYCD_MBL_R013":
                    addnItems = new ArrayList<>();
                    couponItems = new ArrayList<>();
                    addnList01 = new ArrayList<>();
                    addnList02 = new ArrayList<>();
                    addnList03 = new ArrayList<>();
                    addnList04 = new ArrayList<>();
                    addnList05 = new ArrayList<>();
                    addnList06 = new ArrayList<>();
                    tranItems = new ArrayList<>();

                    // Takes the raw response. It is the only response parsed here besides R014,
                    // U007 and the photo-path result.
                    TransactionItemInfo transactionItemInfo = new TransactionItemInfo(response);

                    tranKindTitle = transactionItemInfo.getTranDispName();
                    tranDispNameText.setText(tranKindTitle);

                    // Each TranItem holds a code, a display name, a hint and a required flag; the
                    // row order follows the order of the records.
                    ItemResult itemResult = transactionItemInfo.getTranItemRec();

                    for (int f = 0; f < itemResult.length(); f++) {

                        TranItem tranItem = new TranItem();
                        tranItem.setItemCode(itemResult.getItemCd());
                        tranItem.setItemName(itemResult.getItemNm());
                        tranItem.setItemHint(itemResult.getItemHint());
                        tranItem.setRequiredYn(itemResult.getCmplYn());
                        tranItems.add(tranItem);
                        itemResult.next();

                    }

                    // The MgmtNMeth values are input types, not labels: "1" gives a free-text row
                    // and "2" gives a list-selection row in renderTranItems.
                    addnLabel01 = transactionItemInfo.getMgmt1Meth();
                    addnLabel02 = transactionItemInfo.getMgmt2Meth();
                    addnLabel03 = transactionItemInfo.getMgmt3Meth();
                    addnLabel04 = transactionItemInfo.getMgmt4Meth();
                    addnLabel05 = transactionItemInfo.getMgmt5Meth();
                    addnLabel06 = transactionItemInfo.getMgmt6Meth();

                    inputTypesByCode.put("01", addnLabel01);
                    inputTypesByCode.put("02", addnLabel02);
                    inputTypesByCode.put("03", addnLabel03);
                    inputTypesByCode.put("04", addnLabel04);
                    inputTypesByCode.put("05", addnLabel05);
                    inputTypesByCode.put("06", addnLabel06);

                    // Item codes "07" to "13" are fixed: requested amount, date, business category
                    // name, the Addn name, the budget division name, and the joined customer and
                    // employee names. Their values come from fields R014 filled, so R013 must
                    // follow R014.
                    valuesByCode.put("01", addnValue01);
                    valuesByCode.put("02", addnValue02);
                    valuesByCode.put("03", addnValue03);
                    valuesByCode.put("04", addnValue04);
                    valuesByCode.put("05", addnValue05);
                    valuesByCode.put("06", addnValue06);
                    valuesByCode.put("07", enteredAmount);
                    valuesByCode.put("08", dateString);
                    valuesByCode.put("09", couponName);
                    valuesByCode.put("10", selectedCorpName);
                    valuesByCode.put("11", selectedCouponName);
                    // Stores the same text that rows 12 and 13 display, so updateSaveButton sees a
                    // non-empty value whenever at least one customer or employee is chosen.
                    valuesByCode.put("12", joinCustomerNames(customers));
                    valuesByCode.put("13", joinEmployeeNames(employees));

                    // Only option names are read for management lists; their AddnItems carry no
                    // code, so a list selection stores just the chosen name.
                    Mgmt1ListResponse mgmt1ListResponse = transactionItemInfo.getMgmt1Rec();

                    for (int f = 0; f < mgmt1ListResponse.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setName(mgmt1ListResponse.getMgmt1ListNm());
                        addnList01.add(addnItem);
                        mgmt1ListResponse.next();

                    }

                    Mgmt2ListResponse2 mgmt2ListResponse2 = transactionItemInfo.getMgmt2Rec();

                    for (int f = 0; f < mgmt2ListResponse2.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setName(mgmt2ListResponse2.getMgmt2ListNm());
                        addnList02.add(addnItem);
                        mgmt2ListResponse2.next();

                    }

                    Mgmt3ListResponse2 mgmt3ListResponse2 = transactionItemInfo.getMgmt3Rec();

                    for (int f = 0; f < mgmt3ListResponse2.length(); f++) {


                        AddnItem addnItem = new AddnItem();
                        addnItem.setName(mgmt3ListResponse2.getMgmt3ListNm());
                        addnList03.add(addnItem);
                        mgmt3ListResponse2.next();

                    }

                    Mgmt4ListResponse2 mgmt4ListResponse2 = transactionItemInfo.getMgmt4Rec();

                    for (int f = 0; f < mgmt4ListResponse2.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setName(mgmt4ListResponse2.getMgmt4ListNm());
                        addnList04.add(addnItem);
                        mgmt4ListResponse2.next();

                    }

                    Mgmt5ListResponse2 mgmt5ListResponse2 = transactionItemInfo.getMgmt5Rec();

                    for (int f = 0; f < mgmt5ListResponse2.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setName(mgmt5ListResponse2.getMgmt5ListNm());
                        addnList05.add(addnItem);
                        mgmt5ListResponse2.next();

                    }

                    Mgmt6ListResult mgmt6ListResponse = transactionItemInfo.getMgmt6Rec();

                    for (int f = 0; f < mgmt6ListResponse.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setName(mgmt6ListResponse.getMgmt6ListNm());
                        addnList06.add(addnItem);
                        mgmt6ListResponse.next();

                    }

                    // Links each management code to its freshly built option list for the
                    // list-type rows.
                    addnItemsByCode.put("01", addnList01);
                    addnItemsByCode.put("02", addnList02);
                    addnItemsByCode.put("03", addnList03);
                    addnItemsByCode.put("04", addnList04);
                    addnItemsByCode.put("05", addnList05);
                    addnItemsByCode.put("06", addnList06);

                    // Business category options, with codes, feed item 09's selection screen.
                    BusinessCategoryResponse businessCategoryResponse = transactionItemInfo.getBsnsDsncRec();

                    for (int f = 0; f < businessCategoryResponse.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setCode(businessCategoryResponse.getBsnsDsncCd());
                        addnItem.setName(businessCategoryResponse.getBsnsDsncNm());
                        addnItems.add(addnItem);
                        businessCategoryResponse.next();

                    }

                    // Budget-division options with code, name and memo feed item 11's selection
                    // screen.
                    BudgetDivisionInfo budgetDivisionInfo = transactionItemInfo.getBgtDvsnRec();

                    for (int f = 0; f < budgetDivisionInfo.length(); f++) {

                        AddnItem addnItem = new AddnItem();
                        addnItem.setCode(budgetDivisionInfo.getBgtDvsnNo());
                        addnItem.setName(budgetDivisionInfo.getBgtDvsnName());
                        addnItem.setMemo(budgetDivisionInfo.getBgtMemo());
                        couponItems.add(addnItem);
                        budgetDivisionInfo.next();

                    }

                    // Redraws the rows in the current mode, so rows stay read-only until
                    // setupEditMode has run.
                    renderTranItems(editMode);
                    break;

                // Saving succeeded. The StateFlags fields are static, so setting them here passes
                // the outcome to other screens before the screen returns RESULT_OK and closes.
                case "MYCD_MBL_U007":
                    ReceiptSeqResult receiptSeqResult = new ReceiptSeqResult(response);
                    receiptSeqResult.getRcptSeqno();

                    // U007 sets isVisible and isChecked, U002 sets isVisible and isReady, and U004
                    // sets isVisible and isSkipped.
                    StateFlags.isVisible = true;
                    StateFlags.isChecked = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                // Cancel by approval number succeeded for a card kind "2" or "3" receipt.
                case "MYCD_MBL_U002":
                    StateFlags.isVisible = true;
                    StateFlags.isReady = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                // The sequence cancel started from the billing popup succeeded. The confirm dialog
                // is dismissed first because it is still on screen.
                case "MYCD_MBL_U004":
                    confirmDialog.dismiss();
                    StateFlags.isVisible = true;
                    StateFlags.isSkipped = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                // After the refusal list is sent, participants that match a registered user are
                // removed and the rows are redrawn.
                case "MYCD_MBL_D002":
                    StateFlags.isVisible = true;
                    removeDuplicateParticipants();
                    ParticipantViews.populateParticipants(this, participantListLayout, participants);

                    // Only the confirm button of the refuse popup sets refundSelected. It then
                    // opens the participant screen with the trimmed list, and its result comes
                    // back as request 102 and replaces participants.
                    if (refundSelected) {
                        Intent intent = new Intent(this, W018_01_Activity.class);
                        intent.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
                        intent.putExtra("CARD_CORP_CD", cardCorpCode);
                        intent.putExtra("CARD_NO", receiptHolder.fields.getCardNo());
                        intent.putExtra("APV_GB", approvalType);
                        intent.putExtra("APV_DT", receiptHolder.fields.getApvDt());
                        intent.putExtra("APV_TM", receiptHolder.fields.getApvTm());
                        intent.putExtra("APV_NO", receiptHolder.fields.getApvNo());
                        intent.putExtra("APV_SEQ", receiptHolder.fields.getApvSeq());
                        startActivityForResult(intent, 102);
                    }
                    break;
            }
        } catch (Exception e) {
            // One catch covers every branch, so a parse error or a null in any handler shows the
            // error alert instead of crashing.
            com.webcash.sws.ui.AlertUtil.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Reacts only to failures of U004 and R014. A U004 failure dismisses the dialog, sets
     * isVisible and falls through into the R014 branch, so it also closes the screen. Failures of
     * other codes are ignored.
     */
    @Override
    public void onError(String txCode, Object response) {
        switch (txCode) {
            case "MYCD_MBL_U004":
                confirmDialog.dismiss();
                StateFlags.isVisible = true;
            case "MYCD_MBL_R014":
                finish();
                break;
        }
    }

    /**
     * Handles results from child screens. Codes 101 to 103 come from the participant and
     * transaction-kind screens, 19 and 20 from permission checks, and 9997 and 9998 from the
     * camera capture and the gallery picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request 101 comes from the add-participant screen and 102 from the screen opened
            // after D002; both return the full list under RCPT_USER_LIST.
            case 101:
            case 102:
                if (resultCode == RESULT_OK) {
                    // Replaces the list object, so entries removed in the child screen are gone
                    // here too.
                    participants = data.getParcelableArrayListExtra("RCPT_USER_LIST");
                    ParticipantViews.populateParticipants(this, participantListLayout, participants);
                }
                break;

            // A new transaction kind was chosen. The code and name are trimmed, the name is shown,
            // and R013 is sent again to rebuild the item rows for that kind.
            case 103:
                if (resultCode == RESULT_OK) {
                    tranKindCode = data.getStringExtra("CD").trim();
                    tranKindName = data.getStringExtra("NM").trim();
                    tranKindNameText.setText(tranKindName);
                    submitRequest("MYCD_MBL_R013");
                }
                break;

            // The camera permission check passed, so the picker opens as if the camera icon had
            // been tapped with permission already granted.
            case 19:
                if (resultCode == RESULT_OK) {
                    showPhotoPicker();
                }
                break;

            // The storage permission check that showPhotoPicker started passed, so the camera
            // opens.
            case 20:
                if (resultCode == RESULT_OK) {
                    PhotoHelper.openCamera(this);
                }
                break;

            // Captured photo: the bitmap comes from PhotoHelper and the file name is the last path
            // segment of a Uri created for it. The batch size is 1, so this single upload ends it.
            case 9997:
                if (resultCode == RESULT_OK) {
                    Bitmap capturedBitmap = PhotoHelper.getCapturedBitmap();
                    Uri imageUri = PhotoHelper.createImageUri(this);
                    String imagePath = imageUri.getPath();
                    // Example: a path "/dir/sub/img.jpg" gives "img.jpg"; a path with no "/" is
                    // kept whole, because lastIndexOf returns -1 and the substring starts at 0.
                    String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

                    PhotoItem photoItem = new PhotoItem();
                    photoItem.setFileName(fileName);
                    photoItem.setBitmap(capturedBitmap);

                    progressHelper.show();
                    // The progress dialog shown just before is hidden by uploadPhoto's callbacks.
                    uploadPhoto(photoItem, 1);
                }
                break;

            // Gallery pick: the picker returns every chosen file path under "all_path".
            case 9998:
                if (resultCode == RESULT_OK) {
                    String[] imagePaths = data.getStringArrayExtra("all_path");
                    Bitmap bitmap;
                    progressHelper.show();

                    // Each path is loaded as a bitmap bounded by 1024 and uploaded on its own. All
                    // uploads get the same total, so the strip is redrawn once after the last one
                    // finishes.
                    for (String path : imagePaths) {
                        Uri imageUri = null;
                        try {
                            imageUri = PhotoHelper.getImageUriFromPath(this, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If building the Uri throws, imageUri stays null and still goes to
                        // loadImage.
                        bitmap = PhotoHelper.loadImage(this, imageUri, 1024);
                        String fileName = path.substring(path.lastIndexOf("/") + 1);

                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setBitmap(bitmap);
                        photoItem.setFileName(fileName);
                        // Passing imagePaths.length as the batch size lets uploadPhoto detect the
                        // final upload. Example: three paths mean the redraw runs when the third
                        // upload finishes.
                        uploadPhoto(photoItem, imagePaths.length);
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds the item rows from tranItems. The input type in inputTypesByCode picks the row kind
     * for codes 01 to 06, and codes 07 to 13 have fixed editors. Each editor writes its result
     * back into valuesByCode and calls updateSaveButton. In view mode the click listeners are
     * removed at the end, so rows only display.
     */
    private void renderTranItems(boolean isEditMode) {
        // Clears old rows first, so a reload after a kind change does not leave the previous
        // kind's rows on screen.
        itemLayout.removeAllViews();
        // Runs before titles are collected, so the button state matches the new items even when
        // tranItems is empty.
        updateSaveButton();

        if (tranItems.size() > 0) {
            itemLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < tranItems.size(); i++) {
                // Each row is inflated from one layout that holds both a read-only text view and
                // an edit field; each branch decides which one is used.
                final View itemView = View.inflate(this, R.layout.r013_item, null);
                final TranItem item = tranItems.get(i);

                final TextView titleText = itemView.findViewById(R.id.tv_title);
                ImageView requiredIcon = itemView.findViewById(R.id.iv_require);
                final TextView contentText = itemView.findViewById(R.id.tv_content);
                final EditText contentEditText = itemView.findViewById(R.id.et_content);
                LinearLayout contentLayout = itemView.findViewById(R.id.ll_content);
                ImageView arrowIcon = itemView.findViewById(R.id.iv_more);

                titleText.setText(item.getItemName());
                // The required marker depends only on the item's flag, compared without case. In
                // view mode it is hidden again at the end of the loop.
                requiredIcon.setVisibility("Y".equalsIgnoreCase(item.getRequiredYn()) ? View.VISIBLE : View.GONE);

                // Text-type rows and the amount row get the text-entry default hint, and all
                // others get the selection default. An item's own hint wins when it is not empty,
                // and in view mode the hint is blank.
                if ("1".equals(inputTypesByCode.get(item.getItemCode())) || "07".equals(item.getItemCode())) {
                    hintText = isEditMode ? ("".equals(item.getItemHint()) ? getString(R.string.A007_10_12) : item.getItemHint()) : "";
                    contentText.setHint(hintText);
                    contentEditText.setHint(hintText);
                } else {
                    hintText = isEditMode ? ("".equals(item.getItemHint()) ? getString(R.string.A007_10_13) : item.getItemHint()) : "";
                    contentText.setHint(hintText);
                }

                // Every row records its title here, even a row that is not shown, and U007 later
                // sends these as the management item names.
                titlesByCode.put(item.getItemCode(), item.getItemName());

                // Turned false only in the last branch, for an item whose code and input type
                // match none of the branches.
                boolean showItem = true;

                // List-type management row: the arrow shows only in edit mode, and a tap opens
                // ContentSelectionActivity with this code's option list.
                if ("2".equals(inputTypesByCode.get(item.getItemCode()))) {
                    arrowIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                    contentText.setText(valuesByCode.get(item.getItemCode()));

                    // The listener is registered through a static setter right before the screen
                    // starts, so the most recent tap owns the callback that updates this row.
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ContentSelectionActivity.class);
                            intent.putExtra("TITLE", item.getItemName());
                            intent.putExtra("CD", "");
                            intent.putExtra("NM", valuesByCode.get(item.getItemCode()));
                            intent.putExtra("PRE_DATA", "MGMT_LIST" + item.getItemCode());
                            intent.putParcelableArrayListExtra("LIST", addnItemsByCode.get(item.getItemCode()));

                            // Set callback using interface
                            ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                @Override
                                public void onSelected(String selectedCode, String selectedName) {
                                    // Only the chosen name is stored, because management options
                                    // carry no code.
                                    valuesByCode.put(item.getItemCode(), selectedName);
                                    contentText.setText(selectedName);
                                    updateSaveButton();
                                }
                            });

                            // Started without a request code; the result arrives through the
                            // listener, not onActivityResult.
                            startActivity(intent);
                        }
                    });
                } else if ("1".equals(inputTypesByCode.get(item.getItemCode()))) {
                    // Text-type management row: a tap opens ContentActivity with the current text,
                    // and the entered text comes back through its static listener.
                    arrowIcon.setVisibility(View.GONE);
                    contentText.setText(valuesByCode.get(item.getItemCode()));

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before startActivity so that the listener is in place before
                            // ContentActivity can return a result.
                            ContentActivity.setResultListener(new ContentActivity.TextResultListener() {
                                @Override
                                public void onTextEntered(String enteredText) {
                                    contentText.setText(enteredText);
                                    valuesByCode.put(item.getItemCode(), enteredText);
                                    updateSaveButton();
                                }
                            });

                            // The hint sent to the editor falls back to the default text-entry
                            // hint when the item has none.
                            Intent intent = new Intent(activity, ContentActivity.class);
                            intent.putExtra("TITLE", item.getItemName());
                            intent.putExtra("HINT", "".equals(item.getItemHint()) ? getString(R.string.A007_10_12) : item.getItemHint());
                            intent.putExtra("CONTENT", valuesByCode.get(item.getItemCode()));
                            startActivity(intent);
                        }
                    });
                } else if ("07".equals(item.getItemCode())) {
                    // Amount row: the read-only text is hidden and the edit field shows
                    // enteredAmount formatted with separators.
                    contentText.setVisibility(View.GONE);
                    arrowIcon.setVisibility(View.GONE);
                    // The watcher added below is not registered yet, so this first setText does
                    // not trigger the cap check.
                    contentEditText.setText(Formatter.formatWholeNumber(enteredAmount));
                    contentEditText.setVisibility(View.VISIBLE);

                    // Tapping anywhere in the row focuses the field, moves the cursor to the end
                    // and opens the keyboard after 200 ms.
                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Focus must be moved before showSoftInput; the short delay gives the
                            // field time to take focus.
                            contentEditText.requestFocus();
                            contentEditText.setSelection(contentEditText.getText().length());
                            contentEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(contentEditText, 0);
                                }
                            }, 200);
                        }
                    });

                    // Two stages: onTextChanged caps the value at the approval amount and records
                    // it, and afterTextChanged reformats the text with separators.
                    contentEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Any parse failure, such as a non-numeric apvAmount or input, is
                            // swallowed, and the last recorded amount stays unchanged.
                            try {
                                double maxAmount = Double.parseDouble(apvAmount);
                                // Commas are stripped, and empty input counts as 0, so clearing
                                // the field is never treated as over the limit.
                                String inputText = s.toString().replace(",", "").equals("") ? "0" : s.toString().replace(",", "");
                                double inputAmount = Double.parseDouble(inputText);

                                // Example: apvAmount "50000" and the typed text "60,000" give
                                // 60000 > 50000, so the field is reset to the formatted 50000 with
                                // the cursor at the end. That setText runs the watcher again with
                                // the capped value.
                                if (inputAmount > maxAmount) {
                                    // The dialog is built with the over-limit message.
                                    InfoDialog infoDialog = new InfoDialog(activity);
                                    infoDialog.setMessage(getString(R.string.POP_13));
                                    contentEditText.setText(Formatter.formatWholeNumber(apvAmount));
                                    contentEditText.setSelection(contentEditText.getText().length());
                                }

                                // The value is read back from the field after any reset, so the
                                // stored amount is the capped one without commas.
                                enteredAmount = contentEditText.getText().toString().replace(",", "");
                                valuesByCode.put(item.getItemCode(), enteredAmount);
                                updateSaveButton();
                            } catch (Exception e) {
                                // Ignore invalid input
                            }
                        }

                        // Reformats the whole text through Formatter.formatMoney and keeps the
                        // cursor at the same place relative to the end.
                        @Override
                        public void afterTextChanged(Editable s) {
                            String inputString = s.toString();
                            // The watcher removes itself before replacing the text; otherwise
                            // s.replace would call it again recursively. It is added back at the
                            // end even when formatting throws.
                            contentEditText.removeTextChangedListener(this);

                            try {
                                // formatMoney gets true when the approval state is "B", the same
                                // state that shows the amount as negative.
                                boolean isForeign = "B".equalsIgnoreCase(receiptHolder.fields.getApvState());
                                String formattedString = Formatter.formatMoney(inputString, isForeign);

                                int previousCursorPos = contentEditText.getSelectionEnd();
                                s.replace(0, inputString.length(), formattedString);
                                // The cursor moves by the change in length. Example: "12345" with
                                // the cursor at 5 becomes "12,345", so the new position is 5 + 6 −
                                // 5 = 6. A negative result is clamped to 0.
                                int newCursorPos = previousCursorPos + formattedString.length() - inputString.length();
                                contentEditText.setSelection(newCursorPos >= 0 ? newCursorPos : 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            contentEditText.addTextChangedListener(this);
                        }
                    });
                } else if ("08".equals(item.getItemCode())) {
                    // Date row: dateString is parsed once per redraw and shown in the long date
                    // format; currentDate keeps the parsed value for the picker.
                    currentDate = Formatter.parseDateTime(dateString);
                    contentText.setText(Formatter.formatKoreanDateTime(currentDate));

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The approval date and time strings are joined before parsing, and
                            // the result goes to the picker together with currentDate.
                            pickedDate = Formatter.parseDateTime(receiptHolder.fields.getApvDt() +
                                    receiptHolder.fields.getApvTm());
                            DateTimePicker dateTimePicker = new DateTimePicker(activity, pickedDate, currentDate);

                            // Set callback using interface
                            dateTimePicker.setListener(new DateTimePicker.DateTimeListener() {
                                @Override
                                public void onDateTimeSelected(Date selectedDate) {
                                    // The picked date updates the display, currentDate, and
                                    // dateString in compact form. That compact string is stored
                                    // and later sent as TxDtm.
                                    currentDate = selectedDate;
                                    contentText.setText(Formatter.formatKoreanDateTime(selectedDate));
                                    dateString = Formatter.formatCompactDateTime(selectedDate);
                                    valuesByCode.put(item.getItemCode(), dateString);
                                    updateSaveButton();
                                }
                            });
                        }
                    });
                } else if ("09".equals(item.getItemCode())) {
                    // Business-category row: the screen gets the current code and name plus the
                    // addnItems options. The selection replaces both merchantNumber and
                    // couponName.
                    contentText.setText(couponName);

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ContentSelectionActivity.class);
                            intent.putExtra("TITLE", item.getItemName());
                            intent.putExtra("CD", merchantNumber);
                            intent.putExtra("NM", couponName);
                            intent.putExtra("PRE_DATA", "COUPON_HIS");
                            // addnItems holds the business-category records from R013, each with
                            // code and name.
                            intent.putParcelableArrayListExtra("LIST", addnItems);

                            // Set callback using interface
                            ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                @Override
                                public void onSelected(String selectedCode, String selectedName) {
                                    merchantNumber = selectedCode;
                                    couponName = selectedName;
                                    contentText.setText(couponName);
                                    valuesByCode.put(item.getItemCode(), couponName);
                                    updateSaveButton();
                                }
                            });

                            startActivity(intent);
                        }
                    });
                } else if ("10".equals(item.getItemCode())) {
                    // Addn row: no option list is sent. The screen gets the card, the current code
                    // and name, and REQ_L012 true, so the choices come from elsewhere.
                    contentText.setText(selectedCorpName);

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ContentSelectionActivity.class);
                            intent.putExtra("TITLE", item.getItemName());
                            intent.putExtra("CD", selectedCorpCode);
                            intent.putExtra("NM", selectedCorpName);
                            intent.putExtra("CARD_CORP_CD", cardCorpCode);
                            intent.putExtra("CARD_NO", receiptHolder.fields.getCardNo());
                            intent.putExtra("REQ_L012", true);
                            intent.putExtra("PRE_DATA", "ADDN_LIST");

                            // Set callback using interface
                            ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                @Override
                                public void onSelected(String selectedCode, String selectedName) {
                                    // The code and name are stored separately; U007 sends them as
                                    // AddnCd and AddnNm.
                                    selectedCorpCode = selectedCode;
                                    selectedCorpName = selectedName;
                                    contentText.setText(selectedName);
                                    valuesByCode.put(item.getItemCode(), selectedCorpName);
                                    updateSaveButton();
                                }
                            });

                            startActivity(intent);
                        }
                    });
                } else if ("11".equals(item.getItemCode())) {
                    // Budget-division row: it uses couponItems and the PRE_DATA key "COUPON_HIS",
                    // which item 09 also uses.
                    contentText.setText(selectedCouponName);

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ContentSelectionActivity.class);
                            intent.putExtra("TITLE", item.getItemName());
                            intent.putExtra("CD", selectedCouponCode);
                            intent.putExtra("NM", selectedCouponName);
                            intent.putExtra("PRE_DATA", "COUPON_HIS");
                            intent.putParcelableArrayListExtra("LIST", couponItems);

                            // Set callback using interface
                            ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                @Override
                                public void onSelected(String selectedCode, String selectedName) {
                                    // Stores code and name for U007's BgtDvsnCd and BgtDvsnNm.
                                    selectedCouponCode = selectedCode;
                                    selectedCouponName = selectedName;
                                    contentText.setText(selectedName);
                                    valuesByCode.put(item.getItemCode(), selectedCouponName);
                                    updateSaveButton();
                                }
                            });

                            startActivity(intent);
                        }
                    });
                } else if ("12".equals(item.getItemCode())) {
                    // Customer row: it shows the joined customer names and opens
                    // AddCustomerActivity with the current list.
                    contentText.setText(joinCustomerNames(customers));

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AddCustomerActivity.class);
                            intent.putExtra("CARD_CORP_CD", cardCorpCode);
                            intent.putExtra("CARD_NO", cardNumberValue);
                            intent.putParcelableArrayListExtra("BP_CUST_LIST", customers);

                            // Set callback using interface
                            AddCustomerActivity.setSelectionListener(new AddCustomerActivity.CustomerSelectionListener() {
                                @Override
                                public void onSelected(ArrayList<CusEmp> selectedCustomers) {
                                    // The selection replaces the customers list, so U007 sends
                                    // exactly the returned customers.
                                    customers = selectedCustomers;
                                    contentText.setText(joinCustomerNames(customers));
                                    valuesByCode.put(item.getItemCode(), joinCustomerNames(customers));
                                    updateSaveButton();
                                }
                            });

                            startActivity(intent);
                        }
                    });
                } else if ("13".equals(item.getItemCode())) {
                    // Employee row: it works like the customer row, but with AddEmployeeActivity
                    // and joinEmployeeNames.
                    contentText.setText(joinEmployeeNames(employees));

                    contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AddEmployeeActivity.class);
                            intent.putExtra("CARD_CORP_CD", cardCorpCode);
                            intent.putExtra("CARD_NO", cardNumberValue);
                            intent.putParcelableArrayListExtra("BP_EMPL_LIST", employees);

                            // Set callback using interface
                            AddEmployeeActivity.setSelectionListener(new AddEmployeeActivity.EmployeeSelectionListener() {
                                @Override
                                public void onSelected(ArrayList<Employee> selectedEmployees) {
                                    // The returned list replaces employees, and the joined names
                                    // become the row's value for the required check.
                                    employees = selectedEmployees;
                                    contentText.setText(joinEmployeeNames(employees));
                                    valuesByCode.put(item.getItemCode(), joinEmployeeNames(employees));
                                    updateSaveButton();
                                }
                            });

                            startActivity(intent);
                        }
                    });
                } else {
                    // Items without a known input type are not shown
                    showItem = false;
                }

                // Rows that matched no branch are inflated but never added, so they stay hidden
                // while their titles are still recorded.
                if (showItem) {
                    itemLayout.addView(itemView);
                }

                // Runs after every branch has set its listener, so in view mode no row responds to
                // taps and the amount field cannot be edited.
                if (!isEditMode) {
                    contentLayout.setOnClickListener(null);
                    contentEditText.setEnabled(false);
                    arrowIcon.setVisibility(View.GONE);
                    requiredIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Redraws the photo strip from photos. In edit mode each entry gets a delete button. A tap on
     * a photo opens PictureViewActivity with every URL and the tapped index. Exceptions are
     * printed, not thrown, so a bad entry does not break the caller.
     */
    private void renderPhotos(boolean isEditMode) {
        try {
            // Clears the strip so that repeated calls after uploads or deletions do not duplicate
            // entries.
            photoLayout.removeAllViews();

            // An empty list hides the strip.
            if (photos.size() > 0) {
                photoLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < photos.size(); i++) {
                    final PhotoItem photoItem = photos.get(i);
                    View itemView = View.inflate(this, R.layout.layout_photo_item, null);
                    LinearLayout photoItemLayout = itemView.findViewById(R.id.ll_photo_item);
                    ImageView imageView = itemView.findViewById(R.id.iv_photo);
                    ImageView deleteButton = itemView.findViewById(R.id.btn_delete);
                    // The button's tag holds the index, which the delete handler reads back.
                    deleteButton.setTag(i);

                    if (isEditMode) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }

                    // The URL is either one R014 returned or the server path set after an upload.
                    RequestBuilder<Drawable> glideRequest = Glide
                            .with(this)
                            .load(photoItem.getImageUrl());

                    // Both callbacks return false, so Glide still handles the result itself,
                    // including showing the error drawable.
                    glideRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                          DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                         Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });

                    // A failed load shows the fallback thumbnail, and DiskCacheStrategy.ALL caches
                    // both the source and the transformed image.
                    glideRequest
                            .error(R.drawable.thumbnail_img_pic_fail)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);

                    // Deleting removes the entry by index and redraws in edit mode, which rebuilds
                    // every tag so the indexes match the list again.
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            // The Integer tag is unboxed to an int, so the index-based remove(int)
                            // is called, not remove(Object).
                            photos.remove(position);
                            renderPhotos(true);
                        }
                    });

                    // Captured as a final local so the click listener keeps this photo's index.
                    final int currentPosition = i;

                    photoItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoExtras photoExtras = new PhotoExtras(activity);
                            photoExtras.fields.setPosition(currentPosition);

                            ArrayList<String> photoPaths = new ArrayList<>();

                            // The viewer gets every URL in list order along with the index of the
                            // tapped photo.
                            for (int j = 0; j < photos.size(); j++) {
                                photoPaths.add(photos.get(j).getImageUrl());
                            }

                            photoExtras.fields.setImageUrls(photoPaths);

                            Intent intent = new Intent(activity, PictureViewActivity.class);
                            intent.putExtras(photoExtras.toBundle());
                            startActivity(intent);
                        }
                    });

                    // Only entries with index 0 to 3 are attached to the strip; later entries are
                    // still set up but not added.
                    if (i <= 3) {
                        photoLayout.addView(photoItemLayout);
                    }

                    // Zero width with weight 1 lets the attached entries share the strip width
                    // equally.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            dpToPx(0), LinearLayout.LayoutParams.MATCH_PARENT, 1);

                    // Every entry except index 2 gets a 5 dp right margin.
                    if (i != 2) {
                        layoutParams.setMargins(0, 0, dpToPx(5), 0);
                    }

                    photoItemLayout.setLayoutParams(layoutParams);
                }
            } else {
                // Hidden when no photos remain, for example after the last one is deleted.
                photoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one photo with the user fields from R014. On success it gets the server path and is
     * appended to the photos. When the count of finished uploads reaches totalPhotos, the progress
     * dialog closes, the strip is redrawn in edit mode and the count resets.
     */
    private void uploadPhoto(final PhotoItem photoItem, final int totalPhotos) {
        // A new uploader is created per photo, so each upload has its own callback that captures
        // this PhotoItem and the batch size.
        ImageUploader imageUploader = new ImageUploader(this);
        UploadParams uploadParams = new UploadParams();
        // The four user fields come from the R014 response, so uploads are valid only after that
        // response has been handled.
        uploadParams.setChnlId(bizCardName);
        uploadParams.setPtlId(cardProductName);
        uploadParams.setUseIntId(userBizNo);
        uploadParams.setUserId(cardOwner);
        uploadParams.setBitmap(photoItem.getBitmap());
        uploadParams.setFileName(photoItem.getFileName());

        // The callback is attached after upload is called, and the results arrive through it.
        imageUploader.upload(uploadParams);

        // Successes and failures both add to the shared pendingPhotoCount, so a batch ends after
        // every upload has finished, whatever the outcome.
        imageUploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    ImagePathResponse imagePathResponse = new ImagePathResponse(result);

                    // The counter is raised only after ImagePathResponse parses; if parsing
                    // throws, this upload never counts and the batch does not reach its total.
                    pendingPhotoCount++;
                    photoItem.setImageUrl(imagePathResponse.getImgPath());

                    // Appended to the end, so the new photo appears last in the strip and in the
                    // U007 image list.
                    photos.add(photoItem);

                    // Example: in a batch of 3 where the first succeeds and the second fails, the
                    // count is 2; the third result makes it 3, so the strip redraws and the
                    // counter resets.
                    if (pendingPhotoCount == totalPhotos) {
                        progressHelper.hide();
                        renderPhotos(true);
                        // Reset only when the total is reached, so the next batch starts counting
                        // from zero.
                        pendingPhotoCount = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // The progress dialog closes on the first failure, even if other uploads in the
                // batch are still running.
                progressHelper.hide();

                // A failure counts toward the batch total, so the redraw still happens after the
                // last result.
                pendingPhotoCount++;
                if (pendingPhotoCount == totalPhotos) {
                    renderPhotos(true);
                    pendingPhotoCount = 0;
                }

                // Only one failure alert is open at a time; later failures while it is visible
                // show nothing.
                if (!popupShowing) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getResources().getString(R.string.alert_info));
                    builder.setMessage(errorMessage);
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cleared only from the button, so dismissing the alert another way
                            // leaves popupShowing true and stops further failure alerts.
                            popupShowing = false;
                        }
                    }).show();
                    popupShowing = true;
                }
            }
        });
    }

    /**
     * Builds the text for row 12 from each customer's department field, adding the phone field in
     * parentheses unless the name field is "0". Entries are separated by ", " and the last has no
     * separator. Example: [(name "0", dept "A"), (name "X", dept "B", phone "P")] gives "A, B(P)";
     * an empty list gives "".
     */
    final String joinCustomerNames(ArrayList<CusEmp> customerList) {
        String result = "";

        for (int i = 0; i < customerList.size(); i++) {
            // Every entry except the last gets the trailing separator; a single-entry list uses
            // the else branch directly.
            if (customerList.size() != 1 && customerList.size() - 1 != i) {
                result = "0".equals(customerList.get(i).getName()) ?
                        result + customerList.get(i).getDepartment() + ", " :
                        result + customerList.get(i).getDepartment() + "(" + customerList.get(i).getPhone() + "), ";
            } else {
                result = "0".equals(customerList.get(i).getName()) ?
                        result + customerList.get(i).getDepartment() :
                        result + customerList.get(i).getDepartment() + "(" + customerList.get(i).getPhone() + ")";
            }
        }

        return result;
    }

    /**
     * Opens the refuse popup that summarises registered users. Confirm and cancel both send D002
     * and differ only in refundSelected; close just dismisses without a request.
     */
    private void showParticipantDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.popup_a007_1p_1);
            // Touches outside do not close it, so the user must pick one of the three buttons.
            dialog.setCanceledOnTouchOutside(false);

            if (dialog.getWindow() != null) {
                // A transparent background lets the layout's own shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }

            TextView titleText = dialog.findViewById(R.id.tv_popup_title);
            TextView message1Text = dialog.findViewById(R.id.tv_msg1);
            TextView message2Text = dialog.findViewById(R.id.tv_msg2);

            titleText.setText(getString(R.string.A007_7P_1));

            // Stays empty when there are no registered users, so the message is formatted with an
            // empty name.
            String registeredUserName = "";
            if (registeredUsers.size() != 0) {
                // One user gives "name(hp)". More users give the first as "name(hp)" followed by
                // "외(n)", where n is the count of the others; for example three users give the
                // first user's text plus "외(2)".
                if (registeredUsers.size() == 1) {
                    registeredUserName = registeredUsers.get(0).getName() + "(" + registeredUsers.get(0).getHpNo() + ")";
                } else {
                    registeredUserName = registeredUsers.get(0).getName() + "("
                            + registeredUsers.get(0).getHpNo() + ") 외("
                            + (registeredUsers.size() - 1) + ")";
                }
            }

            // The formatted message is parsed as HTML, so markup in the string resource is
            // rendered.
            message1Text.setText(Html.fromHtml(String.format(getString(R.string.A007_7P_4), registeredUserName)));
            message2Text.setText(getString(R.string.A007_7P_5));

            dialog.findViewById(R.id.ll_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the request is sent so that the D002 response knows to open the
                    // participant screen.
                    refundSelected = true;
                    submitRequest("MYCD_MBL_D002");
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same request, but the D002 response only trims and redraws the
                    // participants.
                    refundSelected = false;
                    submitRequest("MYCD_MBL_D002");
                    dialog.dismiss();
                }
            });

            // Closes without sending D002, so the participants list is not trimmed.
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
     * Removes each participant whose custCode equals the user number of any registered user. After
     * a removal the index steps back by one, so the entry that moved into that slot is checked
     * next. Example: with A, B, C and B registered, B is removed and C is checked at index 1.
     */
    private void removeDuplicateParticipants() {
        try {
            for (int i = 0; i < participants.size(); i++) {
                for (int j = 0; j < registeredUsers.size(); j++) {
                    // The comparison calls equals on the participant's code; an exception is
                    // printed and stops the loop, leaving the entries not yet checked.
                    if (participants.get(i).getCustCode().equals(registeredUsers.get(j).getUserNo())) {
                        participants.remove(i);
                        // Breaking out of the inner loop avoids comparing the removed entry again
                        // against the remaining users.
                        i--;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body for one transaction code and sends it through requestClient. The
     * answer arrives in onResponse or onError under the same code. Codes not listed are ignored,
     * and any exception while building a body shows the error alert.
     */
    public void submitRequest(String txCode) {
        try {
            switch(txCode) {
                // The receipt-detail request is built only from receiptHolder, so it can be sent
                // from onCreate before any other field is set.
                case "MYCD_MBL_R014":
                    ReceiptStatusRequest receiptRequest = new ReceiptStatusRequest();
                    receiptRequest.setRcptTxSts(receiptHolder.fields.getCardKind());
                    receiptRequest.setTxGb(receiptHolder.fields.getCardSubKind());
                    receiptRequest.setCardCorpCd(receiptHolder.fields.getCardCorpCd());
                    receiptRequest.setCardNo(receiptHolder.fields.getCardNo());
                    receiptRequest.setApvDt(receiptHolder.fields.getApvDt());
                    receiptRequest.setApvSeq(receiptHolder.fields.getApvSeq());
                    receiptRequest.setApvTm(receiptHolder.fields.getApvTm());
                    receiptRequest.setApvNo(receiptHolder.fields.getApvNo());
                    receiptRequest.setMestBizNo(receiptHolder.fields.getMestBizNo());
                    receiptRequest.setMestNo(receiptHolder.fields.getMestNo());
                    receiptRequest.setApvAmt(receiptHolder.fields.getApvAmt());
                    // The approval state and the settle type from the extras are sent in the
                    // ApvCanYn and ApvCanDt slots.
                    receiptRequest.setApvCanYn(receiptHolder.fields.getApvState());
                    receiptRequest.setApvCanDt(receiptHolder.fields.getSettleType());
                    // The third argument is true here and for R013, U007, U002 and U004.
                    requestClient.request(txCode, receiptRequest.getCache(), true);
                    break;

                // Depends on cardCorpCode and cardNumberValue from R014 handling and on the
                // current tranKindCode, which a 103 result may have replaced.
                case "MYCD_MBL_R013":
                    CardInquiry cardInquiry = new CardInquiry();
                    cardInquiry.setCardCorpCode(cardCorpCode);
                    cardInquiry.setCardNo(cardNumberValue);
                    cardInquiry.setTranKindCode(tranKindCode);
                    requestClient.request(txCode, cardInquiry.getCache(), true);
                    break;

                // Save request: card and approval keys, the amounts from R014, the chosen kind,
                // and every item value and title from the maps. Then four JSON arrays are added
                // for employees, customers, participants and photo URLs.
                case "MYCD_MBL_U007":
                    ExpenseRequest expenseRequest = new ExpenseRequest();
                    expenseRequest.setCardCorpCd(cardCorpCode);
                    expenseRequest.setCardNo(receiptHolder.fields.getCardNo());
                    expenseRequest.setApvDt(receiptHolder.fields.getApvDt());
                    expenseRequest.setApvSeq(receiptHolder.fields.getApvSeq());
                    expenseRequest.setApvTm(receiptHolder.fields.getApvTm());
                    expenseRequest.setApvNo(receiptHolder.fields.getApvNo());
                    // Supply and VAT amounts are sent as R014 returned them; nothing on this
                    // screen edits them.
                    expenseRequest.setSuplAmt(amountKrw);
                    expenseRequest.setVatAmt(amountKrwAlt);
                    expenseRequest.setTranKindCd(tranKindCode);
                    expenseRequest.setTranKindNm(tranKindName);
                    // A management code whose row was never drawn is sent with a null name, and a
                    // null value if it was missing from valuesByCode.
                    expenseRequest.setMgmt1(valuesByCode.get("01"));
                    expenseRequest.setMgmt1Nm(titlesByCode.get("01"));
                    expenseRequest.setMgmt2(valuesByCode.get("02"));
                    expenseRequest.setMgmt2Nm(titlesByCode.get("02"));
                    expenseRequest.setMgmt3(valuesByCode.get("03"));
                    expenseRequest.setMgmt3Nm(titlesByCode.get("03"));
                    expenseRequest.setMgmt4(valuesByCode.get("04"));
                    expenseRequest.setMgmt4Nm(titlesByCode.get("04"));
                    expenseRequest.setMgmt5(valuesByCode.get("05"));
                    expenseRequest.setMgmt5Nm(titlesByCode.get("05"));
                    expenseRequest.setMgmt6(valuesByCode.get("06"));
                    expenseRequest.setMgmt6Nm(titlesByCode.get("06"));
                    expenseRequest.setBsnsDsncCd(merchantNumber);
                    expenseRequest.setBsnsDsncNm(couponName);
                    expenseRequest.setAddnCd(selectedCorpCode);
                    expenseRequest.setAddnNm(selectedCorpName);
                    expenseRequest.setBgtDvsnCd(selectedCouponCode);
                    expenseRequest.setBgtDvsnNm(selectedCouponName);
                    // Commas are removed again even though the watcher already stores the amount
                    // without them.
                    expenseRequest.setReqAmt(enteredAmount.replace(",", ""));
                    expenseRequest.setTxDtm(dateString);

                    // Each list becomes a JSONArray of objects keyed by server field names. A null
                    // list sends an empty array.
                    org.json.JSONArray employeeArray = new org.json.JSONArray();

                    if (employees != null) {
                        for (int i = 0; i < employees.size(); i++) {
                            JSONObject employeeObject = new JSONObject();
                            employeeObject.put("BP_EMPL_NO", employees.get(i).getCode());
                            employeeObject.put("BP_EMPL_NM", employees.get(i).getName());
                            employeeArray.put(employeeObject);
                        }
                    }

                    expenseRequest.setBpEmplRec(employeeArray);

                    org.json.JSONArray customerArray = new org.json.JSONArray();

                    if (customers != null) {
                        for (int i = 0; i < customers.size(); i++) {
                            JSONObject customerObject = new JSONObject();
                            customerObject.put("BP_CUST_NO", customers.get(i).getCode());
                            // Keys mirror the R014 customer mapping: the name field goes out as
                            // BP_MAGR_NO and the phone field as BP_MAGR_NM.
                            customerObject.put("BP_MAGR_NO", customers.get(i).getName());
                            customerObject.put("BP_CUST_NM", customers.get(i).getDepartment());
                            customerObject.put("BP_MAGR_NM", customers.get(i).getPhone());
                            customerArray.put(customerObject);
                        }
                    }

                    expenseRequest.setBpCustRec(customerArray);

                    org.json.JSONArray participantArray = new org.json.JSONArray();

                    if (participants != null) {
                        for (int i = 0; i < participants.size(); i++) {
                            JSONObject participantObject = new JSONObject();
                            // Each participant is identified only by its custCode, the user number
                            // from R014 or from the participant screens.
                            participantObject.put("RCPT_USER_NO", participants.get(i).getCustCode());
                            participantArray.put(participantObject);
                        }
                    }

                    expenseRequest.setRcptUserRec(participantArray);

                    org.json.JSONArray photoArray = new org.json.JSONArray();

                    if (photos != null) {
                        for (int i = 0; i < photos.size(); i++) {
                            JSONObject photoObject = new JSONObject();
                            // Only the server path is sent, so a photo whose upload failed is not
                            // in the list and is not sent.
                            photoObject.put("RCPT_IMG_URL", photos.get(i).getImageUrl());
                            photoArray.put(photoObject);
                        }
                    }

                    expenseRequest.setRcptImgRec(photoArray);
                    requestClient.request(txCode, expenseRequest.getCache(), true);
                    break;

                // Cancel by approval number, offered for card kinds "2" and "3".
                case "MYCD_MBL_U002":
                    ApprovalCancelByNoRequest approvalCancelRequest = new ApprovalCancelByNoRequest();
                    approvalCancelRequest.setCardCorpCd(cardCorpCode);
                    approvalCancelRequest.setCardNo(receiptHolder.fields.getCardNo());
                    approvalCancelRequest.setApvDt(receiptHolder.fields.getApvDt());
                    approvalCancelRequest.setApvSeq(receiptHolder.fields.getApvSeq());
                    approvalCancelRequest.setApvTm(receiptHolder.fields.getApvTm());
                    approvalCancelRequest.setApvNo(receiptHolder.fields.getApvNo());
                    requestClient.request(txCode, approvalCancelRequest.getCache(), true);
                    break;

                // Cancel by bill sequence, offered for card kind "1" with billing state "2"; the
                // bill sequence comes from the extras.
                case "MYCD_MBL_U004":
                    ApprovalSeqRequest approvalSeqRequest = new ApprovalSeqRequest();
                    approvalSeqRequest.setCardNo(receiptHolder.fields.getCardNo());
                    approvalSeqRequest.setApvDt(receiptHolder.fields.getApvDt());
                    approvalSeqRequest.setApvSeq(receiptHolder.fields.getApvSeq());
                    approvalSeqRequest.setApvNo(receiptHolder.fields.getApvNo());
                    approvalSeqRequest.setApprSeqNo(receiptHolder.fields.getBillSeq());
                    requestClient.request(txCode, approvalSeqRequest.getCache(), true);
                    break;

                // Sends the registered users from R014 with their phone, name and user number.
                case "MYCD_MBL_D002":
                    ReceiptRefuseRequest receiptRefuseRequest = new ReceiptRefuseRequest();
                    receiptRefuseRequest.setCardCorpCd(cardCorpCode);
                    receiptRefuseRequest.setCardNo(receiptHolder.fields.getCardNo());

                    org.json.JSONArray refuseParticipantArray = new org.json.JSONArray();

                    if (registeredUsers != null) {
                        for (int i = 0; i < registeredUsers.size(); i++) {
                            JSONObject refuseObject = new JSONObject();
                            refuseObject.put("RCPT_RFS_HPNO", registeredUsers.get(i).getHpNo());
                            refuseObject.put("RCPT_RFS_NM", registeredUsers.get(i).getName());
                            refuseObject.put("RCPT_RFS_USER_NO", registeredUsers.get(i).getUserNo());
                            refuseParticipantArray.put(refuseObject);
                        }
                    }

                    receiptRefuseRequest.setRcptRfsRec(refuseParticipantArray);
                    // The only request sent with false as the third argument.
                    requestClient.request(txCode, receiptRefuseRequest.getCache(), false);
                    break;
            }
        } catch (Exception e) {
            // Errors while building a body, such as JSONException from put, are reported the same
            // way as response errors.
            com.webcash.sws.ui.AlertUtil.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * Maps codes "00" to "04", "09" and "10" to fixed labels. Any other code is returned
     * unchanged; for example "05" shows as "05". A null code makes the string switch throw.
     */
    private String codeToStatusLabel(String statusCode) {
        // The input is the default, so unknown codes fall through the switch and come back as they
        // are.
        String statusText = statusCode;
        switch(statusCode) {
            case "00":
                statusText = "미등록";
                break;
            case "01":
                statusText = "일반";
                break;
            case "02":
                statusText = "간이";
                break;
            case "03":
                statusText = "면세";
                break;
            case "04":
                statusText = "비영리";
                break;
            case "09":
                statusText = "휴업";
                break;
            case "10":
                statusText = "폐업";
                break;
        }
        return statusText;
    }

    /**
     * Joins the employee names with ", " and no trailing separator. Example: names "A" and "B"
     * give "A, B"; one name gives just that name; an empty list gives "".
     */
    final String joinEmployeeNames(ArrayList<Employee> employeeList) {
        String result = "";
        for (int i = 0; i < employeeList.size(); i++) {
            if (employeeList.size() != 1 && employeeList.size() - 1 != i) {
                result += employeeList.get(i).getName() + ", ";
            } else {
                result += employeeList.get(i).getName();
            }
        }
        return result;
    }

    /**
     * True collapses the approval-number, supply and VAT rows, removes the 9 dp top margin of the
     * amount row and shows the down arrow. False restores all of them and shows the up arrow.
     */
    private void toggleDetailSection(boolean isCollapsed) {
        if (isCollapsed) {
            apprNoLayout.setVisibility(View.GONE);
            supplyAmountLayout.setVisibility(View.GONE);
            vatAmountLayout.setVisibility(View.GONE);
            // The margin is changed so the amount row sits directly under the header when the rows
            // above it are hidden.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) apvAmountLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            apvAmountLayout.setLayoutParams(layoutParams);
            upDownIcon.setBackgroundResource(R.drawable.listbox_dark_arr_icon);
        } else {
            apprNoLayout.setVisibility(View.VISIBLE);
            supplyAmountLayout.setVisibility(View.VISIBLE);
            vatAmountLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) apvAmountLayout.getLayoutParams();
            layoutParams.setMargins(0, dpToPx(9), 0, 0);
            apvAmountLayout.setLayoutParams(layoutParams);
            upDownIcon.setBackgroundResource(R.drawable.listbox_dark_uarr_icon);
        }
        // Stores the new state, so the next tap on the toggle passes the opposite value.
        detailsExpanded = !isCollapsed;
    }

    /**
     * Opens the gallery or camera picker when fewer than three photos are pending. With three or
     * more it shows the limit message instead.
     */
    private void showPhotoPicker() {
        // Counts only entries not marked as registered.
        if (getPendingPhotoCount(photos) >= 3) {
            com.webcash.sws.ui.AlertUtil.showMessage(this, "한 번에 최대 3장까지만 등록이 가능합니다.", true);
        } else {
            PictureSettingDialog pictureDialog = new PictureSettingDialog(this);

            pictureDialog.setListener(new PictureSettingDialog.PictureSettingListener() {
                @Override
                public void onGalleryClick() {
                    Intent intent = new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC");
                    // The gallery limit is whatever is left of three; for example one pending
                    // photo allows two more, and the picker returns through request code 9998.
                    intent.putExtra("cnt", 3 - getPendingPhotoCount(photos));
                    startActivityForResult(intent, 9998);
                }

                @Override
                public void onPictureClick() {
                    // The camera path waits 300 ms before checking storage permission.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With write-storage permission the camera opens at once; otherwise
                            // PermissionCheck runs, and a granted result comes back as request 20
                            // and opens the camera.
                            if (PermissionHelper.hasAllPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                PhotoHelper.openCamera(activity);
                            } else {
                                Intent permissionIntent = new Intent(activity, PermissionCheck.class);
                                permissionIntent.putExtra("PERMISSION",
                                        new PermissionHelper(new ArrayList<>(Arrays.asList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))));
                                permissionIntent.putExtra("SMS", "이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                                startActivityForResult(permissionIntent, 20);
                            }
                        }
                    }, 300);
                }
            });
        }
    }

    /**
     * Finds every view, registers the activity's onClick on the receipt-info text and the collapse
     * toggle, creates the lists the R014 handler appends to, and starts with the details collapsed
     * and the main layout hidden.
     */
    private void initViews() {
        initToolbar("3", getResources().getString(R.string.W016_3_1));
        setRightButtonBackground(R.drawable.selector_mn_option_icon);

        mainReceiptLayout = findViewById(R.id.ll_main_receipt);
        dateTimeText = findViewById(R.id.tv_date_time);
        creditCardText = findViewById(R.id.tv_credit_card);
        personalCardText = findViewById(R.id.tv_personal_card);
        merchantNameText = findViewById(R.id.tv_mest_nm);
        receiptInfoText = findViewById(R.id.tv_rcpt_info);
        merchantNoText = findViewById(R.id.tv_mest_no);
        taxText = findViewById(R.id.tv_tax);
        businessTypeText = findViewById(R.id.tv_card_tpbz_nm);
        apvNoText = findViewById(R.id.tv_apv_no);
        apvAmountText = findViewById(R.id.tv_apv_amt);
        ovrsTxAmountText = findViewById(R.id.tv_ovrs_tx_amt);
        fxRateText = findViewById(R.id.tv_fx_rate);
        addParticipantLayout = findViewById(R.id.ll_add_participant);
        apprNoLayout = findViewById(R.id.ll_appr_no);
        supplyAmountLayout = findViewById(R.id.ll_sulp_amt);
        vatAmountLayout = findViewById(R.id.ll_vat_amt);
        apvAmountLayout = findViewById(R.id.ll_apv_amt);
        upDownIcon = findViewById(R.id.iv_up_down);
        upDownLayout = findViewById(R.id.fl_up_down);
        participantListLayout = findViewById(R.id.lv_rcpt_user_rec);
        unapproveText = findViewById(R.id.tv_unapprove);
        tranKindLayout = findViewById(R.id.ll_tran_kind_nm);
        itemLayout = findViewById(R.id.ll_item);
        tranKindIcon = findViewById(R.id.iv_tran_kind_nm);
        tranKindNameText = findViewById(R.id.tv_tran_kind_nm);
        tranDispNameText = findViewById(R.id.tv_tran_disp_nm);
        supplyTitleText = findViewById(R.id.tv_supl_title);
        vatTitleText = findViewById(R.id.tv_vat_amt_title);
        photoLayout = findViewById(R.id.ll_photo);
        cameraIcon = findViewById(R.id.iv_cam);
        saveButton = findViewById(R.id.button_save);
        saveLayout = findViewById(R.id.ll_save);

        // Only these two views get a listener here; the add-participant row, the kind row, the
        // camera icon and the save button are wired in setupEditMode.
        receiptInfoText.setOnClickListener(this);
        upDownLayout.setOnClickListener(this);

        // Created before R014 is sent, because its handler appends to these lists without creating
        // them.
        participants = new ArrayList<>();
        registeredUsers = new ArrayList<>();
        photos = new ArrayList<>();
        employees = new ArrayList<>();
        customers = new ArrayList<>();
        progressHelper = new LoadingDialog(this);

        // Starts collapsed, which also sets detailsExpanded to false despite its initial true.
        toggleDetailSection(true);
        ViewUtil.hideKeyboardOnTouch(this, mainReceiptLayout);
        // Stays hidden until the R014 response fills the content.
        mainReceiptLayout.setVisibility(View.GONE);
    }

    /**
     * Switches the screen to editing: it shows the add-participant row, kind icon and save area,
     * wires their clicks, sets editMode, and redraws rows and photos with editors and delete
     * buttons.
     */
    private void setupEditMode() {
        initToolbar("5", getResources().getString(R.string.W016_3_1));
        addParticipantLayout.setVisibility(View.VISIBLE);
        addParticipantLayout.setOnClickListener(this);
        tranKindLayout.setOnClickListener(this);
        tranKindNameText.setHint(getString(R.string.W016_1_24));
        tranKindIcon.setVisibility(View.VISIBLE);
        saveLayout.setVisibility(View.VISIBLE);
        cameraIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Set before the redraw so that a later R013 reload keeps the rows editable.
        editMode = true;
        renderTranItems(true);
        renderPhotos(true);
    }

    /**
     * Order matters: the maps and views must exist before R014 is sent, because the R014 handler
     * and the chained R013 write into both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_w016_3);
        // Slides the screen up on entry; finish plays the matching slide-down.
        overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);

        activity = this;
        requestClient = new ApiClient(this, this);

        // Holds the card and approval keys the caller passed, read by nearly every request.
        receiptHolder = new CardTransactionExtras(this, getIntent());

        // The maps are created once here and only updated afterwards.
        inputTypesByCode = new HashMap<>();
        valuesByCode = new HashMap<>();
        titlesByCode = new HashMap<>();
        addnItemsByCode = new HashMap<>();

        initViews();

        // The first request; every later load is chained from its response.
        submitRequest("MYCD_MBL_R014");
    }

    /**
     * Adds the slide-down exit animation to every close, including those after successful saves
     * and cancels.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.default_stop_animation, R.anim.slide_down_hide);
    }

    /**
     * Dispatches taps on the views registered in initViews and setupEditMode, plus the toolbar's
     * right button, after the parent class has handled the tap.
     */
    @Override
    public void onClick(View view) {
        // The parent handles the tap first; all cases below run after it.
        super.onClick(view);

        Intent intent;

        switch (view.getId()) {
            // Opens the participant screen with the current list and the approval keys. APV_GB
            // carries approvalType, which is "1" after the refuse popup path. The result returns
            // as request 101.
            case R.id.ll_add_participant:
                intent = new Intent(this, W017_Activity.class);
                intent.putExtra("CARD_CORP_CD", cardCorpCode);
                intent.putExtra("CARD_NO", receiptHolder.fields.getCardNo());
                intent.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
                intent.putExtra("APV_GB", approvalType);
                intent.putExtra("APV_DT", receiptHolder.fields.getApvDt());
                intent.putExtra("APV_SEQ", receiptHolder.fields.getApvSeq());
                intent.putExtra("APV_TM", receiptHolder.fields.getApvTm());
                intent.putExtra("APV_NO", receiptHolder.fields.getApvNo());
                startActivityForResult(intent, 101);
                break;

            // Opens the transaction-kind chooser with the current code and name; the choice
            // returns as request 103 and reloads R013.
            case R.id.ll_tran_kind_nm:
                intent = new Intent(this, UsageActivity.class);
                intent.putExtra("TITLE", tranKindTitle);
                intent.putExtra("CARD_CORP_CD", cardCorpCode);
                intent.putExtra("CARD_NO", cardNumberValue);
                intent.putExtra("CD", tranKindCode);
                intent.putExtra("NM", tranKindName);
                intent.putExtra("PRE_DATA", "TRAN_HIS");
                startActivityForResult(intent, 103);
                break;

            // Passing the current state collapses expanded details and expands collapsed ones.
            case R.id.fl_up_down:
                toggleDetailSection(detailsExpanded);
                break;

            // Fills a BizCardDialog with the merchant name and the R014 values stored in
            // receiptTitle, bizDate, cardTypeCode and payType.
            case R.id.tv_rcpt_info:
                BizCardDialog bizCardDialog = new BizCardDialog(this);
                bizCardDialog.setCompany(receiptHolder.fields.getMestNm());
                bizCardDialog.setDepartment(receiptTitle);
                bizCardDialog.setName(bizDate);
                bizCardDialog.setPhone(cardTypeCode);
                bizCardDialog.setAddress(payType);
                break;

            // Without camera permission, PermissionCheck runs first and a granted result returns
            // as request 19, which opens the picker.
            case R.id.iv_cam:
                if (!PermissionHelper.hasAllPermissions(this, new String[]{Manifest.permission.CAMERA})) {
                    intent = new Intent(this, PermissionCheck.class);
                    intent.putExtra("PERMISSION",
                            new PermissionHelper(new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA))));
                    intent.putExtra("SMS", "사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                    startActivityForResult(intent, 19);
                } else {
                    showPhotoPicker();
                }
                break;

            // The save button is enabled only when updateSaveButton found every required value.
            case R.id.button_save:
                submitRequest("MYCD_MBL_U007");
                break;

            // The options button offers different actions by card kind: kind "1" with billing
            // state "2" gets billing info or a sequence cancel, other kind "1" receipts get edit
            // mode, and kinds "2" and "3" get a cancel by approval number.
            case R.id.iv_title2_right:
                // Other card kinds get no menu from this button.
                if ("1".equals(receiptHolder.fields.getCardKind())) {
                    // Billing state "2" replaces the edit option with two items.
                    if ("2".equals(receiptHolder.fields.getBillingState())) {
                        TwoItemPopup twoItemPopup = new TwoItemPopup(this);
                        twoItemPopup.setFirstItemText(getString(R.string.POP_01));
                        twoItemPopup.setSecondItemText(getString(R.string.POP_02));

                        // Set callback using interface
                        twoItemPopup.setItemListener(new TwoItemPopup.TwoItemListener() {
                            @Override
                            public void onFirstItemClick() {
                                // Opens the billing detail with the card number, approval date,
                                // sequence, number and bill sequence from the extras.
                                Intent activityIntent = new Intent(activity, BillingInfoActivity.class);
                                ApprovalExtras approvalExtras = new ApprovalExtras(activity);
                                approvalExtras.fields.setCardNo(receiptHolder.fields.getCardNo());
                                approvalExtras.fields.setApvDt(receiptHolder.fields.getApvDt());
                                approvalExtras.fields.setApvSeq(receiptHolder.fields.getApvSeq());
                                approvalExtras.fields.setApvNo(receiptHolder.fields.getApvNo());
                                approvalExtras.fields.setBillSeq(receiptHolder.fields.getBillSeq());
                                activityIntent.putExtras(approvalExtras.toBundle());
                                startActivity(activityIntent);
                            }

                            @Override
                            public void onSecondItemClick() {
                                // Stored in the field so the U004 handlers can dismiss it when the
                                // answer arrives.
                                confirmDialog = new MessageDialog(activity);

                                // Set callback using interface
                                confirmDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Sent only after confirmation; the success and error
                                        // handlers both close the screen.
                                        submitRequest("MYCD_MBL_U004");
                                    }
                                });
                            }
                        });
                    } else {
                        // The single item switches this screen into edit mode.
                        SingleItemPopup popup = new SingleItemPopup(activity);

                        // Set callback using interface
                        popup.setItemListener(new SingleItemPopup.SingleItemListener() {
                            @Override
                            public void onItemClick() {
                                // setupEditMode sets the same toolbar again before enabling edits.
                                initToolbar("5", getResources().getString(R.string.W016_3_1));
                                setupEditMode();
                            }
                        });
                    }
                } else if ("2".equals(receiptHolder.fields.getCardKind()) || "3".equals(receiptHolder.fields.getCardKind())) {
                    // For card kinds "2" and "3" the single item sends U002, and success closes
                    // the screen.
                    SingleItemPopup popup = new SingleItemPopup(this);

                    // Set callback using interface
                    popup.setItemListener(new SingleItemPopup.SingleItemListener() {
                        @Override
                        public void onItemClick() {
                            // Sent without a confirmation dialog.
                            submitRequest("MYCD_MBL_U002");
                        }
                    });
                }
                break;
        }
    }

    /**
     * Disables the save button and gives it the gray background when the kind name is empty or any
     * required item with code "01" to "13" has a null or empty value. Otherwise it enables the
     * button. Example: a required item "08" with an empty dateString keeps the button disabled.
     */
    final void updateSaveButton() {
        // The transaction kind is always required, whatever the items say.
        boolean showGrayButton = tranKindName.isEmpty();
        for (int i = 0; i < tranItems.size(); i++) {
            TranItem item = tranItems.get(i);

            // Only the thirteen known codes are checked; a required item with any other code never
            // blocks saving.
            if (("01".equals(item.getItemCode()) || "02".equals(item.getItemCode()) ||
                    "03".equals(item.getItemCode()) || "04".equals(item.getItemCode()) ||
                    "05".equals(item.getItemCode()) || "06".equals(item.getItemCode()) ||
                    "07".equals(item.getItemCode()) || "08".equals(item.getItemCode()) ||
                    "09".equals(item.getItemCode()) || "10".equals(item.getItemCode()) ||
                    "11".equals(item.getItemCode()) || "12".equals(item.getItemCode()) ||
                    "13".equals(item.getItemCode())) && "Y".equalsIgnoreCase(item.getRequiredYn())) {

                // Values are read from valuesByCode, so a row the user edited counts as filled as
                // soon as its callback stores the value.
                if ("".equals(valuesByCode.get(item.getItemCode())) || valuesByCode.get(item.getItemCode()) == null) {
                    showGrayButton = true;
                }
            }
        }

        // The gray and normal backgrounds change together with the enabled state.
        if (showGrayButton) {
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.button_app_bg_b);
        } else {
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.button_app_bg);
        }
    }

    /**
     * Converts density-independent pixels using the current display metrics and truncates to int;
     * for example 5 dp at density 2.0 gives 10 px, and 0 dp gives 0.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
