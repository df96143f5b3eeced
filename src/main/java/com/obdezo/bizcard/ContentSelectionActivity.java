/*
 * Lets the user pick one item from a grouped, searchable list and passes the chosen code and name
 * to a static SelectionListener. Items come from the shared RelatedItemStore list, or from a
 * server request when a TXNO extra is given; that reply arrives in onResponse. An optional recent
 * group is built from JSON kept in SharedPreferences, followed by an all-items group. Typing
 * filters the list locally, and Enter re-queries the server. selectedGroupIndex and
 * selectedChildIndex decide which radio is checked, and picking an item appends it to the stored
 * recent list.
 */
package com.obdezo.bizcard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdezo.bizcard.common.util.KoreanSearch;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.model.AddressCodeResponse;
import com.obdezo.bizcard.model.ApiItemInfo;
import com.obdezo.bizcard.model.ApiItemList;
import com.obdezo.bizcard.model.BpCustomerResponse;
import com.obdezo.bizcard.model.CarInfoResponse;
import com.obdezo.bizcard.model.CarManagerResponse;
import com.obdezo.bizcard.model.CardInquiryByWordRequest;
import com.obdezo.bizcard.model.CardInquiryParamsRequest;
import com.obdezo.bizcard.model.CardInquiryRequest2;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.item.MGMTValidateItem;
import com.obdezo.bizcard.item.RelatedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentSelectionActivity extends SuperActivity implements View.OnClickListener, TextWatcher, ApiClient.ResponseListener {

    public interface SelectionListener {
        void onSelected(String code, String name);
    }

    /**
     * Static, so the caller sets it before starting this screen. It also receives typed text
     * coming back from ContentActivity.
     */
    private static SelectionListener selectionListener;

    private ApiClient apiClient;

    private EditText searchInput;
    private ImageView clearButton;

    private ExpandableListView groupListView;
    private RelatedGroupAdapter groupAdapter;

    private List<RelatedItem> allItems;  //전체항목
    private List<RelatedItem> recentItems;  //최근선택항목, 저장소용 기록
    private List<RelatedItem> selectedHistory;  //선택항목내역이 저장되고, 나중에 화면에 출력용으로 쓰임
    private List<RelatedItem> filteredItems;  //검색 필터항목
    /**
     * The groups the adapter shows, with the recent group first when there is one. onTextChanged
     * replaces it and onResponse clears it before populateGroups appends the all-items group.
     */
    private List<RelatedGroup> groups;

    /**
     * Cleared once the picked item is found in the history, so the same item is not appended
     * twice.
     */
    private boolean shouldAddHistory = true;
    /**
     * True until the first server reply arrives; only that reply builds the recent group.
     */
    private boolean firstLoad = true;

    private String selectedCode;
    private String selectedName;
    private String selectedMemo;
    /**
     * Together with selectedChildIndex, this is the group and row whose radio is drawn checked. A
     * child index of -1 means no row is checked.
     */
    private int selectedGroupIndex = 0;
    private int selectedChildIndex = -1;

    /**
     * SharedPreferences key taken from the PRE_DATA extra. Each key keeps its own recent list.
     */
    private String preferenceKey;
    private MGMTValidateItem validateItem;
    private String txNo;
    private String cardCorpCode;
    private String cardNo;
    private String apiItemGb;
    //조회구분
    private String searchType = "2";
    //검색어
    private String searchText = "";

    //전체항목 그룹 설정 및 표시
    private void populateGroups(List<RelatedItem> items, String keyword) {
        //선택되었던 리스트의 값이 새로 갱신된 항목(items)에 존재하는지 확인한후, 존재한다면 'selectedChildIndex'에 저장하여 새로 고침한다.
        for (int i = 0; i < items.size(); i++) {
            // When a code is present, a row matches only if its title equals the code and its
            // description equals the name; without a code, the name alone decides. The first match
            // sets the row index and ends the loop, and each miss resets the index to -1.
            if (selectedCode != null && !"".equals(selectedCode)) {  //상풍조회이면
                if (selectedCode != null && selectedCode.equals(items.get(i).getTitle()) && selectedName != null && selectedName.equals(items.get(i).getDescription())) {
                    selectedChildIndex = i;
                    break;
                }
            } else {
                if (selectedName != null && selectedName.equals(items.get(i).getDescription())) {
                    selectedChildIndex = i;
                    break;
                }
            }
            selectedChildIndex = -1;
        }
        //전체항목
        RelatedGroup entireGroup = new RelatedGroup();
        entireGroup.setTitle(getString(R.string.A014_3));
        entireGroup.setItems(items);
        // The all-items group is appended after any recent group already in the list. It is
        // therefore index 1 when a recent group exists and index 0 otherwise, which matches
        // selectedGroupIndex.
        groups.add(entireGroup);
        groupAdapter.setKeyword(keyword);
        // The adapter needs the current list object, because onTextChanged may have swapped in a
        // new one.
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();

        // Every group is expanded here because group clicks are consumed and could never expand
        // them.
        for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
            groupListView.expandGroup(i);
        }
    }

    //최근선택 그룹 구성
    private void buildRecentGroup() {
        // Keeps only the stored recent items that still exist in allItems, using the same
        // code-and-name or name-only rule as populateGroups. Stale entries are therefore not
        // shown.
        for (int i = 0; i < recentItems.size(); i++) {
            for (int j = 0; j < allItems.size(); j++) {
                if (recentItems.get(i).getTitle() != null && !"".equals(recentItems.get(i).getTitle())) {  //코드가 있으면 코드와 이름으로 비교
                    if (recentItems.get(i).getTitle().equals(allItems.get(j).getTitle()) && recentItems.get(i).getDescription().equals(allItems.get(j).getDescription())) {
                        selectedHistory.add(recentItems.get(i));
                    }
                } else {  //코드가 없으면 이름만 비교
                    if (recentItems.get(i).getDescription().equals(allItems.get(j).getDescription())) {
                        selectedHistory.add(recentItems.get(i));
                    }
                }
            }
        }
        if (selectedHistory != null && selectedHistory.size() > 0) {
            RelatedGroup recentGroup = new RelatedGroup();
            recentGroup.setTitle(getString(R.string.A014_2));
            recentGroup.setItems(selectedHistory);
            groups.add(recentGroup);
        }
        // With a recent group the size is 1, so the all-items group that populateGroups adds next
        // sits at index 1. Without a recent group the value is 0.
        selectedGroupIndex = groups.size();
    }

    private ArrayList<RelatedItem> loadRecentItems() {
        Context context = getApplicationContext();
        // Mode 0 is private mode. The default "[]" makes a first visit parse to an empty list.
        SharedPreferences pre = context.getSharedPreferences("APP_A014_PRE", 0);
        String items = pre.getString(preferenceKey, "[]");

        Gson gson = new Gson();
        return gson.fromJson(items, new TypeToken<ArrayList<RelatedItem>>() {
        }.getType());
    }

    /**
     * Maps the transaction code to one of three request builders, each filled from the card fields
     * and the current searchType and searchText. An unknown code sends nothing. The reply comes
     * back to onResponse under the same code.
     */
    private void requestItems(String txNo) {
        try {
            HashMap<String, Object> params = null;

            final int BUSINESS_CARD = 0;
            final int CARD_NUMBER = 1;
            final int CAR_NUMBER = 2;

            int cardGb = -1;
            switch (txNo) {
                case "MYCD_MBL_L012":  //거래처
                    cardGb = BUSINESS_CARD;
                    break;
                case "MYCD_MBL_L024":  //상품
                    cardGb = CARD_NUMBER;
                    break;
                case "MYCD_MBL_L028":  //차량정보
                    cardGb = CAR_NUMBER;
                    break;
            }

            switch (cardGb) {
                case BUSINESS_CARD:
                    CardInquiryByWordRequest request = new CardInquiryByWordRequest();
                    request.setCardCorpCd(cardCorpCode);
                    request.setCardNo(cardNo);
                    request.setInqGb(searchType);
                    request.setInqWord(searchText);
                    params = request.getCache();
                    break;
                case CARD_NUMBER:
                    CardInquiryParamsRequest request2 = new CardInquiryParamsRequest();
                    request2.setCardCorpCd(cardCorpCode);
                    request2.setCardNo(cardNo);
                    request2.setApiItemGb(apiItemGb);
                    request2.setInquiryType(searchType);
                    request2.setInquiryWord(searchText);
                    params = request2.getCache();
                    break;
                case CAR_NUMBER:
                    CardInquiryRequest2 request3 = new CardInquiryRequest2();
                    request3.setCardCorpCd(cardCorpCode);
                    request3.setCardNo(cardNo);
                    request3.setInqGb(searchType);
                    request3.setInqWord(searchText);
                    params = request3.getCache();
                    break;
                default:
                    return;
            }
            apiClient.request(txNo, params, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole list as JSON under preferenceKey, replacing the previous value;
     * loadRecentItems reads it back.
     */
    private void saveRecentItems(List<RelatedItem> items) {
        Gson gson = new Gson();
        String json = gson.toJson(items);

        Context context = getApplicationContext();
        SharedPreferences pre = context.getSharedPreferences("APP_A014_PRE", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(preferenceKey, json).apply();
        editor.commit();
    }

    //선택 결과를 받을 리스너 설정
    public static void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clear:
                searchInput.setText("");
                break;
            case R.id.tv_add:
                // Bridges typed text into a selection: when ContentActivity reports text, it is
                // forwarded with an empty code and this screen closes too. The caller thus
                // receives free text as if it were a list choice.
                ContentActivity.setResultListener(new ContentActivity.TextResultListener() {
                    @Override
                    public void onTextEntered(String text) {
                        if (selectionListener != null) {
                            selectionListener.onSelected("", text);
                        }

                        finish();
                    }
                });

                Intent intent = new Intent(ContentSelectionActivity.this, ContentActivity.class);
                intent.putExtra("TITLE", "직접입력");
                intent.putExtra("HINT", getString(R.string.A007_10_12));
                intent.putExtra("CONTENT", "");

                startActivityForResult(intent, 111);
                break;
            case R.id.tv_select:
                try {
                    // Nothing counts as picked until a row is tapped or an NM value arrived in the
                    // intent.
                    if ("".equals(selectedName) || selectedName == null) {
                        return;
                    }

                    // Uses the same code-and-name or name-only rule as elsewhere to decide whether
                    // the pick is already in the history.
                    for (int i = 0; i < selectedHistory.size(); i++) {
                        if (selectedCode != null && !"".equals(selectedCode)) {
                            if (selectedCode.equals(selectedHistory.get(i).getTitle()) && selectedName.equals(selectedHistory.get(i).getDescription())) {
                                shouldAddHistory = false;
                                break;
                            }
                        } else {
                            if (selectedName.equals(selectedHistory.get(i).getDescription())) {
                                shouldAddHistory = false;
                                break;
                            }
                        }
                    }

                    if (shouldAddHistory) {
                        // When three entries are stored, the oldest is dropped first. For example,
                        // with A, B, C stored, picking D leaves B, C, D.
                        if (selectedHistory.size() == 3) {
                            selectedHistory.remove(0);
                        }

                        RelatedItem item = new RelatedItem();
                        item.setTitle(selectedCode);
                        item.setDescription(selectedName);
                        // The memo goes into the link field, the same field onResponse fills from
                        // the server memo.
                        item.setLink(selectedMemo);

                        selectedHistory.add(item);
                        // When the recent group is shown, it holds this same list object, so the
                        // saved history and the displayed group change together.
                        saveRecentItems(selectedHistory);
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelected(selectedCode, selectedName);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a014);
        try {
            // This activity is passed as the listener, so server replies arrive in onResponse.
            apiClient = new ApiClient(this, this);

            allItems = new ArrayList<>();
            recentItems = new ArrayList<>();
            selectedHistory = new ArrayList<>();
            filteredItems = new ArrayList<>();
            groups = new ArrayList<>();

            searchInput = (EditText) findViewById(R.id.et_search);
            clearButton = (ImageView) findViewById(R.id.iv_clear);
            TextView selectButton = (TextView) findViewById(R.id.tv_select);
            LinearLayout mainView = (LinearLayout) findViewById(R.id.ll_a014);

            groupListView = (ExpandableListView) findViewById(R.id.expandable_listview);
            // The adapter starts with the empty groups list; populateGroups later hands it the
            // filled one.
            groupAdapter = new RelatedGroupAdapter(ContentSelectionActivity.this, groups);
            groupListView.setAdapter(groupAdapter);
            groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    //"true" 처리함으로써 그룹 클릭시 접기/펼치기를 막는다.
                    return true;
                }
            });

            Intent intent = getIntent();
            if (intent != null) {
                String title = intent.getStringExtra("TITLE");

                initToolbar("5", title);

                //현재 선택된 코드(code)와 이름(name)
                selectedCode = intent.getStringExtra("CD");
                selectedName = intent.getStringExtra("NM");
                preferenceKey = intent.getStringExtra("PRE_DATA");

                validateItem = intent.getParcelableExtra("OBJECT");
                txNo = intent.getStringExtra("TXNO");

                recentItems = loadRecentItems();  //쉐어드에 등록된 최근선택항목 불러오고

                //최근선택 그룹이 있으면 전체항목은 두번째 그룹
                selectedGroupIndex = 0;
                // Only the stored list is checked here; buildRecentGroup sets the index again
                // once it knows whether a recent group is shown.
                if (recentItems.size() > 0) {
                    selectedGroupIndex = 1;
                }

                // With a transaction code, the list is fetched from the server and built in
                // onResponse. Otherwise the shared RelatedItemStore list is used directly and
                // built at once.
                if (txNo != null && !txNo.isEmpty()) {
                    cardCorpCode = intent.getStringExtra("CARD_CORP_CD");
                    cardNo = intent.getStringExtra("CARD_NO");
                    apiItemGb = intent.getStringExtra("API_ITEM_GB");

                    if (txNo.equals("MYCD_MBL_L028")) {
                        searchType = "0";
                    }
                    requestItems(txNo);
                } else {
                    // allItems now refers to the shared store list itself, so no separate list is
                    // created.
                    allItems = RelatedItemStore.relatedItems;
                    //최근선택 그룹 구성
                    buildRecentGroup();
                    //전체항목 그룹 설정 및 표시
                    populateGroups(allItems, "");
                }
            }

            if (validateItem != null) {
                //[항목 영역] 항목직접입력가능여부
                if ("Y".equalsIgnoreCase(validateItem.getDirectInputYn())) {
                    TextView tvAdd = (TextView) findViewById(R.id.tv_add);
                    // The direct-input entry appears only when the item's rule allows typed
                    // values.
                    tvAdd.setVisibility(View.VISIBLE);
                    tvAdd.setOnClickListener(this);
                }
            }

            //키보드 외 다른화면 터치시 키보드 내리기
            ViewUtil.hideKeyboardOnTouch(this, mainView);

            clearButton.setOnClickListener(this);
            searchInput.addTextChangedListener(this);
            // In server mode, Enter sends a word search with inquiry type "1" and the typed text,
            // and consumes the key. In local mode the key is not consumed, because onTextChanged
            // already filters.
            searchInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            if (txNo != null && !txNo.isEmpty()) {
                                searchType = "1";
                                searchText = searchInput.getText().toString();
                                requestItems(txNo);
                                return true;
                            }
                        }
                    return false;
                }
            });

            selectButton.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rebuilds the groups on every edit. The fresh list means only the all-items group is shown
     * from now on, so the recent group drops out and the group index is 0. Empty text restores the
     * full list and hides the clear button. Otherwise a row is kept when
     * KoreanSearch.containsInitialConsonants accepts its lower-cased name together with the
     * trimmed, lower-cased keyword. The trimmed text is then passed on for highlighting.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //텍스트 등록시마다 새롭게 그룹 정보를 갱신하여 새로 저장하기 위해 필요
        groups = new ArrayList<>();

        //검색처리
        selectedGroupIndex = 0;

        if (s.length() == 0) {
            if (filteredItems != null) {
                clearButton.setVisibility(View.GONE);

                filteredItems.clear();

                //전체항목 그룹 설정 및 표시
                populateGroups(allItems, "");
            }
        } else {
            clearButton.setVisibility(View.VISIBLE);

            filteredItems.clear();

            if (s.length() > 0) {
                String keyword;
                String itemName;
                for (int i = 0; i < allItems.size(); i++) {
                    itemName = allItems.get(i).getDescription().toLowerCase();
                    keyword = s.toString().toLowerCase().trim();
                    //검색어와 일치하는 항목만 리스트에 포함
                    if (KoreanSearch.containsInitialConsonants(itemName, keyword)) {
                        filteredItems.add(allItems.get(i));
                    }
                }
                //검색어시 리스트 갱신
                populateGroups(filteredItems, s.toString().trim());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Turns each server reply into RelatedItem rows, with the code as title, the name as
     * description and the memo as link, then rebuilds the list. groups and allItems are cleared
     * first because populateGroups only appends. Later replies come from Enter searches; they set
     * the group index to 0 because the all-items group is then the only one.
     */
    @Override
    public void onResponse(String tranCode, Object response) {
        try {
            switch (tranCode) {
                case "MYCD_MBL_L024": {  //상품조회
                    ApiItemList request = new ApiItemList(response);
                    ApiItemInfo apiItem = request.getApiItems();

                    groups.clear();
                    allItems.clear();

                    // apiItem is read like a cursor: each pass reads the current record and next()
                    // moves on, for length() records in total.
                    for (int i = 0; i < apiItem.length(); i++) {
                        RelatedItem item = new RelatedItem();
                        item.setTitle(apiItem.getApiItem());
                        item.setDescription(apiItem.getApiItemName());
                        item.setLink(apiItem.getApiMemo());

                        allItems.add(item);
                        apiItem.next();
                    }

                    //처음 조회시에만 최근선택 그룹 구성
                    if (firstLoad) {
                        buildRecentGroup();
                        firstLoad = false;
                    } else {
                        selectedGroupIndex = 0;
                    }

                    populateGroups(allItems, searchText);
                    break;
                }
                case "MYCD_MBL_L012": {  //거래처
                    BpCustomerResponse request = new BpCustomerResponse(response);
                    AddressCodeResponse addrCode = request.getBpCustRec();

                    groups.clear();
                    allItems.clear();

                    for (int i = 0; i < addrCode.length(); i++) {
                        RelatedItem item = new RelatedItem();
                        item.setTitle(addrCode.getAddnCd());
                        item.setDescription(addrCode.getAddnNm());
                        item.setLink(addrCode.getAddnMemo());
                        // Only this transaction also sets a label, taken from getAddnErpCd.
                        item.setLabel(addrCode.getAddnErpCd());

                        allItems.add(item);
                        addrCode.next();
                    }

                    if (firstLoad) {
                        buildRecentGroup();
                        firstLoad = false;
                    } else {
                        selectedGroupIndex = 0;
                    }

                    populateGroups(allItems, searchText);
                    break;
                }
                case "MYCD_MBL_L028": {  //차량정보
                    CarManagerResponse request = new CarManagerResponse(response);
                    CarInfoResponse carManageItem = request.getCarMagrRec();

                    groups.clear();
                    allItems.clear();

                    for (int i = 0; i < carManageItem.length(); i++) {
                        // Car rows get no code, so selection and recent-item matching rely on the
                        // car number in the description alone.
                        RelatedItem item = new RelatedItem();
                        item.setDescription(carManageItem.getCarNo());
                        item.setLink(carManageItem.getCarKind());
                        allItems.add(item);
                        carManageItem.next();
                    }

                    if (firstLoad) {
                        buildRecentGroup();
                        firstLoad = false;
                    } else {
                        selectedGroupIndex = 0;
                    }

                    populateGroups(allItems, searchText);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String tranCode, Object response) {

    }

    /**
     * Draws group headers and item rows, each row with a radio button, a name with the search
     * keyword highlighted, and an optional memo. It works on its own groups reference, which
     * setGroups replaces.
     */
    private class RelatedGroupAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<RelatedGroup> groups;
        private String keyword;

        private RelatedGroupAdapter(Context context, List<RelatedGroup> items) {
            this.context = context;
            this.groups = items;
        }

        private void setGroups(List<RelatedGroup> groups) {
            this.groups = groups;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getItems().size();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final RelatedItem item = (RelatedItem) getChild(groupPosition, childPosition);
            View view = convertView;
            try {
                if (convertView == null) {
                    view = View.inflate(context, R.layout.addn_item, null);
                }

                LinearLayout listItem = (LinearLayout) view.findViewById(R.id.ll_item);
                TextView nameTextView = (TextView) listItem.findViewById(R.id.tv_name);
                TextView memoTextView = (TextView) listItem.findViewById(R.id.tv_memo);
                final RadioButton radioButton = (RadioButton) listItem.findViewById(R.id.radio_button);

                // The click handler reads the row's positions back from these tags.
                radioButton.setTag(R.id.GROUP_POSITION, groupPosition);
                radioButton.setTag(R.id.CHILD_POSITION, childPosition);

                CharSequence text;

                // Only the row at both saved indexes is checked. Every other row, including
                // recycled views, is explicitly unchecked.
                if (selectedGroupIndex == groupPosition && selectedChildIndex == childPosition) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }

                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row's code, name and memo for the select button, then
                        // redraws so the radio moves to this row.
                        selectedCode = item.getTitle();
                        selectedName = item.getDescription();
                        selectedMemo = item.getLink();
                        selectedGroupIndex = (int) radioButton.getTag(R.id.GROUP_POSITION);
                        selectedChildIndex = (int) radioButton.getTag(R.id.CHILD_POSITION);

                        notifyDataSetChanged();
                    }
                });

                //검색어가 있으면 일치하는 부분을 강조 표시
                if (keyword == null || "".equals(keyword)) {
                    text = item.getDescription();
                } else {
                    // The keyword is quoted so it matches literally, ignoring case, and the first
                    // match keeps the row's own casing. For example, keyword "ab" in "xAbc" yields
                    // "Ab", which is wrapped in bold, app-coloured tags and rendered by
                    // Html.fromHtml. With no literal match, current is empty and the name shows no
                    // visible highlight.
                    Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE); //대소문자 구분 안함을 위한 스타일 준비
                    Matcher matcher = pattern.matcher(item.getDescription());  //검색어가 포함된 문장(아이템)이 매처에 들어감

                    String current;
                    if (matcher.find()) {  //검색어(키워드)와 일치하는 단어 있냐? 있음 트루
                        current = matcher.group(0);  //검색어 패텀값을 반환
                    } else {
                        current = "";
                    }

                    text = Html.fromHtml(item.getDescription().replaceFirst(Pattern.quote(current), Matcher.quoteReplacement("<b><font color = '"+ ViewUtil.getAppColorHex(context) +"'>" + current + "</font></b>")));
                }
                nameTextView.setText(text);

                //[항목 영역] 비고 표시여부
                if (!"".equals(item.getLink()) && item.getLink() != null) {
                    memoTextView.setVisibility(View.VISIBLE);
                } else {
                    memoTextView.setVisibility(View.GONE);
                }

                memoTextView.setText(item.getLink());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            RelatedGroup group = (RelatedGroup) getGroup(groupPosition);

            View view = convertView;
            try {
                if (convertView == null) {
                    view = View.inflate(context, R.layout.addn_group, null);
                }

                TextView groupTextView = (TextView) view.findViewById(R.id.tv_group);
                groupTextView.setText(group.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Pairs a title with the item list it is given, keeping that list by reference. The recent
     * group therefore reflects later changes to selectedHistory.
     */
    class RelatedGroup {
        private String title;
        private List<RelatedItem> items;

        List<RelatedItem> getItems() {
            return items;
        }

        String getTitle() {
            return title;
        }

        void setItems(List<RelatedItem> items) {
            this.items = items;
        }

        void setTitle(String title) {
            this.title = title;
        }
    }
}
