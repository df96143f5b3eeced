/*
 * Lets the user either pick participants through W018_01_Activity or close without adding any, and
 * in both cases hands a participant list back to the caller under "RCPT_USER_LIST". The list
 * received from the caller is returned unchanged by the underlined no-participant link. The add
 * buttons forward every caller extra to the picker and pass on whatever list the picker returns.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdezo.bizcard.item.ParticipantItem;

import java.util.ArrayList;

public class W017_02_Activity extends SuperActivity {

	/**
	 * Stays an empty list when the caller sent no "RCPT_USER_LIST" extra, so the no-participant
	 * link then returns an empty list.
	 */
	private ArrayList<ParticipantItem> participants = new ArrayList<>();
	private Intent callerIntent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 122:
			if (resultCode == RESULT_OK) {
				// The picker's list replaces the one this screen received instead of merging with
				// it; a cancelled pick leaves this screen open.
				ArrayList<ParticipantItem> participants = data.getParcelableArrayListExtra("RCPT_USER_LIST");
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.iv_title2_right:
		case R.id.ll_add_participant:
			Intent intent = new Intent(this, W018_01_Activity.class);
			// Copies every extra of the caller, the list included, so the picker gets the same
			// extras this screen got.
			intent.putExtras(callerIntent);
			startActivityForResult(intent, 122);
			break;
		case R.id.tv_no_participant:
			intent = new Intent();
			intent.putParcelableArrayListExtra("RCPT_USER_LIST", participants);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_w017_02);

		TextView tv_no_participant = findViewById(R.id.tv_no_participant);
		tv_no_participant.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		initToolbar("3", getResources().getString(R.string.A007_2_1_1));
		setRightButtonBackground(R.drawable.main_add_user_icon);

		// Must be stored before the click listeners below are set, because onClick passes this
		// intent on to the picker.
		callerIntent = getIntent();
		if (callerIntent != null && callerIntent.hasExtra("RCPT_USER_LIST")) {
			participants = callerIntent.getParcelableArrayListExtra("RCPT_USER_LIST");
		}

		findViewById(R.id.iv_title2_right).setOnClickListener(this);
		findViewById(R.id.ll_add_participant).setOnClickListener(this);
		findViewById(R.id.tv_no_participant).setOnClickListener(this);

	}
}
