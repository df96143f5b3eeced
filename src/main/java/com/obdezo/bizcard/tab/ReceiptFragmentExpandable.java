/*
 * Shows card transactions as receipts grouped in an expandable list, loads them page by page with
 * MYCD_MBL_L025 requests, and lets the user pick receipts whose approval status is "1" to send on
 * for an approval decision. requestReceipts sends the paging cursor held in static fields.
 * onResponse stores the returned cursor, appends or replaces rows in receipts, rebuilds groups
 * from all rows and reapplies any group-wide pick. The long-click, child-click, onMethodCallback
 * and cancel handlers all edit the same selection state: selectedReceipts, selectedCounts per
 * group, selectedGroupIndexes, totalAmount, the mode flags, and the bottom tab with its sum label.
 * onRefresh and refreshReceipt call resetSelection before requesting, so the next reply replaces
 * the list instead of appending to it.
 */
package com.obdezo.bizcard.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.GuideReceiptActivity;
import com.obdezo.bizcard.MainActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.ReceiptDetailActivity;
import com.obdezo.bizcard.adapter.AdapterCallback;
import com.obdezo.bizcard.adapter.ReceiptListAdapter2;
import com.obdezo.bizcard.adapter.item.ReceiptGroup;
import com.obdezo.bizcard.constants.AppFlags;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.dialog.SnackbarHelper;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.model.ApprovalDetailResponse;
import com.obdezo.bizcard.model.InquiryNext;
import com.obdezo.bizcard.model.NextInquiryResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.receipt.approval.A013_1Activity;
import com.obdezo.bizcard.receipt.register.A014_2Activity;
import logging.Logger;

import org.json.JSONException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the listener for swipe refresh, child and group clicks, button clicks,
 * network replies and the adapter's onMethodCallback, so every handler reads and writes the same
 * instance fields.
 */
