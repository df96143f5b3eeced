/*
 * Shows the participant list passed in by the caller, lets the user delete rows through a server
 * request or add people through W018_01_Activity, and returns a list to the caller under
 * "RCPT_USER_LIST" when it closes. A delete takes two steps: a row tap stores its position and
 * sends MYCD_MBL_D001, and only the success reply removes the row and rebuilds the count in the
 * title. The inner adapter reads and edits the activity's participants field directly, so the list
 * view and the title count use one list.
 */
package com.obdezo.bizcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.webcash.sws.ui.AlertUtil;
import com.obdezo.bizcard.common.ui.CircleCropTransform;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.model.CardReceiptUserRequest;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.item.ParticipantItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class W017_Activity extends SuperActivity implements ApiClient.ResponseListener {

	/**
	 * Holds the row index from the delete tap until the server reply removes that row.
	 */
	private int selectedPosition = 0;

	/** True while a delete request is waiting for its server reply. */
	private boolean deletePending = false;

	/**
	 * ParticipantAdapter keeps no copy of this list, so a removal through the adapter also changes
	 * the size shown in the toolbar title.
	 */
	private ArrayList<ParticipantItem> participants = new ArrayList<>();
	private ListView participantList;
	private ApiClient serviceClient;
	private ParticipantAdapter adapter;

	/**
	 * Both are read from the caller's extras and stay null when absent; they identify the card in
	 * the delete request.
	 */
	private String cardCorpCode;
	private String cardNo;

	/**
	 * Kept so the add button can forward all of the caller's extras to the picker.
	 */
	private Intent intent;

	private void initData() {
		// Depends on setContentView having run first, otherwise the lookup finds no list view.
		participantList = (ListView) findViewById(R.id.lv_participant);
		participants = new ArrayList<>();
		intent = getIntent();
		// Without this extra the screen starts with an empty list.
		if (intent != null && intent.hasExtra("RCPT_USER_LIST")) {
			participants = intent.getParcelableArrayListExtra("RCPT_USER_LIST");
		}

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cardCorpCode = bundle.getString("CARD_CORP_CD");
			cardNo = bundle.getString("CARD_NO");
		}

		// The activity is the click listener for every row's delete button, so those taps arrive
		// in onClick as R.id.ll_del.
		adapter = new ParticipantAdapter(this, this);
		participantList.setAdapter(adapter);
	}

	private void initView() {
		setContentView(R.layout.activity_w017);
		initData();
		// initData must run first because the title shows the participant count; for example, a
		// three-item list formats "3" into A007_2_3_1.
		initToolbar("3", String.format(getString(R.string.A007_2_3_1), "" + participants.size()));
		setRightButtonBackground(R.drawable.main_add_user_icon);
		findViewById(R.id.ll_next).setOnClickListener(this);
	}

	/**
	 * Used both by the button exits in onClick and by the picker result, so each of them closes
	 * with an OK result.
	 */
	private void finishWithParticipants(ArrayList<ParticipantItem> participants) {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Only the code MYCD_MBL_D001 builds a request, and it reads the row at selectedPosition,
	 * which onClick sets just before calling.
	 */
	public void requestDeleteParticipant(String shortCode) {
		try {
			serviceClient = new ApiClient(this, this);

			if (shortCode.equals("MYCD_MBL_D001")) {
				CardReceiptUserRequest cardReceiptUserRequest = new CardReceiptUserRequest();

				cardReceiptUserRequest.setCardCorpCd(cardCorpCode);
				cardReceiptUserRequest.setCardNo(cardNo);

				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();

				// The tapped row's fields go into one JSON object, sent as a one-element array of
				// receipt users.
				jsonObject.put("RCPT_USER_HPNO", participants.get(selectedPosition).getEmpName());
				jsonObject.put("RCPT_USER_NM", participants.get(selectedPosition).getEmpCode());
				jsonObject.put("RCPT_USER_NO", participants.get(selectedPosition).getCustCode());

				jsonArray.put(jsonObject);

				cardReceiptUserRequest.setRcptUserRec(jsonArray);

				java.util.HashMap<String, Object> model = cardReceiptUserRequest.getCache();
				// onResponse and onError match the reply by this same code.
				serviceClient.request("MYCD_MBL_D001", model, false);
			}
		} catch (Exception e) {
			// Clears the guard so that a failed build or send does not block later delete taps.
			deletePending = false;
			AlertUtil.showError(this, "오류가 발생하였습니다", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 122:
			if (resultCode == RESULT_OK) {
				// A successful pick also closes this screen and returns the picker's list instead
				// of the one shown here.
				ArrayList<ParticipantItem> participants = data.getParcelableArrayListExtra("RCPT_USER_LIST");
				finishWithParticipants(participants);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the current participant list as the result before closing
		findViewById(R.id.iv_left_btn).performClick();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_left_btn:
		case R.id.ll_next:
			finishWithParticipants(participants);
			break;
		case R.id.iv_title2_right:
			Intent intent = new Intent(this, W018_01_Activity.class);
			intent.putExtras(this.intent);

			startActivityForResult(intent, 122);
			break;
		case R.id.ll_del:
			if (deletePending) {
				break;
			}
			deletePending = true;
			// The tag is the row position that getView stored on the button. The guard above keeps
			// it unchanged while a delete is in flight, so the reply removes the row that was
			// tapped.
			selectedPosition = Integer.parseInt(view.getTag(R.id.participant_position).toString());
			requestDeleteParticipant("MYCD_MBL_D001");
			break;

		}
		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void onError(String requestCode, Object object) {
		if ("MYCD_MBL_D001".equals(requestCode)) {
			// Only the delete request resets the guard, and the row stays in the list.
			deletePending = false;
		}
	}

	@Override
	public void onResponse(String requestCode, Object object) {
		try {
			if (requestCode.equals("MYCD_MBL_D001")) {
				deletePending = false;
				// Removal waits for the server reply; for example, with three rows and row 1
				// deleted, the list drops to two and the title is rebuilt with "2".
				adapter.removeAt(selectedPosition);
				initToolbar("3", String.format(getString(R.string.A007_2_3_1), "" + participants.size()));
			}

		} catch (Exception e) {
			AlertUtil.showError(this, "오류가 발생하였습니다", e);
		}
	}

	public class ParticipantAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private View.OnClickListener clickListener;

		public ParticipantAdapter(Context context, View.OnClickListener clickListener) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.clickListener = clickListener;
		}

		/**
		 * Positions after the removed row shift down by one; getView re-tags each delete button on
		 * its next bind, so the tags match the new positions.
		 */
		public void removeAt(int position) {
			participants.remove(position);

			notifyDataSetChanged();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			// A recycled view without a holder tag is inflated anew rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.activity_w017_1, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Set on every bind, not only on inflate, because a recycled row may show a different
			// position.
			holder.deleteButton.setTag(R.id.participant_position, position);
			holder.deleteButton.setOnClickListener(clickListener);

			holder.nameView.setText(participants.get(position).getEmpCode());
			holder.companyView.setText(participants.get(position).getCustName());
			holder.departView.setText(participants.get(position).getMemo());

			// When the company name is null or empty, the company line shows getEmpName passed
			// through Formatter.formatPhoneNumber instead.
			if (participants.get(position).getCustName() == null || participants.get(position).getCustName().equals("")) {
				holder.companyView.setText(Formatter.formatPhoneNumber(participants.get(position).getEmpName()));
			}

			// An empty status clears any image left from a recycled row and shows the placeholder.
			// Otherwise Glide loads status as the photo, crops it to a circle, and shows the same
			// icon while loading and on failure.
			if (participants.get(position).getStatus() == null || participants.get(position).getStatus().equals("")) {
				holder.photoView.setImageBitmap(null);
				holder.photoView.setImageResource(R.drawable.user_empty_icon);
			} else {
				RequestBuilder<Drawable> request = Glide.with(W017_Activity.this)
						.load(participants.get(position).getStatus())
						.transform(new CircleCropTransform())
						.placeholder(R.drawable.user_empty_icon)
						.error(R.drawable.user_empty_icon);

				request.into(holder.photoView);
			}

			// The divider is shown only when there is a memo to set apart.
			if (participants.get(position).getMemo() == null || participants.get(position).getMemo().equals("")) {
				holder.divideView.setVisibility(View.GONE);
			} else {
				holder.divideView.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			LinearLayout deleteButton;
			ImageView photoView;
			TextView nameView, companyView, departView, divideView;

			public ViewHolder(View itemView) {
				deleteButton = (LinearLayout) itemView.findViewById(R.id.ll_del);
				photoView = (ImageView) itemView.findViewById(R.id.iv_participant);
				nameView = (TextView) itemView.findViewById(R.id.tv_name);
				companyView = (TextView) itemView.findViewById(R.id.tv_companyNm);
				departView = (TextView) itemView.findViewById(R.id.tv_departNm);
				divideView = (TextView) itemView.findViewById(R.id.tv_divide);
			}
		}
	}
}
