/*
 * Read-only view over a transaction item record whose nested records are each wrapped in their own
 * view class. The string keys (TRAN_DISP_NM and MGMT1_METH to MGMT6_METH) come back through
 * getString. Each *_REC key is fetched with getValue and passed to a new wrapper's constructor on
 * every call. MGMT1 to MGMT6 each pair a METH string with a REC record, and separate getters read
 * the two halves.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class TransactionItemInfo extends JsonCursor {
	private TransactionItemInfoFields fields = new TransactionItemInfoFields();

	/**
	 * The MGMT keys come in METH and REC pairs numbered 1 to 6; there are no MGMT7 or MGMT8 keys
	 * here, although CardApprovalRegistration writes those codes.
	 */
	private class TransactionItemInfoFields {
		private String tranDispNm = "TRAN_DISP_NM";
		private String tranItemRec = "TRAN_ITEM_REC";
		private String mgmt1Meth = "MGMT1_METH";
		private String mgmt1Rec = "MGMT1_REC";
		private String mgmt2Meth = "MGMT2_METH";
		private String mgmt2Rec = "MGMT2_REC";
		private String mgmt3Meth = "MGMT3_METH";
		private String mgmt3Rec = "MGMT3_REC";
		private String mgmt4Meth = "MGMT4_METH";
		private String mgmt4Rec = "MGMT4_REC";
		private String mgmt5Meth = "MGMT5_METH";
		private String mgmt5Rec = "MGMT5_REC";
		private String mgmt6Meth = "MGMT6_METH";
		private String mgmt6Rec = "MGMT6_REC";
		private String bsnsDsncRec = "BSNS_DSNC_REC";
		private String bgtDvsnRec = "BGT_DVSN_REC";
	}

	public TransactionItemInfo(Object value) throws JSONException {
		super.setArray(value);
	}

	/**
	 * The wrapper type differs by slot: MGMT6 uses Mgmt6ListResult, MGMT2 to MGMT5 use the
	 * *ListResponse2 types, and MGMT1 uses Mgmt1ListResponse.
	 */
	public Mgmt6ListResult getMgmt6Rec() throws JSONException {
		return new Mgmt6ListResult(getValue(fields.mgmt6Rec));
	}

	public String getTranDispName() throws JSONException {
		return getString(fields.tranDispNm);
	}

	/**
	 * Each call builds a new wrapper from the current getValue result, so repeated calls return
	 * distinct objects.
	 */
	public ItemResult getTranItemRec() throws JSONException {
		return new ItemResult(getValue(fields.tranItemRec));
	}
	
	/**
	 * The returned BudgetDivisionInfo exposes BGT_DVSN_NO, BGT_DVSN_NM and BGT_MEMO from the
	 * BGT_DVSN_REC value.
	 */
	public BudgetDivisionInfo getBgtDvsnRec() throws JSONException {
		return new BudgetDivisionInfo(getValue(fields.bgtDvsnRec));
	}

	public BusinessCategoryResponse getBsnsDsncRec() throws JSONException {
		return new BusinessCategoryResponse(getValue(fields.bsnsDsncRec));
	}

	public String getMgmt1Meth() throws JSONException {
		return getString(fields.mgmt1Meth);
	}

	public Mgmt1ListResponse getMgmt1Rec() throws JSONException {
		return new Mgmt1ListResponse(getValue(fields.mgmt1Rec));
	}

	public String getMgmt2Meth() throws JSONException {
		return getString(fields.mgmt2Meth);
	}

	public Mgmt2ListResponse2 getMgmt2Rec() throws JSONException {
		return new Mgmt2ListResponse2(getValue(fields.mgmt2Rec));
	}

	public String getMgmt3Meth() throws JSONException {
		return getString(fields.mgmt3Meth);
	}

	public Mgmt3ListResponse2 getMgmt3Rec() throws JSONException {
		return new Mgmt3ListResponse2(getValue(fields.mgmt3Rec));
	}

	public String getMgmt4Meth() throws JSONException {
		return getString(fields.mgmt4Meth);
	}

	public Mgmt4ListResponse2 getMgmt4Rec() throws JSONException {
		return new Mgmt4ListResponse2(getValue(fields.mgmt4Rec));
	}

	public String getMgmt5Meth() throws JSONException {
		return getString(fields.mgmt5Meth);
	}

	public Mgmt5ListResponse2 getMgmt5Rec() throws JSONException {
		return new Mgmt5ListResponse2(getValue(fields.mgmt5Rec));
	}

	public String getMgmt6Meth() throws JSONException {
		return getString(fields.mgmt6Meth);
	}
}
