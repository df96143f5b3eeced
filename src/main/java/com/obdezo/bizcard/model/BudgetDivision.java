/*
 * Reads a budget division entry from JSON. The constructor loads the record into JsonCursor, and
 * the three getters return its number, name and memo as strings, looked up by the keys in Keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BudgetDivision extends JsonCursor {

	private Keys keys = new Keys();

	public BudgetDivision(Object array) throws JSONException {
		super.setArray(array);
	}

	public String getBudgetDivisionName() throws JSONException {
		return getString(this.keys.budgetDivisionName);
	}

	public String getBudgetDivisionNo() throws JSONException {
		return getString(this.keys.budgetDivisionNo);
	}

	/**
	 * Returns BGT_MEMO as unparsed text.
	 */
	public String getBudgetMemo() throws JSONException {
		return getString(this.keys.budgetMemo);
	}

	private class Keys {
//		예산번호	STRING
		private String budgetDivisionNo = "BGT_DVSN_NO";
//		예산구분명	STRING
		private String budgetDivisionName = "BGT_DVSN_NM";
//		예산잔액	STRING
		private String budgetMemo = "BGT_MEMO";
	}
}
