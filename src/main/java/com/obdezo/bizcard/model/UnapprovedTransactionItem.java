/*
 * Reads an unapproved transaction from a JSON value passed to the inherited cursor. Its getters
 * share TransactionItem's names but read UN_-prefixed keys, so the two types offer the same method
 * names over different fields.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class UnapprovedTransactionItem extends JsonCursor {
	private UnapprovedTransactionKeys keys = new UnapprovedTransactionKeys();

	public UnapprovedTransactionItem(Object value) throws JSONException {
		super();
		super.setArray(value);
	}
	
	public String getMerchantName() throws JSONException {
		return getString(keys.unMestNmKey);
	}
	
	public String getRecDate() throws JSONException {
		return getString(keys.unRecDtKey);
	}
	
	public String getReqAmt() throws JSONException {
		return getString(keys.unReqAmtKey);
	}
	
	public String getTxAmt() throws JSONException {
		return getString(keys.unTxAmtKey);
	}
	
	public String getTxDate() throws JSONException {
		return getString(keys.unTxDtKey);
	}
	
	/**
	 * Each key is TransactionItem's key with UN_ in front, e.g. TX_AMT becomes UN_TX_AMT.
	 */
	private class UnapprovedTransactionKeys {
		private String unTxDtKey = "UN_TX_DT";
		private String unMestNmKey = "UN_MEST_NM";
		private String unTxAmtKey = "UN_TX_AMT";
		private String unReqAmtKey = "UN_REQ_AMT";
		private String unRecDtKey = "UN_REC_DT";
	}
}
