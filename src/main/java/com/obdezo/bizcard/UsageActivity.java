/*
 * Selection screen that lists server-provided kinds under collapsible groups, lets the user search
 * them and returns the chosen code and name to its caller. onCreate reads the intent extras and
 * sends the MYCD_MBL_L018 request. onResponse fills allItems, keeps the saved recent choices that
 * still exist, and draws the history and the group tree. Typing filters by initial consonants and
 * redraws. The select row adds the choice to a history of at most three entries, then calls
 * setResult and finish. Address serves as a plain record: name is the group code, city the group
 * name, street the kind code, zip the kind name, country the memo.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.obdezo.bizcard.common.util.KoreanSearch;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.item.Address;
import com.obdezo.bizcard.model.CardRequestAlt;
import com.obdezo.bizcard.model.TranKindHolder;
import com.obdezo.bizcard.model.TransactionGroupResponse;
import com.obdezo.bizcard.network.ApiClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onClick overrides the toolbar handler in SuperActivity and calls super first, so the back button
 * keeps working.
 */
public class UsageActivity extends SuperActivity implements View.OnClickListener, TextWatcher, ApiClient.ResponseListener {
    private ApiClient requester;

    private EditText searchField;
    private ImageView clearButton;
    private LinearLayout historyLayout;
    private LinearLayout historyItemsLayout;
    private LinearLayout allItemsLayout;

    /**
     * Both start as detached RadioButtons created in onCreate, so the first item click can reset
     * them without a null check.
     */
    private RadioButton selectedRadio;
    private RadioButton selectedHistoryRadio;

    /**
     * Open or closed state for each group position, shared by showItemGroups and the group click
     * handlers.
     */
    private boolean[] expandedGroups;
    /**
     * Comes from the PRE_DATA extra. It is the key under which the recent choices are stored as
     * JSON, so callers that pass different keys get separate histories.
     */
    private String prefKey;
    private String selectedCode;
    private String selectedName;
    private String selectedMemo;
    private String cardCorpCode;
    private String cardNo;
    /**
     * Decides in onClick whether the current choice is appended to the history.
     */
    private boolean canAdd = true;

    /**
     * Full server list, in response order.
     */
    private ArrayList<Address> allItems;
    /**
     * History as loaded from preferences, before it is checked against allItems.
     */
    private ArrayList<Address> savedItems;
    /**
     * Entries shown as history, oldest first; this is also the list that saveItems writes back.
     */
    private ArrayList<Address> recentItems;
    /**
     * Entries of allItems that match the current search text.
     */
    private ArrayList<Address> filteredItems;
    /**
     * One representative entry per distinct group, rebuilt on each showItemGroups call.
     */
    private ArrayList<Address> groupedItems;

