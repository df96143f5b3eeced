/*
 * Shows one card approval as a receipt and lets the user fill in and submit its expense items, or
 * view it read-only when the screen is opened from a notification. onCreate picks the first
 * request from the caller name in the intent extras. MYCD_MBL_R014 leads to MYCD_MBL_L018 and then
 * MYCD_MBL_R013, while MYCD_MBL_R015 leads straight to MYCD_MBL_R013; each reply lands in
 * onResponse, which fills the shared String fields and issues the next request. The R013 reply
 * supplies the item rows, their input methods and option lists, and renderTranItems turns these
 * into rows whose pickers write back into itemValues and recheck the send button. Photos are
 * picked, uploaded one at a time by uploadPhoto and redrawn by showPhotos, and the send,
 * option-popup and OK buttons end the screen through MYCD_MBL_C008 or MYCD_MBL_P006.
 */
package com.obdezo.bizcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.adapter.NotificationAdapter;
import com.obdezo.bizcard.adapter.ParticipantViews;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.dialog.DateTimePicker;
import com.obdezo.bizcard.dialog.InfoDialog;
import com.obdezo.bizcard.dialog.PictureSettingDialog;
import com.obdezo.bizcard.dialog.TwoItemPopup;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.extras.PhotoExtras;
import com.obdezo.bizcard.model.ApprovalDetail;
import com.obdezo.bizcard.model.BudgetDivisionInfo;
import com.obdezo.bizcard.model.BusinessCategoryResponse;
import com.obdezo.bizcard.model.CardApprovalRequest;
import com.obdezo.bizcard.model.CardInquiry;
import com.obdezo.bizcard.model.CardRequestAlt;
import com.obdezo.bizcard.model.CustomerInfo;
import com.obdezo.bizcard.model.EmployeeInfo;
import com.obdezo.bizcard.model.ImagePathResponse;
import com.obdezo.bizcard.model.ItemResult;
import com.obdezo.bizcard.model.Mgmt1ListResponse;
import com.obdezo.bizcard.model.Mgmt2ListResponse2;
import com.obdezo.bizcard.model.Mgmt3ListResponse2;
import com.obdezo.bizcard.model.Mgmt4ListResponse2;
import com.obdezo.bizcard.model.Mgmt5ListResponse2;
import com.obdezo.bizcard.model.Mgmt6ListResult;
import com.obdezo.bizcard.model.NotiReadRequest;
import com.obdezo.bizcard.model.NotiReadRequest2;
import com.obdezo.bizcard.model.RcptPersonInfo;
import com.obdezo.bizcard.model.ReceiptDetailResponse2;
import com.obdezo.bizcard.model.ReceiptImageResponse;
import com.obdezo.bizcard.model.ReceiptSeqInfo;
import com.obdezo.bizcard.model.ReceiptStatusRequest;
import com.obdezo.bizcard.model.ReceiptUserResponse;
import com.obdezo.bizcard.model.TranKindHolder;
import com.obdezo.bizcard.model.TransactionGroupResponse;
import com.obdezo.bizcard.model.TransactionItemInfo;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.ImageUploader;
import com.obdezo.bizcard.network.LoadingDialog;
import com.obdezo.bizcard.network.UploadParams;
import com.obdezo.bizcard.item.AddnItem;
import com.obdezo.bizcard.item.CusEmp;
import com.obdezo.bizcard.item.Employee;
import com.obdezo.bizcard.item.ParticipantItem;
import com.obdezo.bizcard.item.PhotoItem;
import com.obdezo.bizcard.item.TranItem;
import com.obdezo.bizcard.permission.PermissionHelper;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.tab.ReceiptFragmentExpandable;
import app.image.PhotoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ApiClient.ResponseListener so the ApiClient built in onCreate with this as its
 * listener can hand replies back by transaction code. Most state sits in fields because server
 * replies, picker callbacks and click handlers run at different times and all read and write the
 * same values.
 */
public class ReceiptNewActivity extends SuperActivity implements ApiClient.ResponseListener{

    private ImageView tranKindIcon, upDownIcon, cameraIcon;
    private LinearLayout tranKindLayout, apprNoLayout,
            supplyAmountLayout, vatAmountLayout, apvAmountLayout,photoLayout,
            userListLayout,itemLayout,section2Layout;
    private FrameLayout upDownFrame, recommendFrame, mainReceiptLayout;
    private TextView displayNameView,tranKindView, supplyTitleView, vatTitleView,
            dateTimeView,creditCardView,merchantNameView, merchantNoView, taxView,
            cardBizTypeView, approvalNoView, approvalAmountView, unapproveView,overseasAmountView,fxRateView,
            receiptInfoView;
    private LinearLayout sendLayout,addParticipantLayout;
    private Button sendButton, okButton;

    /**
     * Every server call goes through requestTransaction, which builds the request body from the
     * current fields for the given transaction code and passes it here.
     */
    private ApiClient requestSender;

    /**
     * Shown before photo uploads start. Each upload reply, success or failure, hides it, so in a
     * batch of several photos it disappears at the first reply.
     */
    private LoadingDialog progressHelper;
    /**
     * Holds this activity. Anonymous classes use it as their Context, and the static nested click
     * listeners reach it as activity.activity.
     */
    Activity activity;

    /**
     * Receipt users. They are loaded from the R014 or R015 reply records or replaced by the list
     * returned for request 101, and C008 sends only their customer code as RCPT_USER_NO.
     */
    private ArrayList<ParticipantItem> participants;
    /**
     * Photos that already have a server image URL. pickPhotos refuses a new pick once three are
     * held, and C008 sends each URL as RCPT_IMG_URL.
     */
    private ArrayList<PhotoItem> photos;
    /**
     * addnItems01 to addnItems06 hold the option names for management items 01 to 06, and
     * couponItems holds the BgtDvsnRec options used by item 11. All of them are recreated on every
     * R013 reply, so a new transaction kind never mixes in old options.
     */
    private ArrayList<AddnItem> addnItems01, addnItems02, addnItems03,
            addnItems04, addnItems05, addnItems06, couponItems;
    /**
     * Options for item 09, built from the BsnsDsncRec records of the R013 reply. Package-private
     * so CouponPickerClickListener can pass it to the selection screen.
     */
    ArrayList<AddnItem> extraItems;
    /**
     * Package-private so the static picker result listeners can replace the whole list. The R015
     * reply appends to it, and C008 sends each entry's code and name.
     */
    ArrayList<Employee> employees;
    /**
     * CusEmp fields are reused here. name holds the manager number, department holds the customer
     * name and phone holds the manager name, matching both the R015 load and the C008 JSON keys.
     */
    ArrayList<CusEmp> customers;
    /**
     * Item rows from the R013 reply, in server order. They stay null until the first R013 reply,
     * and renderTranItems and updateSendButton both need them.
     */
    private ArrayList<TranItem> tranItems;

    /**
     * Wraps the launching intent. Its fields give the approval keys (card, date, time, sequence,
     * approval number, amount, cancel flag), the notification keys and the caller name that
     * decides which path onCreate takes.
     */
    private CardTransactionExtras receiptArgs;

    /**
     * Mostly values copied from the R014 or R015 reply. approvalInfo, apprDetail, cardMemo and
     * memoText carry identifiers from the R014 reply that uploadPhoto sends. merchantCode and
     * merchantName are the current transaction kind, lastCouponCode and lastCouponName remember
     * the kind the server had recorded, and cardPrefix holds the tax type code shown through
     * getStatusLabel.
     */
    private String approvalInfo,apprDetail,cardMemo,memoText,itemType01,itemType02,itemType03,itemType04,itemType05,itemType06,
            tranTitle,apvDate,apvTime,apvNo,cardPrefix,supplyAmount,vatAmount,
            merchantCode,merchantName,cardTypeName,cardTypeCode,couponTypeName,couponTypeCode,
            receiptType,branchCode,storeName,storeCode,storeAddress, tranDetail,hintText,amount,foreignAmount,fxRate,
            totalAmount,cardCorpName, actionType,dateText,currencyCode,
            lastCouponCode,lastCouponName;
    /**
     * Package-private so the static coupon and customer listeners can read and write them.
     * couponCode and couponName are the item 09 choice, sent as BsnsDsnc code and name in C008.
     */
    String couponCode, couponName, cardNo, cardCorpCode;
    /**
     * itemValue01 to itemValue06 hold the management values loaded from R014 or R015 and seed
     * itemValues on every R013 reply. applyType starts at "0", is replaced only by the R015 reply,
     * and is passed to the participant screen as APV_GB.
     */
    private String itemValue01="",itemValue02="",itemValue03="",itemValue04="",itemValue05="",itemValue06="",
            applyType="0";

    /**
     * Stores the inverse of the last setDetailsExpanded argument. The toggle passes it straight
     * back in, so each tap flips the state.
     */
    private boolean detailsCollapsed;
    /**
     * Counts upload replies in the current batch and is compared with the batch size passed to
     * uploadPhoto.
     */
    private int photoCount=0;
    /**
     * Maps item codes "01" to "06" to the input method from the R013 reply. "2" gives a list
     * picker, "1" gives free-text entry, and any other value leaves the row out.
     */
    private Map<String, String> itemTypes;
    /**
     * Maps an item code to the value it currently shows. updateSendButton reads it for the
     * required check, and C008 reads codes 01 to 06 from it. Package-private so the static
     * listeners can update it.
     */
    Map<String, String> itemValues;
    /**
     * Maps an item code to its row name and is filled while rows are drawn. C008 sends these as
     * the Mgmt names, so a code that was never drawn yields null.
     */
    private Map<String, String> itemTitles;
    /**
     * Maps item codes "01" to "06" to their option lists, which are handed to the selection screen
     * as LIST.
     */
    private Map<String,ArrayList<AddnItem>> addnItemsByCode;
    /**
     * selectedDate is the value currently shown for item 08. minDate is rebuilt from the approval
     * date and time on each tap and passed to the picker as its lower bound.
     */
    private Date  minDate,selectedDate ;
    /**
     * False until the first send tap (enterSendMode) or an R015 reply. It decides whether the send
     * button submits and whether an R013 reply draws the item rows.
     */
    private boolean sendMode;
    /**
     * Keeps failed uploads in one batch from stacking several alert dialogs. It is cleared only
     * when the dialog's button is pressed.
     */
    private boolean alertShowing = false;


