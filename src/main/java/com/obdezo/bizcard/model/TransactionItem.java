/*
 * Reads one transaction from a JSON value through the inherited cursor: merchant name, dates and
 * amounts come back as raw strings from fixed keys. UnapprovedTransactionItem offers the same
 * getters over UN_-prefixed keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class TransactionItem extends JsonCursor {
	private TransactionItemKeys keys = new TransactionItemKeys();

	public TransactionItem(Object value) throws JSONException {
		super();
		super.setArray(value);
	}
	
	public String getMerchantName() throws JSONException {
		return getString(keys.merchantNameKey);
	}
	
	public String getRecDate() throws JSONException {
		return getString(keys.recDateKey);
	}
	
	/**
	 * REQ_AMT is a separate field from TX_AMT, and both are returned unparsed.
	 */
	public String getReqAmt() throws JSONException {
		return getString(keys.reqAmtKey);
	}
	
	public String getTxAmt() throws JSONException {
		return getString(keys.txAmtKey);
	}
	
	public String getTxDate() throws JSONException {
		return getString(keys.txDateKey);
	}
	
	private class TransactionItemKeys{
		private String txDateKey = "TX_DT";
		private String merchantNameKey = "MEST_NM";
		private String txAmtKey = "TX_AMT";
		private String reqAmtKey = "REQ_AMT";
		private String recDateKey = "REC_DT";
	}
}