    /**
     * Redraws the group tree for itemList. First it keeps the first entry of each distinct group
     * code and group name pair as that group's header. Then, under each header, it lists every
     * entry of itemList whose group code matches. A non-empty keyword highlights its first literal
     * match in each kind name and opens every group that lists an item. The selected code and name
     * also open their group and check their radio button.
     */
    private void showItemGroups(ArrayList<Address> itemList, String keyword) {
        allItemsLayout.removeAllViews();
        groupedItems.clear();

        // Worked case: entries with groups (A, Food), (A, Food) and (B, Taxi) produce two headers,
        // A and B, in that order.
        for (int m = 0; m < itemList.size(); m++) {
            boolean canAdd = true;
            if (groupedItems.size() != 0) {
                for (int i = 0; i < groupedItems.size(); i++) {
                    if (groupedItems.get(i).getName().equals(itemList.get(m).getName())
                            && groupedItems.get(i).getCity().equals(itemList.get(m).getCity())) {
                        canAdd = false;
                        break;
                    }
                }
                if (!canAdd) {
                    continue;
                }
            }

            groupedItems.add(itemList.get(m));
        }

        //---------------------------------------------------
        // 트리 화면 구성
        //---------------------------------------------------
        if (expandedGroups == null) {
            // Allocated only on the first call and sized by that call's group count. Later calls
            // reuse it, so group positions keep their open state across redraws.
            expandedGroups = new boolean[groupedItems.size()];
        }
        for (int j = 0; j < groupedItems.size(); j++) {
            final int groupIndex = j;
            View groupView = View.inflate(UsageActivity.this, R.layout.activity_usage_group, null);

            LinearLayout groupLayout = (LinearLayout) groupView.findViewById(R.id.ll_group);
            final TextView groupName = (TextView) groupView.findViewById(R.id.tv_group_name);
            final ImageView arrowIcon = (ImageView) groupView.findViewById(R.id.iv_more);
            final LinearLayout groupItemsLayout = (LinearLayout) groupView.findViewById(R.id.ll_group_item);

            // The header shows the group name, which is held in city.
            groupName.setText(groupedItems.get(groupIndex).getCity());
            if (expandedGroups[j]) {
                arrowIcon.setBackgroundResource(R.drawable.more_arrow_down_icon);
                groupItemsLayout.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.setBackgroundResource(R.drawable.more_arrow_icon);
                groupItemsLayout.setVisibility(View.GONE);
            }
            allItemsLayout.addView(groupView);

            groupItemsLayout.removeAllViews();
            // Items are matched to a header by group code alone.
            for (int k = 0; k < itemList.size(); k++) {
                if (itemList.get(k).getName().equals(groupedItems.get(groupIndex).getName())) {
                    final int itemIndex = k;
                    View itemView = View.inflate(this, R.layout.activity_usage_item, null);
                    LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
                    TextView itemName = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView itemMemo = (TextView) itemView.findViewById(R.id.tv_memo);
                    final RadioButton radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);

                    if (!"".equals(keyword)) {
                        // Pattern.quote makes the keyword literal, so characters such as a dot or
                        // a parenthesis are not read as regex syntax. The match is searched for
                        // case-insensitively in the kind name.
                        Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
                        Matcher m = p.matcher(itemList.get(k).getZip());
                        String data = "";
                        if (m.find()) {
                            data = m.group(0);
                        }
                        // The found text is wrapped in bold in the app color. For example, keyword
                        // "car" on "Card fee" finds "Car" and shows it bold. If the keyword
                        // matched only by initial consonants, find fails and data stays empty, so
                        // the inserted tag surrounds nothing and no characters stand out.
                        // Matcher.quoteReplacement stops a dollar sign or backslash in the match
                        // from being read as a group reference.
                        itemName.setText(Html.fromHtml(itemList.get(k).getZip().replaceFirst(Pattern.quote(data),
                                "<b>" +
                                        "<font color = '" + ViewUtil.getAppColorHex(this) + "'>" + Matcher.quoteReplacement(data) + "</font>" +
                                        "</b>")));

                        groupItemsLayout.setVisibility(View.VISIBLE);
                        arrowIcon.setBackgroundResource(R.drawable.more_arrow_down_icon);
                        expandedGroups[j] = true;
                    } else {
                        itemName.setText(itemList.get(k).getZip());
                    }

                    // Compares each item against the code and name received from the intent or
                    // chosen since. This restores the check mark and reopens the group on every
                    // redraw.
                    if (selectedCode != null && selectedCode.equals(itemList.get(k).getStreet())
                            && selectedName != null && selectedName.equals(itemList.get(k).getZip())) {
                        radioButton.setChecked(true);
                        selectedRadio = radioButton;

                        groupItemsLayout.setVisibility(View.VISIBLE);
                        arrowIcon.setBackgroundResource(R.drawable.more_arrow_down_icon);
                        expandedGroups[j] = true;
                    } else {
                        radioButton.setChecked(false);
                    }

                    // Switches drawables rather than the checked state. It turns off the last tree
                    // radio and the last history radio, then turns this one on. The stored code,
                    // name and memo become what the select row returns.
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedRadio.setButtonDrawable(R.drawable.pop_radio_off_btn);
                            selectedHistoryRadio.setButtonDrawable(R.drawable.pop_radio_off_btn);
                            radioButton.setButtonDrawable(R.drawable.pop_radio_on_btn);

                            selectedRadio = radioButton;
                            selectedCode = itemList.get(itemIndex).getStreet();
                            selectedName = itemList.get(itemIndex).getZip();
                            selectedMemo = itemList.get(itemIndex).getCountry();
                        }
                    });


                    // The memo view keeps the visibility set in its layout unless the memo is
                    // non-empty.
                    if (!"".equals(itemList.get(k).getCountry()) && itemList.get(k).getCountry() != null) {
                        itemMemo.setVisibility(View.VISIBLE);
                    }
                    itemMemo.setText(itemList.get(k).getCountry());