    /**
     * Turns the two-digit tax type code from the reply into the Korean label shown in taxView. Any
     * code not listed, including "", is shown unchanged.
     */
    private String getStatusLabel(String key) {
        switch (key) {
            case "00": return "미등록";
            case "01": return "일반";
            case "02": return "간이";
            case "03": return "면세";
            case "04": return "비영리";
            case "09": return "휴업";
            case "10": return "폐업";
            default: return key;
        }
    }

    /**
     * An argument of true hides the approval-number, supply and VAT rows, zeroes the
     * approval-amount row's top margin, shows the toggle frame and sets the dark arrow. An
     * argument of false shows those rows again with a 9dp top margin and sets the up arrow,
     * leaving the toggle frame's visibility as it was.
     */
    private void setDetailsExpanded(boolean expanded){
        if(expanded){
            upDownFrame.setVisibility(View.VISIBLE);
            apprNoLayout.setVisibility(View.GONE);
            supplyAmountLayout.setVisibility(View.GONE);
            vatAmountLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams apvParams = (ViewGroup.MarginLayoutParams) apvAmountLayout.getLayoutParams();
            apvParams.setMargins(0, 0, 0, 0);
            apvAmountLayout.setLayoutParams(apvParams);

            upDownIcon.setBackgroundResource(R.drawable.listbox_dark_arr_icon);
        } else{
            apprNoLayout.setVisibility(View.VISIBLE);
            supplyAmountLayout.setVisibility(View.VISIBLE);
            vatAmountLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams apvParams = (ViewGroup.MarginLayoutParams) apvAmountLayout.getLayoutParams();
            // Margins are set in pixels, so the 9dp gap is converted first. For example, at a
            // density of 2.0 this gives 18px.
            apvParams.setMargins(0, dpToPx(9), 0, 0);
            apvAmountLayout.setLayoutParams(apvParams);

            upDownIcon.setBackgroundResource(R.drawable.listbox_dark_uarr_icon);
        }
        detailsCollapsed = !expanded;
    }

    /**
     * Binds the views and makes this activity the click listener for seven of them, so every tap
     * is routed through onClick by view id. The main receipt layout starts hidden and is shown
     * only by an R013 or R015 reply, so a partly filled screen never appears.
     */
    private void initViews(){
        initToolbar("3", getResources().getString(R.string.W016_1_1));
        setRightButtonBackground(R.drawable.selector_mn_option_icon);
        mainReceiptLayout=findViewById(R.id.fl_main_receipt);
        dateTimeView = (TextView)findViewById(R.id.tv_date_time);
        creditCardView = (TextView)findViewById(R.id.tv_credit_card);
        merchantNameView = (TextView)findViewById(R.id.tv_mest_nm);
        receiptInfoView = (TextView)findViewById(R.id.tv_rcpt_info);
        merchantNoView = (TextView)findViewById(R.id.tv_mest_no);
        taxView = (TextView)findViewById(R.id.tv_tax);
        cardBizTypeView= (TextView)findViewById(R.id.tv_card_tpbz_nm);
        approvalNoView = (TextView)findViewById(R.id.tv_apv_no);
        unapproveView = (TextView)findViewById(R.id.tv_unapprove);
        approvalAmountView = (TextView)findViewById(R.id.tv_apv_amt);
        overseasAmountView = (TextView)findViewById(R.id.tv_ovrs_tx_amt);
        fxRateView = (TextView)findViewById(R.id.tv_fx_rate);
        apprNoLayout = (LinearLayout)findViewById(R.id.ll_appr_no);
        supplyAmountLayout = (LinearLayout)findViewById(R.id.ll_sulp_amt);
        vatAmountLayout = (LinearLayout)findViewById(R.id.ll_vat_amt);
        apvAmountLayout = (LinearLayout)findViewById(R.id.ll_apv_amt);
        upDownIcon = (ImageView)findViewById(R.id.iv_up_down);
        upDownFrame = (FrameLayout)findViewById(R.id.fl_up_down);
        recommendFrame = (FrameLayout)findViewById(R.id.fl_recomment);
        section2Layout= (LinearLayout)findViewById(R.id.ll_section2);
        addParticipantLayout=findViewById(R.id.ll_add_participant);
        userListLayout=findViewById(R.id.lv_rcpt_user_rec);
        displayNameView = (TextView)findViewById(R.id.tv_tran_disp_nm);
        tranKindLayout = (LinearLayout)findViewById(R.id.ll_tran_kind_nm);
        tranKindIcon = (ImageView)findViewById(R.id.iv_tran_kind_nm);
        tranKindView = (TextView)findViewById(R.id.tv_tran_kind_nm);
        supplyTitleView = (TextView)findViewById(R.id.tv_supl_title);
        vatTitleView = (TextView)findViewById(R.id.tv_vat_amt_title);
        itemLayout = (LinearLayout) findViewById(R.id.ll_item);
        photoLayout = (LinearLayout)findViewById(R.id.ll_photo);
        cameraIcon = (ImageView) findViewById(R.id.iv_cam);
        sendButton = (Button)findViewById(R.id.button_send);
        sendLayout = (LinearLayout)findViewById(R.id.ll_send);
        okButton = (Button)findViewById(R.id.button_ok);

        receiptInfoView.setOnClickListener(this);
        upDownFrame.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        tranKindLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        addParticipantLayout.setOnClickListener(this);

        // The lists are created here, before onCreate sends the first request, because the reply
        // handlers append to them instead of creating them.
        participants=new ArrayList<>();
        photos=new ArrayList<>();
        employees=new ArrayList<>();
        customers=new ArrayList<>();

        progressHelper = new LoadingDialog(this);

        // Lets a touch on the main layout dismiss the keyboard, which matters for the editable
        // amount field in item 07.
        ViewUtil.hideKeyboardOnTouch(this,mainReceiptLayout);
        mainReceiptLayout.setVisibility(View.GONE);
    }

    /**
     * Builds and sends the request for one transaction code, with one case per code; an unknown
     * code sends nothing. Any exception, such as a JSONException from put or a missing field, is
     * caught and shown as a generic error alert, and the screen stays open.
     */
    private void requestTransaction(String transactionCode){
        try {
            switch (transactionCode){
                case "MYCD_MBL_R014":
                {
                    ReceiptStatusRequest receipt = new ReceiptStatusRequest();
                    // The R014 key fields are copied straight from the intent extras, because
                    // nothing has been loaded from the server yet.
                    receipt.setRcptTxSts(receiptArgs.fields.getRcptTxSts());
                    receipt.setTxGb(receiptArgs.fields.getTxGb());
                    receipt.setCardCorpCd(receiptArgs.fields.getCardCorpCode());
                    receipt.setCardNo(receiptArgs.fields.getCardNo());
                    receipt.setApvDt(receiptArgs.fields.getDate());
                    receipt.setApvSeq(receiptArgs.fields.getSeq());
                    receipt.setApvTm(receiptArgs.fields.getTime());
                    receipt.setApvNo(receiptArgs.fields.getApvNo());
                    receipt.setMestBizNo(receiptArgs.fields.getMestBizNo());
                    receipt.setMestNo(receiptArgs.fields.getMestNo());
                    receipt.setApvAmt(receiptArgs.fields.getAmount());
                    receipt.setApvCanYn(receiptArgs.fields.getCancelGb());
                    receipt.setApvCanDt(receiptArgs.fields.getCancelDate());

                    requestSender.request(transactionCode, receipt.getCache(), true);
                }break;
                case "MYCD_MBL_R013":
                {
                    CardInquiry cardInquiry = new CardInquiry();
                    // Asks for the item layout of the current transaction kind. After L018 has
                    // cleared merchantCode, this sends an empty kind code.
                    cardInquiry.setCardCorpCode(cardCorpCode);
                    cardInquiry.setCardNo(cardNo);
                    cardInquiry.setTranKindCode(merchantCode);
                    requestSender.request(transactionCode, cardInquiry.getCache(), true);
                } break;
                case "MYCD_MBL_L018":
                {
                    CardRequestAlt cardRequestAlt = new CardRequestAlt();
                    cardRequestAlt.setCardCorpCode(cardCorpCode);
                    cardRequestAlt.setCardNo(cardNo);
                    // The third argument is false here, while every other request passes true.
                    requestSender.request(transactionCode,cardRequestAlt.getCache(),false);
                } break;
                case "MYCD_MBL_R015":
                {
                    NotiReadRequest notiReadRequest= new NotiReadRequest();
                    // R015 and P006 carry the same three notification keys (user number, send time
                    // and notification sequence), each wrapped in its own request type.
                    notiReadRequest.setCdUserNo(receiptArgs.fields.getUserNo());
                    notiReadRequest.setSendDtm(receiptArgs.fields.getSendDtm());
                    notiReadRequest.setNotiSeq(receiptArgs.fields.getNotiSeq());
                    requestSender.request(transactionCode,notiReadRequest.getCache(),true);
                } break;
                case "MYCD_MBL_P006":
                {
                    NotiReadRequest2 notiReadRequest2= new NotiReadRequest2();
                    notiReadRequest2.setUserNo(receiptArgs.fields.getUserNo());
                    notiReadRequest2.setSendDtm(receiptArgs.fields.getSendDtm());
                    notiReadRequest2.setNotiSeq(receiptArgs.fields.getNotiSeq());
                    requestSender.request(transactionCode,notiReadRequest2.getCache(),true);
                }break;
                case "MYCD_MBL_C008":
                {
                    CardApprovalRequest approval = new CardApprovalRequest();
                    // actionType is "1" for the send button and "2" or "3" for the two
                    // option-popup items. The C008 reply handler reads it again to choose which
                    // state flag to set.
                    approval.setRegTxCode(actionType);
                    approval.setTxType("1");
                    approval.setCardCorpCode(cardCorpCode);
                    approval.setCardNo(receiptArgs.fields.getCardNo());
                    approval.setApprovalDate(receiptArgs.fields.getDate());
                    approval.setApprovalSeq(receiptArgs.fields.getSeq());
                    approval.setApprovalTime(receiptArgs.fields.getTime());
                    approval.setApprovalNo(receiptArgs.fields.getApvNo());
                    approval.setApprovalAmount(receiptArgs.fields.getAmount());
                    approval.setSupplyAmount(supplyAmount);
                    approval.setVatAmount(vatAmount);
                    // Business number, currency and overseas fields are always sent blank,
                    // whatever was loaded.
                    approval.setBizNo("");
                    approval.setCurrencyNo("");
                    approval.setCurrencyCode("");
                    approval.setMerchantName("");
                    approval.setOverseasTxAmount("");
                    approval.setTranKindCode(merchantCode);
                    approval.setTranKindName(merchantName);
                    // Management values and titles are read by code from the maps, so a code with
                    // no entry is sent as null.
                    approval.setMgmt1(itemValues.get("01"));
                    approval.setMgmt1Name(itemTitles.get("01"));
                    approval.setMgmt2(itemValues.get("02"));
                    approval.setMgmt2Name(itemTitles.get("02"));
                    approval.setMgmt3(itemValues.get("03"));
                    approval.setMgmt3Name(itemTitles.get("03"));
                    approval.setMgmt4(itemValues.get("04"));
                    approval.setMgmt4Name(itemTitles.get("04"));
                    approval.setMgmt5(itemValues.get("05"));
                    approval.setMgmt5Name(itemTitles.get("05"));
                    approval.setMgmt6(itemValues.get("06"));
                    approval.setMgmt6Name(itemTitles.get("06"));
                    approval.setBsnsDsncCode(couponCode);
                    approval.setBsnsDsncName(couponName);
                    approval.setAddnCode(cardTypeCode);
                    approval.setAddnName(cardTypeName);
                    approval.setBudgetDivCode(couponTypeCode);
                    approval.setBudgetDivName(couponTypeName);
                    // Commas are stripped before sending, so "12,000" becomes "12000".
                    approval.setRequestAmount(amount.replace(",",""));
                    approval.setTxDateTime(dateText);

                    JSONArray mp0208Rec = new JSONArray();
                    // Each employee becomes one BP_EMPL_NO and BP_EMPL_NM object; an empty list
                    // sends an empty array.
                    if(employees!=null){
                        for(int i=0; i<employees.size();i++){
                            JSONObject employee=new JSONObject();
                            employee.put("BP_EMPL_NO",employees.get(i).getCode());
                            employee.put("BP_EMPL_NM",employees.get(i).getName());
                            mp0208Rec.put(employee);
                        }
                    }
                    approval.setBpEmplRec(mp0208Rec);
                    JSONArray bpCustRec=new JSONArray();
                    if(customers!=null){
                        for(int i=0; i<customers.size();i++){
                            // The CusEmp fields map back to the keys they were loaded from: code
                            // to customer number, name to manager number, department to customer
                            // name and phone to manager name.
                            JSONObject customer=new JSONObject();
                            customer.put("BP_CUST_NO",customers.get(i).getCode());
                            customer.put("BP_MAGR_NO",customers.get(i).getName());
                            customer.put("BP_CUST_NM",customers.get(i).getDepartment());
                            customer.put("BP_MAGR_NM",customers.get(i).getPhone());

                            bpCustRec.put(customer);
                        }
                    }
                    approval.setBpCustRec(bpCustRec);
                    JSONArray rcptUserRec=new JSONArray();
                    if(participants!=null){
                        for(int i=0; i<participants.size();i++){
                            JSONObject participant=new JSONObject();
                            // Only the user number of each participant is sent; the other
                            // ParticipantItem fields are used for display only.
                            participant.put("RCPT_USER_NO",participants.get(i).getCustCode());

                            rcptUserRec.put(participant);
                        }
                    }
                    approval.setRcptUserRec(rcptUserRec);
                    JSONArray rcptImgRec=new JSONArray();
                    if(photos!=null){
                        for(int i=0; i<photos.size();i++){
                            JSONObject photo=new JSONObject();
                            photo.put("RCPT_IMG_URL",photos.get(i).getImageUrl());

                            rcptImgRec.put(photo);
                        }
                    }
                    approval.setRcptImgRec(rcptImgRec);

                    requestSender.request(transactionCode, approval.getCache(), true);
                } break;
            }

        } catch (Exception e) {
            com.webcash.sws.ui.AlertUtil.showError(this, "오류가 발생하였습니다", e);
        }
    }

