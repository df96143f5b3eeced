/*
 * Shows the approval lines of one card approval: onCreate reads the approval from the intent
 * through ApprovalExtras and requests MYCD_MBL_L011, and onResponse turns each returned record
 * into a ContactCard row of the list. A failed request closes the screen.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.widget.ListView;

import com.obdezo.bizcard.adapter.BillingInfoAdapter;
import com.obdezo.bizcard.extras.ApprovalExtras;
import com.obdezo.bizcard.item.ContactCard;
import com.obdezo.bizcard.model.ApprovalCancelRequest;
import com.obdezo.bizcard.model.ApprovalLineResponse2;
import com.obdezo.bizcard.model.ApprovalStatusResponse;
import com.obdezo.bizcard.network.ApiClient;

import java.util.ArrayList;

public class BillingInfoActivity extends SuperActivity implements ApiClient.ResponseListener {

	private ApiClient serviceClient;
	private ApprovalExtras billingInfoHelper;

	private ArrayList<ContactCard> billingInfos;

	private ListView billingListView;

	/**
	 * Builds the request from the approval's card number, approval date, sequence, approval number
	 * and approval sequence number; other commands are ignored, and an exception while building or
	 * sending is only printed.
	 */
	public void requestBillingInfo(String command) {

		switch (command) {
		case "MYCD_MBL_L011":

			try {
				ApprovalCancelRequest request = new ApprovalCancelRequest();

				request.setCardNo(billingInfoHelper.fields.getCardNo());
				request.setApvDt(billingInfoHelper.fields.getApvDt());
				request.setApvSeq(billingInfoHelper.fields.getApvSeq());
				request.setApvNo(billingInfoHelper.fields.getApvNo());
				request.setApprSeqNo(billingInfoHelper.fields.getApprSeqNo());

				serviceClient.request(command, request.getCache(), true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_billing_info);
		initToolbar("5", (getResources().getString(R.string.POP_01)));

		serviceClient = new ApiClient(this, this);

		// Created before requestBillingInfo, which reads its fields.
		billingInfoHelper = new ApprovalExtras(this, getIntent());

		billingInfos = new ArrayList<ContactCard>();
		billingListView = (ListView) findViewById(R.id.lv_billing_info);

		requestBillingInfo("MYCD_MBL_L011");

	}

	@Override
	public void onResponse(String command, Object response) {

		switch (command) {
		case "MYCD_MBL_L011":

			try {
				ApprovalStatusResponse statusResponse = new ApprovalStatusResponse(response);

				ApprovalLineResponse2 responseBean = statusResponse.getApprStsRec();

				for (int i = 0; i < responseBean.length(); i++) {
					ContactCard object = new ContactCard();

					// Approval-line fields go into ContactCard slots: order and kind name into the
					// reserve fields, kind and user type into title and subtitle, then user name,
					// department, status, date, time and memo into note, address, phone, email,
					// website and fax.
					object.reserveSubtitle(responseBean.getApprOrd());
					object.setTitle(responseBean.getApprlineKind());
					object.reserveTitle(responseBean.getApprlineKindNm());
					object.setSubtitle(responseBean.getApprUserGb());

					object.setNote(responseBean.getApprUserNm());
					object.setAddress(responseBean.getApprDeptNm());

					object.setPhone(responseBean.getApprlineSts());

					object.setEmail(responseBean.getApprDt());

					object.setWebsite(responseBean.getApprTm());

					object.setFax(responseBean.getApprMemo());

					billingInfos.add(object);
					responseBean.next();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

			// The adapter is set even when parsing stops midway, so the rows read before the error
			// are shown, or an empty list.
			BillingInfoAdapter billingInfoAdapter = new BillingInfoAdapter(this, billingInfos);
			billingListView.setAdapter(billingInfoAdapter);

			break;

		default:

			break;
		}
	}

	@Override
	public void onError(String command, Object error) {
		// Without approval lines there is nothing to show, so the screen closes.
		if (command.equals("MYCD_MBL_L011")) {
			finish();
		}
	}
}
