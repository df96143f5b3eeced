/*
 * Lets the user pick the receipt participants of one card approval and returns them to the calling
 * screen. A paged server list (service "MYCD_MBL_L005") fills the full list. The device contacts
 * are read once, after asking for READ_CONTACTS if it is not held, and are appended to that list
 * when its last page arrives. Typing a keyword switches to a second list built from a local filter
 * plus server pages for that word. Tapped rows become chips in a horizontal strip, and those chips
 * are the selection that "MYCD_MBL_P004" sends before the activity finishes with "RCPT_USER_LIST",
 * with shared flags and two paging counters tying the callbacks together.
 */
package com.obdezo.bizcard;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdezo.bizcard.adapter.item.Participant;
import com.obdezo.bizcard.common.ui.CircleCropTransform;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.common.util.KoreanSearch;
import com.obdezo.bizcard.model.ApprovalInfoRequest;
import com.obdezo.bizcard.model.BizCardInfo;
import com.obdezo.bizcard.model.ContentListResult;
import com.obdezo.bizcard.model.PageSearchRequest;
import com.obdezo.bizcard.model.ReceiptResult;
import com.obdezo.bizcard.model.ReceiptUserResult;
import com.obdezo.bizcard.item.ParticipantItem;
import com.obdezo.bizcard.item.SequenceCounter;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own API listener, click listener and row click listener for both lists, so
 * onResponse tells sources apart by service id and onItemClick by list view id.
 */
