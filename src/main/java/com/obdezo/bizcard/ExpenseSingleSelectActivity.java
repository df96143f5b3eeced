/*
 * Lets the user pick one expense item from a list fetched from the server. At the top level it
 * offers a search box and a group of recently used items; one level down it shows the children of
 * a chosen parent item. A top-level instance requests the list through ApiClient and keeps every
 * returned item in the static allItems. Until a search is submitted it shows only items without a
 * parent, and rows with children open nested instances for result that read their items from that
 * same static list. Pressing select stores the pick among up to three recent items in
 * SharedPreferences, passes code and name to the static SelectionListener, and finishes with
 * RESULT_OK, which makes each parent level finish as well.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.common.util.KoreanSearch;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.model.CardItemInquiryRequest;
import com.obdezo.bizcard.model.ItemDetailResponse;
import com.obdezo.bizcard.model.ItemResponse;
import com.obdezo.bizcard.item.ExpenseInquiryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger;

public class ExpenseSingleSelectActivity extends SuperActivity  implements View.OnClickListener, TextWatcher, ApiClient.ResponseListener {

    private ExpandableListView expandableListView;
    private EditText searchEditText;
    /**
     * Keyword last submitted with Enter; empty means the unfiltered list, and onResponse reads it
     * to decide which items to display and whether to add the recent group.
     */
    private String searchKeyword = "";
    private ImageView clearButton;
    private TextView selectButton;

    private GroupAdapter adapter;
    private List<ItemGroup> groups;

    private List<ExpenseInquiryItem> displayItems;      // 표시용 리스트
    /**
     * Result of local filtering while the user types; cleared and refilled on each text change.
     */
    private List<ExpenseInquiryItem> filteredItems;
    /**
     * Recent items loaded from preferences at the top level; stays empty in nested instances.
     */
    private List<ExpenseInquiryItem> savedItems;
    /**
     * Static so nested instances opened from a row can filter the full list fetched by the
     * top-level instance; recreated each time a top-level instance starts.
     */
    private static List<ExpenseInquiryItem> allItems;
    /**
     * Saved recent items that still exist in the current list, oldest first, at most three after a
     * selection; static so a selection made in a nested instance lands in the same list.
     */
    private static List<ExpenseInquiryItem> recentItems;

    /**
     * Cleared when the selected item is already among the recent items, which skips adding it
     * again.
     */
    private boolean canAddRecent = true;
    /**
     * True until the first unfiltered response has added the recent group.
     */
    private boolean firstLoad = true;
    /**
     * Together with selectedChild this locates the checked row: a group index in groups and a
     * child index within that group, with -1 meaning no row is checked.
     */
    private int selectedGroup = 0;
    private int selectedChild = -1;

    private String selectedName;
    private String selectedCode;
    private String selectedExtra;
    private String cardCorpCode;
    private String cardNo;
    private String itemCode;
    private String highItemNo;
    private String title;
    private String prefData;
    private ApiClient transactionManager;
    /**
     * Static, so the listener registered before the top level opens also receives selections made
     * in nested instances.
     */
    private static SelectionListener selectionListener;

    public static void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelected(String code, String name);
    }


    /**
     * A missing HIGH_ITEM_NO extra marks the top level; nested instances get that extra from the
     * row that opened them.
     */
    private boolean isTopLevel() {
        return highItemNo == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_single_select);
        try {
            transactionManager = new ApiClient(this, this);

            displayItems = new ArrayList<>();
            savedItems = new ArrayList<>();
            filteredItems = new ArrayList<>();
            groups = new ArrayList<>();
            searchEditText = (EditText) findViewById(R.id.et_search);
            clearButton = (ImageView) findViewById(R.id.iv_clear);
            selectButton = (TextView) findViewById(R.id.tv_select);
            LinearLayout llRoot = (LinearLayout) findViewById(R.id.ll_root);
            expandableListView = (ExpandableListView) findViewById(R.id.expandable_listview);
            // The adapter starts on the same groups list; showGroups later hands it whichever list
            // groups then refers to.
            adapter = new GroupAdapter(this, groups);
            expandableListView.setAdapter(adapter);
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true; // disables collapsing
                }
            });

            // CD and NM are the current selection, used to check the matching row; the card and
            // item codes go into the server request, and PRE_DATA is the preferences key for
            // recent items.
            Intent pIntent = getIntent();
            if (pIntent != null) {
                selectedCode = pIntent.getStringExtra("CD");
                selectedName = pIntent.getStringExtra("NM");
                Logger.log(getClass(), "NO : " + selectedCode + " NM : " + selectedName);
                cardCorpCode = pIntent.getStringExtra("CARD_CORP_CD");
                cardNo = pIntent.getStringExtra("CARD_NO");
                itemCode = pIntent.getStringExtra("ITEM_CD");
                highItemNo = pIntent.getStringExtra("HIGH_ITEM_NO");
                title = pIntent.getStringExtra("TITLE");
                prefData = pIntent.getStringExtra("PRE_DATA");
            }

            // 선택 버튼
            selectButton.setOnClickListener(this);

            // Nested level: no search box, a back icon, and the children of highItemNo taken from
            // the static allItems filled by the top-level response, so no request is sent.
            if (!isTopLevel()) {
                initToolbar("5", title);
                searchEditText.setVisibility(View.GONE);
                findViewById(R.id.ll_search).setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_left_btn)).setBackgroundResource(R.drawable.main_back_icon2);

                displayItems = filterByHighItem(highItemNo);
                selectedGroup = 0;
                showGroups(displayItems, "");

            } else {

                initToolbarWithRight("4", title, getString(R.string.W016_2P_3));

                // Saved items become the recent group only once the response arrives and
                // addRecentGroup matches them against the fresh list; the selectedGroup set here
                // is replaced there.
                savedItems = loadRecentItems();
                selectedGroup = 0;
                if (savedItems.size() > 0) {
                    selectedGroup = 1;
                }
                allItems = new ArrayList<>();
                recentItems = new ArrayList<>();

                ViewUtil.hideKeyboardOnTouch(this, llRoot);
                clearButton.setOnClickListener(this);
                searchEditText.addTextChangedListener(this);
                searchEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter submits a server search with the trimmed text and consumes the
                        // key; other keys go on to the EditText.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            searchKeyword = searchEditText.getText().toString().trim();
                            adapter.setKeyword(searchKeyword);
                            requestItems(searchKeyword);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                transactionManager = new ApiClient(this, this);
                // The first load sends an empty keyword, which requestItems turns into inquiry
                // type 2.
                requestItems("");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns, in list order, the items of allItems whose parent number equals hghItemNo ignoring
     * case; allItems must already hold the top-level response.
     */
    private ArrayList<ExpenseInquiryItem> filterByHighItem(String hghItemNo) {
        ArrayList<ExpenseInquiryItem> filteredList = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getHighItemNo().equalsIgnoreCase(hghItemNo)) {
                filteredList.add(allItems.get(i));
            }
        }
        return filteredList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 104 is the request code used for nested levels; when one finishes after a selection this
        // level finishes with RESULT_OK too, so the whole chain closes back to the first caller,
        // while cancelling a nested level leaves this one open.
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                // 열린 액티비티가 닫힐 때 결과 반환
                setResult(RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text goes through onTextChanged, which restores the unfiltered
                // list.
                searchEditText.setText("");
                break;

                case R.id.tv_select:
                case R.id.tv_title2_right: {
                    try {
                        Logger.debug("ExpenseSingleSelect", "tv_select click , NM : " + selectedName + "    NO:" + selectedCode);
                        // recentItems is still empty when no response added the recent group or
                        // none of the saved items were found in the list; it is then rebuilt from
                        // savedItems before the duplicate check.
                        if (recentItems.size() == 0) {
                            addRecentGroup();
                        }
                        // Nothing happens without a selected name, so the screen stays open until
                        // a row is picked or a name was passed in.
                        if (!"".equals(selectedName) && selectedName != null) {
                            for (int i = 0; i < recentItems.size(); i++) {
                                // An entry counts as a duplicate when code and name both match, or
                                // by name alone when the selection has no code.
                                if (selectedCode != null && !"".equals(selectedCode)) {
                                    if (selectedCode.equals(recentItems.get(i).getItemNo()) && selectedName.equals(recentItems.get(i).getItemName())) {
                                        canAddRecent = false;
                                    }
                                } else if (selectedName.equals(recentItems.get(i).getItemName())) {
                                    canAddRecent = false;
                                }
                            }
                            if (canAddRecent) {
                                // Keeps at most three entries by dropping the oldest: with [A, B,
                                // C] and a new D the list becomes [B, C, D], which is then saved
                                // as JSON.
                                if (recentItems.size() == 3) {
                                    recentItems.remove(0);
                                }
                                ExpenseInquiryItem expenseInquiryItem = new ExpenseInquiryItem();
                                expenseInquiryItem.setItemNo(selectedCode);
                                expenseInquiryItem.setItemName(selectedName);
                                expenseInquiryItem.setMemo(selectedExtra);
                                recentItems.add(expenseInquiryItem);
                                saveRecentItems(recentItems);
                            }
                            // The listener receives the code and name; the Intent result carries
                            // no data.
                            if (selectionListener != null) {
                                selectionListener.onSelected(selectedCode, selectedName);

                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change starts from an empty group list, so while typing only the single main group
        // is shown and it is group 0.
        groups = new ArrayList<>();
        selectedGroup = 0;
        if (s.length() == 0) {
            if (filteredItems != null) {
                clearButton.setVisibility(View.GONE);
                filteredItems.clear();
                // A keyword submitted with Enter means the shown list came from a server search,
                // so emptying the box requests the unfiltered list again; its response redraws the
                // list after the showGroups call below.
                if (!searchKeyword.equalsIgnoreCase("")) {
                    searchKeyword = "";
                    requestItems(searchKeyword);
                }
                showGroups(displayItems, "");
            }
        } else {
            clearButton.setVisibility(View.VISIBLE);
            filteredItems.clear();
            if (s.length() > 0) {
                // Filters the whole fetched list, child items included, keeping names that
                // KoreanSearch.containsInitialConsonants accepts for the lowercase trimmed input.
                for (int i = 0; i < allItems.size(); i++) {
                    String target = allItems.get(i).getItemName().toLowerCase();
                    String userInput = s.toString().toLowerCase().trim();
                    if (KoreanSearch.containsInitialConsonants(target, userInput)) {
                        filteredItems.add(allItems.get(i));
                    }
                }
                showGroups(filteredItems, s.toString().trim());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Finds the row matching the current selection, appends one group titled A014_3 holding items
     * after any groups already in groups, hands the list to the adapter and expands every group.
     */
    private void showGroups(List<ExpenseInquiryItem> items, String keyword) {

        // Matches by code and name when a code is known, otherwise by name; selectedChild ends as
        // the index of the first match or -1, and with an empty items list it keeps its previous
        // value.
        for (int i = 0; i < items.size(); i++) {
            if (selectedCode != null && !"".equals(selectedCode)) {
                if (selectedCode != null && selectedCode.equals(items.get(i).getItemNo())) {
                    if (selectedName != null && selectedName.equals(items.get(i).getItemName())) {
                        selectedChild = i;
                        break;
                    }
                }
            } else {
                if (selectedName != null && selectedName.equals(items.get(i).getItemName())) {
                    selectedChild = i;
                    break;
                }
            }
            selectedChild = -1;
        }

        // The main group goes last, so its index equals the number of groups added before, such as
        // 1 after the recent group; callers set selectedGroup to that index.
        ItemGroup group = new ItemGroup();
        group.setTitle(getString(R.string.A014_3));
        group.setItems(items);
        groups.add(group);

        adapter.setKeyword(keyword);
        adapter.setGroups(groups);
        adapter.notifyDataSetChanged();

        // Expanding every group here, together with the group click listener that ignores taps,
        // keeps all groups open.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Copies into recentItems each saved item still present in allItems, matched by code and name,
     * or by name when it has no code, and adds a group titled A014_2 for them when any matched.
     */
    private void addRecentGroup() {
        for (int i = 0; i < savedItems.size(); i++) {
            for (int j = 0; j < allItems.size(); j++) {
                if (savedItems.get(i).getItemNo() != null && !"".equals(savedItems.get(i).getItemNo())) {
                    if (savedItems.get(i).getItemNo().equals(allItems.get(j).getItemNo()) && savedItems.get(i).getItemName().equals(allItems.get(j).getItemName())) {
                        recentItems.add(savedItems.get(i));
                    }
                } else {
                    if (savedItems.get(i).getItemName().equals(allItems.get(j).getItemName())) {
                        recentItems.add(savedItems.get(i));
                    }
                }

            }
        }

        if (recentItems != null && recentItems.size() > 0) {
            ItemGroup group = new ItemGroup();
            group.setTitle(getString(R.string.A014_2));
            group.setItems(recentItems);
            groups.add(group);
        }
    }

    /**
     * Shows each group as a header with one radio row per item; the checked row is the one at the
     * outer activity's selectedGroup and selectedChild.
     */
    private class GroupAdapter extends BaseExpandableListAdapter {

        private List<ItemGroup> groups;
        private Context context;
        private String keyword;

        private GroupAdapter(Context context, List<ItemGroup> groups) {
            this.context = context;
            this.groups = groups;
        }

        /**
         * Callers follow this with notifyDataSetChanged so the list redraws from the new groups.
         */
        private void setGroups(List<ItemGroup> groups) {
            this.groups = groups;
        }

        /**
         * A non-empty keyword turns on highlighting and turns off opening child levels from rows.
         */
        public void setKeyword(String s) {
            this.keyword = s;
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
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            final ExpenseInquiryItem item = (ExpenseInquiryItem) getChild(groupPosition, childPosition);
            try {
                // A new row is inflated on every call, so each row's listeners and checked state
                // come fresh from the current item.
                convertView = View.inflate(context, R.layout.expense_inquiry_item_single_select, null);
                RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_exp_inq_item);

                TextView tv_item_name = (TextView) relativeLayout.findViewById(R.id.tv_item_name);
                TextView tv_memo = (TextView) relativeLayout.findViewById(R.id.tv_memo);
                ImageView more = (ImageView) relativeLayout.findViewById(R.id.iv_more);
                final RadioButton radioButton = (RadioButton) relativeLayout.findViewById(R.id.radio_button);
                // The tags keep the row's positions so the click listeners can copy them into
                // selectedGroup and selectedChild.
                radioButton.setTag(R.id.GROUP_POSITION, groupPosition);
                radioButton.setTag(R.id.CHILD_POSITION, childPosition);
                radioButton.setChecked((selectedGroup == groupPosition && selectedChild == childPosition) ? true : false);

                // Rows with child items open a nested level when tapped and are selected only
                // through their radio button; during a search every row is selected by a tap.
                if ("y".equalsIgnoreCase(item.getLowItemYn()) && (keyword == null || keyword.isEmpty())) {
                    more.setVisibility(View.VISIBLE);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The nested level gets this row as parent plus the preferences key
                            // and current selection, so it can check the same row; card and item
                            // codes are not passed because it sends no request.
                            Intent intent = new Intent(ExpenseSingleSelectActivity.this, ExpenseSingleSelectActivity.class);
                            intent.putExtra("HIGH_ITEM_NO", item.getItemNo());
                            intent.putExtra("TITLE", item.getItemName());
                            intent.putExtra("PRE_DATA", prefData);
                            intent.putExtra("CD", selectedCode);
                            intent.putExtra("NM", selectedName);
                            ExpenseSingleSelectActivity.this.startActivityForResult(intent, 104);
                        }
                    });
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedCode = item.getItemNo();
                            selectedName = item.getItemName();
                            selectedExtra = item.getMemo();
                            selectedGroup = (Integer) radioButton.getTag(R.id.GROUP_POSITION);
                            selectedChild = (Integer) radioButton.getTag(R.id.CHILD_POSITION);
                            // Redraws the list so only the newly selected row shows as checked.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedCode = item.getItemNo();
                            selectedName = item.getItemName();
                            selectedExtra = item.getMemo();
                            selectedGroup = (Integer) radioButton.getTag(R.id.GROUP_POSITION);
                            selectedChild = (Integer) radioButton.getTag(R.id.CHILD_POSITION);
                            notifyDataSetChanged();
                        }
                    });

                }
                CharSequence temp = "";
                // The keyword is matched as literal text. Parentheses are skipped.
                if (keyword != null && !"".equals(keyword) && !keyword.contains("(") && !keyword.contains(")")) {
                    // Quoting makes regex characters in the keyword literal, and ignoring case
                    // means the highlighted text keeps the name's own casing.
                    Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(item.getItemName());
                    String replace = "";
                    if (matcher.find()) {
                        replace = matcher.group(0);
                    }
                    // For keyword "tax" and name "Taxi fare" the match is "Tax", which is wrapped
                    // in bold tags in the app color and followed by "i fare"; with no match the
                    // empty string is replaced, putting an empty tag pair at the start and leaving
                    // the visible text unchanged.
                    temp = item.getItemName().replaceFirst(Pattern.quote(replace), Matcher.quoteReplacement("<b><font color = '" + ViewUtil.getAppColorHex(context) + "'>" + replace + "</font></b>"));
                    tv_item_name.setText(Html.fromHtml(String.valueOf(temp)));
                } else {
                    tv_item_name.setText(item.getItemName());
                }
                tv_memo.setText(item.getMemo());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getItems().size();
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
            ItemGroup itemGroup = (ItemGroup) getGroup(groupPosition);
            try {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.addn_group, null);
                }
                ((TextView) convertView.findViewById(R.id.tv_group)).setText(itemGroup.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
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
     * Holds one header title and its item list by reference, so the recent group shows later
     * changes to recentItems.
     */
    class ItemGroup {
        private String title;
        private List<ExpenseInquiryItem> items;

        List<ExpenseInquiryItem> getItems() {
            return items;
        }

        String getTitle() {
            return title;
        }

        void setItems(List<ExpenseInquiryItem> items) {
            this.items = items;
        }

        void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Reads the JSON list saved under the key prefData in the ITEM_CD_20 preferences; a missing
     * entry falls back to "[]" and so gives an empty list.
     */
    private ArrayList<ExpenseInquiryItem> loadRecentItems() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ITEM_CD_20", 0); // 0 - for private mode
        ArrayList<ExpenseInquiryItem> recentItemsFromPref = new Gson().fromJson(pref.getString(prefData, "[]"), new TypeToken<ArrayList<ExpenseInquiryItem>>() {
        }.getType());
        return recentItemsFromPref;
    }

    /**
     * Writes the list as JSON under the same key loadRecentItems reads, so each PRE_DATA value
     * keeps its own recent items.
     */
    private void saveRecentItems(List<ExpenseInquiryItem> recentItems) {
        String json = new Gson().toJson(recentItems);
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("ITEM_CD_20", 0).edit();
        editor.putString(prefData, json).apply();
        editor.commit();
    }

    private void requestItems(String searchKeyword) {
        try {
            // Blank or spaces-only text sends inquiry type 2, any other text type 1; the reply
            // arrives in onResponse under the same call code.
            String type = searchKeyword.trim().equals("") ? "2" : "1";
            CardItemInquiryRequest cardItemInquiryRequest = new CardItemInquiryRequest();
            cardItemInquiryRequest.setCardCorpCode(cardCorpCode);
            cardItemInquiryRequest.setCardNo(cardNo);
            cardItemInquiryRequest.setItemCode(itemCode);
            cardItemInquiryRequest.setInquiryType(type);
            cardItemInquiryRequest.setInquiryWord(searchKeyword);
            transactionManager.request("MYCD_MBL_L023", cardItemInquiryRequest.getCache(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String pCallType, Object pResponse) {
        try {
            // Rebuilds allItems, displayItems and groups from the response, which is read as a
            // cursor: length() rows, advancing with next().
            if (pCallType.equals("MYCD_MBL_L023")) {
                ItemDetailResponse res = new ItemResponse(pResponse).getItemDetail();
                allItems.clear();
                displayItems.clear();
                groups.clear();
                for (int i = 0; i < res.length(); i++) {
                    ExpenseInquiryItem item = new ExpenseInquiryItem();
                    item.setItemNo(res.getItemNo());
                    item.setItemName(res.getItemName());
                    item.setHighItemNo(res.getHighItemNo());
                    item.setMemo(res.getMemo());
                    item.setLowItemYn(res.getLowItemYn());
                    item.setItemLevel(res.getItemLevel());
                    // Without a submitted keyword only items with an empty parent number are
                    // displayed and children are reached through nested levels; with a keyword
                    // every returned item is displayed, and allItems keeps all of them for local
                    // filtering and nested levels.
                    if (item.getHighItemNo().equalsIgnoreCase("") || !searchKeyword.trim().equalsIgnoreCase("")) {
                        displayItems.add(item);
                    }
                    allItems.add(item);
                    res.next();
                }

                // Only the first unfiltered response adds the recent group; selectedGroup then
                // points at the main group that showGroups appends, index 1 with a recent group
                // and 0 without.
                if (searchKeyword.trim().equalsIgnoreCase("")) {
                    if (firstLoad) {
                        addRecentGroup();   // 최근 항목 추가
                        selectedGroup = groups.size();
                        firstLoad = false;
                    } else {
                        selectedGroup = 0;
                    }
                } else {
                    // Search results are shown without the recent group, as the single group 0.
                    groups = new ArrayList<>();
                    selectedGroup = 0;
                }
                showGroups(displayItems, searchKeyword);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError(String pCallType, Object pResponse) {

    }
}