    /**
     * The cap counts only photos already uploaded, so with three held the dialog is not opened at
     * all. The dialog then routes to either the camera or the multi-pick gallery.
     */
    private void pickPhotos(){
        if(photos.size()>=3){
            com.webcash.sws.ui.AlertUtil.showMessage(this,"한 번에 최대 3장까지만 등록이 가능합니다.",true);
            return;
        }
        new PictureSettingDialog(this).setListener(new PictureSettingDialog.PictureSettingListener() {
            @Override
            public void onPictureClick() {
                // Waits 300ms before checking storage permission and opening the camera. If
                // permission is missing, PermissionCheck is started and its result for request 104
                // opens the camera in onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PermissionHelper.hasAllPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                            Intent intent = new Intent(activity, PermissionCheck.class);
                            intent.putExtra("PERMISSION", new PermissionHelper(new ArrayList<>(Arrays.asList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}))));
                            intent.putExtra("SMS", "이미지 첨부를 할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");

                            startActivityForResult(intent, 104);
                        } else {
                            PhotoHelper.openCamera(activity);
                        }
                    }
                }, 300);

            }

            @Override
            public void onGalleryClick() {
                // Asks the picker for only the free slots. For example, with one photo held it
                // allows two more, and the result comes back as request 9998.
                Intent intent=new Intent("woori.bizcard.ACTION_MULTIPLE_PICK_WC");
                intent.putExtra("cnt",3-photos.size());
                startActivityForResult(intent,9998);
            }
        });
    }

    /**
     * Uploads one photo with the identifiers filled by the MYCD_MBL_R014 reply handler. total is
     * the batch size, so the shared photoCount knows when every reply for the batch has arrived
     * and the strip can be redrawn once.
     */
    private void uploadPhoto(final PhotoItem photo, final int total){
        ImageUploader imageUploader = new ImageUploader(this);
        UploadParams params = new UploadParams();
        params.setChnlId(cardMemo);
        params.setPtlId(apprDetail);
        params.setUseIntId(approvalInfo);
        params.setUserId(memoText);
        params.setBitmap(photo.getBitmap());
        params.setFileName(photo.getFileName());
        imageUploader.upload(params);
        // The callback is attached after upload has been started on the same uploader object.
        imageUploader.setCallback(new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // The photo joins the list only after the reply is parsed into a server path,
                    // so every held photo has a URL that C008 and the viewer can use.
                    ImagePathResponse img=new ImagePathResponse(response);
                    progressHelper.hide();
                    photo.setImageUrl(img.getImgPath());
                    photos.add(photo);
                    photoCount++;
                    // photoCount is shared across one batch and resets when it reaches total; a
                    // failed upload counts too (onFailure). For example, three gallery picks
                    // redraw once, after the third reply.
                    if(photoCount==total){
                        showPhotos(true);
                        photoCount=0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure still advances photoCount, so a batch with some failed photos still
                // reaches total and redraws. At most one alert is shown until its button is
                // pressed.
                progressHelper.hide();
                if(++photoCount==total){
                    showPhotos(true);
                    photoCount=0;
                }
                if (!alertShowing) {
                    AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
                    alertBox.setTitle(getResources().getString(R.string.alert_info));
                    alertBox.setMessage(msg);
                    alertBox.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertShowing = false;
                        }
                    }).show();
                    alertShowing = true;
                }
            }
        });
    }

    /**
     * Rebuilds the whole photo strip from photos every time, so tags and positions always match
     * current indexes. allowRemove is false only for the read-only notification view.
     */
    private void showPhotos(boolean allowRemove) {

        try {
            photoLayout.removeAllViews();
            if (photos.size() > 0) {
                photoLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < photos.size(); i++) {

                    final PhotoItem temp = photos.get(i);
                    final int position = i ;

                    View photoItem = View.inflate(ReceiptNewActivity.this, R.layout.layout_photo_item, null);
                    LinearLayout photoContainer = photoItem.findViewById(R.id.ll_photo_item);
                    final ImageView photoImage = photoItem.findViewById(R.id.iv_photo);
                    final ImageView deleteButton = photoItem.findViewById(R.id.btn_delete);
                    // The index is kept in the tag, and the delete handler reads it back instead
                    // of capturing the loop variable.
                    deleteButton.setTag(position);

                    if (allowRemove) {
                        deleteButton.setVisibility(View.VISIBLE);
                    }else {
                        deleteButton.setVisibility(View.GONE);
                    }

                    // Loads each image from its server URL with Glide. The listener returns false
                    // in both callbacks, so Glide goes on with its default handling of the target.
                    RequestBuilder<Drawable> requestManager = Glide.with(this).load(temp.getImageUrl());
                    requestManager.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            return false;
                        }
                    });
                    // On a load failure the fixed failure thumbnail is shown, and
                    // DiskCacheStrategy.ALL keeps images on disk across redraws.
                    requestManager.error(R.drawable.thumbnail_img_pic_fail)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(photoImage);


                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes by the tagged index and redraws. Because the strip is
                            // rebuilt, the tags of the remaining photos are renumbered from zero.
                            int p = (int) view.getTag();
                            photos.remove(p);
                            showPhotos(true);
                        }
                    });

                    photoContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the full-screen viewer at the tapped position with the URLs of
                            // all current photos, in list order.
                            PhotoExtras extras = new PhotoExtras(activity);
                            extras.fields.setPosition(position);
                            ArrayList<String> photoPaths = new ArrayList<>();
                            for (int i = 0; i < photos.size(); i++) {

                                photoPaths.add(photos.get(i).getImageUrl());
                            }

                            extras.fields.setImageUrls(photoPaths);

                            Intent intent = new Intent(activity, PictureViewActivity.class);
                            intent.putExtras(extras.toBundle());
                            startActivity(intent);
                        }
                    });
                    // Only rows with index 0 to 3 are added to the strip.
                    if (i <= 3) {
                        photoLayout.addView(photoContainer);
                    }

                    // Zero width with weight 1 gives each photo an equal share of the strip. Every
                    // photo except index 2 gets a 5dp right margin.
                    LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(dpToPx(0), LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    if (i != 2) {
                        linearLayout.setMargins(0, 0, dpToPx(5), 0);
                    }

                    photoContainer.setLayoutParams(linearLayout);


                }
            } else {
                photoLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one row per TranItem from the R013 reply, with a different editor per item code. It
     * requires tranItems, itemTypes and itemValues from that reply. The send button is rechecked
     * first, so its state is right even when no rows are drawn.
     */
    private void renderTranItems(){
        itemLayout.removeAllViews();
        updateSendButton();
        if(tranItems.size()>0){
            itemLayout.setVisibility(View.VISIBLE);
            for(int i=0;i<tranItems.size();i++){
                View item=View.inflate(this,R.layout.r013_item,null);
                final TranItem tranItem=tranItems.get(i);

                final TextView itemTitle=item.findViewById(R.id.tv_title);
                final ImageView requireMark=item.findViewById(R.id.iv_require);
                final TextView itemValue=item.findViewById(R.id.tv_content);
                final EditText itemMoney=item.findViewById(R.id.et_content);
                final LinearLayout itemContainer=item.findViewById(R.id.ll_content);
                final ImageView moreIcon=item.findViewById(R.id.iv_more);

                itemTitle.setText(tranItem.getItemName());

                // The required mark follows the item's completion flag, ignoring case; the same
                // flag drives the check in updateSendButton.
                requireMark.setVisibility("Y".equalsIgnoreCase(tranItem.getRequiredYn())?View.VISIBLE:View.GONE);

                String s;
                // Hints are set only for the list and fragment callers. Selection-style rows (type
                // not "1" and code not "07") get A007_10_13, while text rows and the amount row
                // get A007_10_12, unless the server sent its own non-empty hint.
                if(!"1".equals(itemTypes.get(tranItem.getItemCode()))&&!"07".equals(tranItem.getItemCode())){
                    if("A007Activity".equals(receiptArgs.fields.getCallerName())||ReceiptFragmentExpandable.class.getSimpleName().equals(receiptArgs.fields.getCallerName())) {
                        if ("".equals(tranItem.getItemHint())) {
                            s = getString(R.string.A007_10_13);
                        } else {
                            s = tranItem.getItemHint();
                        }
                        hintText = s;
                        itemValue.setHint(hintText);
                    }
                } else if("A007Activity".equals(receiptArgs.fields.getCallerName())||ReceiptFragmentExpandable.class.getSimpleName().equals(receiptArgs.fields.getCallerName())) {
                    if ("".equals(tranItem.getItemHint())) {
                        s = getString(R.string.A007_10_12);
                    } else {
                        s = tranItem.getItemHint();
                    }
                    hintText = s;
                    itemValue.setHint(hintText);
                    itemMoney.setHint(hintText);
                }

                // The title is recorded even if the row is skipped below, so C008 has names for
                // every code the server listed with type "1" or "2".
                itemTitles.put(tranItem.getItemCode(),tranItem.getItemName());

                switch (tranItem.getItemCode()){
                    case "01":
                    case "02":
                    case "03":
                    case "04":
                    case "05":
                    case "06":
                        // Type "2" opens ContentSelectionActivity with this code's option list and
                        // writes the chosen name into itemValues. The picker gets the current name
                        // and an empty code.
                        if("2".equals(itemTypes.get(tranItem.getItemCode()))){
                            moreIcon.setVisibility(View.VISIBLE);
                            itemValue.setText(itemValues.get(tranItem.getItemCode()));

                            itemContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent=new Intent(activity, ContentSelectionActivity.class);
                                    intent.putExtra("TITLE",tranItem.getItemName());
                                    intent.putExtra("CD","");
                                    intent.putExtra("NM",itemValues.get(tranItem.getItemCode()));
                                    intent.putExtra("PRE_DATA","MGMT_LIST"+tranItem.getItemCode());
                                    intent.putParcelableArrayListExtra("LIST",addnItemsByCode.get(tranItem.getItemCode()));
                                    // The selection listener is a static hook, so it must be
                                    // registered before the activity starts. Each tap replaces
                                    // whatever listener an earlier row had set.
                                    ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                        @Override
                                        public void onSelected(String code, String name) {
                                            itemValues.put(tranItem.getItemCode(),name);
                                            itemValue.setText(name);

                                            updateSendButton();
                                        }
                                    });
                                    startActivity(intent);
                                }
                            });
                            break;
                        } else if("1".equals(itemTypes.get(tranItem.getItemCode()))){
                            moreIcon.setVisibility(View.GONE);
                            itemValue.setText(itemValues.get(tranItem.getItemCode()));

                            itemContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ContentActivity.setResultListener(new ContentActivity.TextResultListener() {
                                        @Override
                                        public void onTextEntered(String contentText) {
                                            itemValue.setText(contentText);
                                            itemValues.put(tranItem.getItemCode(),contentText);
                                            updateSendButton();
                                        }
                                    });
                                    Intent intent=new Intent(activity, ContentActivity.class);
                                    intent.putExtra("TITLE",tranItem.getItemName());
                                    intent.putExtra("HINT","".equals(tranItem.getItemHint())?getString(R.string.A007_10_12): tranItem.getItemHint());
                                    intent.putExtra("CONTENT",itemValues.get(tranItem.getItemCode()));
                                    startActivity(intent);
                                }
                            });
                            break;
                        }
                        // other input types for these codes get no row
                        continue;
                    // Item 07 swaps the text view for an editable amount field, starting from the
                    // whole-number form of amount.
                    case "07":
                        itemValue.setVisibility(View.GONE);
                        moreIcon.setVisibility(View.GONE);
                        itemMoney.setVisibility(View.VISIBLE);

                        itemMoney.setText(Formatter.formatWholeNumber(amount));
                        // A tap moves focus and the cursor to the end of the field, then asks for
                        // the keyboard 200ms later.
                        itemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemMoney.requestFocus();
                                itemMoney.setSelection(itemMoney.getText().length());
                                itemMoney.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(itemMoney,0);
                                    }
                                },200);
                            }
                        });
                        itemMoney.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                String result = s.toString();
                                // The watcher removes itself while replacing the text and re-adds
                                // itself afterwards, so its own edit does not call
                                // afterTextChanged again.
                                itemMoney.removeTextChangedListener(this);

                                try{
                                    // The cancel flag "B" is passed to the money formatter.
                                    String fmt = Formatter.formatMoney(result,"B".equalsIgnoreCase(receiptArgs.fields.getCancelGb()));
                                    // The cursor moves by the number of characters the formatting
                                    // added. For example, typing "12345" with the cursor at 5
                                    // gives "12,345", so the cursor goes to 5 + 6 - 5 = 6; a
                                    // negative result is clamped to 0.
                                    int cursorPosition = itemMoney.getSelectionEnd() + fmt.length() - result.length();
                                    s.replace(0,result.length(),fmt);

                                    itemMoney.setSelection(cursorPosition > 0 ? cursorPosition : 0);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                itemMoney.addTextChangedListener(this);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Empty input counts as 0. Any input above totalAmount is replaced
                                // with the total, so the requested amount can never be more than
                                // the approval amount.
                                try {
                                    double amt = Double.parseDouble(totalAmount);
                                    double use = Double.parseDouble( s.toString().replace(",","").equals("") ? "0" : s.toString().replace(",",""));
                                    if (use > amt) {

                                        InfoDialog dlg = new InfoDialog(activity);
                                        dlg.setMessage(getString(R.string.POP_13));
                                        itemMoney.setText(Formatter.formatWholeNumber(totalAmount));
                                        itemMoney.setSelection(itemMoney.getText().length());

                                    }

                                    // The value is stored without commas in both amount and
                                    // itemValues "07", which is the form C008 sends. If parsing
                                    // fails, the exception is swallowed and neither is updated.
                                    amount = itemMoney.getText().toString().replace(",","");
                                    itemValues.put(tranItem.getItemCode(),amount);
                                    updateSendButton();
                                }catch (Exception e){

                                }

                            }
                        });
                        break;
                    case "08":
                        // Item 08 shows the transaction time parsed from dateText. A choice is
                        // stored back in compact form in dateText and itemValues "08", and C008
                        // sends it as the transaction date-time.
                        selectedDate= Formatter.parseDateTime(dateText);
                        itemValue.setText(Formatter.formatKoreanDateTime(selectedDate));

                        itemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The lower bound is the approval date and time joined together,
                                // so a chosen time cannot be earlier than the approval.
                                minDate= Formatter.parseDateTime(receiptArgs.fields.getDate()+ receiptArgs.fields.getTime());
                                new DateTimePicker(activity,minDate,selectedDate).setListener(new DateTimePicker.DateTimeListener() {
                                    @Override
                                    public void onDateTimeSelected(Date date) {
                                        selectedDate = date;
                                        itemValue.setText(Formatter.formatKoreanDateTime(date));

                                        dateText = Formatter.formatCompactDateTime(date);
                                        itemValues.put(tranItem.getItemCode(),dateText);
                                        updateSendButton();
                                    }
                                });
                            }
                        });
                        break;
                    // Item 09 uses a static nested listener that shows couponName and offers
                    // extraItems, the BsnsDsncRec options.
                    case "09":
                        itemValue.setText(couponName);

                        itemContainer.setOnClickListener(new CouponPickerClickListener(this, tranItem, itemValue));
                        break;
                    // Item 10 passes the card corp code, card number and a REQ_L012 flag instead
                    // of a LIST, and the choice sets cardTypeCode and cardTypeName.
                    case "10":
                        itemValue.setText(cardTypeName);

                        itemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE",tranItem.getItemName());
                                intent.putExtra("CD",cardTypeCode);
                                intent.putExtra("NM",cardTypeName);
                                intent.putExtra("CARD_CORP_CD",cardCorpCode);
                                intent.putExtra("CARD_NO", receiptArgs.fields.getCardNo());
                                intent.putExtra("REQ_L012",true);
                                intent.putExtra("PRE_DATA","ADDN_LIST");
                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String code, String name) {
                                        cardTypeCode=code;
                                        cardTypeName=name;
                                        itemValue.setText(name);
                                        itemValues.put(tranItem.getItemCode(),cardTypeName);
                                        updateSendButton();
                                    }
                                });
                                startActivity(intent);
                            }
                        });
                        break;
                    // Item 11 offers couponItems, the BgtDvsnRec options, and the choice sets
                    // couponTypeCode and couponTypeName. C008 sends these as the budget division
                    // code and name.
                    case "11":
                        itemValue.setText(couponTypeName);

                        itemContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent=new Intent(activity, ContentSelectionActivity.class);
                                intent.putExtra("TITLE",tranItem.getItemName());
                                intent.putExtra("CD",couponTypeCode);
                                intent.putExtra("NM",couponTypeName);
                                intent.putExtra("PRE_DATA","COUPON_HIS");
                                intent.putParcelableArrayListExtra("LIST",couponItems);
                                ContentSelectionActivity.setSelectionListener(new ContentSelectionActivity.SelectionListener() {
                                    @Override
                                    public void onSelected(String code, String name) {
                                        couponTypeCode=code;
                                        couponTypeName=name;
                                        itemValue.setText(name);
                                        itemValues.put(tranItem.getItemCode(),couponTypeName);
                                        updateSendButton();
                                    }
                                });
                                startActivity(intent);
                            }
                        });
                        break;
                    case "12":
                        // Items 12 and 13 show the joined customer or employee names and open the
                        // matching add screen through the static nested listeners below.
                        itemValue.setText(joinCustomerNames(customers));

                        itemContainer.setOnClickListener(new CustomerPickerClickListener(this, itemValue, tranItem));
                        break;
                    case "13":
                        itemValue.setText(joinEmployeeNames(employees));

                        itemContainer.setOnClickListener(new EmployeePickerClickListener(this, itemValue, tranItem));
                        break;
                    // Codes outside 01 to 13 get no row.
                    default:
                        continue;
                }

                // For the notification caller, each drawn row becomes read-only: taps are ignored,
                // the amount field is disabled, and the arrow and required mark are hidden.
                if(NotificationAdapter.class.getSimpleName().equals(receiptArgs.fields.getCallerName())){
                    itemContainer.setOnClickListener(null);
                    itemMoney.setEnabled(false);
                    moreIcon.setVisibility(View.GONE);
                    requireMark.setVisibility(View.GONE);
                }
                itemLayout.addView(item);

            }
        }
    }

    /**
     * isActive actually means disabled. It starts true when merchantName is empty and becomes true
     * when any required item 01 to 13 has a null or empty value in itemValues. For example, if
     * item 08 is required and itemValues "08" is "", the button is disabled with the greyed
     * background.
     */
    final void updateSendButton(){
        boolean isActive=merchantName.isEmpty();

        for(int i=0;i<tranItems.size();i++){
            final TranItem tranItem=tranItems.get(i);
            switch (tranItem.getItemCode()){
                case "01":
                case "02":
                case "03":
                case "04":
                case "05":
                case "06":
                case "07":
                case "08":
                case "09":
                case "10":
                case "11":
                case "12":
                case "13":
                    // Both null and "" count as unfilled, so a code that was never seeded also
                    // blocks sending.
                    if("Y".equalsIgnoreCase(tranItem.getRequiredYn())&&(("".equals(itemValues.get(tranItem.getItemCode()))||itemValues.get(tranItem.getItemCode())==null))){
                        isActive=true;
                    }
                    break;
                default:

            }
        }
        if(isActive){
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.button_app_bg_b);
        } else {
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.button_app_bg);
        }
    }

    /**
     * Joins customers with ", ". A manager number of "0" prints only the customer name, and any
     * other manager number adds the manager name in brackets. For example, customer A with "0" and
     * customer B with manager M1 give "A, B(M1)", and an empty list gives "".
     */
    final String joinCustomerNames(ArrayList<CusEmp> temp){
        String cusInfo="";
        for(int j=0;j<temp.size();j++){
            if(temp.size()==1||(temp.size()-1)==j){
                if("0".equals(temp.get(j).getName())){
                    cusInfo+=temp.get(j).getDepartment();
                } else {
                    cusInfo+=temp.get(j).getDepartment()+"("+temp.get(j).getPhone()+")";
                }
            } else {
                if("0".equals(temp.get(j).getName())){
                    cusInfo+=temp.get(j).getDepartment()+", ";
                } else {
                    cusInfo+=temp.get(j).getDepartment()+"("+temp.get(j).getPhone()+"), ";
                }
            }
        }
        return cusInfo;
    }

    /**
     * Joins employee names with ", " and no trailing separator. For example, three names give "A,
     * B, C", and an empty list gives "".
     */
    final String joinEmployeeNames(ArrayList<Employee> temp){
        String empInfo="";
        for(int j=0;j<temp.size();j++){
            if(temp.size()==1||(temp.size()-1)==j){
                empInfo+=temp.get(j).getName();
            } else {
                empInfo+=temp.get(j).getName()+", ";
            }
        }
        return empInfo;
    }

    /**
     * Receives the item 09 choice from ContentSelectionActivity. It writes the code and name into
     * the activity, updates the row's text and itemValues, and rechecks the send button.
     */
    static final class CouponPickerResultListener implements ContentSelectionActivity.SelectionListener {

        final CouponPickerClickListener clickListener;

        CouponPickerResultListener(CouponPickerClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onSelected(String code, String name) {
            clickListener.activity.couponCode = code;
            clickListener.activity.couponName = name;
            clickListener.view.setText(clickListener.activity.couponName);
            clickListener.activity.itemValues.put(clickListener.item.getItemCode(), clickListener.activity.couponName);
            clickListener.activity.updateSendButton();
        }
    }

    /**
     * Keeps the activity, the row's item and its text view, so the result listener can write back
     * without an anonymous inner class.
     */
    static final class CouponPickerClickListener implements View.OnClickListener {

        final ReceiptNewActivity activity;

        final TranItem item;

        final TextView view;

        CouponPickerClickListener(ReceiptNewActivity activity, TranItem item, TextView view) {
            this.activity = activity;
            this.item = item;
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            // Launches the picker with the current couponCode and couponName as the preselected
            // entry and extraItems as the list.
            Intent intent = new Intent(activity.activity, ContentSelectionActivity.class);
            intent.putExtra("TITLE", item.getItemName());
            intent.putExtra("CD", activity.couponCode);
            intent.putExtra("NM", activity.couponName);
            intent.putExtra("PRE_DATA", "COUPON_HIS");
            intent.putParcelableArrayListExtra("LIST", activity.extraItems);
            ContentSelectionActivity.setSelectionListener(new CouponPickerResultListener(this));
            activity.startActivity(intent);
        }
    }

    /**
     * Replaces the activity's customers with the returned list, then shows and stores the joined
     * names. itemValues "12" becomes empty when the list comes back empty.
     */
    static final class CustomerPickerResultListener implements AddCustomerActivity.CustomerSelectionListener {

        final CustomerPickerClickListener clickListener;

        CustomerPickerResultListener(CustomerPickerClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onSelected(ArrayList<CusEmp> customers) {
            clickListener.activity.customers = customers;
            clickListener.view.setText(clickListener.activity.joinCustomerNames(clickListener.activity.customers));
            clickListener.activity.itemValues.put(clickListener.item.getItemCode(), clickListener.activity.joinCustomerNames(clickListener.activity.customers));
            clickListener.activity.updateSendButton();
        }

    }

    static final class CustomerPickerClickListener implements View.OnClickListener {

        final ReceiptNewActivity activity;

        final TranItem item;

        final TextView view;

        CustomerPickerClickListener(ReceiptNewActivity activity, TextView view, TranItem item) {
            this.activity = activity;
            this.view = view;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Sends the card corp code, card number and current customer list, so the add screen
            // starts from what is already selected.
            Intent intent = new Intent(activity.activity, AddCustomerActivity.class);
            intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
            intent.putExtra("CARD_NO", activity.cardNo);
            intent.putParcelableArrayListExtra("BP_CUST_LIST", activity.customers);
            AddCustomerActivity.setSelectionListener(new CustomerPickerResultListener(this));
            activity.startActivity(intent);
        }
    }

    /**
     * Same write-back as the customer listener, for employees and itemValues "13".
     */
    static final class EmployeePickerResultListener implements AddEmployeeActivity.EmployeeSelectionListener {

        final EmployeePickerClickListener clickListener;

        EmployeePickerResultListener(EmployeePickerClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onSelected(ArrayList<Employee> employees) {
            clickListener.activity.employees = employees;
            clickListener.view.setText(clickListener.activity.joinEmployeeNames(clickListener.activity.employees));
            clickListener.activity.itemValues.put(clickListener.item.getItemCode(), clickListener.activity.joinEmployeeNames(clickListener.activity.employees));
            clickListener.activity.updateSendButton();
        }
    }

    static final class EmployeePickerClickListener implements View.OnClickListener {

        final ReceiptNewActivity activity;

        final TranItem item;

        final TextView view;

        EmployeePickerClickListener(ReceiptNewActivity activity, TextView view, TranItem item) {
            this.activity = activity;
            this.view = view;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Sends the card corp code, card number and current employee list to
            // AddEmployeeActivity.
            Intent intent = new Intent(activity.activity, AddEmployeeActivity.class);
            intent.putExtra("CARD_CORP_CD", activity.cardCorpCode);
            intent.putExtra("CARD_NO", activity.cardNo);
            intent.putParcelableArrayListExtra("BP_EMPL_LIST", activity.employees);
            AddEmployeeActivity.setSelectionListener(new EmployeePickerResultListener(this));
            activity.startActivity(intent);
        }
    }

    /**
     * Switches the screen into edit mode on the first send tap. It hides the detail rows, shows
     * the item section and camera, relabels the button, and sets sendMode before drawing rows, so
     * the next send tap submits C008. It requires tranItems from an R013 reply.
     */
    private void enterSendMode(){
        setDetailsExpanded(true);
        ViewGroup.MarginLayoutParams sendParams = (ViewGroup.MarginLayoutParams) sendLayout.getLayoutParams();
        sendParams.setMargins(0, dpToPx(5), 0, 0);
        sendLayout.setLayoutParams(sendParams);

        section2Layout.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.VISIBLE);

        sendButton.setText(getResources().getString(R.string.W016_1_26));
        sendMode = true;

        renderTranItems();
    }

    /**
     * Plays the slide-down exit animation to pair with the slide-up entry in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.default_stop_animation, R.anim.slide_down_hide);
    }

    /**
     * Maps and views are created before the first request, because the reply handlers write into
     * them. A caller name other than the three listed sends no request, so the receipt layout
     * stays hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w016_1);
        overridePendingTransition(R.anim.slide_up_show, R.anim.default_stop_animation);
        activity = this;
        requestSender = new ApiClient(this, this);
        receiptArgs = new CardTransactionExtras(activity, getIntent());

        itemTypes = new HashMap<>();
        itemValues = new HashMap<>();
        itemTitles = new HashMap<>();
        addnItemsByCode= new HashMap<>();

        initViews();


        // The list and fragment callers load by approval keys through R014. The notification
        // caller loads by notification keys through R015, which also switches the screen to
        // read-only mode.
        if("A007Activity".equals(receiptArgs.fields.getCallerName())||
                ReceiptFragmentExpandable.class.getSimpleName().equals(receiptArgs.fields.getCallerName())){
            requestTransaction("MYCD_MBL_R014");
        } else if(NotificationAdapter.class.getSimpleName().equals(receiptArgs.fields.getCallerName())){
            requestTransaction("MYCD_MBL_R015");
        }

    }

    /**
     * Handles the gallery (9998), the camera capture (9997), the two permission screens (103 and
     * 104), the participant screen (101) and the transaction kind screen (102).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9998:
                if (resultCode == RESULT_OK) {
                    // Each selected path is uploaded separately, and each upload is told the batch
                    // size. The photo strip redraws only after that many replies.
                    String[] images = data.getStringArrayExtra("all_path");
                    progressHelper.show();

                    for (String path : images) {
                        Uri uri = null;
                        try {
                            uri = PhotoHelper.getImageUriFromPath(this, path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = PhotoHelper.loadImage(this, uri, 1024);
                        // The file name is whatever follows the last slash, so "/a/b/c.jpg" gives
                        // "c.jpg". A path with no slash gives index -1 + 1 = 0, so the whole path
                        // is used.
                        String name = path.substring(path.lastIndexOf("/") + 1);

                        PhotoItem temp = new PhotoItem();
                        temp.setBitmap(bitmap);
                        temp.setFileName(name);

                        // Every photo gets the same batch size, so the strip redraws once, after
                        // the last reply.
                        uploadPhoto(temp, images.length);
                    }
                }
                break;
            case 9997:
                if (resultCode == RESULT_OK) {
                    // A camera capture is a batch of one, so its reply redraws the strip at once.
                    // The file name comes from the path of a URI created for this capture.
                    Bitmap bitmap = PhotoHelper.getCapturedBitmap();
                    Uri uri = PhotoHelper.createImageUri(this);
                    String name = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);

                    PhotoItem temp = new PhotoItem();
                    temp.setFileName(name);
                    temp.setBitmap(bitmap);
                    progressHelper.show();
                    uploadPhoto(temp, 1);
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    pickPhotos();
                }
                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    PhotoHelper.openCamera(this);
                }
                break;
            case 101:
                if(resultCode==RESULT_OK){
                    // The returned list replaces participants entirely and is redrawn, so removals
                    // on that screen are kept too.
                    participants=data.getParcelableArrayListExtra("RCPT_USER_LIST");
                    userListLayout.setVisibility(View.VISIBLE);
                    ParticipantViews.populateParticipants(this,userListLayout,participants);

                }
                break;
            case 102:
                if(resultCode==RESULT_OK){
                    // Both values are trimmed before use. The recommendation frame stays only when
                    // the pick matches the kind last recorded by the server.
                    merchantCode = data.getStringExtra("CD").trim();
                    merchantName = data.getStringExtra("NM").trim();

                    tranKindView.setText(merchantName);

                    if(merchantCode.equals(lastCouponCode)&&merchantName.equals(lastCouponName)){
                        recommendFrame.setVisibility(View.VISIBLE);
                    } else {
                        recommendFrame.setVisibility(View.GONE);
                    }
                    // A new transaction kind has its own item layout, so R013 is sent again. In
                    // send mode its reply redraws the rows with the new options.
                    requestTransaction("MYCD_MBL_R013");
                }
                break;
        }
    }

    /**
     * Converts dp to pixels for the display density and truncates the result. For example, 5dp at
     * density 1.5 is 7.5, which becomes 7.
     */
    private int dpToPx(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Only the OK and send buttons fall through to requestTransaction. Every other id does its own
     * work and returns.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        String requestCode="";
        Intent intent;
        switch (v.getId()){
            case R.id.button_ok:
                requestCode="MYCD_MBL_P006";
                break;
            case R.id.button_send:
                // The first tap only enters send mode. Once sendMode is true, the tap submits C008
                // with actionType "1".
                if(sendMode){
                    actionType="1";
                    requestCode="MYCD_MBL_C008";
                } else {
                    enterSendMode();
                    return;
                }
                break;
            case R.id.fl_up_down:
                // Passing the stored inverse flips the state. Collapsed (true) expands, and
                // expanded collapses.
                setDetailsExpanded(detailsCollapsed);
                return;
            case R.id.iv_cam:
                // The camera permission is checked before the photo dialog. A grant on the
                // permission screen returns request 103, which opens pickPhotos.
                if (!PermissionHelper.hasAllPermissions(this, new String[]{"android.permission.CAMERA"})) {
                    intent = new Intent(this, PermissionCheck.class);
                    intent.putExtra("PERMISSION", new PermissionHelper(new ArrayList<>(Arrays.asList(new String[]{"android.permission.CAMERA"}))));
                    intent.putExtra("SMS", "사진을 찍을 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                    startActivityForResult(intent, 103);
                } else {
                    pickPhotos();
                }
                return;
            // The toolbar's right button offers two actions that both submit C008, with actionType
            // "2" or "3". Neither goes through the send-button enabled check.
            case R.id.iv_title2_right:
                TwoItemPopup twoItemPopup = new TwoItemPopup(this);
                twoItemPopup.setFirstItemText(getString(R.string.W016_6P_1));
                twoItemPopup.setSecondItemText(getString(R.string.W016_6P_2));
                twoItemPopup.setItemTextColor(R.color.selector_pop_item_text_a);
                twoItemPopup.setItemListener(new TwoItemPopup.TwoItemListener() {
                    @Override
                    public void onFirstItemClick() {
                        actionType="2";
                        requestTransaction("MYCD_MBL_C008");
                    }

                    @Override
                    public void onSecondItemClick() {
                        actionType="3";
                        requestTransaction("MYCD_MBL_C008");
                    }
                });
                return;
            case R.id.tv_rcpt_info:
                // Fills the merchant dialog from the R014 or R015 reply: name, business type name,
                // representative name, phone and address.
                BizCardDialog dialog = new BizCardDialog(this);
                dialog.setCompany(this.storeName);
                dialog.setDepartment(this.tranDetail);
                dialog.setName(this.branchCode);
                dialog.setPhone(this.storeCode);
                dialog.setAddress(this.storeAddress);
                return;
            case R.id.ll_tran_kind_nm:
                // Opens the transaction kind list with the current kind preselected. The result
                // comes back as request 102.
                intent = new Intent(this, UsageActivity.class);
                intent.putExtra("TITLE",tranTitle);
                intent.putExtra("CARD_CORP_CD",cardCorpCode);
                intent.putExtra("CARD_NO", cardNo);
                intent.putExtra("CD",merchantCode);
                intent.putExtra("NM",merchantName);
                intent.putExtra("PRE_DATA","TRAN_HIS");
                startActivityForResult(intent,102);
                return;
            case R.id.ll_add_participant:
                // Passes the current participants and the approval keys to the participant screen.
                // The result comes back as request 101.
                intent=new Intent(this, W017_Activity.class);
                intent.putExtra("CARD_CORP_CD", cardCorpCode);
                intent.putExtra("CARD_NO", cardNo);
                intent.putParcelableArrayListExtra("RCPT_USER_LIST",participants);
                intent.putExtra("APV_GB",applyType);
                intent.putExtra("APV_DT",apvDate);
                intent.putExtra("APV_SEQ",receiptArgs.fields.getSeq());
                intent.putExtra("APV_TM",apvTime);
                intent.putExtra("APV_NO",apvNo);
                startActivityForResult(intent,101);
                return;
            default:
                return;
        }

        requestTransaction(requestCode);
    }

    /**
     * Without an R014 or R015 reply there is nothing to show, so the screen closes. Failures of
     * other requests leave it open.
     */
    @Override
    public void onError(String transactionCode, Object error) {
        switch (transactionCode){
            case "MYCD_MBL_R014":
            case "MYCD_MBL_R015":
                finish();
                break;
        }
    }

    /**
     * Each case parses its reply, updates fields and views, and for the loading replies sends the
     * next request in the chain. Any exception shows a generic error alert and stops the chain at
     * that point.
     */
    @Override
    public void onResponse(String transactionCode, Object response) {
        try {
            switch (transactionCode){
                case "MYCD_MBL_R014":
                {
                    // The reply values come first, and the intent extras then replace the amount,
                    // card number, merchant name and approval keys, so those always match the list
                    // row the user tapped.
                    ReceiptDetailResponse2 dto=new ReceiptDetailResponse2(response);
                    dto.getCdRcptSts();
                    cardPrefix =dto.getTaxTypeCd();
                    dto.getVatRfndSts();
                    cardCorpCode=dto.getCardCorpCd();
                    cardCorpName=dto.getCardCorpNm();
                    totalAmount=dto.getApvAmt();
                    supplyAmount=dto.getSuplAmt();
                    vatAmount=dto.getVatAmt();
                    currencyCode=dto.getCurrCd();
                    fxRate=dto.getFxRate();
                    foreignAmount=dto.getOvrsTxAmt();
                    merchantCode=dto.getTranKindCd();
                    merchantName=dto.getTranKindNm();
                    // The server's recorded kind is remembered only when both code and name are
                    // non-empty. The L018 reply and request 102 compare against this pair.
                    if(!"".equals(merchantCode)&&!"".equals(merchantName)){
                        lastCouponCode=merchantCode;
                        lastCouponName=merchantName;
                    }
                    itemValue01=dto.getMgmt1();
                    itemValue02=dto.getMgmt2();
                    itemValue03=dto.getMgmt3();
                    itemValue04=dto.getMgmt4();
                    itemValue05=dto.getMgmt5();
                    itemValue06=dto.getMgmt6();
                    couponTypeCode=dto.getBgtDvsnCd();
                    couponTypeName=dto.getBgtDvsnNm();
                    amount=dto.getReqAmt();
                    dateText=dto.getTxDtm();
                    receiptType=dto.getMestBizNo();
                    dto.getMestNo();
                    branchCode=dto.getMestReprNm();
                    storeName=dto.getMestNm();
                    storeCode=dto.getMestTelNo();
                    dto.getMestZipCd();
                    storeAddress=dto.getMestAddr();
                    dto.getCardTpbzCd();
                    tranDetail=dto.getCardTpbzNm();
                    dto.getRcptRfsCnt();
                    dto.getRcptUserCnt();
                    apprDetail=dto.getPtlId();
                    approvalInfo=dto.getUseInttId();
                    cardMemo=dto.getChnlId();
                    memoText=dto.getUserId();

                    totalAmount=receiptArgs.fields.getAmount();
                    cardNo=receiptArgs.fields.getCardNo();
                    storeName=receiptArgs.fields.getMerchantName();
                    apvDate=receiptArgs.fields.getDate();
                    apvNo=receiptArgs.fields.getApvNo();
                    apvTime=receiptArgs.fields.getTime();
                    cardCorpCode=receiptArgs.fields.getCardCorpCode();

                    // An empty requested amount falls back to the approval total.
                    amount=("".equals(amount))?totalAmount:amount;

                    // For receipt status "0", a requested amount of 0 or above the total is reset
                    // to the total. For example, with a total of 50000, "0" and "60000" both
                    // become 50000 while "30000" is kept. A non-numeric value throws here and ends
                    // the chain.
                    if("0".equals(receiptArgs.fields.getRcptTxSts())){
                        double amt= Double.parseDouble(totalAmount);
                        double use= Double.parseDouble(amount);
                        if(use==0||use>amt){
                            amount=totalAmount;
                        }
                    }

                    RcptPersonInfo rcptPersonInfo=dto.getRcptUserRec();
                    // The record object works like a cursor: length() gives the count, and each
                    // getter reads the current record until next() moves on.
                    for(int i=0; i<rcptPersonInfo.length();i++){
                        ParticipantItem item=new ParticipantItem();
                        item.setCustCode(rcptPersonInfo.getUserNo());
                        item.setEmpName(rcptPersonInfo.getPhoneNumber());
                        item.setMemo(rcptPersonInfo.getPersonName());
                        item.setEmpCode(rcptPersonInfo.getUserName());
                        item.setCustName(rcptPersonInfo.getBusinessName());
                        item.setStatus(rcptPersonInfo.getPersonImage());
                        participants.add(item);
                        rcptPersonInfo.next();
                    }

                    //UI
                    dateTimeView.setText(Formatter.formatDateAndTime(receiptArgs.fields.getDate(), receiptArgs.fields.getTime()));
                    creditCardView.setText(Formatter.formatCompanyCard(cardCorpName,cardNo));
                    merchantNameView.setText(receiptArgs.fields.getMerchantName());
                    cardBizTypeView.setText(tranDetail);
                    approvalNoView.setText(receiptArgs.fields.getApvNo());
                    String amountStr = Formatter.formatWholeNumber(totalAmount) + "원";
                    approvalAmountView.setText(amountStr);
                    // Empty, "KOR" and "KRW" count as domestic; anything else, such as "USD",
                    // shows the foreign amount and the rate per currency unit.
                    boolean isForeign = !"".equals(currencyCode) && !"KOR".equals(currencyCode) && !"KRW".equals(currencyCode);
                    if(isForeign){
                        merchantNoView.setText(getString(R.string.W016_1_27));
                        taxView.setVisibility(View.GONE);
                        supplyTitleView.setText(getString(R.string.W016_1_28));
                        vatTitleView.setText(getString(R.string.W016_1_29));

                        String fxRateStr = Formatter.formatAmount(fxRate) + "원/" + currencyCode;
                        String foreignInfo = currencyCode + " " + Formatter.formatAmount(foreignAmount);

                        overseasAmountView.setText(foreignInfo);
                        fxRateView.setText(fxRateStr);
                    } else {
                        // For domestic approvals, the two value views that show the foreign amount
                        // and rate show supply and VAT instead, each with the won suffix.
                        merchantNoView.setText(Formatter.formatBusinessNumber(receiptArgs.fields.getMestBizNo()));
                        taxView.setText(getStatusLabel(cardPrefix));
                        String supply   = Formatter.formatWholeNumber(supplyAmount) + "원";
                        String vat      = Formatter.formatWholeNumber(vatAmount)    + "원";

                        overseasAmountView.setText(supply);
                        fxRateView.setText(vat);
                    }

                    ParticipantViews.populateParticipants(this,userListLayout,participants);

                    // A cancel flag of "B" marks a cancelled approval. The amount is shown with a
                    // leading minus in red, and the unapproved label is made visible.
                    if("B".equals(receiptArgs.fields.getCancelGb())){
                        unapproveView.setVisibility(View.VISIBLE);
                        String sign = "-";
                        String approvalAmount = sign + amountStr;
                        approvalAmountView.setText(approvalAmount);
                        approvalAmountView.setTextColor(Color.RED);
                    }

                    // The recorded kind is checked against the card's allowed kinds before the
                    // item layout is loaded.
                    requestTransaction("MYCD_MBL_L018");
                } break;
                case "MYCD_MBL_R015":
                {
                    // Loads everything from the notification's approval detail, including the
                    // employee, customer and image records that the R014 path lacks, and then lays
                    // the screen out read-only.
                    ApprovalDetail apv=new ApprovalDetail(response);
                    cardNo=apv.getCardNo();
                    apvDate=apv.getApprovalDate();
                    apvNo=apv.getApprovalNo();
                    apv.getTxSeq();
                    applyType=apv.getApprovalGb();
                    apvTime=apv.getApprovalTime();
                    cardPrefix =apv.getTaxTypeCode();
                    apv.getVatRefundStatus();
                    cardCorpCode=apv.getCardCorpCode();
                    cardCorpName=apv.getCardCorpName();
                    totalAmount=apv.getApprovalAmount();
                    supplyAmount=apv.getSupplyAmount();
                    vatAmount=apv.getVatAmount();
                    currencyCode=apv.getCurrencyCode();
                    fxRate=apv.getFxRate();
                    foreignAmount=apv.getOverseasTxAmount();
                    merchantCode=apv.getTranKindCode();
                    merchantName=apv.getTranKindName();
                    itemValue01=apv.getMgmt1();
                    apv.getMgmt1Name();
                    itemValue02=apv.getMgmt2();
                    apv.getMgmt2Name();
                    itemValue03=apv.getMgmt3();
                    apv.getMgmt3Name();
                    itemValue04=apv.getMgmt4();
                    apv.getMgmt4Name();
                    itemValue05=apv.getMgmt5();
                    apv.getMgmt5Name();
                    itemValue06=apv.getMgmt6();
                    apv.getMgmt6Name();
                    couponCode=apv.getBusinessDistinctionCode();
                    couponName=apv.getBusinessDistinctionName();
                    cardTypeCode=apv.getAdditionalCode();
                    cardTypeName=apv.getAdditionalName();
                    couponTypeCode=apv.getBudgetDivisionCode();
                    couponTypeName=apv.getBudgetDivisionName();
                    amount=apv.getRequestAmount();

                    // As in R014, an empty requested amount falls back to the total, but no 0 or
                    // above-total check is made here.
                    amount=("".equals(amount))?totalAmount:amount;

                    dateText=apv.getTxDateTime();
                    receiptType=apv.getMerchantBizNo();
                    apv.getMerchantNo();
                    branchCode=apv.getMerchantReprName();
                    storeName=apv.getMerchantName();
                    storeCode=apv.getMerchantTelNo();
                    apv.getMerchantZipCode();
                    storeAddress=apv.getMerchantAddress();
                    apv.getCardBizTypeCode();
                    tranDetail=apv.getCardBizTypeName();

                    // Employees and customers are appended, so they are empty in the R014 path and
                    // filled only here.
                    EmployeeInfo employeeInfo=apv.getEmployeeRecord();
                    for(int i=0; i<employeeInfo.length();i++){
                        Employee employee=new Employee();
                        employee.setCode(employeeInfo.getEmployeeNo());
                        employee.setName(employeeInfo.getEmployeeName());
                        employees.add(employee);
                        employeeInfo.next();
                    }

                    CustomerInfo customerInfo=apv.getCustomerRecord();
                    for(int i=0; i<customerInfo.length();i++){
                        CusEmp customer=new CusEmp();
                        customer.setCode(customerInfo.getCustomerNo());
                        customer.setName(customerInfo.getManagerNo());
                        customer.setDepartment(customerInfo.getCustomerName());
                        customer.setPhone(customerInfo.getManagerName());
                        customers.add(customer);
                        customerInfo.next();
                    }

                    ReceiptUserResponse rcptPersonInfo=apv.getReceiptUserRecord();
                    for(int i=0; i<rcptPersonInfo.length();i++){
                        ParticipantItem item=new ParticipantItem();
                        item.setCustCode(rcptPersonInfo.getUserNo());
                        item.setEmpName(rcptPersonInfo.getPhoneNo());
                        item.setMemo(rcptPersonInfo.getPersonName());
                        item.setEmpCode(rcptPersonInfo.getUserName());
                        item.setCustName(rcptPersonInfo.getBusinessName());
                        item.setStatus(rcptPersonInfo.getPersonImage());
                        participants.add(item);
                        rcptPersonInfo.next();
                    }

                    mainReceiptLayout.setVisibility(View.VISIBLE);

                    dateTimeView.setText(Formatter.formatDateAndTime(apvDate, apvTime));
                    creditCardView.setText(Formatter.formatCompanyCard(cardCorpName,cardNo));
                    merchantNameView.setText(storeName);
                    cardBizTypeView.setText(tranDetail);
                    approvalNoView.setText(apvNo);
                    String amountStr = Formatter.formatWholeNumber(totalAmount) + "원";
                    approvalAmountView.setText(amountStr);

                    // Same domestic and foreign split as the R014 case, except that the business
                    // number comes from the reply and not from the intent.
                    boolean isForeign = !"".equals(currencyCode) && !"KOR".equals(currencyCode) && !"KRW".equals(currencyCode);
                    if(isForeign){
                        merchantNoView.setText(getString(R.string.W016_1_27));
                        taxView.setVisibility(View.GONE);
                        supplyTitleView.setText(getString(R.string.W016_1_28));
                        vatTitleView.setText(getString(R.string.W016_1_29));

                        String fxRateStr = Formatter.formatAmount(fxRate) + "원/" + currencyCode;
                        String foreignInfo = currencyCode + " " + Formatter.formatAmount(foreignAmount);

                        overseasAmountView.setText(foreignInfo);
                        fxRateView.setText(fxRateStr);
                    } else {
                        merchantNoView.setText(Formatter.formatBusinessNumber(receiptType));
                        taxView.setText(getStatusLabel(cardPrefix));
                        String supply   = Formatter.formatWholeNumber(supplyAmount) + "원";
                        String vat      = Formatter.formatWholeNumber(vatAmount)    + "원";
                        overseasAmountView.setText(supply);
                        fxRateView.setText(vat);
                    }

                    // Read-only setup: adding participants is hidden, the transaction kind cannot
                    // be changed, and photos are drawn without delete buttons.
                    addParticipantLayout.setVisibility(View.INVISIBLE);
                    ParticipantViews.populateParticipants(this,userListLayout,participants);

                    tranKindView.setText(merchantName);
                    tranKindView.setHint("");

                    tranKindLayout.setOnClickListener(null);
                    tranKindIcon.setVisibility(View.GONE);

                    ReceiptImageResponse rcptImg=apv.getReceiptImageRecord();
                    for(int i=0; i<rcptImg.length();i++){
                        PhotoItem item=new PhotoItem();
                        item.setImageUrl(rcptImg.getReceiptImageUrl());
                        photos.add(item);
                        rcptImg.next();
                    }
                    // The strip is drawn only when the reply carries images, so the photo layout
                    // otherwise keeps its layout-defined visibility.
                    if(photos.size()>0){
                        showPhotos(false);
                    }

                    initToolbar("5",getResources().getString(R.string.W016_1_1));


                    // Sets the same layout as enterSendMode but hides the send bar and shows the
                    // OK button, and sets sendMode so the following R013 reply draws the rows at
                    // once.
                    setDetailsExpanded(true);
                    ViewGroup.MarginLayoutParams sendParams = (ViewGroup.MarginLayoutParams) sendLayout.getLayoutParams();
                    sendParams.setMargins(0, dpToPx(5), 0, 0);
                    sendLayout.setLayoutParams(sendParams);

                    section2Layout.setVisibility(View.VISIBLE);
                    sendMode=true;

                    sendLayout.setVisibility(View.GONE);

                    LinearLayout linearLayout=findViewById(R.id.ll_main_body);
                    ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                    // Leaves a 49dp bottom margin on the body while the OK button is shown.
                    linearParams.setMargins(0, 0, 0, dpToPx(49));
                    linearLayout.setLayoutParams(linearParams);

                    okButton.setVisibility(View.VISIBLE);
                    // The item layout is requested only after all read-only values are in place,
                    // because the R013 reply seeds itemValues from them.
                    requestTransaction("MYCD_MBL_R013");
                }break;
                case "MYCD_MBL_R013":
                    // All option lists and rows are recreated, so repeated R013 replies, such as
                    // after a transaction kind change, do not pile up entries.
                    extraItems=new ArrayList<>();
                    couponItems = new ArrayList<>();
                    addnItems01= new ArrayList<>();
                    addnItems02 = new ArrayList<>();
                    addnItems03 = new ArrayList<>();
                    addnItems04 = new ArrayList<>();
                    addnItems05 = new ArrayList<>();
                    addnItems06 = new ArrayList<>();
                    tranItems=new ArrayList<>();
                    TransactionItemInfo dto=new TransactionItemInfo(response);

                    tranTitle=dto.getTranDispName();
                    displayNameView.setText(tranTitle);

                    ItemResult itemResult=dto.getTranItemRec();
                    // Each record becomes a TranItem in server order, and the completion flag
                    // becomes the required flag.
                    for(int i=0; i<itemResult.length();i++ ){
                        TranItem temp=new TranItem();
                        temp.setItemCode(itemResult.getItemCd());
                        temp.setItemName(itemResult.getItemNm());
                        temp.setItemHint(itemResult.getItemHint());
                        temp.setRequiredYn(itemResult.getCmplYn());
                        tranItems.add(temp);
                        itemResult.next();
                    }
                    itemType01=dto.getMgmt1Meth();
                    itemType02=dto.getMgmt2Meth();
                    itemType03=dto.getMgmt3Meth();
                    itemType04=dto.getMgmt4Meth();
                    itemType05=dto.getMgmt5Meth();
                    itemType06=dto.getMgmt6Meth();

                    // Item methods are stored by code for renderTranItems, which draws codes 01 to
                    // 06 only when their method is "1" or "2".
                    itemTypes.put("01",itemType01);
                    itemTypes.put("02",itemType02);
                    itemTypes.put("03",itemType03);
                    itemTypes.put("04",itemType04);
                    itemTypes.put("05",itemType05);
                    itemTypes.put("06",itemType06);
                    // Seeds every item value from the fields loaded earlier, so rows and the
                    // required check start from the saved receipt.
                    itemValues.put("01",itemValue01);
                    itemValues.put("02",itemValue02);
                    itemValues.put("03",itemValue03);
                    itemValues.put("04",itemValue04);
                    itemValues.put("05",itemValue05);
                    itemValues.put("06",itemValue06);
                    itemValues.put("07",amount);
                    itemValues.put("08",dateText);
                    itemValues.put("09",couponName);
                    itemValues.put("10",cardTypeName);
                    itemValues.put("11",couponTypeName);
                    itemValues.put("12",joinCustomerNames(customers));
                    itemValues.put("13",joinEmployeeNames(employees));

                    // Each management option list keeps only names, so picking from it stores a
                    // name and no code.
                    Mgmt1ListResponse mgmt1ListResponse=dto.getMgmt1Rec();
                    for(int i=0; i<mgmt1ListResponse.length();i++){
                        AddnItem item=new AddnItem();
                        item.setName(mgmt1ListResponse.getMgmt1ListNm());
                        addnItems01.add(item);
                        mgmt1ListResponse.next();
                    }

                    Mgmt2ListResponse2 mgmt2ListResult=dto.getMgmt2Rec();
                    for(int i=0; i<mgmt2ListResult.length();i++){
                        AddnItem item=new AddnItem();
                        item.setName(mgmt2ListResult.getMgmt2ListNm());
                        addnItems02.add(item);
                        mgmt2ListResult.next();
                    }

                    Mgmt3ListResponse2 mgmt3ListResult=dto.getMgmt3Rec();
                    for(int i=0; i<mgmt3ListResult.length();i++){
                        AddnItem item=new AddnItem();
                        item.setName(mgmt3ListResult.getMgmt3ListNm());
                        addnItems03.add(item);
                        mgmt3ListResult.next();
                    }

                    Mgmt4ListResponse2 mgmt4ListResult=dto.getMgmt4Rec();
                    for(int i=0; i<mgmt4ListResult.length();i++){
                        AddnItem item=new AddnItem();
                        item.setName(mgmt4ListResult.getMgmt4ListNm());
                        addnItems04.add(item);
                        mgmt4ListResult.next();
                    }

                    Mgmt5ListResponse2 mgmt5ListResult=dto.getMgmt5Rec();
                    for(int i=0; i<mgmt5ListResult.length();i++){
                        AddnItem item=new AddnItem();
                        item.setName(mgmt5ListResult.getMgmt5ListNm());
                        addnItems05.add(item);
                        mgmt5ListResult.next();
                    }

                    Mgmt6ListResult mgmt6ListResult=dto.getMgmt6Rec();
                    for(int i=0; i<mgmt6ListResult.length();i++){
                        AddnItem item=new AddnItem();
                        item.setName(mgmt6ListResult.getMgmt6ListNm());
                        addnItems06.add(item);
                        mgmt6ListResult.next();
                    }
                    addnItemsByCode.put("01",addnItems01);
                    addnItemsByCode.put("02",addnItems02);
                    addnItemsByCode.put("03",addnItems03);
                    addnItemsByCode.put("04",addnItems04);
                    addnItemsByCode.put("05",addnItems05);
                    addnItemsByCode.put("06",addnItems06);

                    mainReceiptLayout.setVisibility(View.VISIBLE);
                    // Item 09 options keep code and name, and item 11 options also keep a memo.
                    BusinessCategoryResponse businessCategoryResult=dto.getBsnsDsncRec();
                    for(int i=0; i<businessCategoryResult.length();i++){
                        AddnItem item=new AddnItem();
                        item.setCode(businessCategoryResult.getBsnsDsncCd());
                        item.setName(businessCategoryResult.getBsnsDsncNm());
                        extraItems.add(item);
                        businessCategoryResult.next();
                    }
                    BudgetDivisionInfo budgetDivisionInfo=dto.getBgtDvsnRec();
                    for(int i=0; i<budgetDivisionInfo.length();i++){
                        AddnItem item=new AddnItem();
                        item.setCode(budgetDivisionInfo.getBgtDvsnNo());
                        item.setName(budgetDivisionInfo.getBgtDvsnName());
                        item.setMemo(budgetDivisionInfo.getBgtMemo());
                        couponItems.add(item);
                        budgetDivisionInfo.next();
                    }
                    // Outside send mode the rows wait until the user taps send, and enterSendMode
                    // draws them.
                    if(sendMode){
                        renderTranItems();

                    }
                    break;
                case "MYCD_MBL_C008":
                    // The reply's sequence number is read but not kept. Success sets shared static
                    // flags, with isSelected for a submit and isLocked for the popup actions, then
                    // closes with RESULT_OK.
                    ReceiptSeqInfo seqInfo=new ReceiptSeqInfo(response);
                    seqInfo.getRcptSeqNo();
                    StateFlags.isVisible = true;
                    if("1".equals(actionType)) {
                        StateFlags.isSelected = true;
                    } else {
                        StateFlags.isLocked = true;
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                // P006 success closes with RESULT_OK.
                case "MYCD_MBL_P006":
                    setResult(RESULT_OK);
                    finish();
                    break;
                case "MYCD_MBL_L018":
                    TranKindHolder dto4 = new TranKindHolder(response);
                    TransactionGroupResponse holder= dto4.getTranKindRecord();
                    boolean isInclude = false;
                    // next() runs in the for update clause, so every record is checked. The kind
                    // is kept only when both code and name match one record exactly.
                    for(int i = 0;i < holder.length();i++,holder.next()){
                        if(merchantCode.equals(holder.getKindCode()) && merchantName.equals(holder.getKindName())){
                            isInclude = true;
                        }
                    }
                    // A kind that is not in the card's list is cleared, along with the remembered
                    // pair, so the send button starts disabled because merchantName is empty.
                    if(!isInclude){
                        merchantCode = "";
                        merchantName = "";
                        lastCouponCode="";
                        lastCouponName= "";
                    }else if(!"N".equals(PreferenceDelegator.getInstance(this).getString("IS_RECOMMAND_ON")) && !"".equals(merchantName)){
                        tranKindView.setText(merchantName);
                        recommendFrame.setVisibility(View.VISIBLE);
                    }else{
                        merchantCode = "";
                        merchantName = "";
                        lastCouponCode="";
                        lastCouponName= "";
                    }

                    // R013 is sent in every branch, with an empty kind code when the kind was
                    // cleared.
                    requestTransaction("MYCD_MBL_R013");
                    break;
            }
        } catch (Exception e) {
            com.webcash.sws.ui.AlertUtil.showError(this, "오류가 발생하였습니다", e);
        }
    }
}
