/*
 * Read-only view over a budget division record with the keys BGT_DVSN_NO, BGT_DVSN_NM and
 * BGT_MEMO. TransactionItemInfo.getBgtDvsnRec builds one from its BGT_DVSN_REC value, and the
 * constructor forwards that value to the inherited setArray.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BudgetDivisionInfo extends JsonCursor {
	private BudgetDivisionInfoFields fields = new BudgetDivisionInfoFields();

	private class BudgetDivisionInfoFields {
		private String bgtDvsnNo = "BGT_DVSN_NO";
		private String bgtDvsnNm = "BGT_DVSN_NM";
		private String bgtMemo = "BGT_MEMO";
	}
	
	public BudgetDivisionInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}
	
	public String getBgtDvsnName() throws JSONException {
		return getString(fields.bgtDvsnNm);
	}

	public String getBgtDvsnNo() throws JSONException {
		return getString(fields.bgtDvsnNo);
	}

	public String getBgtMemo() throws JSONException {
		return getString(fields.bgtMemo);
	}

}
