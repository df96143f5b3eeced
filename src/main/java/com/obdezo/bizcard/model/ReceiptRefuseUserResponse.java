/*
 * Wraps a JSON value and reads three string fields under keys beginning with RCPT_RFS_.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptRefuseUserResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String rcptRfsHpno = "RCPT_RFS_HPNO";
		private String rcptRfsNm = "RCPT_RFS_NM";
		private String rcptRfsUserNo = "RCPT_RFS_USER_NO";
	}

	/**
	 * keys is assigned before setArray, because each of the three getters dereferences it to find
	 * its key.
	 */
	public ReceiptRefuseUserResponse(Object object) throws JSONException
	{
		keys = new Keys();
		super.setArray(object);
	}

	/**
	 * Returned as the raw string under RCPT_RFS_HPNO. Any formatting is up to the caller.
	 */
	public String getRcptRfsHpno() throws JSONException
	{
		return getString(keys.rcptRfsHpno);
	}

	public String getRcptRfsNm() throws JSONException
	{
		return getString(keys.rcptRfsNm);
	}

	public String getRcptRfsUserNo() throws JSONException
	{
		return getString(keys.rcptRfsUserNo);
	}
}