                    groupItemsLayout.addView(itemView);
                }
            }

            // Toggles the group found by its position and flips the stored flag, so the next
            // redraw keeps the same state.
            groupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (expandedGroups[groupIndex]) {
                            arrowIcon.setBackgroundResource(R.drawable.more_arrow_icon);
                            groupItemsLayout.setVisibility(View.GONE);
                        } else {
                            arrowIcon.setBackgroundResource(R.drawable.more_arrow_down_icon);
                            groupItemsLayout.setVisibility(View.VISIBLE);
                        }
                        expandedGroups[groupIndex] = !expandedGroups[groupIndex];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Draws recentItems newest first by walking the list backwards, because new choices are
     * appended at the end.
     */
    private void showHistory() {
        historyLayout.setVisibility(View.VISIBLE);
        historyItemsLayout.removeAllViews();

        //---------------------------------------------------
        // 이력 화면 구성
        //---------------------------------------------------
        for (int i = recentItems.size() - 1; i >= 0; i--) {
            final int position = i;
            View historyView = View.inflate(this, R.layout.activity_usage_item, null);
            LinearLayout itemLayout = (LinearLayout) historyView.findViewById(R.id.ll_item);
            TextView itemName = (TextView) historyView.findViewById(R.id.tv_name);
            TextView itemMemo = (TextView) historyView.findViewById(R.id.tv_memo);
            final RadioButton radioButton = (RadioButton) historyView.findViewById(R.id.radio_button);

            // Sets selectedHistoryRadio but leaves selectedRadio pointing at the last tree item,
            // so both are reset on the next click.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedRadio.setButtonDrawable(R.drawable.pop_radio_off_btn);
                    selectedHistoryRadio.setButtonDrawable(R.drawable.pop_radio_off_btn);
                    radioButton.setButtonDrawable(R.drawable.pop_radio_on_btn);

                    selectedHistoryRadio = radioButton;
                    selectedCode = recentItems.get(position).getStreet();
                    selectedName = recentItems.get(position).getZip();
                    selectedMemo = recentItems.get(position).getCountry();
                }
            });

            if (!"".equals(recentItems.get(i).getCountry()) && recentItems.get(i).getCountry() != null) {
                itemMemo.setVisibility(View.VISIBLE);
            }

            itemName.setText(recentItems.get(i).getZip());
            itemMemo.setText(recentItems.get(i).getCountry());

            historyItemsLayout.addView(historyView);
        }
    }

    /**
     * Reads the JSON list stored under prefKey in the APP_A014_PRE file. The default "[]" gives an
     * empty list when nothing has been saved yet.
     */
    private ArrayList<Address> loadSavedItems() {
        Gson gson = new Gson();
        String json = getApplicationContext().getSharedPreferences("APP_A014_PRE", 0).getString(prefKey, "[]");
        return gson.fromJson(json, new TypeToken<ArrayList<Address>>() {
        }.getType());
    }

    /**
     * Serialises the whole list with Gson and overwrites the value under prefKey, in the same file
     * that loadSavedItems reads.
     */
    private void saveItems(ArrayList<Address> items) {
        Gson gson = new Gson();
        String json = gson.toJson(items);
        SharedPreferences prefer = getApplicationContext().getSharedPreferences("APP_A014_PRE", 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(prefKey, json).apply();
        editor.commit();
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    /**
     * Sends only MYCD_MBL_L018, with the card company code and card number taken from the intent.
     * The reply arrives in onResponse or onError.
     */
    public void requestCardInfo(String _trCode) {
        try {
            if (_trCode.equals("MYCD_MBL_L018")) {
                CardRequestAlt reqData = new CardRequestAlt();
                reqData.setCardCorpCode(cardCorpCode);
                reqData.setCardNo(cardNo);
                requester.request(_trCode, reqData.getCache(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires onTextChanged with length 0, which restores the history
                // and the full list.
                searchField.setText("");
                break;
            case R.id.ll_select:
                try {
                    // Nothing happens until a name is selected, either preselected through the
                    // intent or chosen by tapping an item.
                    if (!"".equals(selectedName) && selectedName != null) {
                        // When a code is present, a history entry counts as a duplicate only if
                        // both code and name match; without a code, the name alone decides.
                        for (int i = 0; i < recentItems.size(); i++) {
                            // 중복되는 항목이 있는지 확인
                            if (selectedCode != null && !"".equals(selectedCode)) {
                                if (selectedCode.equals(recentItems.get(i).getStreet())
                                        && selectedName.equals(recentItems.get(i).getZip())) {
                                    canAdd = false;
                                }
                            } else {
                                if (selectedName.equals(recentItems.get(i).getZip())) {
                                    canAdd = false;
                                }
                            }
                        }
                        // 중복되는 항목이 없다면 이력에 생성
                        if (canAdd) {
                            // Keeps at most three entries by dropping the oldest: [A, B, C] plus D
                            // becomes [B, C, D].
                            if (recentItems.size() == 3) {
                                recentItems.remove(0);
                            }

                            Address newAddress = new Address();
                            // History entries carry no group code or group name, only the kind
                            // code, kind name and memo.
                            newAddress.setName("");
                            newAddress.setCity("");
                            newAddress.setStreet(selectedCode);
                            newAddress.setZip(selectedName);
                            newAddress.setCountry(selectedMemo);
                            recentItems.add(newAddress);

                            saveItems(recentItems);
                        }

                        //이전 액티비티 화면으로 결과값 보냄
                        Intent intent = new Intent();
                        // Only the code and the name go back to the caller; the memo is not
                        // returned.
                        intent.putExtra("CD", selectedCode);
                        intent.putExtra("NM", selectedName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);

        requester = new ApiClient(this, this);
        allItems = new ArrayList<>();
        savedItems = new ArrayList<>();
        recentItems = new ArrayList<>();
        filteredItems = new ArrayList<>();
        groupedItems = new ArrayList<>();
        selectedRadio = new RadioButton(this);
        selectedHistoryRadio = new RadioButton(this);

        //데이터 받기
        Intent intent = getIntent();
        String data = intent.getStringExtra("TITLE");
        selectedCode = intent.getStringExtra("CD");
        selectedName = intent.getStringExtra("NM");
        prefKey = intent.getStringExtra("PRE_DATA");

        // Mode 5 shows the back button and the left title, with no right controls.
        initToolbar("5", data);
        searchField = (EditText) findViewById(R.id.et_search);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        LinearLayout selectLayout = (LinearLayout) findViewById(R.id.ll_select);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_a014);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        historyItemsLayout = (LinearLayout) findViewById(R.id.ll_history_item);
        allItemsLayout = (LinearLayout) findViewById(R.id.ll_all_item);

        // Loaded before the request is sent, so onResponse can match the saved entries against the
        // new list.
        savedItems = loadSavedItems();

        cardCorpCode = intent.getStringExtra("CARD_CORP_CD");
        cardNo = intent.getStringExtra("CARD_NO");
        requestCardInfo("MYCD_MBL_L018");

        ViewUtil.hideKeyboardOnTouch(this, mainLayout);

        clearButton.setOnClickListener(this);
        searchField.addTextChangedListener(this);
        selectLayout.setOnClickListener(this);
    }

    /**
     * Each keystroke redraws from scratch. An empty field shows the history, if there is any, and
     * every item. Any other text hides the history and shows only the matches.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 문자가 삭제된 경우
        if (charSequence.length() == 0) {
            clearButton.setVisibility(View.GONE);
            filteredItems.clear();
            if (recentItems.size() > 0) {
                showHistory();
            }
            showItemGroups(allItems, "");
        }
        // 문자가 있는 경우
        else {
            clearButton.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);

            filteredItems.clear();
            //---------------------------------------------------
            // 문자열에서 검색항목 찾기
            //---------------------------------------------------
            if (charSequence.length() > 0) {
                for (int idx = 0; idx < allItems.size(); idx++) {
                    // Both the kind name and the query are lowercased before
                    // KoreanSearch.containsInitialConsonants decides the match. The highlight in
                    // showItemGroups then tries to find the query literally.
                    if (KoreanSearch.containsInitialConsonants(allItems.get(idx).getZip().toLowerCase(), charSequence.toString().toLowerCase())) {
                        filteredItems.add(allItems.get(idx));
                    }
                }
                showItemGroups(filteredItems, charSequence.toString());
            }
        }
    }

    @Override
    public void onResponse(String _trCode, Object resData) {
        try {
            if (_trCode.equals("MYCD_MBL_L018")) {
                TransactionGroupResponse data = new TranKindHolder(resData).getTranKindRecord();

                // The response is read as a cursor: length gives the row count, the getters read
                // the current row and next advances to the following one.
                for (int i = 0; i < data.length(); i++) {
                    Address newAddress = new Address();
                    newAddress.setName(data.getGroupCode());
                    newAddress.setCity(data.getGroupName());
                    newAddress.setStreet(data.getKindCode());
                    newAddress.setZip(data.getKindName());
                    newAddress.setCountry(data.getMemo());
                    allItems.add(newAddress);
                    data.next();
                }

                // 이전에 선택되었던 이력이 있는지 조회
                for (int i = 0; i < savedItems.size(); i++) {
                    // A saved entry is kept only if some server item has the same kind code,
                    // compared null-safely with TextUtils.equals, and the same kind name. Entries
                    // no longer offered are left out of the history here but stay in preferences
                    // until the next save. A saved entry that matches several server items is
                    // added once per match.
                    for (int j = 0; j < allItems.size(); j++) {
                        if (TextUtils.equals(savedItems.get(i).getStreet(), allItems.get(j).getStreet())
                                && savedItems.get(i).getZip().equals(allItems.get(j).getZip())) {
                            recentItems.add(savedItems.get(i));
                        }
                    }
                }

                if (recentItems.size() > 0) {
                    showHistory();
                }
                showItemGroups(allItems, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String _trCode, Object resData) {
        // A failed list request closes the screen.
        if (_trCode.equals("MYCD_MBL_L018")) {
            finish();
        }
    }
}
