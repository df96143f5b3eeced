/*
 * Reads an amount summary from a JSON value passed to the inherited cursor through setArray. The
 * three amount getters return raw strings under fixed keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class AmountSummary extends JsonCursor {
	private AmountSummaryKeys keys = new AmountSummaryKeys();

	public AmountSummary(Object value) throws JSONException {
		super();
		super.setArray(value);
	}
	
	public String getRcvAmt() throws JSONException {
		return getString(keys.rcvAmtKey);
	}
	
	/**
	 * Builds a new TransactionItem over the RCV_RPT_REC value on every call.
	 */
	public TransactionItem getRcvRptList() throws JSONException {
		return new TransactionItem(getValue(keys.rcvRptRecKey));
	}
	
	public String getTotAmt() throws JSONException {
		return getString(keys.totAmtKey);
	}
	
	/**
	 * Uses UNRCV_RPT_REC, with no underscore after UN, unlike UN_RCV_AMT.
	 */
	public UnapprovedTransactionItem getUnrcvRptList() throws JSONException {
		return new UnapprovedTransactionItem(getValue(keys.unRcvRptRecKey));
	}
	
	public String getUnRcvAmt() throws JSONException {
		return getString(keys.unRcvAmtKey);
	}

	private class AmountSummaryKeys {
		private String totAmtKey = "TOT_AMT";
		private String rcvAmtKey = "RCV_AMT";
		private String unRcvAmtKey = "UN_RCV_AMT";
		private String rcvRptRecKey = "RCV_RPT_REC";
		private String unRcvRptRecKey = "UNRCV_RPT_REC";
	}
}
