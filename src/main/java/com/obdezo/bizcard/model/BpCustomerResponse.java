/*
 * Exposes the nested value under BP_CUST_REC as an AddressCodeResponse.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BpCustomerResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String bpCustRec = "BP_CUST_REC";
	}

	public BpCustomerResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	/**
	 * Every call constructs a fresh AddressCodeResponse, and any JSONException it throws reaches
	 * the caller.
	 */
	public AddressCodeResponse getBpCustRec() throws JSONException 
	{
		return new AddressCodeResponse(getValue(keys.bpCustRec));
	}
}
