/*
 * Read-only view over a BP customer record: the constructor passes the raw value to the inherited
 * setArray, and four getters read BP_CUST_NO, BP_CUST_NM, BP_MAGR_NO and BP_MAGR_NM through
 * getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BpCustomerInfo extends JsonCursor {
	private BpCustomerInfoFields fields = new BpCustomerInfoFields();

	/**
	 * The BP_MAGR keys are read from the same record as the BP_CUST keys, so one instance yields
	 * both pairs.
	 */
	private class BpCustomerInfoFields {
		private String bpCustNo = "BP_CUST_NO";
		private String bpMagrNo = "BP_MAGR_NO";
		private String bpCustNm = "BP_CUST_NM";
		private String bpMagrNm = "BP_MAGR_NM";
	}
	
	public BpCustomerInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getBpCustName() throws JSONException {
		return getString(fields.bpCustNm);
	}

	public String getBpCustNo() throws JSONException {
		return getString(fields.bpCustNo);
	}

	public String getBpMagrName() throws JSONException {
		return getString(fields.bpMagrNm);
	}

	public String getBpMagrNo() throws JSONException {
		return getString(fields.bpMagrNo);
	}
}