public class W018_01_Activity extends SuperActivity implements ApiClient.ResponseListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created in onCreate before initViews, because initViews already sends the first page request
     * through it.
     */
    private ApiClient   apiClient;
    /**
     * Every text change here restarts the search: the search list and its paging are reset and a
     * new server search is sent (see the watcher in onCreate).
     */
    private EditText    searchInput;
    /**
     * Holds one inflated chip per selected participant; each chip's delete button carries the
     * Participant as its tag, which is how findSelectedView, getSelectedParticipants and
     * markSelectedChecked read the selection back.
     */
    private LinearLayout selectedLayout;
    /**
     * Only one of the two lists is visible at a time: this one while the search box is empty, the
     * search list otherwise.
     */
    private ListView    participantListView;
    private ListView    searchListView;

    /**
     * Used only by hideKeyboard.
     */
    private InputMethodManager  inputMethodManager;

    /** Approval data passed in by the caller. */
    private String              apvGb;
    /**
     * Read from the start intent's extras and copied unchanged into the MYCD_MBL_P004 request;
     * they stay null when the intent carries no extras.
     */
    private String              apvDt;
    private String              apvSeq;
    private String              apvTm;
    private String              apvNo;
    private String              cardCorpCd;
    private String              cardNo;

    /** Participant lists */
    private ArrayList<Participant>      participants        = new ArrayList<Participant>();
    /**
     * Starts as the caller's RCPT_USER_LIST when present; the MYCD_MBL_P004 response appends the
     * returned rows, and uniqueSelectedItems drops repeated customer codes before the list is sent
     * back.
     */
    private ArrayList<ParticipantItem>  selectedItems       = new ArrayList<ParticipantItem>();
    /**
     * Filled at most once per screen by loadPhoneContacts, either at the first full-list response
     * or in onActivityResult after the permission screen.
     */
    private ArrayList<Participant>      contacts            = new ArrayList<Participant>();
    /**
     * Backing list of the search adapter; cleared on every keyword change and then refilled by
     * local matches and by server pages.
     */
    private ArrayList<Participant>      searchResults       = new ArrayList<Participant>();



    /** Adapter of the full participant list */
    private ParticipantAdapter          participantAdapter;

    /** Paging state of the full participant list */
    private SequenceCounter             participantPaging   = new SequenceCounter();

    /** Paging state of the search result list */
    private SequenceCounter             searchPaging        = new SequenceCounter();

    /**
     * Keeps the first full-list response so onActivityResult can run it through handleListResponse
     * again once the contacts are loaded.
     */
    private Object                      pendingResponse;
    /**
     * Passed as the last argument of apiClient.request for list pages; a keyword sets it false,
     * clearing the box sets it true, and both scroll listeners set it true before requesting the
     * next page.
     */
    private boolean                     firstPage           = true;
    /** Whether a search keyword is entered */
    private boolean                     searching           = false;
    /**
     * Becomes true on the first full-list response whatever the permission outcome, so the
     * contacts are asked for only once.
     */
    private boolean                     contactsRequested   = false;
    /**
     * Set when the contacts were appended to participants; after that the search filter over
     * participants already covers them, so onTextChanged stops filtering contacts separately and
     * they are not listed twice.
     */
    private boolean                     contactsMerged      = false;

    /**
     * Binds views, reads the caller's data and starts the first page; it runs before the paging
     * counters are reset and before the search adapter exists, both of which onCreate does
     * afterwards.
     */
    private void initViews() {
        setContentView(R.layout.activity_w018_01);

        /**
         * Toolbar Init
         */
        initToolbar("4", getResources().getString(R.string.A007_2_2_1));
        setRightButtonBackground(R.drawable.main_add_user_icon);

        /**
         * inputManager
         */
        inputMethodManager  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // The right-hand title text set here is the view whose click sends the selection in
        // onClick.
        setRightText(getResources().getString(R.string.A007_2_2_2));
        selectedItems.clear();

        Bundle extra    = getIntent().getExtras();
        if(extra != null) {
            apvGb       = extra.getString("APV_GB");
            apvDt       = extra.getString("APV_DT");
            apvSeq      = extra.getString("APV_SEQ");
            apvTm       = extra.getString("APV_TM");
            apvNo       = extra.getString("APV_NO");
            cardCorpCd  = extra.getString("CARD_CORP_CD");
            cardNo      = extra.getString("CARD_NO");
        }

        Intent intent   = getIntent();
        if(intent != null) {
            if(intent.hasExtra("RCPT_USER_LIST")) {
                // Replaces the just-cleared list with the caller's list, so earlier selections are
                // part of the result; these items are not turned into chips.
                selectedItems   = intent.getParcelableArrayListExtra("RCPT_USER_LIST");
            }
        }

        participantListView     = (ListView)findViewById(R.id.lv_participant);
        searchListView          = (ListView)findViewById(R.id.lv_search);
        selectedLayout          = (LinearLayout)findViewById(R.id.ll_select_participant);
        searchInput             = (EditText)findViewById(R.id.et_search);

        // searching is still false here, so this asks for the first page of the full list with an
        // empty search word.
        requestData("MYCD_MBL_L005");

        // The adapter holds the participants list itself, so rows appended later by
        // handleListResponse appear after notifyDataSetChanged.
        participantAdapter      = new ParticipantAdapter(W018_01_Activity.this, participants);
        participantListView.setAdapter(participantAdapter);
        participantListView.setOnItemClickListener(W018_01_Activity.this);

        // Taps on the toolbar or on the strip only hide the keyboard (see onClick).
        toolbar.setOnClickListener(W018_01_Activity.this);
        findViewById(R.id.ll_currentParticipant).setOnClickListener(W018_01_Activity.this);
    }

    /**
     * Keeps the first item for each customer code in list order; for codes A, B, A the result is
     * A, B. If an exception is thrown, the items gathered so far are returned.
     */
    private ArrayList<ParticipantItem> uniqueSelectedItems() {
        ArrayList<ParticipantItem> dupItems = selectedItems;
        Map<String, ParticipantItem> map    = new HashMap<String, ParticipantItem>();
        ArrayList<ParticipantItem> isbns    = new ArrayList<ParticipantItem>();

        try {
            int size    = dupItems.size();

            for(int i = 0; i < size; i++) {
                if(map.get(dupItems.get(i).getCustCode()) == null) {
                    map.put(dupItems.get(i).getCustCode(), dupItems.get(i));
                    isbns.add(dupItems.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isbns;
    }

    /**
     * Uses the same extra key the caller supplied the input under, with RESULT_OK; it is called
     * only after the MYCD_MBL_P004 response.
     */
    private void finishWithSelection(ArrayList<ParticipantItem> participants) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The scroll is posted so it runs after the current UI work, once the chip just added has been
     * laid out and the strip's full width is known.
     */
    private void scrollSelectedToEnd() {
        final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    private void removeUserInSelectListLayout(View v) {
        // Removes the view two levels above v, which is expected to be the chip root that
        // onItemClick added to selectedLayout.
        View view   = (View) (v.getParent().getParent());

        selectedLayout.removeView(view);
        // Unchecks the participant's row in whichever list is showing; in search mode the full
        // list is unchecked too, so it is correct when the keyword is cleared and it reappears.
        if(v.getTag() != null && v.getTag() instanceof Participant) {
            Participant participant = (Participant)v.getTag();
            if(participantListView.getVisibility() == View.VISIBLE) {
                clearCheckedState(participant, participants);
                participantListView.invalidateViews();
            } else if(searchListView.getVisibility() == View.VISIBLE) {
                clearCheckedState(participant, searchResults);
                clearCheckedState(participant, participants);
                searchListView.invalidateViews();
            }
        }

        // With no chips left the strip container is hidden; onItemClick shows it again on the next
        // selection.
        if(selectedLayout.getChildCount() == 0)
            findViewById(R.id.ll_currentParticipant).setVisibility(View.GONE);
    }

    /**
     * For each chip, checks the first row in datas with equal phone and employee numbers. It only
     * sets flags and never clears them, so rows unchecked elsewhere keep their state.
     */
    private void markSelectedChecked(List<Participant> datas) {
        int selectedCount   = selectedLayout.getChildCount();
        for(int i = 0; i < selectedCount; i++) {
            View v          = selectedLayout.getChildAt(i);
            View delBtn     = v.findViewById(R.id.iv_del);
            Participant p   = (Participant)delBtn.getTag();
            for (int j = 0; j < datas.size(); j++) {
                if (p.getPhoneNo().equals(datas.get(j).getPhoneNo()) &&
                        p.getEmpNo().equals(datas.get(j).getEmpNo())) {

                    // Stops at the first match, so a duplicate row later in datas stays unchecked.
                    datas.get(j).setChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Adds the typed number as a participant when nothing matched and it looks like a phone number.
     */
    private void addTypedNumber(ArrayList<Participant> srcData, String phoneNo) {
        try {
            // Example: "01012345678" (11 digits) with no matches becomes one row named by
            // Formatter.formatPhoneNumber, while "010-1234" fails isDigitsOnly and "123456" is too
            // short, so only the existing rows are re-marked. The new row starts checked when a
            // chip with that phone and an empty employee number exists.
            if(srcData.size() == 0 &&
                    phoneNo.length() >= 7 &&
                    phoneNo.length() <= 11 &&
                    TextUtils.isDigitsOnly(phoneNo)) {
                Participant participant = new Participant();
                participant.setName(Formatter.formatPhoneNumber(phoneNo));
                participant.setPhoneNo(phoneNo);
                if(findSelectedView(participant.getPhoneNo(), "") != null)
                    participant.setChecked(true);
                srcData.add(participant);
            } else
                markSelectedChecked(srcData);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * findSelectedView
     * @param cellNum
     * @param empNum
     * @return the delete button of the matching selected item, or null
     */
    private View findSelectedView(String cellNum, String empNum) {
        // Linear scan over the chips; both numbers must be equal, and cellNum must not be null
        // because equals is called on it.
        int childCount  = selectedLayout.getChildCount();
        for(int i = 0; i < childCount; i++) {
            View v          = selectedLayout.getChildAt(i);
            View delBtn     = v.findViewById(R.id.iv_del);
            Participant p   = (Participant)delBtn.getTag();
            if(cellNum.equals(p.getPhoneNo()) &&
                    empNum.equals(p.getEmpNo())) {
                // Returns the delete button rather than the chip, because
                // removeUserInSelectListLayout takes the button and climbs to the chip from it.
                return delBtn;
            }
        }

        return null;
    }

    /**
     * Returns the participants in the selected list.
     *
     * @return
     */
    private ArrayList<Participant> getSelectedParticipants() {
        // Builds a new list in chip order on every call, holding the tagged Participant objects
        // themselves.
        ArrayList<Participant> participants = new ArrayList<Participant>();
        Participant p;
        try {
            int childCount  = selectedLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v          = selectedLayout.getChildAt(i);
                View delBtn     = v.findViewById(R.id.iv_del);
                p               = (Participant) delBtn.getTag();
                participants.add(p);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return participants;
    }

    /**
     * Requests one page of the participant list.
     *
     * @throws JSONException
     */
    private void requestParticipantList(SequenceCounter paging, String searchWord) throws JSONException {
        // The counter supplies the page number text and the per-page count; it is advanced only
        // later, in handleListResponse, when the page comes back.
        PageSearchRequest request   = new PageSearchRequest();
        request.setPageNo(paging.getCountText());
        request.setPagePerCnt(paging.getCode());
        request.setSrchWord(searchWord);
        apiClient.request("MYCD_MBL_L005", request.getCache(), firstPage);
    }

    /**
     * handleListResponse
     * @param response
     * @param paging
     * @param participants
     * @param adapter
     * @throws JSONException
     */
    private void handleListResponse(Object response, SequenceCounter paging, ArrayList<Participant> participants, BaseAdapter adapter) throws JSONException {
        // Converts one page of rows into Participant rows, appends the new ones to the given list,
        // then updates that list's paging counter and releases its lock. Rows already present by
        // name and phone are skipped, and rows that already have a chip start checked.
        Participant participant;
        ContentListResult result;
        BizCardInfo contentInfoList;

        int contentInfoListCount;

        result               = new ContentListResult(response);
        contentInfoList      = result.getContentInfoList();
        // The result list is read like a cursor: the getters return the current row and next()
        // moves on, so the getters must all be read before next().
        contentInfoListCount = contentInfoList.length();

        for(int j = 0; j < contentInfoListCount; j++) {
            participant = new Participant();

            participant.setName(contentInfoList.getFlnm());
            participant.setCompanyName(contentInfoList.getBsnnNm());

            participant.setPhoneNo(contentInfoList.getClphNo());
            participant.setDivisionName(contentInfoList.getDvsnNm());
            participant.setJobClassName(contentInfoList.getJbclNm());
            participant.setDutyName(contentInfoList.getRsptNm());
            participant.setEmail(contentInfoList.getEml());
            participant.setProfilePhoto(contentInfoList.getPrflPhtg());

            if(findSelectedView(participant.getPhoneNo(), participant.getEmpNo()) != null) {
                participant.setChecked(true);
            }

            // Skipping rows with the same name and phone also keeps the replay of pendingResponse
            // in onActivityResult from adding its rows twice.
            if(!containsParticipant(participants, participant)) {
                participants.add(participant);
            }

            /** Move to the next row of the result list. */
            contentInfoList.next();
        }

        /* Paging Process */
        if( paging.getCount() < Integer.parseInt(result.getTotalPageCount()) ) {
            // Example: with a total page count of "3" and the counter at 1, the counter is
            // advanced and paging stays on; once the counter is no longer below 3, paging is
            // switched off.
            paging.increment();
            paging.setEnabled(true);
        } else {
            paging.setEnabled(false);
            /* Last page reached: append the device contacts to the full list. */
            if( !result.getTotalPageCount().equals("0") && searching == false 
            ) {
                // Only the full list gets the contacts, and only when the server reported at least
                // one page; they are appended without the name-and-phone check used for server
                // rows.
                contactsMerged = true;
                participants.addAll(contacts);
            }
        }

        /* Release the paging lock */
        paging.setLocked(false);

        adapter.notifyDataSetChanged();
    }

    /**
     * containsParticipant
     * @param srcData
     * @param p
     * @return
     */
    public boolean containsParticipant(ArrayList<Participant> srcData, Participant p) {
        Iterator iterator   = srcData.iterator();
        while(iterator.hasNext()) {
            Participant current = (Participant)iterator.next();
            if(current.getName().equals(p.getName()) &&
                    current.getPhoneNo().equals(p.getPhoneNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the request of the given service to the server.
     * Method : requestData(String serviceId)
     *
     * Parameter : serviceId - service id
     */
    public void requestData(String serviceId) {
        // Builds and sends one of the two requests this screen uses; any other id is ignored, and
        // an exception while building is only printed.
        ApprovalInfoRequest approvalInfoRequest;
        JSONArray rcptUserList;
        JSONObject rcptUserObj;
        try {
            if(serviceId.equals("MYCD_MBL_P004")) {
                approvalInfoRequest = new ApprovalInfoRequest();
                approvalInfoRequest.setApvGb(apvGb);
                approvalInfoRequest.setApvDt(apvDt);
                approvalInfoRequest.setApvSeq(apvSeq);
                approvalInfoRequest.setApvTm(apvTm);
                approvalInfoRequest.setApvNo(apvNo);
                approvalInfoRequest.setCardCorpCd(cardCorpCd);
                approvalInfoRequest.setCardNo(cardNo);

                // The array stays empty when no chip exists, though onClick only calls this with
                // at least one chip.
                rcptUserList    = new JSONArray();

                /** One JSONObject per selected participant. */
                if(getSelectedParticipants().size() > 0) {
                    for (Participant p : getSelectedParticipants()) {
                        rcptUserObj = new JSONObject();
                        rcptUserObj.put("RCPT_USER_HPNO", p.getPhoneNo());
                        rcptUserObj.put("RCPT_USER_NM", p.getName());
                        rcptUserObj.put("RCPT_USER_BSNN_NM", p.getCompanyName());
                        rcptUserObj.put("RCPT_USER_PSN_NM", p.getPositionName());
                        rcptUserObj.put("RCPT_USER_PSN_IMG", p.getProfileImage());
                        rcptUserList.put(rcptUserObj);
                    }
                }

                approvalInfoRequest.setRcptUserRec(rcptUserList);
                // The response to this request is what finishes the activity (see onResponse).
                apiClient.request("MYCD_MBL_P004", approvalInfoRequest.getCache(), true);
            } else if(serviceId.equals("MYCD_MBL_L005")) {
                SequenceCounter paging;
                String srchWord;
                // The searching flag picks the counter and the word: the full list pages with an
                // empty word, the search list with the current input text.
                if(searching == false) {
                    paging    = participantPaging;
                    srchWord  = "";
                } else {
                    paging    = searchPaging;
                    srchWord  = searchInput.getText().toString();
                }
                requestParticipantList(paging, srchWord);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Server response
     * Method : onResponse(String apiId, Object response)
     *
     * Parameter : apiId - service id, response - data returned by the server
     */
    @Override
    public void onResponse(String apiId, Object response) {
        // List pages are routed by the searching flag at the moment the response arrives; keyword
        // changes call apiClient.cancelAll before each new list request.
        ParticipantItem itemView;
        ReceiptResult receiptInfo;
        ReceiptUserResult contentInfoList;
        SequenceCounter paging;
        ArrayList<Participant> srcData;
        BaseAdapter adapter;

        try {
            if(apiId.equals("MYCD_MBL_L005")) {
                if(searching == false){
                    /* Load the device contacts once, asking for the permission if needed. */
                    if (contactsRequested == false) {
                        // The first page is shown and kept until the contacts are known. If the
                        // permission screen has to be shown, onActivityResult replays this stored
                        // response once the permission is granted. That way the device contacts
                        // can still be appended when the list turns out to be a single page.
                        pendingResponse = response;
                        List<String> permissionRequired = new ArrayList<String>();
                        permissionRequired.add(Manifest.permission.READ_CONTACTS);
                        // With the permission already held, the contacts load synchronously before
                        // this page is handled, so a single-page list gets them immediately.
                        if (!PermissionHelper.hasAllPermissions(W018_01_Activity.this, new String[]{Manifest.permission.READ_CONTACTS})) {
                            PermissionHelper permission = new PermissionHelper(permissionRequired);
                            Intent permissionIntent = new Intent(W018_01_Activity.this, PermissionCheck.class);
                            permissionIntent.putExtra("PERMISSION", permission);
                            permissionIntent.putExtra("SMS", getString(R.string.MAN_08));
                            // Request code 0 is the one onActivityResult checks before loading the
                            // contacts.
                            startActivityForResult(permissionIntent, 0);
                        } else {
                            contacts.addAll(loadPhoneContacts());
                        }
                        // Set whether or not the permission was granted, so the permission screen
                        // is shown at most once per activity. If it is refused, the list keeps
                        // the server's rows without the contacts.
                        contactsRequested = true;
                    }
                    paging = participantPaging;
                    srcData = participants;
                    adapter = participantAdapter;
                } else {
                    paging = searchPaging;
                    srcData = searchResults;
                    // The search adapter is read back from the list view, where onCreate installed
                    // it over searchResults.
                    adapter = (BaseAdapter)searchListView.getAdapter();
                }

                handleListResponse(response, paging, srcData, adapter);
            }
            else if(apiId.equals("MYCD_MBL_P004")) {
                // Each returned receipt row becomes a ParticipantItem appended to selectedItems,
                // and the deduplicated list then goes back to the caller.
                receiptInfo                 = new ReceiptResult(response);
                contentInfoList             = receiptInfo.getRcptRec();
                int contentInfoCount        = contentInfoList.length();
                for(int i = 0; i < contentInfoCount; i++) {
                    itemView = new ParticipantItem();

                    itemView.setEmpName(contentInfoList.getRcptUserHpno());
                    itemView.setEmpCode(contentInfoList.getRcptUserNm());
                    itemView.setCustCode(contentInfoList.getRcptUserNo());
                    itemView.setCustName(contentInfoList.getRcptUserBsnnNm());
                    itemView.setMemo(contentInfoList.getRcptUserPsnNm());
                    itemView.setStatus(contentInfoList.getRcptUserPsnImg());

                    selectedItems.add(itemView);

                    /** Move to the next row of the result list. */
                    contentInfoList.next();
                }

                participantAdapter.notifyDataSetChanged();

                finishWithSelection(uniqueSelectedItems());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method : onFailure(String apiId, Object response)
     */
    @Override
    public void onError(String apiId, Object response){
        // A failed page releases the paging lock, so scrolling to the end asks again.
        if (apiId.equals("MYCD_MBL_L005")) {
            // Both counters are unlocked because the failed page could belong to either list.
            participantPaging.setLocked(false);
            searchPaging.setLocked(false);
        }
    }

    /**
     * Button click
     * Method : onClick(View v)
     */
    @Override
    public void onClick(View v) {
        // The base activity's onClick runs before the ids below are checked.
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.tv_title2_right :
                // Nothing is sent while the strip is empty.
                if(getSelectedParticipants().size() > 0) {
                    requestData("MYCD_MBL_P004");
                }
                break;
            case R.id.ll_currentParticipant :
                /* fall through */
            case R.id.toolbar :
                // Both the strip and the toolbar only hide the keyboard; falling into default
                // changes nothing further.
                hideKeyboard();
            default:
                break;
        }
    }

    /**
     * @return the device contacts that have a phone number.
     */
    private ArrayList<Participant> loadPhoneContacts() {
        // Reads one row per phone number from the contacts provider, so a contact with two numbers
        // yields two participants. The index set on each is its position in the returned list,
        // which clearCheckedState compares.
        ArrayList<Participant> contacts = new ArrayList<Participant>();

        try {
            ContentResolver cr  = W018_01_Activity.this.getContentResolver();
            Cursor cursor       = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                    },
                    null,
                    null,
                    null);

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Column 1 is HAS_PHONE_NUMBER by the order of the projection above; only rows
                    // where it is 1 are kept.
                    if(cursor.getInt(1) == 1) {
                        Participant participant = new Participant();
                        String name             = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String phoneNo          = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        participant.setIndex(contacts.size());
                        participant.setName(name);
                        participant.setPhoneNo(phoneNo);
                        contacts.add(participant);
                    }
                }
            }
            // The cursor is closed only on the normal path; an exception is printed and the
            // contacts read so far are returned.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contacts;
    }

    /**
     * match Corresponding to the keyword from the contacts list of the mobile.
     *
     * @param contacts
     * @param keyword
     * @return
     */
    private ArrayList<Participant> filterContactsByName(ArrayList<Participant> contacts, String keyword) {
        // A contact matches on its lower-cased name, then on its phone number, then on a non-empty
        // employee number, each through KoreanSearch.containsInitialConsonants; the else-if chain
        // adds it at most once.
        ArrayList<Participant> res              = new ArrayList<Participant>();

        try {
            int contactsSize    = contacts.size();
            for (int i = 0; i < contactsSize; i++) {
                if (KoreanSearch.containsInitialConsonants(contacts.get(i).getName().toLowerCase(), keyword.toLowerCase())) {
                    res.add(contacts.get(i));
                } else if (keyword.matches("[0-9-]") && KoreanSearch.containsInitialConsonants(contacts.get(i).getPhoneNo(), keyword)
                        || KoreanSearch.containsInitialConsonants(contacts.get(i).getPhoneNo().replace("-", ""), keyword)) {
                    // Since && binds tighter than ||, this branch is taken when the whole keyword
                    // is one digit or hyphen and is found in the raw number, or when the keyword
                    // is found in the number with its hyphens removed.
                    res.add(contacts.get(i));
				}
				else if(contacts.get(i).getEmpNo() != null && !contacts.get(i).getEmpNo().equals("") && KoreanSearch.containsInitialConsonants(contacts.get(i).getEmpNo(), keyword)) {
		            res.add(contacts.get(i));
		        }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * filter participants with corresponding keyword.
     *
     * @param data
     * @param keyword
     * @return
     */
    private ArrayList<Participant> filterParticipants(ArrayList<Participant> data, String keyword) {
        // Tests the lower-cased name, then the digits-only phone against the keyword without
        // hyphens, then the employee number, then the company name. A row without an employee
        // number that failed the first two tests is skipped before the company test, so company
        // names are searched only on rows that have an employee number.
        ArrayList<Participant> res  = new ArrayList<Participant>();

        try {
            int dataSize    = data.size();
            for (int i = 0; i < dataSize; i++) {
                // Each row is added at most once because the tests form one else-if chain.
                if (KoreanSearch.containsInitialConsonants(data.get(i).getName().toLowerCase(), keyword.toLowerCase())) {
                    res.add(data.get(i));
                }
                else if (KoreanSearch.containsInitialConsonants(data.get(i).getPhoneNo().replaceAll("[^0-9]", ""), keyword.replace("-", ""))) {
                    res.add(data.get(i));
                }
                else if (data.get(i).getEmpNo() == null || data.get(i).getEmpNo().equals("")) continue;
				else if (KoreanSearch.containsInitialConsonants(data.get(i).getEmpNo(), keyword)) {
	            	 res.add(data.get(i));
	            }
				else if (KoreanSearch.containsInitialConsonants(data.get(i).getCompanyName(), keyword)) {
					res.add(data.get(i));
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     *
     * clearCheckedState
     * @param p
     * @param srcData
     */
    public void clearCheckedState(Participant p, ArrayList<Participant> srcData) {
        // Unchecks only the first row whose non-empty name, index, employee number and phone all
        // equal p's; a p without a name clears nothing.
        for (int i = 0; i < srcData.size(); i++) {
            if(!TextUtils.isEmpty(p.getName()) &&
                    p.getName().equals(srcData.get(i).getName()) &&
                    p.getIndex() == srcData.get(i).getIndex() &&
                    p.getEmpNo().equals(srcData.get(i).getEmpNo()) &&
                    p.getPhoneNo().equals(srcData.get(i).getPhoneNo())) {
                // Returning here leaves later duplicates of the same person checked.
                srcData.get(i).setChecked(false);
                return;
            }
        }
    }

    /**
     * hide keyboard
     */
    private void hideKeyboard() {
        // Hides the soft keyboard for the focused view and drops focus from the search box; the
        // Enter key and the strip and toolbar taps all come through here.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        searchInput.clearFocus();
    }

    /**
     *
     * Method : onActivityResult()
     *
     * Parameter : requestCode - request code, resultCode - result code, data - result Intent
     * Loads the contacts once the permission was granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs after the permission screen started with request code 0 in onResponse; any other
        // result leaves contacts empty and the full list keeps only server rows.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 0) {
                if(resultCode == RESULT_OK) {
                    contacts.addAll(loadPhoneContacts());
                    // This replays the first page held in pendingResponse when it was the last page.
                    // The contacts are loaded first so that the last-page merge in
                    // handleListResponse has them to append; otherwise the last page appends them.
                    if (!participantPaging.isEnabled()) {
                        handleListResponse(pendingResponse, participantPaging, participants, participantAdapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * onCreate(Bundle savedInstanceState)
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the client must exist before initViews sends its first request, and the
        // search adapter and listeners are attached only after initViews has bound the views.
        super.onCreate(savedInstanceState);

        apiClient   = new ApiClient(this, this);

        initViews();

        participantPaging.reset();
        searchPaging.reset();

        // The search list gets its own adapter over searchResults, which onResponse reads back
        // from the view.
        searchListView.setAdapter(new ParticipantAdapter(W018_01_Activity.this, searchResults));
        searchListView.setOnItemClickListener(W018_01_Activity.this);

        /**
         * Search input
         */
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchResults.clear();
                searchPaging.reset();
                apiClient.cancelAll();
                // An empty box returns to the full list and re-applies the check marks from the
                // chips, since rows may have been toggled while searching.
                if (s.length() == 0) {
                    findViewById(R.id.lv_participant).setVisibility(View.VISIBLE);
                    findViewById(R.id.lv_search).setVisibility(View.GONE);
                    firstPage = true;
                    searching = false;
                    markSelectedChecked(participants);
                    participantAdapter.notifyDataSetChanged();
                }
                else {
                    findViewById(R.id.lv_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.lv_participant).setVisibility(View.GONE);
                    firstPage = false;
                    searching = true;
                    // Local matches come first: already loaded rows, then contacts not yet merged,
                    // then the typed-number fallback; server pages for the word are appended after
                    // them by handleListResponse.
                    searchResults.addAll(filterParticipants(participants, s.toString()));

                    if (!contactsMerged) {
                        searchResults.addAll(filterContactsByName(contacts, s.toString()));
                    }
                    addTypedNumber(searchResults, s.toString());
                    ((BaseAdapter) searchListView.getAdapter()).notifyDataSetChanged();

                    /** Also request the matching participants from the server */
                    requestData("MYCD_MBL_L005");
                }
            }
        });
        // Enter key hides the keyboard.
        searchInput.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is consumed; returning true stops further handling of
                // that key, and every other key returns false.
                if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        /** Load the next page when the full list is scrolled to the end */
        participantListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count   = participantListView.getCount();
                // The next page is requested only when the last row is visible and the list has
                // stopped scrolling. The lock stops a second request before the
                // first one has been answered.
                if ((count - 1) <= participantListView.getLastVisiblePosition() && scrollState == SCROLL_STATE_IDLE) {
                    if(participantPaging.isLocked()) return;

                    if (participantPaging.isEnabled()) {
                        firstPage = true;

                        /** Lock paging until the response arrives */
                        participantPaging.setLocked(true);
                        requestData("MYCD_MBL_L005");
                    }
                }
            }
        });

        /** Load the next page when the search list is scrolled to the end */
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int count   = searchListView.getCount();
                // Same end-of-list rule as the full list, using the search counter; searching is
                // set again so requestData picks that counter.
                if( (count - 1 <= searchListView.getLastVisiblePosition()) && scrollState == SCROLL_STATE_IDLE){
                    if(searchPaging.isLocked()) return;

                    if (searchPaging.isEnabled()) {
                        firstPage = true;
                        searching = true;

                        /** Lock paging until the response arrives */
                        searchPaging.setLocked(true);
                        requestData("MYCD_MBL_L005");
                    }
                }
            }
        });
    }

    /**
     *
     * onItemClick(AdapterView<?> parent, View view, int position, long id)
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This empty Participant is kept only if the click came from neither list view.
        Participant participant = new Participant();
        if(findViewById(R.id.ll_currentParticipant).getVisibility() != View.VISIBLE) {
            findViewById(R.id.ll_currentParticipant).setVisibility(View.VISIBLE);
        }
        if(parent.getId() == R.id.lv_participant) {
            // position indexes the list backing the clicked view, so each list must stay in step
            // with its adapter.
            participant = participants.get(position);
        } else if(parent.getId() == R.id.lv_search) {
            participant = searchResults.get(position);
        }

        String cellNum          = participant.getPhoneNo();
        String empCode          = participant.getEmpNo();
        CheckBox participantCb  = (CheckBox)view.findViewById(R.id.cb_participant);

        /** Toggle the check state */
        participantCb.setChecked(!participantCb.isChecked());
        participant.setChecked(participantCb.isChecked());

        // A chip is matched by phone and employee number, so a second tap on the same row removes
        // its chip instead of adding another.
        View delBtn = findSelectedView(cellNum, empCode);

        // Already selected: remove it from the selected list
        if(delBtn != null) {
            removeUserInSelectListLayout(delBtn);
            return;
        }

        // Add it to the selected list
        View v      = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.ll_participant_select_item);
        final ImageView deleteButton    = (ImageView)v.findViewById(R.id.iv_del);
        ((TextView)v.findViewById(R.id.tv_name)).setText(participant.getName());
        // The tag is the Participant object itself, which every chip lookup in this class reads
        // back.
        deleteButton.setTag(participant);

        // Tapping anywhere on the chip removes it and unchecks its row.
        layout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeUserInSelectListLayout(deleteButton);
            }
        });

        selectedLayout.addView(v);
        // Keeps the newest chip in view at the right end of the strip.
        scrollSelectedToEnd();
    }

    /**
     * Shows a list of Participant rows; it keeps the list it is given rather than a copy, so the
     * activity changes participants or searchResults in place and then calls notifyDataSetChanged.
     */
    public class ParticipantAdapter extends BaseAdapter {

        LayoutInflater      inflater;
        ArrayList<Participant>     participants;
        Participant         currentItem;

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {

            LinearLayout layout;

            ImageView   photo;
            CheckBox    checkBox;

            TextView    nameView;
            TextView    companyView;
            TextView    departView;
            TextView    divideView;

            public ViewHolder(View v) {
                layout      = (LinearLayout)v.findViewById(R.id.ll_item_participant);
                photo       = (ImageView)v.findViewById(R.id.iv_participant);
                checkBox    = (CheckBox)v.findViewById(R.id.cb_participant);

                nameView    = (TextView)v.findViewById(R.id.tv_name);
                companyView = (TextView)v.findViewById(R.id.tv_companyNm);
                departView  = (TextView)v.findViewById(R.id.tv_departNm);
                divideView  = (TextView)v.findViewById(R.id.tv_divide);
            }
        }

        public ParticipantAdapter(Context context, ArrayList<Participant> participants) {
            inflater                = LayoutInflater.from(context);
            this.participants       = participants;
        }

        @Override
        public int getCount() {
            return participants.size();
        }

        @Override
        public Object getItem(int position) {
            return participants.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever rows are inserted ahead of a
            // row.
            return position;
        }

        /**
         * Reuses a row only when it carries a ViewHolder tag, then fills each field from the model
         * so a recycled row shows none of its previous item.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if(convertView == null || convertView.getTag() == null) {
                convertView         = inflater.inflate(R.layout.participant_item, parent, false);
                holder              = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder              = (ViewHolder)convertView.getTag();
            }

            // currentItem is a field shared by all calls and is only meaningful during this call.
            currentItem         = participants.get(position);
            holder.checkBox.setChecked(currentItem.isChecked());
            // The position is stored on the row's layout under a resource-id key, separate from
            // the holder tag on the row itself.
            holder.layout.setTag(R.id.participant_position, position);

            holder.nameView.setText(currentItem.getName());
            holder.companyView.setText(currentItem.getCompanyName());
            holder.departView.setText(currentItem.getPositionName());

            // No company name: show the formatted phone number instead
            if(TextUtils.isEmpty(currentItem.getCompanyName())) {
                // Example: a device contact, which has no company name, shows its formatted phone
                // number in the company slot.
                holder.companyView.setText(Formatter.formatPhoneNumber(currentItem.getPhoneNo()));
            }

            // Rows with a photo load it through Glide with a circle crop and the empty icon as
            // placeholder and error image; others are set to the empty icon so a recycled row
            // replaces its earlier picture.
            if(!TextUtils.isEmpty(currentItem.getProfileImage())) {
                Glide.with(W018_01_Activity.this)
                        .load(currentItem.getProfileImage())
                        .transform(new CircleCropTransform())
                        .placeholder(R.drawable.user_empty_icon)
                        .error(R.drawable.user_empty_icon)
                        .into(holder.photo);
            } else {
                holder.photo.setImageBitmap(null);
                holder.photo.setImageResource(R.drawable.user_empty_icon);
            }

            // The divider between company and position shows only when both texts are non-empty.
            if(TextUtils.isEmpty(currentItem.getPositionName()) || TextUtils.isEmpty(currentItem.getCompanyName()) || currentItem.getCompanyName() == "" || currentItem.getCompanyName() == null) {
                holder.divideView.setVisibility(View.GONE);
            } else {
                holder.divideView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
