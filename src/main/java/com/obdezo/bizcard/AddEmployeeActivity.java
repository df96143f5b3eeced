/*
 * Lets the user pick employees: onCreate requests the full employee list as MYCD_MBL_L007, and
 * typing filters it locally into searchResults while the text watcher switches which of the two
 * lists is visible. Tapping a row in either list toggles its selected flag, adds or removes the
 * entry in selectedEmployees and keeps a name chip at the same position in selectedContainer. Each
 * employee's serial is its position in employees, which is how search rows and chips find their
 * row in the full list; entries passed in under BP_EMPL_LIST start with serial -1 until the
 * response matches them. Confirming hands selectedEmployees to the static selectionListener and
 * closes the screen.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdezo.bizcard.adapter.EmployeeAdapter;
import com.obdezo.bizcard.common.util.KoreanSearch;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.model.CardRequest;
import com.obdezo.bizcard.model.EmployeeInfoResponse;
import com.obdezo.bizcard.model.EmployeeRecordHolder;
import com.obdezo.bizcard.item.Employee;
import com.obdezo.bizcard.network.ApiClient;

import java.util.ArrayList;

public class AddEmployeeActivity extends SuperActivity implements ApiClient.ResponseListener, AdapterView.OnItemClickListener {
	private ApiClient serviceClient;
	private EditText searchEditText;
	private ListView employeeListView;
	private ListView searchResultListView;
	private LinearLayout selectedContainer;
	/**
	 * Full list from the server, filled once; the serial of each entry equals its position here.
	 */
	private ArrayList<Employee> employees;
	private ArrayList<Employee> searchResults;
	/**
	 * Picked entries in chip order: entry i is shown by child i of selectedContainer.
	 */
	private ArrayList<Employee> selectedEmployees;
	private EmployeeAdapter employeeAdapter;
	private EmployeeAdapter searchResultAdapter;
	private String cardCorpCode;
	private String cardNumber;

	/**
	 * Matches by serial, so it finds an entry picked from either list and removes the chip at the
	 * same position; a preselected entry still at -1 never matches a row, whose serial is 0 or
	 * more.
	 */
	private void removeSelectedEmployee(Employee object) {
		for (int i = 0; i < selectedEmployees.size(); i++) {
			if (object.getSerial() == selectedEmployees.get(i).getSerial()) {
				selectedContainer.removeViewAt(i);

				selectedContainer.invalidate();

				selectedEmployees.remove(i);

				break;
			}
		}

		if (selectedEmployees.size() == 0) {
			findViewById(R.id.ll_current_emp).setVisibility(View.GONE);
		}
	}

	/**
	 * The scroll is posted so it runs after the new chip is laid out.
	 */
	private void scrollSelectedToEnd() {
		final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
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
	 * Rebuilds searchResults from the full list: an employee matches when
	 * KoreanSearch.containsInitialConsonants accepts the keyword against the lower-cased name, the
	 * lower-cased email, or dept with dashes removed from the keyword (e.g. "12-34" becomes
	 * "1234"). Matches are the same objects as in employees, so ticking a search row also ticks
	 * that employee.
	 */
	private void filterEmployees(String keyword) {

		searchResults.clear();

		searchResultAdapter.setKeyword(keyword);

		for (int i = 0; i < employees.size(); i++) {

			if (KoreanSearch.containsInitialConsonants(employees.get(i).getName().toLowerCase(), keyword.toLowerCase()) || KoreanSearch.containsInitialConsonants(employees.get(i).getEmail().toLowerCase(), keyword.toLowerCase()) || KoreanSearch.containsInitialConsonants(employees.get(i).getDept(), keyword.replace("-", ""))) {
				searchResults.add(employees.get(i));
			}
		}
		searchResultAdapter.notifyDataSetChanged();
	}

	public void initViews() {
		this.setContentView(R.layout.activity_add_employee);
		initToolbar("4", (getResources().getString(R.string.AEA_00)));
		ViewUtil.hideKeyboardOnTouch(this, findViewById(R.id.ll_main));
		this.setRightText(getResources().getString(R.string.AEA_02));

		employees = new ArrayList<Employee>();
		searchResults = new ArrayList<Employee>();
		selectedEmployees = new ArrayList<Employee>();

		selectedContainer = (LinearLayout) findViewById(R.id.ll_select_emp);
		searchEditText = (EditText) findViewById(R.id.et_search);
		employeeListView = (ListView) findViewById(R.id.lv_employee);
		searchResultListView = (ListView) findViewById(R.id.lv_search);

		employeeAdapter = new EmployeeAdapter(AddEmployeeActivity.this, employees, "");
		searchResultAdapter = new EmployeeAdapter(AddEmployeeActivity.this, searchResults, "");

		employeeListView.setAdapter(employeeAdapter);
		searchResultListView.setAdapter(searchResultAdapter);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cardCorpCode = extras.getString("CARD_CORP_CD");
			cardNumber = extras.getString("CARD_NO");
		}

		if (getIntent() != null) {
			if (getIntent().hasExtra("BP_EMPL_LIST")) {
				// The selected entries are the objects read from the intent, distinct from the
				// rows built later, which is why their serial is reset below and re-linked in
				// onResponse.
				ArrayList<Employee> empList = getIntent().getParcelableArrayListExtra("BP_EMPL_LIST");

				if (empList.size() > 0) {
					selectedEmployees.addAll(empList);

					for (int i = 0; i < selectedEmployees.size(); i++) {

						// Preselected entries are not yet linked to a row of the loaded list
						selectedEmployees.get(i).setSerial(-1);

						View view = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
						final LinearLayout frame = (LinearLayout) view.findViewById(R.id.ll_participant_select_item);

						TextView nameTV = (TextView) view.findViewById(R.id.tv_name);
						nameTV.setText(selectedEmployees.get(i).getName());

						frame.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The chip view is passed in, so its position is looked up when
								// tapped.
								removeUserInSelectListLayout(view);
							}
						});

						selectedContainer.addView(view);

						scrollSelectedToEnd();
					}

					findViewById(R.id.ll_current_emp).setVisibility(View.VISIBLE);
				}
			}
		}

		serviceClient = new ApiClient(this, this);

	}

	/**
	 * Sends the card identifiers as MYCD_MBL_L007; the answer arrives in onResponse, and an
	 * exception while building or sending is only printed. It needs serviceClient and the
	 * identifiers that initViews sets.
	 */
	public void requestEmployees() {
		try {
			CardRequest request = new CardRequest();

			request.setCardCorpCode(cardCorpCode);
			request.setCardNo(cardNumber);

			serviceClient.request("MYCD_MBL_L007", request.getCache(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Confirming passes the live selectedEmployees list to the listener and closes the screen.
		case R.id.tv_title2_right:

			if (selectionListener != null) {
				selectionListener.onSelected(selectedEmployees);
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

		employeeListView.setOnItemClickListener(this);
		searchResultListView.setOnItemClickListener(this);
		toolbar.setOnClickListener(this);

		// Taps on the strip reach onClick, where they fall to the default branch.
		findViewById(R.id.ll_current_emp).setOnClickListener(this);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// Filters only for non-empty text; when the field is cleared, onTextChanged shows
				// the full list and searchResults keeps its last rows.
				if (arg0.length() > 0) {
					filterEmployees(arg0.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence searchWord, int start, int before, int count) {

				// onTextChanged runs before afterTextChanged, so the visible list is switched
				// first and the filter then refills searchResults.
				if (searchWord.length() == 0) {

					employeeListView.setVisibility(View.VISIBLE);
					searchResultListView.setVisibility(View.GONE);

					employeeAdapter.notifyDataSetChanged();
				} else {
					employeeListView.setVisibility(View.GONE);
					searchResultListView.setVisibility(View.VISIBLE);

					searchResultAdapter.notifyDataSetChanged();
				}
			}
		});

		// Requested after initViews, once serviceClient and the card identifiers exist.
		requestEmployees();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Employee object = new Employee();

		if (findViewById(R.id.ll_current_emp).getVisibility() != View.VISIBLE) {
			findViewById(R.id.ll_current_emp).setVisibility(View.VISIBLE);
		}

		if (parent.getId() == R.id.lv_employee) {

			object = employees.get(position);

			if (employees.get(position).isSelected()) {
				employees.get(position).setSelected(false);

				employeeAdapter.notifyDataSetChanged();

				removeSelectedEmployee(employees.get(position));

				return;
			} else {
				employees.get(position).setSelected(true);
				selectedEmployees.add(employees.get(position));

				employeeAdapter.notifyDataSetChanged();
			}
		} else if (parent.getId() == R.id.lv_search) {

			object = searchResults.get(position);

			if (searchResults.get(position).isSelected()) {
				searchResults.get(position).setSelected(false);
				// Serial is used as a position in employees; since search rows are those same
				// objects, this reaches the very row that was tapped.
				employees.get(searchResults.get(position).getSerial()).setSelected(false);

				searchResultAdapter.notifyDataSetChanged();
				employeeAdapter.notifyDataSetChanged();

				removeSelectedEmployee(searchResults.get(position));
				return;
			} else {
				searchResults.get(position).setSelected(true);
				selectedEmployees.add(searchResults.get(position));
				employees.get(searchResults.get(position).getSerial()).setSelected(true);

				searchResultAdapter.notifyDataSetChanged();
				employeeAdapter.notifyDataSetChanged();
			}
		}

		View view2 = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
		final LinearLayout frame = (LinearLayout) view2.findViewById(R.id.ll_participant_select_item);

		TextView nameTV = (TextView) view2.findViewById(R.id.tv_name);
		nameTV.setText(object.getName());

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
			// Appends one Employee per record read from the cursor-like bean; employees is not
			// cleared, so the single request from onCreate fills it once.
			if (command.equals("MYCD_MBL_L007")) {
				EmployeeRecordHolder employeeResponse = new EmployeeRecordHolder(response);

				EmployeeInfoResponse employeeBean = employeeResponse.getEmployeeRecord();

				for (int i = 0; i < employeeBean.length(); i++) {
					Employee object = new Employee();

					// Serial is the size before the add and every record is added, so it equals
					// the position: the first record gets 0, the fifth gets 4.
					object.setSerial(employees.size());
					object.setCode(employeeBean.getEmployeeNo());
					object.setName(employeeBean.getEmployeeName());
					// Dept holds the phone number and email the division name, and filterEmployees
					// searches these fields.
					object.setDept(employeeBean.getPhoneNo());
					object.setEmail(employeeBean.getDivisionName());

					// A preselected entry with the same code and name takes this serial and the
					// row starts ticked; the preselected object itself stays the one held in
					// selectedEmployees.
					for (int j = 0; j < selectedEmployees.size(); j++) {
						if (selectedEmployees.get(j).getCode().equals(object.getCode()) && selectedEmployees.get(j).getName().equals(object.getName())) {
							selectedEmployees.get(j).setSerial(object.getSerial());
							object.setSelected(true);
						}
					}
					employees.add(object);
					employeeBean.next();
				}

				employeeAdapter.notifyDataSetChanged();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String command, Object error) {

	}

	/**
	 * Unticks the linked row (serial 0 or more) in whichever list is visible, then drops the entry
	 * and its chip; the chip's position from indexOfChild is the entry's position in
	 * selectedEmployees.
	 */
	public void removeUserInSelectListLayout(View view) {

		if (selectedEmployees.get(selectedContainer.indexOfChild(view)).getSerial() >= 0) {

			if (employeeListView.getVisibility() == View.VISIBLE) {
				// With the full list showing, the serial is used directly as a position in
				// employees.
				employees.get(selectedEmployees.get(selectedContainer.indexOfChild(view)).getSerial()).setSelected(false);

				employeeAdapter.notifyDataSetChanged();
			} else if (searchResultListView.getVisibility() == View.VISIBLE) {
				for (int i = 0; i < searchResults.size(); i++) {
					if (searchResults.get(i).getSerial() == selectedEmployees.get(selectedContainer.indexOfChild(view)).getSerial()) {
						searchResults.get(i).setSelected(false);

						searchResultAdapter.notifyDataSetChanged();

						break;
					}
				}
				for (int i = 0; i < employees.size(); i++) {
					if (employees.get(i).getSerial() == selectedEmployees.get(selectedContainer.indexOfChild(view)).getSerial()) {
						employees.get(i).setSelected(false);

						employeeAdapter.notifyDataSetChanged();

						break;
					}
				}
			}
		}

		// The entry goes before the view because once the view is removed indexOfChild returns -1.
		selectedEmployees.remove(selectedContainer.indexOfChild(view));
		selectedContainer.removeView(view);

		if (selectedEmployees.size() == 0) {
			findViewById(R.id.ll_current_emp).setVisibility(View.GONE);
		}

	}

	public static interface EmployeeSelectionListener {
		public void onSelected(ArrayList<Employee> employees);
	}

	/**
	 * Static, so it can be set before this activity starts and stays set until replaced.
	 */
	private static EmployeeSelectionListener selectionListener;

	public static void setSelectionListener(EmployeeSelectionListener listener) {
		AddEmployeeActivity.selectionListener = listener;
	}
}
