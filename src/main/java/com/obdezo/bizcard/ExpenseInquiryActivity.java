/*
 * Lets the user pick expense items from a tree that the server sends as one flat list, where each
 * row names its parent by a high item number. The root screen is started without a HIGH_ITEM_NO
 * extra. It fetches the list and keeps every row in the static allItemsCache, but shows only
 * top-level rows unless a search is active. Tapping a row that has lower items opens another
 * instance of this activity, for request code 104, holding that row's children. Every level adds
 * and removes picks in one shared RelatedItem list; the root also keeps a parallel
 * ExpenseInquiryItem list and a strip of chip views in the same order, and confirming at the root
 * hands the list to the static SelectListener.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdezo.bizcard.adapter.ExpenseInquiryAdapter;
import com.obdezo.bizcard.common.util.KoreanSearch;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.model.CardItemInquiryRequest;
import com.obdezo.bizcard.model.ItemDetailResponse;
import com.obdezo.bizcard.model.ItemResponse;
import com.obdezo.bizcard.item.ExpenseInquiryItem;
import com.obdezo.bizcard.item.RelatedItem;
import com.obdezo.bizcard.network.ApiClient;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for server replies, row taps, search text and per-row more taps; the
 * same class runs at the root and at every lower level, and isRootLevel picks the branch each
 * handler takes.
 */