public class ReceiptFragmentExpandable extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ExpandableListView.OnChildClickListener, View.OnClickListener,
        MainActivity.ReceiptTab, ApiClient.ResponseListener, AdapterCallback, ExpandableListView.OnGroupClickListener {

    /**
     * The single fragment handed out by getInstance; it is created on the first call and reused
     * after that.
     */
    @SuppressLint("StaticFieldLeak")
    private static ReceiptFragmentExpandable instance = null;

    /**
     * The container passed to the latest onCreateView; onResponse uses it as the parent view for
     * snackbar messages.
     */
    @SuppressLint("StaticFieldLeak")
    static ViewGroup parentContainer;

    /**
     * Every row loaded so far, across pages, in arrival order; a row's listIndex is its position
     * here. Cleared only when a response arrives with reloadAll set.
     */
    private List<Receipt> receipts;
    /**
     * Rows picked for the approval decision, in the order they were picked, and handed to
     * A013_1Activity by the decision button. The click handlers find rows here by listIndex;
     * onMethodCallback finds them by equals.
     */
    private List<Receipt> selectedReceipts;
    private ReceiptListAdapter2 adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ExpandableListView receiptList;
    private LinearLayout emptyLayout;
    private RelativeLayout noCardLayout;
    private RelativeLayout bottomTab;
    private RelativeLayout receiptLayout;
    /**
     * Sends requests and reports back to onResponse or onError on this fragment, which is passed
     * as its listener.
     */
    private ApiClient service;
    private TextView noCardManagerText;
    private TextView sumAmountText;
    /**
     * Signed sum of the picked rows' amounts, where a row with cancel flag "B" counts as negative.
     * For example, picking 10000 and a "B" row of 3000 gives 7000.
     */
    private double totalAmount;
    private boolean loadFlag = true;
    /**
     * Guards scroll-triggered paging. It is set before a next-page request and cleared by a reply
     * that still carries a full cursor, or by onError. After a reply without a full cursor it
     * stays set, but the scroll check fails anyway because a cursor field is empty.
     */
    private boolean loadingMore = false;
    /**
     * Set by resetSelection. The next response then clears receipts and selectedReceipts before
     * adding its rows, and clears this flag at its end.
     */
    private boolean reloadAll = false;
    /**
     * When true, the next response moves the list back to its top and clears the flag.
     */
    private boolean scrollToTop = false;
    /**
     * selectMode and approvalEnabled together decide whether onChildClick opens a screen or
     * toggles a pick. Taps toggle when both are true, or when the bottom tab is visible.
     */
    private boolean selectMode = false;
    private boolean approvalEnabled = false;
    /**
     * Set once any group becomes fully picked; onResponse then extends every recorded group to the
     * rows a new page adds to it.
     */
    private boolean allGroupsSelected = false;

    /**
     * Sent as the inquiry code of each request; when it is "0", each reply also broadcasts the
     * notification count.
     */
    public static String inquiryType = "0";
    /**
     * Copied into AppState when the screen started with request code 888 returns RESULT_OK.
     */
    public static String lastApprovalNo = "";
    public static String lastApprovalSeq = "";
    /**
     * nextPageKey and the four fields below form the paging cursor. onResponse fills them from the
     * reply, and requestReceipts sends each back in the same field it came from. Scroll paging
     * runs only while all five are non-empty, and resetSelection empties them.
     */
    public static String nextPageKey = "";
    public static String cardCode = "";
    public static String startDate = "";
    public static String endDate = "";
    public static String searchDate = "";

    /**
     * Distinct group numbers seen in responses, parsed from each row's inquiry group (an empty
     * group becomes -1). Kept across pages and cleared only by onRefresh and refreshReceipt, so it
     * can hold keys that no current row matches.
     */
    private ArrayList<Integer> groupKeys;
    /**
     * Positions in groups of the groups holding a pick. Being static, it is shared by every
     * instance and survives a new view; resetSelection and the cancel button empty it.
     */
    private static ArrayList<Integer> selectedGroupIndexes = new ArrayList<>();
    /**
     * Groups currently shown, rebuilt from all receipts by each response; only groups with at
     * least one row are kept.
     */
    private ArrayList<ReceiptGroup> groups;

    /**
     * Request code for A013_1Activity; its result is handled in onActivityResult.
     */
    public static int REQUEST_DECISION = 2020;

    /**
     * Picked-row count per group, indexed by group position. It is null before the first response
     * and after onRefresh, and the next response sizes it to the key count.
     */
    int[] selectedCounts = null;


    /**
     * Plays slide_down_hide on the view and sets it GONE in the same call, without waiting for the
     * animation to end.
     */
    private void hideWithAnimation(View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_hide);
        v.startAnimation(animation);
        v.setVisibility(View.GONE);
    }

    /**
     * Counterpart of hideWithAnimation using slide_up_show; each caller first checks that the view
     * is GONE.
     */
    private void showWithAnimation(View v) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_show);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
    }


    /**
     * Changes the list's current layout params to leave list_bottom_margin below it, and is called
     * alongside showing the bottom tab. getDimension returns pixels as a float, which the cast
     * truncates.
     */
    private void addBottomMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) receiptList.getLayoutParams();
        int size = (int) getResources().getDimension(R.dimen.list_bottom_margin);
        params.setMargins(0, 0, 0, size);
    }

    private void removeBottomMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) receiptList.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
    }

    // 다음 페이지 키와 함께 이용내역 조회 요청
    private void requestReceipts(String trCode) {
        try {
            // Each cursor setter takes the field onResponse filled from the reply's matching
            // getter. For example, the reply's InqNextApvDt is kept in cardCode and sent back as
            // InqNextApvDt.
            InquiryNext o = new InquiryNext();
            o.setInqCd(trCode);
            o.setInqNextCardNo(nextPageKey);
            o.setInqNextApvDt(cardCode);
            o.setInqNextApvNo(searchDate);
            o.setInqNextApvSeq(startDate);
            o.setInqNextApvTm(endDate);
            // loadFlag is passed with each request; refreshReceipt() sets it to false for one request and
            // both response paths set it back to true.
            service.request("MYCD_MBL_L025", o.getCache(), loadFlag);
        } catch (Exception e) {
            // Failures while building or sending are only printed, not shown to the user.
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the shared fragment with an empty argument bundle; later calls return the
     * same object.
     */
    public static ReceiptFragmentExpandable getInstance() {
        if (instance == null) {
            instance = new ReceiptFragmentExpandable();
            Bundle bundle = new Bundle();
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Clears the paging cursor and all selection state, and sets reloadAll so the next response
     * replaces receipts. It touches sumAmountText and bottomTab, so onCreateView must have run
     * first. The bottom tab is hidden at once, without the slide animation.
     */
    public void resetSelection(){
        cardCode = "";
        searchDate = "";
        startDate = "";
        endDate = "";
        nextPageKey = "";
        reloadAll = true;
        totalAmount = 0;
        allGroupsSelected = false;
        selectMode = false;
        approvalEnabled = false;
        sumAmountText.setText("");
        selectedGroupIndexes.clear();
        selectedReceipts.clear();
        bottomTab.setVisibility(View.GONE);
        removeBottomMargin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_receipt_expandable, container, false);
        // All views and lists are created here, and every handler below relies on that. An
        // exception while wiring is only printed, and the inflated view is still returned.
        try {
            groupKeys = new ArrayList<>();
            groups = new ArrayList<>();
            service = new ApiClient(getActivity(), this);
            receipts = new ArrayList<>();
            selectedReceipts = new ArrayList<>();
            parentContainer = container;

            receiptList = v.findViewById(R.id.expandable_receipt);
            swipeRefresh = v.findViewById(R.id.swipe_refresh_layout);
            emptyLayout = v.findViewById(R.id.ll_noreceipt);
            noCardLayout = v.findViewById(R.id.rl_no_card);
            bottomTab = v.findViewById(R.id.rl_bottom_tab);
            receiptLayout = v.findViewById(R.id.rl_receipt);
            noCardManagerText = v.findViewById(R.id.tv_no_card_manager);
            sumAmountText = v.findViewById(R.id.tv_sum_amt);

            swipeRefresh.setOnRefreshListener(this);
            (v.findViewById(R.id.ll_decision)).setOnClickListener(this);
            bottomTab.setOnClickListener(this);
            v.findViewById(R.id.tv_cancel).setOnClickListener(this);
            v.findViewById(R.id.tv_refresh_receipt).setOnClickListener(this);


            // The adapter reads groups, which onResponse refills, and calls back into
            // onMethodCallback on this fragment.
            adapter = new ReceiptListAdapter2(getActivity(), groups, this);
            receiptList.setAdapter(adapter);
            receiptList.setOnChildClickListener(this);
            receiptList.setOnGroupClickListener(this);

            // A long press puts the list in select mode and toggles the pressed row's pick. Only
            // child rows are handled; a long-pressed group header returns false.
            receiptList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // 길게 누른 항목의 위치 종류 (그룹/자식)
                    int type = ExpandableListView.getPackedPositionType(id);

                    selectMode = true;
                    if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                        int child = ExpandableListView.getPackedPositionChild(id);
                        int group = ExpandableListView.getPackedPositionGroup(id);

                        // The group is recorded before the toggle; the full-group check below
                        // removes it again if the group is not fully picked.
                        if (!selectedGroupIndexes.contains(group)) {
                            selectedGroupIndexes.add(group);
                        }

                        // A row is picked only if it is not yet picked, its approval status is "1"
                        // and the APPR_USE_YN preference is "Y" in any case. A picked row with
                        // status "1" is un-picked instead.
                        if (!groups.get(group).getReceipts().get(child).isSelected() && groups.get(group).getReceipts().get(child).getApprovalStatus().equals("1") && AppPreferences.getInstance().getString("APPR_USE_YN").equalsIgnoreCase("Y")) {
                            // Amounts are parsed from the row's amount string, and cancel flag "B"
                            // prefixes a minus, so a "B" row of "3000" adds -3000.
                            groups.get(group).getReceipts().get(child).setSelected(true);
                            selectedCounts[group]++;
                            selectedReceipts.add(groups.get(group).getReceipts().get(child));
                            // The label reads count, 건, a space, the amount grouped by thousands,
                            // then 원. For example, three picks summing 12500 show "3건 12,500원".
                            adapter.notifyDataSetChanged();

                            // 선택된 항목 합계
                            totalAmount += Double.parseDouble(groups.get(group).getReceipts().get(child).getCancelFlag().equalsIgnoreCase("B")
                                    ?
                                    "-" + groups.get(group).getReceipts().get(child).getAmount()
                                    :
                                    groups.get(group).getReceipts().get(child).getAmount());

                            // 선택항목 갯수 표시
                            sumAmountText.setText(String.valueOf(selectedReceipts.size())
                                    .concat("건")
                                    .concat(" ")
                                    .concat(new DecimalFormat("###,###")
                                            .format(totalAmount))
                                    .concat("원")
                            );
                        } else if (groups.get(group).getReceipts().get(child).isSelected() && groups.get(group).getReceipts().get(child).getApprovalStatus().equals("1")) {
                            groups.get(group).getReceipts().get(child).setSelected(false);
                            selectedCounts[group]--;
                            // The row is found in selectedReceipts by listIndex, its position in
                            // receipts, and only the first match is removed.
                            for (int i = 0; i < selectedReceipts.size(); i++) {
                                if (selectedReceipts.get(i).getListIndex() == groups.get(group).getReceipts().get(child).getListIndex()) {
                                    selectedReceipts.remove(i);
                                    break;
                                }
                            }

                            // 선택 해제된 항목 금액 차감
                            totalAmount -= Double.parseDouble(groups.get(group).getReceipts().get(child).getCancelFlag().equalsIgnoreCase("B")
                                    ?
                                    "-" + groups.get(group).getReceipts().get(child).getAmount()
                                    :
                                    groups.get(group).getReceipts().get(child).getAmount());
                            adapter.notifyDataSetChanged();
                        }


                        // Rows whose status is not "1" stop here. Select mode stays on, the group
                        // check is skipped, and false leaves the long press unconsumed.
                        if (!groups.get(group).getReceipts().get(child).getApprovalStatus().equals("1")) {
                            selectMode = true;
                            return false;
                        }
                        // 그룹 전체선택
                        if (selectedCounts[group] == groups.get(group).getPosition()) {
                            // A group is full when its picked count equals its number of
                            // status-"1" rows, which onResponse stores as its position. For
                            // example, a group with 2 such rows becomes picked on the second long
                            // press.
                            groups.get(group).setSelected(true);
                            allGroupsSelected = true;
                            approvalEnabled = true;
                            selectMode = true;
                        }
                        // 그룹 전체선택 해제
                        else {
                            // A group that is not fully picked leaves select mode and drops its
                            // index, even if some of its rows stay picked. Taps keep toggling
                            // because the bottom tab is visible.
                            groups.get(group).setSelected(false);
                            allGroupsSelected = false;
                            selectedGroupIndexes.remove(Integer.valueOf(group));
                            approvalEnabled = false;
                            selectMode = false;
                        }

                        // With picks left, every row is marked checked and the tab slides in if
                        // hidden. The margin call repeats for each row but always sets the same
                        // value.
                        if (selectedReceipts.size() > 0) {
                            sumAmountText.setText(String.valueOf(selectedReceipts.size())
                                    .concat("건")
                                    .concat(" ")
                                    .concat(new DecimalFormat("###,###")
                                            .format(totalAmount))
                                    .concat("원")
                            );

                            for (int i = 0; i < receipts.size(); i++) {
                                receipts.get(i).setChecked(true);
                                if (bottomTab.getVisibility() == View.GONE) {
                                    showWithAnimation(bottomTab);
                                }
                                addBottomMargin();
                            }
                        } else {
                            // With no picks left, the total is zeroed, the tab is hidden and each
                            // recorded group loses its picked mark.
                            totalAmount = 0;
                            sumAmountText.setText("");
                            for (int i = 0; i < receipts.size(); i++) {
                                receipts.get(i).setChecked(false);
                                hideWithAnimation(bottomTab);
                                removeBottomMargin();
                            }
                            if (selectedGroupIndexes.size() != 0) {
                                for (int i = 0; i < selectedGroupIndexes.size(); i++) {
                                    groups.get(selectedGroupIndexes.get(i)).setSelected(false);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // True consumes the long press on child rows.
                        return true;
                    }
                    return false;
                }
            });
            swipeRefresh.setColorSchemeResources(R.color.receipt_loading, R.color.receipt_loading, R.color.receipt_loading);
            MainActivity.receiptTab = this;
            receiptList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is allowed only when the first row sits exactly at the top,
                    // or the list is empty, so a downward drag mid-list scrolls instead of
                    // refreshing.
                    if (firstVisibleItem == 0 && isListAtTop()) {
                        swipeRefresh.setEnabled(true);
                    } else {
                        swipeRefresh.setEnabled(false);
                    }
                }

                private boolean isListAtTop() {
                    return receiptList.getChildCount() == 0 || receiptList.getChildAt(0).getTop() == 0;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Paging is tried only when scrolling stops with the last row visible.
                    int itemLast = receiptList.getCount();
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (receiptList.getLastVisiblePosition() >= itemLast - 1) {
                            // A next page is requested only while every cursor field holds a
                            // value, and loadingMore allows only one such request at a time.
                            if (!cardCode.equals("")
                                    &&
                                    !searchDate.equals("")
                                    &&
                                    !startDate.equals("")
                                    &&
                                    !endDate.equals("")
                                    &&
                                    !nextPageKey.equals("")) {
                                if (loadingMore) return;
                                loadingMore = true;

                                requestReceipts(inquiryType);
                            }
                        }
                    }
                }
            });
            // Read last, so approvalEnabled starts true whenever APPR_USE_YN is "Y" in any case.
            // Select mode still starts off, so plain taps open screens.
            approvalEnabled = AppPreferences.getInstance().getString("APPR_USE_YN").equalsIgnoreCase("Y");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // Request 888 with RESULT_OK copies the last approval keys into AppState, sends a new
            // request with nextPageKey emptied, and sets the AppFlags.
            if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
                AppState.approvalNo = lastApprovalNo;
                AppState.approvalSeq = lastApprovalSeq;
                nextPageKey = "";
                requestReceipts(inquiryType);
                AppFlags.isVisible = false;
                AppFlags.isEnabled = true;
            } else if (requestCode == REQUEST_DECISION && resultCode == Activity.RESULT_OK) {
                // A decision result whose APPRLINE_SEQ_NO extra is the string "null" shows an info
                // dialog instead of reloading. If the extra is missing, equals throws, and the
                // catch below only prints it.
                if (data.getStringExtra("APPRLINE_SEQ_NO").equals("null")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.a013_1_dialog_info, null);
                    builder.setView(infoView);
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();
                    dialog.show();

                    // Views are looked up after show() because the dialog builds its content when
                    // first shown; before that, findViewById returns null.
                    TextView textView = dialog.findViewById(R.id.tv_point1);
                    // The middle string is drawn blue and underlined between the first and third
                    // strings. The whole text view, not just that part, opens the web page below
                    // when tapped.
                    textView.setText(
                            Html.fromHtml(getString(R.string.A013_6p_3_1) +
                                    "<font color='#4286f5'><u>" +
                                    getString(R.string.A013_6p_3_2) +
                                    "</u></font>" +
                                    getString(R.string.A013_6p_3_3)
                            )
                    );

                    dialog.findViewById(R.id.info_btn_yes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.tv_point1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 원하는 url을 입력하여 웹 페이지에 접속하는 intent 생성
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cardservice.example"));

                            // intent 실행
                            startActivity(intent);
                        }
                    });
                } else {
                    // Otherwise the picks are cleared, and reloadAll makes the reply to this
                    // request replace receipts.
                    resetSelection();
                    requestReceipts(inquiryType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onRefresh() {
        try {
            // Pull-to-refresh drops selectedCounts and groupKeys so the next reply rebuilds both
            // from scratch, and resetSelection makes that reply replace receipts.
            selectedCounts = null;
            groupKeys.clear();
            resetSelection();
            nextPageKey = "";
            requestReceipts(inquiryType);
            StateFlags.isEnabled = false;
            noCardLayout.setVisibility(View.GONE);
            swipeRefresh.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The extras a row's click hands on to the screen it opens; A007Activity hands the same. */
    public static CardTransactionExtras extrasOf(Context context, Receipt selected, String caller) {
        CardTransactionExtras extra = new CardTransactionExtras(context);
        extra.fields.setCardNo(selected.getCardNo());
        extra.fields.setApvDt(selected.getApprovalDate());
        extra.fields.setApvSeq(selected.getApprovalSeqNo());
        extra.fields.setApvTm(selected.getApprovalTime());
        extra.fields.setApvNo(selected.getApprovalNo());
        extra.fields.setApvAmt(selected.getAmount());
        extra.fields.setApvCanYn(selected.getCancelFlag());
        extra.fields.setApvCanDt(selected.getCancelDate());
        extra.fields.setMestNo(selected.getMerchantNo());
        extra.fields.setMestNm(selected.getMerchantName());
        extra.fields.setMestBizNo(selected.getMerchantBusinessNo());
        extra.fields.setRcptTxSts(selected.getReceiptTxStatus());
        extra.fields.setCardCorpCd(selected.getCardCompanyCode());
        extra.fields.setCardNickNm(selected.getCardNickname());
        extra.fields.setRcptRfsSts(selected.getRefusalStatus());
        extra.fields.setApprSeqNo(selected.getApprovalRequestSeqNo());
        // caller is the only field not copied from the row; onChildClick passes this class's
        // simple name.
        extra.fields.setCaller(caller);
        extra.fields.setTxGb(selected.getTransactionType());
        extra.fields.setInqGrp(selected.getInquiryGroup());
        extra.fields.setEtcRegYn(selected.getOtherRegisteredFlag());
        extra.fields.setEtcImgYn(selected.getOtherImageFlag());
        extra.fields.setRcptImgUrl(selected.getOtherReceiptImageUrl());
        extra.fields.setCurrencyCd(selected.getCurrencyCode());
        extra.fields.setOvrsTxAmt(selected.getOverseasAmount());
        extra.fields.setPppApprSts(selected.getApprovalStatus());
        return extra;
    }

    /** A row of an L025 reply as the list's Receipt; A007Activity fills its rows the same way. */
    public static Receipt receiptOf(ApprovalDetailResponse inqItrSub) throws JSONException {
        // Copies only reply fields; onResponse sets listIndex, checked and selected after the
        // call. The reply must already point at the wanted row through setIndex. A JSONException
        // from a getter reaches onResponse's catch, which abandons the rest of that reply.
        Receipt item = new Receipt();
        item.setCardNo(inqItrSub.getCardNo());
        item.setApprovalDate(inqItrSub.getApvDt());
        item.setApprovalSeqNo(inqItrSub.getApvSeq());
        item.setApprovalTime(inqItrSub.getApvTm());
        item.setApprovalNo(inqItrSub.getApvNo());
        item.setAmount(inqItrSub.getApvAmt());
        item.setCancelFlag(inqItrSub.getApvCanYn());
        item.setCancelDate(inqItrSub.getApvCanDt());
        item.setInstallmentMonths(inqItrSub.getItlmMmsCnt());
        item.setSettlementDate(inqItrSub.getSetlScheDt());
        item.setMerchantName(inqItrSub.getMestNm());
        item.setMerchantNo(inqItrSub.getMestNo());
        item.setMerchantBusinessNo(inqItrSub.getMestBizNo());
        item.setReceiptTxStatus(inqItrSub.getRcptTxSts());
        item.setRefusalStatus(inqItrSub.getRcptRfsSts());
        item.setCardNickname(inqItrSub.getCardNickNm());
        item.setDayName(inqItrSub.getDayNm());
        item.setTransactionKindCode(inqItrSub.getTranKindCd());
        item.setTransactionKindName(inqItrSub.getTranKindNm());
        item.setApprovalRequestSeqNo(inqItrSub.getApprSeqNo());
        item.setCardCompanyName(inqItrSub.getCardOrgNm());
        item.setCardCompanyCode(inqItrSub.getCardCorpCd());
        item.setInquiryGroup(inqItrSub.getInqGrp());
        item.setApprovalStatus(inqItrSub.getPppApprSts());
        item.setTransactionType(inqItrSub.getTxGb());
        item.setOtherRegisteredFlag(inqItrSub.getEtcRegYn());
        item.setOtherImageFlag(inqItrSub.getEtcImgYn());
        item.setOtherReceiptImageUrl(inqItrSub.getEtcRcptImgUrl());
        item.setCurrencyCode(inqItrSub.getCurrCd());
        item.setOverseasAmount(inqItrSub.getOvrsTxAmt());
        return item;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            // A tap opens a row only when the bottom tab is hidden and either approvalEnabled or
            // selectMode is off. Otherwise it toggles the row's pick, so once anything is picked,
            // taps keep toggling.
            if (bottomTab.getVisibility() != View.VISIBLE && (!approvalEnabled || !selectMode)) {
                Receipt selected = groups.get(groupPosition).getReceipts().get(childPosition);
                CardTransactionExtras extra = extrasOf(getActivity(), selected, ReceiptFragmentExpandable.class.getSimpleName());
                Intent intent;
                // Receipts whose other-registered flag is "N" open the register screen in non-edit
                // mode; others open the detail screen.
                if (selected.getOtherRegisteredFlag().equalsIgnoreCase("N")) {
                    intent = new Intent(getActivity(), A014_2Activity.class);
                    intent.putExtra("IS_EDIT", false);
                } else {
                    intent = new Intent(getActivity(), ReceiptDetailActivity.class);
                }
                intent.putExtras(extra.toBundle());
                startActivity(intent);
            } else {
                // Un-pick path, taken only for rows already picked with status "1".
                if (groups.get(groupPosition).getReceipts().get(childPosition).isSelected() && groups.get(groupPosition).getReceipts().get(childPosition).getApprovalStatus().equals("1")) {
                    groups.get(groupPosition).getReceipts().get(childPosition).setSelected(false);
                    for (int i = 0; i < selectedReceipts.size(); i++) {
                        if (selectedReceipts.get(i).getListIndex() == groups.get(groupPosition).getReceipts().get(childPosition).getListIndex()) {
                            // The count drops, and the group loses its mark and its index, only
                            // when the row is found in selectedReceipts by listIndex. The amount
                            // below is subtracted either way.
                            selectedCounts[groupPosition]--;
                            groups.get(groupPosition).setSelected(false);
                            selectedGroupIndexes.remove(Integer.valueOf(groupPosition));
                            // When the group has no picks left, the mode flags are turned off even
                            // if other groups still hold picks.
                            if (selectedCounts[groupPosition] == 0 && selectedCounts[groupPosition] < groups.get(groupPosition).getPosition()) {
                                approvalEnabled = false;
                                selectMode = false;
                                allGroupsSelected = false;
                            }
                            selectedReceipts.remove(i);
                            break;
                        }
                    }

                    // 선택 해제된 항목 금액 차감
                    totalAmount -= Double.parseDouble(groups.get(groupPosition).getReceipts().get(childPosition).getCancelFlag().equalsIgnoreCase("B")
                            ?
                            "-" + groups.get(groupPosition).getReceipts().get(childPosition).getAmount()
                            :
                            groups.get(groupPosition).getReceipts().get(childPosition).getAmount());
                    if (selectedReceipts.size() > 0) {
                        sumAmountText.setText(String.valueOf(selectedReceipts.size())
                                .concat("건")
                                .concat(" ")
                                .concat(new DecimalFormat("###,###")
                                        .format(totalAmount))
                                .concat("원")
                        );
                    } else {
                        // Last pick removed: the total, label and mode flags reset, every shown
                        // group loses its mark, each row's checked flag is cleared, and the tab
                        // slides away.
                        totalAmount = 0;
                        sumAmountText.setText("");
                        approvalEnabled = false;
                        selectMode = false;
                        allGroupsSelected = false;
                        if (selectedCounts[groupPosition] == 0) {
                            groups.get(groupPosition).setSelected(false);
                        }
                        hideWithAnimation(bottomTab);
                        // totalAmount was just zeroed, so only selectedGroupIndexes decides
                        // whether the groups are cleared.
                        if (totalAmount == 0 && selectedGroupIndexes.size() != 0) {
                            selectedGroupIndexes.clear();
                            // Loops over the shown groups only.
                            for (int i = 0; i < groups.size(); i++) {
                                groups.get(i).setSelected(false);
                            }
                        }
                        for (int i = 0; i < receipts.size(); i++) {
                            receipts.get(i).setChecked(false);
                        }
                        removeBottomMargin();
                    }
                    adapter.notifyDataSetChanged();
                } else if (groups.get(groupPosition).getReceipts().get(childPosition).getApprovalStatus().equals("1")) {
                    // Pick path for status-"1" rows: the count, list, total and label are updated,
                    // and the tab slides in if hidden.
                    groups.get(groupPosition).getReceipts().get(childPosition).setSelected(true);
                    selectedCounts[groupPosition]++;

                    selectedReceipts.add(groups.get(groupPosition).getReceipts().get(childPosition));

                    if (bottomTab.getVisibility() == View.GONE) {
                        showWithAnimation(bottomTab);
                        addBottomMargin();
                    }
                    totalAmount += Double.parseDouble(groups.get(groupPosition).getReceipts().get(childPosition).getCancelFlag().equalsIgnoreCase("B")
                            ?
                            "-" + groups.get(groupPosition).getReceipts().get(childPosition).getAmount()
                            :
                            groups.get(groupPosition).getReceipts().get(childPosition).getAmount());
                    sumAmountText.setText(String.valueOf(selectedReceipts.size())
                            .concat("건")
                            .concat(" ")
                            .concat(new DecimalFormat("###,###")
                                    .format(totalAmount))
                            .concat("원")
                    );

                    // 그룹 전체선택
                    if (selectedCounts[groupPosition] == groups.get(groupPosition).getPosition()) {
                        // For example, in a group with 3 status-"1" rows, the third pick makes the
                        // count 3, marks the group and turns both mode flags on. Fewer picks leave
                        // the group unmarked.
                        groups.get(groupPosition).setSelected(true);
                        allGroupsSelected = true;
                        if (!selectedGroupIndexes.contains(groupPosition))
                            selectedGroupIndexes.add(groupPosition);
                        approvalEnabled = true;
                        selectMode = true;
                    }
                    // 그룹 전체선택 해제
                    else {
                        groups.get(groupPosition).setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows with any other status cannot be picked; an info dialog whose OK button
                    // only closes it is shown, and false is returned.
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());
                    alert_confirm.setTitle(getString(R.string.alert_info));
                    alert_confirm.setMessage(getString(R.string.PPP_APPR_STS_0_2));
                    alert_confirm.setCancelable(false);
                    alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every header tap keeps groups from collapsing; onResponse expands each one
        // after a rebuild.
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_decision : {
                    // Sends the signed total and the picked rows to the decision screen; the
                    // result comes back with REQUEST_DECISION.
                    Intent intent = new Intent(getActivity(), A013_1Activity.class);
                    intent.putExtra("SUM_AMOUNT", totalAmount);
                    // The cast holds because onCreateView creates selectedReceipts as an
                    // ArrayList.
                    intent.putParcelableArrayListExtra("LIST_RECEIPT", (ArrayList<? extends Parcelable>) selectedReceipts);
                    startActivityForResult(intent, REQUEST_DECISION);
                    break;
                }

                // Taps on the tab body are only logged; since the tab is clickable, they do not
                // reach the list beneath.
                case R.id.rl_bottom_tab :
                    Logger.debug("msg", "Click on bottom tab");
                    break;

                case R.id.tv_cancel:
                    // Cancel drops every pick without animation: the flags, group marks, per-group
                    // counts, each row's checked and selected flags, the total, the label and the
                    // tab.
                    approvalEnabled = false;
                    selectMode = false;
                    allGroupsSelected = false;
                    if (selectedGroupIndexes.size() != 0) {
                        selectedGroupIndexes.clear();
                        for (int i = 0; i < groups.size(); i++) {
                            groups.get(i).setSelected(false);
                        }
                    }

                    for (int i = 0; i < selectedCounts.length; i++) {
                        selectedCounts[i] = 0;
                    }

                    for (int i = 0; i < receipts.size(); i++) {
                        receipts.get(i).setChecked(false);
                        receipts.get(i).setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    totalAmount = 0;
                    sumAmountText.setText("");
                    selectedReceipts.clear();
                    bottomTab.setVisibility(View.GONE);
                    removeBottomMargin();
                    break;

                case R.id.tv_refresh_receipt:
                    // Only nextPageKey is emptied before requesting; the picks and the other
                    // cursor fields stay as they are.
                    nextPageKey = "";
                    requestReceipts(inquiryType);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshReceipt() {
        try {
            // Keys are cleared and counts zeroed in place. loadFlag is false for this one request,
            // and resetSelection makes the reply replace receipts.
            groupKeys.clear();
            // selectedCounts is null until the first response, and then there is nothing to clear.
            for (int i = 0; selectedCounts != null && i < selectedCounts.length; i++) {
                selectedCounts[i] = 0;
            }
            loadFlag = false;
            resetSelection();
            requestReceipts(inquiryType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(final String trCode, Object msg) {
        try {
            // Only L025 replies are handled; other codes are ignored.
            if (trCode.equals("MYCD_MBL_L025")) {
                NextInquiryResponse response = new NextInquiryResponse(msg);
                // A next-card-no of the string "null" is stored as empty, which stops scroll
                // paging.
                nextPageKey = (response.getInqNextCardNo().equals("null") ? "" : response.getInqNextCardNo());
                cardCode = response.getInqNextApvDt();
                startDate = response.getInqNextApvSeq();
                searchDate = response.getInqNextApvNo();
                endDate = response.getInqNextApvTm();

                // A full cursor frees loadingMore for the next scroll-triggered page.
                if (!cardCode.equals("") && !startDate.equals("") && !searchDate.equals("") && !endDate.equals("") && !nextPageKey.equals("")) {
                    loadingMore = false;
                }

                // Replaces rather than appends when a reset asked for it; the new cursor is
                // already stored by this point.
                if (reloadAll) {
                    receipts.clear();
                    selectedReceipts.clear();
                    adapter.notifyDataSetChanged();
                }

                ApprovalDetailResponse inqItrSub = response.getInqItrnSub();
                boolean isSelectable = false;
                // The reply holds its rows behind a movable index. Each row is copied out, given
                // its position in receipts as listIndex, and added unpicked.
                for (int i = 0; i < inqItrSub.length(); i++) {
                    inqItrSub.setIndex(i);
                    Receipt item = receiptOf(inqItrSub);
                    item.setListIndex(receipts.size());


                    // Remembers whether this page has any status-"1" row, for the guide-screen
                    // check at the end.
                    if (inqItrSub.getPppApprSts().equals("1")) {
                        isSelectable = true;
                    }

                    // New rows are marked checked while any pick exists, matching the rows already
                    // shown.
                    if (selectedReceipts.size() > 0) {
                        item.setChecked(true);
                    } else {
                        item.setChecked(false);
                    }
                    item.setSelected(false);
                    // 영수증 리스트에 추가
                    receipts.add(item);
                }

                // With no rows at all, the empty layout shows AppState.cardManagerName and
                // pull-to-refresh is disabled.
                if (receipts.size() == 0) {
                    noCardManagerText.setText(" " + AppState.cardManagerName);
                    emptyLayout.setVisibility(View.VISIBLE);
                    receiptLayout.setVisibility(View.GONE);
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(true);
                    receiptLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

                // Groups are rebuilt from every row in receipts, not just this page.
                groups.clear();
                for (int i = 0; i < receipts.size(); i++) {
                    // A blank inquiry group maps to key -1. Any other value must parse as an int,
                    // or the catch abandons the rest of this reply.
                    int branchId = receipts.get(i).getInquiryGroup().isEmpty() ? -1 : Integer.parseInt(receipts.get(i).getInquiryGroup());
                    if (!groupKeys.contains(branchId)) {
                        groupKeys.add(branchId);
                    }
                }
                // Keys are sorted in descending order, then a trailing 0 is moved to the front.
                // For example, keys 3, 0, 7 become 7, 3, 0 and then 0, 7, 3. When -1 is present it
                // sorts last, so 0 stays where it is.
                Collections.sort(groupKeys, Collections.reverseOrder());

                if (!groupKeys.isEmpty() && groupKeys.get(groupKeys.size() - 1) == 0) {
                    groupKeys.remove(groupKeys.size() - 1);
                    groupKeys.add(0, 0);
                }

                // A larger key set grows the array and copies the old counts to the same indexes;
                // the array never shrinks.
                if (selectedCounts == null) {
                    selectedCounts = new int[groupKeys.size()];
                } else {
                    if (selectedCounts.length < groupKeys.size()) {
                        int[] temp = new int[groupKeys.size()];
                        System.arraycopy(selectedCounts, 0, temp, 0, selectedCounts.length);
                        selectedCounts = temp;
                    }
                }

                for (int i = 0; i < groupKeys.size(); i++) {
                    ArrayList<Receipt> items = new ArrayList<>();
                    ReceiptGroup group = new ReceiptGroup();

                    String branchId;
                    // Keys are turned back into strings for the group title; receipts are matched
                    // by their group field parsed the same way the keys were built above.
                    if (groupKeys.get(i) == 0) {
                        branchId = "0000";
                    } else {
                        if (groupKeys.get(i) == -1) {
                            branchId = "null";
                        } else {
                            branchId = String.valueOf(groupKeys.get(i));
                        }
                    }

                    // sum counts the group's status-"1" rows and is stored as its position, the
                    // figure every full-group check compares picked counts against. In select
                    // mode, the group's rows are also marked checked.
                    int sum = 0;
                    for (int k = 0; k < receipts.size(); k++) {
                        if ((receipts.get(k).getInquiryGroup().isEmpty() ? -1 : Integer.parseInt(receipts.get(k).getInquiryGroup())) == groupKeys.get(i)) {
                            if (receipts.get(k).getApprovalStatus().equals("1")) {
                                sum++;
                            }
                            if (approvalEnabled && selectMode) {
                                receipts.get(k).setChecked(true);
                            }
                            items.add(receipts.get(k));
                        }
                    }
                    group.setPosition(sum);
                    group.setTitle(branchId);
                    group.setReceipts(items);
                    // A group is marked picked only when its count at this key index is nonzero
                    // and equals that sum.
                    if (selectedCounts[i] != 0 && selectedCounts[i] == sum) {
                        group.setSelected(true);
                    } else {
                        group.setSelected(false);
                    }

                    // A key that no current row matches yields an empty group, which is left out.
                    if (group.getReceipts().size() != 0) {
                        groups.add(group);
                    }
                }

                // In select mode, each recorded group that is still fully picked, or any recorded
                // group once allGroupsSelected is set, takes in its status-"1" rows not yet
                // picked. For example, a fully picked group with 3 such rows gains 2 from a new
                // page, so its sum becomes 5. With allGroupsSelected set, its count becomes 5 and
                // the 2 new rows are added to the picks and the total.
                if (approvalEnabled && selectMode && selectedGroupIndexes.size() != 0) {
                    for (int i = 0; i < selectedGroupIndexes.size(); i++) {
                        if (selectedCounts[selectedGroupIndexes.get(i)] == groups.get(selectedGroupIndexes.get(i)).getPosition() || allGroupsSelected) {
                            if (allGroupsSelected) {
                                selectedCounts[selectedGroupIndexes.get(i)] = groups.get(selectedGroupIndexes.get(i)).getPosition();
                            }
                            groups.get(selectedGroupIndexes.get(i)).setSelected(true);

                            for (int j = 0; j < groups.get(selectedGroupIndexes.get(i)).getReceipts().size(); j++) {
                                if (groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).getApprovalStatus().equals("1")) {
                                    if (!groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).isSelected()) {
                                        groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).setSelected(true);
                                        selectedReceipts.add(groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j));

                                        // 선택된 항목 합계
                                        totalAmount += Double.parseDouble(groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).getCancelFlag().equalsIgnoreCase("B")
                                                ?
                                                "-" + groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).getAmount()
                                                :
                                                groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).getAmount());

                                        // 선택항목 갯수 표시
                                        sumAmountText.setText(String.valueOf(selectedReceipts.size())
                                                .concat("건")
                                                .concat(" ")
                                                .concat(new DecimalFormat("###,###")
                                                        .format(totalAmount))
                                                .concat("원")
                                        );
                                    }
                                } else {
                                    groups.get(selectedGroupIndexes.get(i)).getReceipts().get(j).setSelected(false);
                                }
                            }
                            // The tab slides in only if the total is nonzero and the tab is
                            // hidden; picks that sum to zero leave it hidden.
                            if (totalAmount != 0 && bottomTab.getVisibility() == View.GONE) {
                                showWithAnimation(bottomTab);
                                addBottomMargin();
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Every group is expanded after each rebuild, since header taps are consumed and
                // cannot open them.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    receiptList.expandGroup(i);
                }

                if (scrollToTop) {
                    receiptList.setSelectionAfterHeaderView();
                    scrollToTop = false;
                }

                // For inquiry type "0", the reply's notification count is broadcast as NOTI_CHANGE
                // with the extra alrim_count.
                if (inquiryType.equals("0")) {
                    Intent i = new Intent("NOTI_CHANGE");
                    i.putExtra("alrim_count", response.getNotiCnt());
                    getActivity().getApplicationContext().sendBroadcast(i);
                }

                // The spinner stops and loadFlag returns to true, ending the single false value
                // refreshReceipt may have set.
                swipeRefresh.setRefreshing(false);
                loadFlag = true;

                StateFlags.isEnabled = false;
                StateFlags.isVisible = false;
                // Each StateFlags flag that is set shows its own snackbar message and is then
                // cleared, so that message appears only once.
                if (StateFlags.isSelected) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_1));
                    StateFlags.isSelected = false;
                }
                if (StateFlags.isChecked) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_4));
                    StateFlags.isChecked = false;
                }
                if (StateFlags.isLocked) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_3));
                    StateFlags.isLocked = false;
                }

                if (StateFlags.isReady) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_2));
                    StateFlags.isReady = false;
                }

                if (StateFlags.isDone) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_6));
                    StateFlags.isDone = false;
                }

                if (StateFlags.isSkipped) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_5));
                    StateFlags.isSkipped = false;
                }

                if (StateFlags.isPending) {
                    SnackbarHelper.show(getActivity(), parentContainer, getResources().getString(R.string.A007_1P_7));
                    StateFlags.isPending = false;
                }
                // reloadAll is cleared only here, after a fully handled reply; a reply that throws
                // earlier leaves it set for the next one.
                reloadAll = false;
                // A pending refresh flag in AppState sets AppFlags.isEnabled and is then cleared.
                if (AppState.refreshPending) {
                    AppFlags.isEnabled = true;
                    AppState.refreshPending = false;
                }
                // The guide screen opens after any reply whose page has a status-"1" row, while
                // APPR_USE_YN is exactly "Y" and USE_GUIDE_RECEIPT is not "Y".
                if (isSelectable && AppPreferences.getInstance().getString("APPR_USE_YN").equals("Y") && !PreferenceDelegator.getInstance(getActivity()).getString("USE_GUIDE_RECEIPT").equals("Y")) {
                    Intent i = new Intent(getContext(), GuideReceiptActivity.class);
                    startActivity(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final String trCode, Object msg) {
        try {
            // On a failed request, the spinner stops and both loading guards reset so
            // pull-to-refresh and scroll paging can try again; the list and picks are left as they
            // were.
            swipeRefresh.setRefreshing(false);
            loadFlag = true;
            loadingMore = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMethodCallback(int position, boolean checked) {
        // Checks or unchecks the whole group at position in groups. Checking, which needs
        // APPR_USE_YN to be "Y", picks every status-"1" row of the group. Unchecking, or checking
        // with the preference off, un-picks all its rows.
        try {
            if (checked && AppPreferences.getInstance().getString("APPR_USE_YN").equalsIgnoreCase("Y")) {
                approvalEnabled = true;
                selectMode = true;
                allGroupsSelected = true;
                if (!selectedGroupIndexes.contains(position))
                    selectedGroupIndexes.add(position);
                groups.get(position).setSelected(true);

                // The count is set straight to the group's status-"1" row total, so later checks
                // treat the group as full.
                selectedCounts[position] = groups.get(position).getPosition();

                // Every row in every group is marked checked while any pick exists.
                for (int i = 0; i < receipts.size(); i++) {
                    receipts.get(i).setChecked(true);
                }

                for (int i = 0; i < groups.get(position).getReceipts().size(); i++) {
                    // Rows already in selectedReceipts by equals are skipped, so they are not
                    // added to the total twice.
                    if (!selectedReceipts.contains(groups.get(position).getReceipts().get(i))) {
                        if (groups.get(position).getReceipts().get(i).getApprovalStatus().equals("1") && !groups.get(position).getReceipts().get(i).isSelected()) {
                            groups.get(position).getReceipts().get(i).setSelected(true);
                            selectedReceipts.add(groups.get(position).getReceipts().get(i));

                            // 선택된 항목 합계
                            totalAmount += Double.parseDouble(groups.get(position).getReceipts().get(i).getCancelFlag().equalsIgnoreCase("B")
                                    ?
                                    "-" + groups.get(position).getReceipts().get(i).getAmount()
                                    :
                                    groups.get(position).getReceipts().get(i).getAmount());

                            // 선택 항목 갯수 텍스트 표시
                            sumAmountText.setText(String.valueOf(selectedReceipts.size())
                                    .concat("건")
                                    .concat(" ")
                                    .concat(new DecimalFormat("###,###")
                                            .format(totalAmount))
                                    .concat("원")
                            );

                            if (bottomTab.getVisibility() == View.GONE) {
                                showWithAnimation(bottomTab);
                                addBottomMargin();
                            }
                        } else {
                            groups.get(position).getReceipts().get(i).setSelected(false);
                        }
                    }
                }
            } else {
                // Uncheck path: the group's index, count and mark are cleared first.
                selectedGroupIndexes.remove(Integer.valueOf(position));
                selectedCounts[position] = 0;
                groups.get(position).setSelected(false);

                for (int i = 0; i < groups.get(position).getReceipts().size(); i++) {
                    // Every row of the group is removed from selectedReceipts, but only rows that
                    // were picked are subtracted. For example, a group with a picked 4000 and a
                    // picked "B" row of 1000 lowers the total by 3000.
                    selectedReceipts.remove(groups.get(position).getReceipts().get(i));

                    if (groups.get(position).getReceipts().get(i).isSelected()) {
                        // 전체 선택 해제
                        totalAmount -= Double.parseDouble(groups.get(position).getReceipts().get(i).getCancelFlag().equalsIgnoreCase("B")
                                ?
                                "-" + groups.get(position).getReceipts().get(i).getAmount()
                                :
                                groups.get(position).getReceipts().get(i).getAmount());
                    }
                    groups.get(position).getReceipts().get(i).setSelected(false);
                }
                // When nothing stays picked, every row is unchecked, the remaining recorded groups
                // lose their marks, and select mode ends.
                if (selectedReceipts.size() == 0) {
                    for (int i = 0; i < receipts.size(); i++) {
                        receipts.get(i).setChecked(false);
                    }

                    if (selectedGroupIndexes.size() != 0) {
                        for (int i = 0; i < selectedGroupIndexes.size(); i++) {
                            groups.get(selectedGroupIndexes.get(i)).setSelected(false);
                        }
                    }

                    // The tab is hidden unless the total is zero and the tab is already not
                    // visible.
                    if (totalAmount == 0 && bottomTab.getVisibility() != View.VISIBLE) {
                        // NOTHING
                    } else {
                        hideWithAnimation(bottomTab);
                    }
                    selectMode = false;
                    approvalEnabled = false;
                    allGroupsSelected = false;
                    removeBottomMargin();
                }
                // The label is set even with nothing picked, and then normally reads "0건 0원".
                sumAmountText.setText(String.valueOf(selectedReceipts.size())
                        .concat("건")
                        .concat(" ")
                        .concat(new DecimalFormat("###,###")
                                .format(totalAmount))
                        .concat("원"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
