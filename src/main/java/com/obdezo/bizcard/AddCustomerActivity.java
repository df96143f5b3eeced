/*
 * Lets the user pick customers for a card: a search word confirmed with Enter is sent as request
 * MYCD_MBL_L008, and onResponse refills the customer list with at most 100 rows. Tapping a row
 * toggles its selected flag and adds or removes it in selectedCustomers, while a chip for each
 * selected entry is kept in selectedContainer at the same position, so entry order and chip order
 * must stay aligned. Entries passed in under BP_CUST_LIST start as chips with index -1 until a
 * search result matches them. Tapping the toolbar's right text hands selectedCustomers to the
 * static selectionListener and closes the screen.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.webcash.sws.ui.DialogHelper;
import com.obdezo.bizcard.adapter.CustomerListAdapter;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.model.CardInquiryRequest;
import com.obdezo.bizcard.model.CustomerDetailResponse;
import com.obdezo.bizcard.model.CustomerResponse;
import com.obdezo.bizcard.item.CusEmp;
import com.obdezo.bizcard.network.ApiClient;

import java.util.ArrayList;

public class AddCustomerActivity extends SuperActivity implements ApiClient.ResponseListener, AdapterView.OnItemClickListener {
	private ApiClient serviceClient;
	private EditText searchEditText;
	private ListView customerListView;
	private ListView searchResultListView;
	private LinearLayout selectedContainer;
	/**
	 * Rows of the latest search; each entry's index is its position here at the time it was added,
	 * which lets a search-result entry or a chip find its row again.
	 */
	private ArrayList<CusEmp> customers;
	/**
	 * Backs the exp_list_search list; onItemClick expects each entry's index to point at the
	 * matching row in customers.
	 */
	private ArrayList<CusEmp> searchResults;
	/**
	 * Picked entries in chip order: entry i is shown by child i of selectedContainer, and this
	 * same list object is what the listener receives.
	 */
	private ArrayList<CusEmp> selectedCustomers;
	private CustomerListAdapter customerAdapter;
	private CustomerListAdapter searchResultAdapter;
	/**
	 * Both card identifiers come from the CARD_CORP_CD and CARD_NO extras, are sent with every
	 * search, and stay null when the intent has no extras.
	 */
	private String cardCorpCode;
	private String cardNumber;

	/**
	 * Builds a CardInquiryRequest with inquiry type "1", the given word and the card identifiers,
	 * and sends it as MYCD_MBL_L008; the answer arrives in onResponse, and an exception while
	 * building or sending is only printed.
	 */
	private void searchCustomers(String searchWord) {
		try {

			CardInquiryRequest request = new CardInquiryRequest();
			request.setCardNo(cardNumber);
			request.setCardCorpCode(cardCorpCode);
			request.setInquiryType("1");
			request.setInquiryWord(searchWord);

			serviceClient.request("MYCD_MBL_L008", request.getCache(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks the entry up by its code, name, phone and department. The chip at the same position is
	 * removed, which holds only while chips and selectedCustomers are added and removed in the same
	 * order.
	 */
	private void removeSelectedCustomer(CusEmp object) {
		for (int i = 0; i < selectedCustomers.size(); i++) {
			if (isSameEntry(object, selectedCustomers.get(i))) {
				selectedContainer.removeViewAt(i);
				selectedContainer.invalidate();

				selectedCustomers.remove(i);

				break;
			}
		}

		// Hides the strip of chips once the last one is gone; onItemClick shows it again on the
		// next pick.
		if (selectedCustomers.size() == 0) {
			findViewById(R.id.ll_current_cus).setVisibility(View.GONE);
		}
	}

	/**
	 * Two entries count as the same when code, name, phone and department are all equal; email and
	 * mobile are not compared.
	 */
	private static boolean isSameEntry(CusEmp a, CusEmp b) {
		return a.getCode().equals(b.getCode()) && a.getName().equals(b.getName()) && a.getPhone().equals(b.getPhone()) && a.getDepartment().equals(b.getDepartment());
	}

	/**
	 * The scroll is posted rather than run at once, so it happens after the newly added chip is
	 * laid out and the full width includes it.
	 */
	private void scrollSelectedToEnd() {
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
		if (scrollView != null) {
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			});
		}
	}

	/**
	 * Sets up layout, toolbar, lists and adapters, then reads the card identifiers and any
	 * preselected customers from the intent; onCreate calls it before attaching listeners, since
	 * those need the views found here.
	 */
	public void initViews() {
		this.setContentView(R.layout.add_customer_layout);
		initToolbar("4", (getResources().getString(R.string.ACA_00)));
		setRightText(getResources().getString(R.string.ACA_02));

		customers = new ArrayList<CusEmp>();
		searchResults = new ArrayList<CusEmp>();
		selectedCustomers = new ArrayList<CusEmp>();

		selectedContainer = (LinearLayout) findViewById(R.id.ll_selected_cus);
		searchEditText = (EditText) findViewById(R.id.et_search);
		customerListView = (ListView) findViewById(R.id.exp_list);
		searchResultListView = (ListView) findViewById(R.id.exp_list_search);

		// The adapters are given the lists themselves, so later changes to customers or
		// searchResults appear after notifyDataSetChanged.
		customerAdapter = new CustomerListAdapter(AddCustomerActivity.this, customers, "");
		searchResultAdapter = new CustomerListAdapter(AddCustomerActivity.this, searchResults, "");

		customerListView.setAdapter(customerAdapter);
		searchResultListView.setAdapter(searchResultAdapter);

		findViewById(R.id.iv_clear).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cardCorpCode = extras.getString("CARD_CORP_CD");
			cardNumber = extras.getString("CARD_NO");
		}
		if (extras != null && extras.containsKey("BP_CUST_LIST")) {
			ArrayList<CusEmp> temp = extras.getParcelableArrayList("BP_CUST_LIST");
			if (temp != null && temp.size() > 0) {

				for (int i = 0; i < temp.size(); i++) {
					selectedCustomers.add(temp.get(i));
				}
				for (int i = 0; i < selectedCustomers.size(); i++) {

					// Preselected entries are not yet linked to a row of the loaded list
					selectedCustomers.get(i).setIndex(-1);

					View view = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
					final LinearLayout frame = (LinearLayout) view.findViewById(R.id.ll_participant_select_item);

					TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
					// Name holds the manager number (see onResponse), so an entry whose name is
					// "0" shows only its department; otherwise department "A" with phone "B" is
					// shown as "A(B)".
					nameTV.setText(selectedCustomers.get(i).getName().equals("0") ? selectedCustomers.get(i).getDepartment() : selectedCustomers.get(i).getDepartment() + "(" + selectedCustomers.get(i).getPhone() + ")");

					frame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removal goes through the chip view itself, so the chip's position is
							// looked up when it is tapped rather than fixed at i.
							removeUserInSelectListLayout(view);
						}
					});

					selectedContainer.addView(view);

					scrollSelectedToEnd();
				}

				findViewById(R.id.ll_current_cus).setVisibility(View.VISIBLE);
			}
		}

		serviceClient = new ApiClient(this, this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Emptying the field also hides the clear icon through the text watcher's onTextChanged;
		// the customer list is hidden as well.
		switch (v.getId()) {
		case R.id.iv_clear:
			searchEditText.setText("");
			customerListView.setVisibility(View.GONE);
			break;
		// Confirming passes the live selectedCustomers list to the listener and closes the screen;
		// with no listener set the picks go nowhere.
		case R.id.tv_title2_right:

			if (selectionListener != null) {
				selectionListener.onSelected(selectedCustomers);
			}

			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		customerListView.setOnItemClickListener(this);
		searchResultListView.setOnItemClickListener(this);
		// Toolbar clicks are routed to onClick, where the right-text id is handled.
		toolbar.setOnClickListener(this);

		ViewUtil.hideKeyboardOnTouch(this, findViewById(R.id.ll_main));

		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				// Only Enter's key-down starts a search, so one press sends one request; the
				// trimmed field text is the search word and may be empty.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					searchCustomers(searchEditText.getText().toString().trim());
					return true;

				}

				return false;
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence searchWord, int start, int before, int count) {

				// Typing only toggles the clear icon; the list itself changes only when a search
				// answer arrives.
				if (searchWord.toString().isEmpty()) {
					findViewById(R.id.iv_clear).setVisibility(View.GONE);
				} else {
					findViewById(R.id.iv_clear).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CusEmp object = new CusEmp();

		if (findViewById(R.id.ll_current_cus).getVisibility() != View.VISIBLE) {
			findViewById(R.id.ll_current_cus).setVisibility(View.VISIBLE);
		}

		if (parent.getId() == R.id.exp_list) {

			object = customers.get(position);

			if (customers.get(position).isSelected()) {
				customers.get(position).setSelected(false);

				removeSelectedCustomer(customers.get(position));

				customerAdapter.notifyDataSetChanged();

				return;
			} else {
				customers.get(position).setSelected(true);
				selectedCustomers.add(customers.get(position));

				customerAdapter.notifyDataSetChanged();
			}
		} else if (parent.getId() == R.id.exp_list_search) {

			object = searchResults.get(position);

			if (searchResults.get(position).isSelected()) {
				searchResults.get(position).setSelected(false);
				// A search-result row reaches its twin in customers through getIndex, so that
				// index must be a valid position in customers.
				customers.get(searchResults.get(position).getIndex()).setSelected(false);

				removeSelectedCustomer(searchResults.get(position));

				searchResultAdapter.notifyDataSetChanged();
				customerAdapter.notifyDataSetChanged();
				return;
			} else {
				searchResults.get(position).setSelected(true);
				selectedCustomers.add(searchResults.get(position));
				customers.get(searchResults.get(position).getIndex()).setSelected(true);

				searchResultAdapter.notifyDataSetChanged();
				customerAdapter.notifyDataSetChanged();
			}
		}

		View view2 = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
		final LinearLayout frame = (LinearLayout) view2.findViewById(R.id.ll_participant_select_item);

		TextView nameTV = (TextView) view2.findViewById(R.id.tv_name);
		// Same label rule as in initViews: a name of "0" shows only the department.
		nameTV.setText(object.getName().equals("0") ? object.getDepartment() : object.getDepartment() + "(" + object.getPhone() + ")");

		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeUserInSelectListLayout(view2);
			}
		});

		selectedContainer.addView(view2);

		scrollSelectedToEnd();
	}

	@Override
	public void onResponse(String command, Object response) {

		try {
			if (command.equals("MYCD_MBL_L008")) {
				CustomerResponse responseBean = new CustomerResponse(response);

				CustomerDetailResponse detailBean = responseBean.getCustomerDetail();

				int length = detailBean.length();

				// Only the first 100 results are listed
				if (length > 100) {
					// When capped, an alert asks for a more specific word; for 250 records the
					// alert is shown and only the first 100 are read.
					DialogHelper.showAlert(this, "검색결과가 너무 많습니다\n리스트에 보이지 않으면 검색어를\n조금 더 자세히 입력해 주세요.", true);
					length = 100;
				} else {
					length = detailBean.length();
				}

				// Rows of the previous search are dropped, but selectedCustomers is kept and
				// re-linked below.
				customers.clear();

				for (int i = 0; i < length; i++) {
					CusEmp object = new CusEmp();

					// The index is taken before the add, and only kept rows are added, so it
					// equals the row's position: if the second of three records has an empty name,
					// the third gets index 1.
					object.setIndex(customers.size());
					// Fields are stored crosswise: name holds the manager number, department the
					// customer name, phone the manager name, email the phone number and mobile the
					// memo; chip labels and matching use this mapping.
					object.setCode(detailBean.getCustomerNo());
					object.setName(detailBean.getManagerNo());
					object.setDepartment(detailBean.getCustomerName());
					object.setPhone(detailBean.getManagerName());
					object.setEmail(detailBean.getPhoneNo());
					object.setMobile(detailBean.getMemo());

					// A picked entry matching on name, code, phone and department takes this row's
					// index and the row starts ticked, which is how preselected entries lose their
					// -1.
					for (int j = 0; j < selectedCustomers.size(); j++) {
						if (selectedCustomers.get(j).getName().equals(object.getName()) && selectedCustomers.get(j).getCode().equals(object.getCode())
								&& selectedCustomers.get(j).getPhone().equals(object.getPhone()) && selectedCustomers.get(j).getDepartment().equals(object.getDepartment())) {
							selectedCustomers.get(j).setIndex(object.getIndex());
							object.setSelected(true);
						}
					}

					// Records with an empty name field are left out of the list.
					if (!object.getName().equals("")) {
						customers.add(object);
					}

					detailBean.next();
				}
				customerAdapter.notifyDataSetChanged();

				// The list is shown here because the clear button hides it.
				customerListView.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String command, Object error) {

	}

	/**
	 * Removes the tapped chip and its entry, first unticking the matching row if the entry is
	 * linked (index 0 or more); the chip's position from indexOfChild is the entry's position in
	 * selectedCustomers.
	 */
	public void removeUserInSelectListLayout(View view) {

		if (selectedCustomers.get(selectedContainer.indexOfChild(view)).getIndex() >= 0) {

			if (customerListView.getVisibility() == View.VISIBLE) {
				// The entry's index is from the search where it was picked, so only a row that holds
				// the same entry is unticked.
				for (int i = 0; i < customers.size(); i++) {
					if (isSameEntry(customers.get(i), selectedCustomers.get(selectedContainer.indexOfChild(view)))) {
						customers.get(i).setSelected(false);
					}
				}

				customerAdapter.notifyDataSetChanged();
			} else if (searchResultListView.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < searchResults.size(); i++) {
					if (searchResults.get(i).getIndex() == selectedCustomers.get(selectedContainer.indexOfChild(view)).getIndex()) {
						searchResults.get(i).setSelected(false);

						searchResultAdapter.notifyDataSetChanged();

						break;
					}
				}
				for (int i = 0; i < customers.size(); i++) {
					if (customers.get(i).getIndex() == selectedCustomers.get(selectedContainer.indexOfChild(view)).getIndex()) {
						customers.get(i).setSelected(false);

						customerAdapter.notifyDataSetChanged();

						break;
					}
				}
			}
		}

		// The entry is removed before the view because once the view is gone indexOfChild returns
		// -1.
		selectedCustomers.remove(selectedContainer.indexOfChild(view));
		selectedContainer.removeView(view);

		if (selectedCustomers.size() == 0) {
			findViewById(R.id.ll_current_cus).setVisibility(View.GONE);
		}

	}

	/**
	 * Receives the selected customers when the user confirms.
	 */
	public static interface CustomerSelectionListener {
		public void onSelected(ArrayList<CusEmp> customers);
	}

	/**
	 * Static, so it can be set before this activity starts, and it stays set after the activity
	 * closes until replaced.
	 */
	private static CustomerSelectionListener selectionListener;

	public static void setSelectionListener(CustomerSelectionListener listener) {
		AddCustomerActivity.selectionListener = listener;
	}

}