public class ExpenseInquiryActivity extends SuperActivity implements ApiClient.ResponseListener,
		ListView.OnItemClickListener, TextWatcher, ExpenseInquiryAdapter.OnMoreClickListener {
	private static final String LOG_TAG = "ExpenseInquiryActivity";
	/**
	 * Transaction code used both to send the item list request and to recognise its reply in
	 * onResponse.
	 */
	private static final String TR_CD_ITEM_LIST = "MYCD_MBL_L023";

	private String cardCorpCode;
	private String cardNumber;
	private String itemCode;
	private String highItemNo;
	private String title;
	/**
	 * Keyword last submitted with Enter; it stays empty while the list on screen came from a full,
	 * unfiltered request.
	 */
	private String searchKeyword = "";

	private EditText searchEditText;
	private ImageView clearButton;
	private TextView selectButton;
	private ListView listView;
	private LinearLayout selectedItemsLayout;

	/**
	 * Backs the adapter, so it is only ever cleared and refilled in place; assigning a new list
	 * would leave the adapter showing the old one.
	 */
	private ArrayList<ExpenseInquiryItem> allItems;
	/**
	 * At the root this list, selectedRelatedItems and the chip views in selectedItemsLayout are
	 * kept index for index, so a removal at one position is applied at the same position in the
	 * others.
	 */
	private ArrayList<ExpenseInquiryItem> selectedItems;
	private List<RelatedItem> selectedRelatedItems;
	/**
	 * Holds the result of the latest children lookup by parent number; it is reused and
	 * overwritten, including by recursive calls.
	 */
	private ArrayList<ExpenseInquiryItem> filteredItems;

	private ExpenseInquiryAdapter itemAdapter;
	private ApiClient transactionClient;

	/**
	 * Static, so child screens, which never create it, read and update the root's full list; only
	 * the root level allocates it, in initLayout.
	 */
	private static ArrayList<ExpenseInquiryItem> allItemsCache;
	/**
	 * Static, so it is set once through setSelectListener and read at whatever level the user
	 * confirms; when null, confirming just closes the screen.
	 */
	private static SelectListener selectListener;

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Back: a child returns RESULT_OK so the root rebuilds its picks from the shared list; the
		// root just closes without calling the listener.
		if (id == R.id.iv_left_btn) {
			if (!isRootLevel()) {
				setResult(RESULT_OK);
			}
			finish();
			return;
		}
		if (id == R.id.iv_clear) {
			searchEditText.setText("");
			return;
		}
		// Select: the root reports the shared list to the listener; a child only returns
		// RESULT_OK, leaving the report to the root.
		if (id == R.id.tv_select) {
			if (isRootLevel()) {
				if (selectListener != null) {
					selectListener.onItemsSelected(selectedRelatedItems);
				}
			} else {
				setResult(RESULT_OK);
			}
			finish();
			return;
		}
		// This button reports the list and closes at whichever level it is pressed.
		if (id == R.id.tv_title2_right) {
			if (selectListener != null) {
				selectListener.onItemsSelected(selectedRelatedItems);
			}
			finish();
		}
	}

	/**
	 * Cập nhật lại danh sách item đã chọn khi màn hình con trả kết quả
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rebuild runs only at the root, only for code 104 and only on RESULT_OK; children
		// write into the same list object as the root, so selectedRelatedItems already holds their
		// picks.
		if (requestCode == 104) {
			if (resultCode == RESULT_OK && isRootLevel()) {
				Logger.info(LOG_TAG, "OnActivityResult");
				// Chips and selectedItems are rebuilt together from scratch so their order matches
				// selectedRelatedItems again.
				selectedItemsLayout.removeAllViews();
				selectedItems.clear();
				Logger.info(LOG_TAG, "LIST_SELECT size " + selectedRelatedItems.size());
				if (selectedRelatedItems.size() > 0) {
					for (int i = 0; i < selectedRelatedItems.size(); i++) {
						selectedItems.add(toExpenseItem(selectedRelatedItems.get(i)));
					}
				} else {
					findViewById(R.id.ll_current_item).setVisibility(View.GONE);
				}

				for (int i = 0; i < selectedItems.size(); i++) {
					addSelectedItemView(selectedItems.get(i));
				}

				// Rebuilt picks carry the rank saved in the related item; for each shown row, the
				// first pick with the same number and name takes the row's tick and item id, e.g.
				// a pick matching a row with id 3 gets 3, which chip removal then treats as a
				// loaded row.
				for (int i = 0; i < allItems.size(); i++) {
					ExpenseInquiryItem inquiryItem = allItems.get(i);
					for (int j = 0; j < selectedItems.size(); j++) {
						Logger.info(LOG_TAG, "Item in list  :: " + inquiryItem.toString());
						Logger.info(LOG_TAG, "Item selected :: " + selectedItems.get(j).toString());
						if (selectedItems.get(j).getItemNo().equals(inquiryItem.getItemNo())
								&& selectedItems.get(j).getItemName().equals(inquiryItem.getItemName())) {
							selectedItems.get(j).setSelected(inquiryItem.isSelected());
							selectedItems.get(j).setItemId(inquiryItem.getItemId());
							Logger.info(LOG_TAG, "found the same");
							Logger.info(LOG_TAG, "Item selected :: " + selectedItems.get(j).toString());
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text restores the unfiltered view; any other text filters the cached list locally,
		// without a server call.
		if (s.length() == 0) {
			clearButton.setVisibility(View.GONE);
			allItems.clear();
			// Clearing the box after an Enter search asks the server for the full list again,
			// because the cache then holds only search results; otherwise the root's items are
			// taken back from the cache.
			if (!searchKeyword.equalsIgnoreCase("")) {
				searchKeyword = "";
				requestItemList("");
			} else {
				allItems.addAll(findItemsByHighItemNo(""));
			}
		} else {
			clearButton.setVisibility(View.VISIBLE);
			allItems.clear();
			for (int i = 0; i < allItemsCache.size(); i++) {
				// Both sides are lowercased and the query trimmed before
				// KoreanSearch.containsInitialConsonants matches them, so matching rows from any
				// level in the cache are shown, not only top-level ones.
				if (KoreanSearch.containsInitialConsonants(allItemsCache.get(i).getItemName().toLowerCase(), s.toString().toLowerCase().trim())) {
					allItems.add(allItemsCache.get(i));
				}
			}
		}
		// The adapter gets the raw, untrimmed text here, while Enter passes the trimmed keyword.
		itemAdapter.setKeyword(s.toString());
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run first: it reads the extras that decide the level and creates
		// transactionClient, which requestItemList uses.
		initLayout();
		if (isRootLevel()) {
			requestItemList("");
		} else {
			// A child gets its rows through the SUB_LIST extra instead of a request, and starts
			// with the selected strip hidden.
			findViewById(R.id.ll_current_item).setVisibility(View.GONE);
		}
	}

	/**
	 * Xử lý khi click vào item
	 * @param parent The AdapterView where the click happened.
	 * @param view The view within the AdapterView that was clicked (this
	 *            will be a view provided by the adapter)
	 * @param position The position of the view in the adapter.
	 * @param id The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row with lower items opens a child screen only when the search box is empty; during a
		// search, or for a leaf row, the tap toggles the row's pick instead.
		if (allItems.get(position).getLowItemYn().equalsIgnoreCase("y") && TextUtils.isEmpty(searchEditText.getText().toString())) {
			Intent intent = new Intent(this, ExpenseInquiryActivity.class);
			// HIGH_ITEM_NO makes the new instance a child level; its rows come from the cache by
			// parent number, not from the server.
			intent.putExtra("HIGH_ITEM_NO", allItems.get(position).getItemNo());
			intent.putExtra("TITLE", allItems.get(position).getItemName());
			filteredItems = findItemsByHighItemNo(allItems.get(position).getItemNo());
			intent.putExtra("SUB_LIST", filteredItems);

			startActivityForResult(intent, 104);
		} else {
			// Untick: the root removes the pick, the related item and the chip at one shared
			// index, while a child matches each list on its own.
			if (allItems.get(position).isSelected()) {
				allItems.get(position).setSelected(false);
				itemAdapter.notifyDataSetChanged();
				if (!isRootLevel()) {
					Logger.info(LOG_TAG, "Position remove (ID) " + allItems.get(position).getItemId());
					removeFromChildSelection(allItems.get(position));
				} else {
					removeSelectedItemView(allItems.get(position));
				}
				Logger.info(LOG_TAG, "Size of listSelected after removed : " + selectedItems.size());
				Logger.info(LOG_TAG, "Size of LIST_SELECTED after removed : " + selectedRelatedItems.size());
			} else {
				// Tick: the row is appended to both lists, and at the root a chip is appended too,
				// keeping the three in the same order.
				allItems.get(position).setSelected(true);
				selectedItems.add(allItems.get(position));
				selectedRelatedItems.add(toRelatedItem(allItems.get(position)));
				Logger.info(LOG_TAG, "Position add (ID) " + allItems.get(position).getItemId());
				Logger.info(LOG_TAG, "LIST_SELECTED size " + selectedRelatedItems.size());
				itemAdapter.notifyDataSetChanged();
				Logger.info(LOG_TAG, "Size of listSelected after added : " + selectedItems.size());
				Logger.info(LOG_TAG, "Size of LIST_SELECTED after added : " + selectedRelatedItems.size());
				if (isRootLevel()) {
					addSelectedItemView(allItems.get(position));
				}
				// Mirrors the tick onto the cached row with the same number and name, so later
				// child screens and searches show it ticked.
				syncSourceItemState(allItems.get(position), true);
			}
		}
	}

	/**
	 * Nhận response từ server
	 * @param trCode tran code
	 * @param result dữ liệu response
	 */
	@Override
	public void onResponse(String trCode, Object result) {
		try {
			if (trCode.equals(TR_CD_ITEM_LIST)) {
				// ItemDetailResponse works as a cursor: length() gives the row count, the getters
				// read the current row and next() advances, so next() must run once at the end of
				// every pass.
				ItemResponse parser = new ItemResponse(result);
				ItemDetailResponse length = parser.getItemDetail();
				// Both lists are cleared in place: the adapter keeps its reference to allItems,
				// and the static cache stays shared with children.
				allItems.clear();
				allItemsCache.clear();
				for (int i = 0; i < length.length(); i++) {
					ExpenseInquiryItem item = new ExpenseInquiryItem();
					// The id is the size of allItems before this row is added, i.e. its position
					// there if it is shown; rows kept only in the cache get the position the next
					// shown row will take, e.g. two hidden rows after three shown ones both get 3.
					item.setItemId(allItems.size());
					item.setItemNo(length.getItemNo());
					item.setItemName(length.getItemName());
					item.setErpCode(length.getErpCode());
					item.setMemo(length.getMemo());
					item.setLowItemYn(length.getLowItemYn());
					item.setHighItemNo(length.getHighItemNo());

					// Đánh dấu các item đã được chọn trước đó
					for (int j = 0; j < selectedItems.size(); j++) {
						if (selectedItems.get(j).getItemNo().equalsIgnoreCase(item.getItemNo())
								&& selectedItems.get(j).getItemName().equalsIgnoreCase(item.getItemName())) {
							selectedItems.get(j).setItemId(allItems.size());
							item.setSelected(true);
						}
					}

					// Khi không tìm kiếm chỉ hiển thị item cấp cao nhất
					if (!item.getHighItemNo().equalsIgnoreCase("")) {
						if (searchEditText.getText().toString().trim().equalsIgnoreCase("")) {
							allItemsCache.add(item);
						} else {
							allItems.add(item);
							allItemsCache.add(item);
						}
					} else {
						allItems.add(item);
						allItemsCache.add(item);
					}

					length.next();
				}
				itemAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Response xử lý lỗi
	 */
	@Override
	public void onError(String trCode, Object result) {
		// Errors are only logged; the list keeps whatever it showed before.
		Logger.error("RES_ERR", "TranCode : " + trCode + " Error " + result.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/**
	 * Khởi tạo layout
	 */
	private void initLayout() {
		setContentView(R.layout.activity_expense_inquiry);
		ViewUtil.hideKeyboardOnTouch(this, findViewById(R.id.ll_main));

		// The lists are created before the adapter, which is built on allItems.
		allItems = new ArrayList<>();
		selectedItems = new ArrayList<>();
		filteredItems = new ArrayList<>();
		selectedItemsLayout = (LinearLayout) findViewById(R.id.ll_select_item);
		searchEditText = (EditText) findViewById(R.id.et_search);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		selectButton = (TextView) findViewById(R.id.tv_select);
		listView = (ListView) findViewById(R.id.lv_item);

		itemAdapter = new ExpenseInquiryAdapter(this, allItems);
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(this);
		clearButton.setOnClickListener(this);
		selectButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(this);
		itemAdapter.setListener(this);

		// Without extras all five fields stay null, and a null highItemNo makes this the root
		// level.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cardCorpCode = bundle.getString("CARD_CORP_CD");
			cardNumber = bundle.getString("CARD_NO");
			itemCode = bundle.getString("ITEM_CD");
			highItemNo = bundle.getString("HIGH_ITEM_NO");
			title = bundle.getString("TITLE");
		}

		// A child shows no search bar and no chip strip; its picks appear as chips only once the
		// root rebuilds after the child returns.
		if (!isRootLevel()) {
			initToolbar("5", title);
			selectedItemsLayout.setVisibility(View.GONE);
			searchEditText.setVisibility(View.GONE);
			findViewById(R.id.ll_searchbar).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.iv_left_btn)).setBackgroundResource(R.drawable.main_back_icon2);
		} else {
			initToolbarWithRight("4", title, getString(R.string.W016_2P_3));
			// Only the root replaces the static cache; children keep reading the instance their
			// root filled.
			allItemsCache = new ArrayList<>();
		}

		// The root works on a copy of the pending list and puts it back as the shared one, so every
		// level picks into the same list and closing the root unconfirmed leaves the receipt's picks.
		selectedRelatedItems = isRootLevel() ? new ArrayList<>(RelatedItemStore.pendingRelatedItems) : RelatedItemStore.pendingRelatedItems;
		RelatedItemStore.pendingRelatedItems = selectedRelatedItems;
		Logger.info(LOG_TAG, "LIST_SELECT size : " + selectedRelatedItems.size());

		// Picks restored from the shared list get id -1, meaning no loaded row is known for them
		// yet, so removing their chip unticks no row; onResponse replaces the id when a matching
		// row arrives.
		if (isRootLevel() && selectedRelatedItems.size() > 0) {
			for (int i = 0; i < selectedRelatedItems.size(); i++) {
				selectedItems.add(toExpenseItem(selectedRelatedItems.get(i)));
			}
			for (int i = 0; i < selectedItems.size(); i++) {
				selectedItems.get(i).setItemId(-1);
				addSelectedItemView(selectedItems.get(i));
			}

			findViewById(R.id.ll_current_item).setVisibility(View.VISIBLE);
		}

		// Each SUB_LIST row is first cleared of any tick, then ticked again only if a pick in the
		// shared list has the same number and name, taking that pick's id.
		if (getIntent() != null && getIntent().hasExtra("SUB_LIST")) {
			ArrayList<ExpenseInquiryItem> subList = getIntent().getParcelableArrayListExtra("SUB_LIST");
			if (subList.size() > 0) {
				allItems.addAll(subList);
				if (selectedRelatedItems.size() > 0) {
					for (int i = 0; i < selectedRelatedItems.size(); i++) {
						selectedItems.add(toExpenseItem(selectedRelatedItems.get(i)));
					}
				}
				for (int i = 0; i < allItems.size(); i++) {
					ExpenseInquiryItem inquiryItem = allItems.get(i);
					inquiryItem.setSelected(false);
					for (int j = 0; j < selectedItems.size(); j++) {
						if (selectedItems.get(j).getItemNo().equalsIgnoreCase(inquiryItem.getItemNo())
								&& selectedItems.get(j).getItemName().equalsIgnoreCase(inquiryItem.getItemName())) {
							inquiryItem.setItemId(selectedItems.get(j).getItemId());
							inquiryItem.setSelected(true);
						}
					}
				}
			}
			itemAdapter.notifyDataSetChanged();
		}

		// Enter on key down runs a server search with the trimmed text and consumes the key; the
		// reply replaces both the shown list and the cache, and the keyword is kept so clearing
		// the box can fetch the full list again.
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)) {
					searchKeyword = searchEditText.getText().toString().trim();
					itemAdapter.setKeyword(searchKeyword);
					requestItemList(searchKeyword);
					return true;
				}
				return false;
			}
		});

		// Created last, so no request may be sent before initLayout has returned.
		transactionClient = new ApiClient(this, this);
	}

	/**
	 * Children are started with a HIGH_ITEM_NO extra, so a null value marks the root.
	 */
	private boolean isRootLevel() {
		return highItemNo == null;
	}

	/**
	 * Yêu cầu danh sách item tra cứu
	 * @param keyword search keyword
	 */
	private void requestItemList(String keyword) {
		try {
			String searchYn;
			// A blank or whitespace-only keyword sends inquiry type "2"; any other keyword sends
			// "1", and the keyword itself goes along as given.
			if (keyword.trim().equals("")) {
				searchYn = "2";
			} else {
				searchYn = "1";
			}

			CardItemInquiryRequest getItemRequest = new CardItemInquiryRequest();
			getItemRequest.setCardCorpCode(cardCorpCode);
			getItemRequest.setCardNo(cardNumber);
			getItemRequest.setItemCode(itemCode);
			getItemRequest.setInquiryType(searchYn);
			getItemRequest.setInquiryWord(keyword);
			// onResponse acts on a reply only when its code equals TR_CD_ITEM_LIST.
			transactionClient.request(TR_CD_ITEM_LIST, getItemRequest.getCache(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Xóa item trong danh sách item đã chọn
	 * @param view View
	 */
	public void removeItemInSelectListLayout(View view) {
		// The chip's index in the strip is also the index of its pick in selectedItems and
		// selectedRelatedItems.
		int id = selectedItems.get(selectedItemsLayout.indexOfChild(view)).getItemId();
		Logger.info(LOG_TAG, "index remove : " + selectedItemsLayout.indexOfChild(view));
		Logger.info(LOG_TAG, "remove object " + selectedItems.get(selectedItemsLayout.indexOfChild(view)).toString());
		Logger.info(LOG_TAG, "ID remove : " + id);
		// A negative id marks a pick not yet matched to a loaded row, so no row is unticked.
		if (id >= 0) {
			ExpenseInquiryItem selectedItem = selectedItems.get(selectedItemsLayout.indexOfChild(view));
			for (int i = 0; i < allItems.size(); i++) {
				if (allItems.get(i).getItemName().equalsIgnoreCase(selectedItem.getItemName())
						&& allItems.get(i).getItemNo().equalsIgnoreCase(selectedItem.getItemNo())) {
					allItems.get(i).setSelected(false);
					syncSourceItemState(allItems.get(i), false);
					break;
				}
			}
			itemAdapter.notifyDataSetChanged();
		}

		// Both lists are trimmed before removeView, because indexOfChild needs the chip still in
		// the strip; after removal it would return -1.
		selectedItems.remove(selectedItemsLayout.indexOfChild(view));
		selectedRelatedItems.remove(selectedItemsLayout.indexOfChild(view));
		selectedItemsLayout.removeView(view);
		if (selectedItems.size() == 0) {
			findViewById(R.id.ll_current_item).setVisibility(View.GONE);
		}
	}

	@Override
	public void onMoreClick(int position) {
		// Unlike a row tap, this toggle never opens a child, and for a row with lower items it
		// carries the row's subtree along through selectSubItems.
		if (allItems.get(position).isSelected()) {
			allItems.get(position).setSelected(false);
			itemAdapter.notifyDataSetChanged();

			if (!isRootLevel()) {

				Logger.info(LOG_TAG, "Position to remove : " + allItems.get(position).getItemId());

				removeFromChildSelection(allItems.get(position));
			} else {
				removeSelectedItemView(allItems.get(position));
			}

			if (allItems.get(position).getLowItemYn().equalsIgnoreCase("y")) {
				selectSubItems(allItems.get(position).getItemNo(), false);
			}

			Logger.info(LOG_TAG, "Size of listSelected : " + selectedItems.size());
			Logger.info(LOG_TAG, "Size of LIST_SELECTED : " + selectedRelatedItems.size());
		} else {
			allItems.get(position).setSelected(true);
			selectedItems.add(allItems.get(position));
			selectedRelatedItems.add(toRelatedItem(allItems.get(position)));

			itemAdapter.notifyDataSetChanged();
			Logger.info(LOG_TAG, "Size of listSelected : " + selectedItems.size());
			Logger.info(LOG_TAG, "Size of LIST_SELECTED : " + selectedRelatedItems.size());
			if (isRootLevel()) {
				addSelectedItemView(allItems.get(position));
			}
			syncSourceItemState(allItems.get(position), true);
			if (allItems.get(position).getLowItemYn().equalsIgnoreCase("y")) {
				selectSubItems(allItems.get(position).getItemNo(), true);
			}
		}
	}

	/**
	 * Drops an unticked item at a child level. Each selection list is matched by number and name
	 * on its own, since the two lists need not be parallel here; the cached item is unticked too.
	 */
	private void removeFromChildSelection(ExpenseInquiryItem removedItem) {
		for (int i = 0; i < selectedItems.size(); i++) {
			if (isSameItem(selectedItems.get(i), removedItem)) {
				selectedItems.remove(i);
				break;
			}
		}
		for (int i = 0; i < selectedRelatedItems.size(); i++) {
			// Related items hold the name as description and the number as title, as set in
			// toRelatedItem.
			if (selectedRelatedItems.get(i).getDescription().equalsIgnoreCase(removedItem.getItemName())
					&& selectedRelatedItems.get(i).getTitle().equalsIgnoreCase(removedItem.getItemNo())) {
				selectedRelatedItems.remove(i);
				break;
			}
		}
		syncSourceItemState(removedItem, false);
	}

	/**
	 * Lựa chọn sub item
	 * @param highItemNo high item no
	 * @param isMark true:chọn item con false bỏ chọn
	 */
	private void selectSubItems(String highItemNo, boolean isMark) {
		// Only direct children of highItemNo are read from the cache, so marking changes cached
		// rows, not the rows a child screen shows.
		filteredItems = findItemsByHighItemNo(highItemNo);
		if (filteredItems.size() > 0) {
			Logger.info(LOG_TAG, "LowItemSize :: " + filteredItems.size());

			int i = 0;
			// Marking skips rows already ticked, so picking a subtree twice adds no duplicates.
			if (isMark) {
				while (i < filteredItems.size()) {
					if (!filteredItems.get(i).isSelected()) {
						filteredItems.get(i).setSelected(true);
						selectedRelatedItems.add(toRelatedItem(filteredItems.get(i)));
						selectedItems.add(filteredItems.get(i));

						if (isRootLevel()) {
							addSelectedItemView(filteredItems.get(i));
						}
					}
					i++;
				}
			} else {
				while (i < filteredItems.size()) {
					if (filteredItems.get(i).isSelected()) {
						filteredItems.get(i).setSelected(false);

						// At the root the chip, pick and related item are removed together; a
						// child has no chips and removes the pick and the related item at the
						// matching index.
						if (isRootLevel()) {
							removeSelectedItemView(filteredItems.get(i));
						} else {
							for (int j = 0; j < selectedItems.size(); j++) {
								if (filteredItems.get(i).getItemNo().equalsIgnoreCase(selectedItems.get(j).getItemNo())
										&& filteredItems.get(i).getItemName().equalsIgnoreCase(selectedItems.get(j).getItemName())) {
									selectedItems.remove(j);
									selectedRelatedItems.remove(j);
								}
							}
						}
					}
					i++;
				}
			}

			// Then the method calls itself for children flagged "y", so the mark spreads to deeper
			// levels.
			for (int j = 0; j < filteredItems.size(); j++) {
				if (filteredItems.get(j).getLowItemYn().equalsIgnoreCase("y")) {
					selectSubItems(filteredItems.get(j).getItemNo(), isMark);
				}
			}
		}
	}

	/**
	 * Maps id to rank, number to title, name to description, memo to link and tick to pinned;
	 * toExpenseItem reads these back the same way, without the ERP code, lower-item flag or parent
	 * number.
	 */
	private RelatedItem toRelatedItem(ExpenseInquiryItem item) {
		RelatedItem relatedItem = new RelatedItem();
		relatedItem.setRank(item.getItemId());
		relatedItem.setTitle(item.getItemNo());
		relatedItem.setDescription(item.getItemName());
		relatedItem.setLink(item.getMemo());
		relatedItem.setPinned(item.isSelected());
		return relatedItem;
	}

	private ExpenseInquiryItem toExpenseItem(RelatedItem item) {
		ExpenseInquiryItem expenseItem = new ExpenseInquiryItem();
		expenseItem.setItemId(item.getRank());
		expenseItem.setItemNo(item.getTitle());
		expenseItem.setItemName(item.getDescription());
		expenseItem.setMemo(item.getLink());
		expenseItem.setSelected(expenseItem.isSelected());
		return expenseItem;
	}

	/**
	 * Ticks or unticks the first cached row with the same number and name, ignoring case; with no
	 * match the cache is left as is.
	 */
	private void syncSourceItemState(ExpenseInquiryItem targetItem, boolean selected) {
		for (int i = 0; i < allItemsCache.size(); i++) {
			if (allItemsCache.get(i).getItemNo().equalsIgnoreCase(targetItem.getItemNo())
					&& allItemsCache.get(i).getItemName().equalsIgnoreCase(targetItem.getItemName())) {
				allItemsCache.get(i).setSelected(selected);
				break;
			}
		}
	}

	/**
	 * Matches the parent number exactly, ignoring case; an empty target returns the top-level
	 * rows, which onTextChanged uses to restore the unsearched root list.
	 */
	private ArrayList<ExpenseInquiryItem> findItemsByHighItemNo(String targetHighItemNo) {
		ArrayList<ExpenseInquiryItem> matchedItems = new ArrayList<>();
		for (int i = 0; i < allItemsCache.size(); i++) {
			if (allItemsCache.get(i).getHighItemNo().equalsIgnoreCase(targetHighItemNo)) {
				matchedItems.add(allItemsCache.get(i));
			}
		}
		return matchedItems;
	}

	/**
	 * Thêm view item đã chọn
	 * @param item item
	 */
	private void addSelectedItemView(ExpenseInquiryItem item) {
		Logger.info(LOG_TAG, "Create HoriView NM " + item.getItemName());
		Logger.info(LOG_TAG, "Create HoriView NO " + item.getItemNo());
		Logger.info(LOG_TAG, "Create HoriView ID " + item.getItemId());
		// The strip is shown whenever a chip is added, since it may have been hidden when the last
		// pick was removed.
		if (findViewById(R.id.ll_current_item).getVisibility() != View.VISIBLE) {
			findViewById(R.id.ll_current_item).setVisibility(View.VISIBLE);
		}

		// Chips are appended at the end, so their order follows the order picks are added to
		// selectedItems.
		final View itemView = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
		LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_participant_select_item);
		((TextView) itemView.findViewById(R.id.tv_name)).setText(item.getItemName());

		// Tapping a chip removes that pick through removeItemInSelectListLayout.
		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeItemInSelectListLayout(itemView);
			}
		});

		selectedItemsLayout.addView(itemView);
		scrollSelectedToEnd();
		Logger.info(LOG_TAG, "HoriView child count :: " + selectedItemsLayout.getChildCount());
	}

	/**
	 * Two items count as the same when both number and name match, ignoring case; ids are not
	 * compared.
	 */
	private static boolean isSameItem(ExpenseInquiryItem a, ExpenseInquiryItem b) {
		return a.getItemNo().equalsIgnoreCase(b.getItemNo()) && a.getItemName().equalsIgnoreCase(b.getItemName());
	}

	/**
	 * Xóa item đã chọn
	 * @param item item
	 */
	private void removeSelectedItemView(ExpenseInquiryItem item) {
		Logger.info(LOG_TAG, "Create HoriView Remove : " + item.getItemId());

		// The match's index is used for the chip, the pick and the related item alike, relying on
		// the three staying aligned at the root; with no match nothing is removed.
		for (int i = 0; i < selectedItems.size(); i++) {
			Logger.info(LOG_TAG, "Create HoriView Remove from listSelected: " + selectedItems.get(i).getItemId());
			if (isSameItem(item, selectedItems.get(i))) {
				selectedItemsLayout.removeViewAt(i);
				selectedItemsLayout.invalidate();
				selectedItems.remove(i);
				selectedRelatedItems.remove(i);
				break;
			}
		}

		if (isRootLevel() && selectedItems.size() == 0) {
			findViewById(R.id.ll_current_item).setVisibility(View.GONE);
		}
	}

	private void scrollSelectedToEnd() {
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		if (scrollView != null) {
			// Posted so the scroll runs after the new chip has been laid out and the strip's width
			// includes it.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_RIGHT);
				}
			});
		}
	}

	/**
	 * Interface xử lý việc chọn item
	 */
	public interface SelectListener {
		/**
		 * Khi user xác nhận việc chọn item
		 * @param selectedItems list item mà user đã chọn
		 */
		void onItemsSelected(List<RelatedItem> selectedItems);
	}

	/**
	 * Đặt callback sẽ nhận list item được chọn.
	 * @param listener listener
	 */
	public static void setSelectListener(SelectListener listener) {
		// Replaces any earlier listener; the field is static, so it stays set after this screen
		// closes.
		selectListener = listener;
	}
}
