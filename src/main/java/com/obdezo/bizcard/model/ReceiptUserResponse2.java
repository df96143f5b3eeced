/*
 * Wraps a JSON value and reads six string fields, all under keys beginning with RCPT_USER_. Every
 * getter returns the raw String with no conversion.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ReceiptUserResponse2 extends JsonCursor
{
	private Keys keys;
	/**
	 * The strings must match the incoming field names exactly, including case. Editing one changes
	 * which value its getter returns.
	 */
	private class Keys
	{
		private String rcptUserHpno = "RCPT_USER_HPNO";
		private String rcptUserNm = "RCPT_USER_NM";
		private String rcptUserNo = "RCPT_USER_NO";
		private String rcptUserBsnnNm = "RCPT_USER_BSNN_NM";
		private String rcptUserPsnNm = "RCPT_USER_PSN_NM";
		private String rcptUserPsnImg = "RCPT_USER_PSN_IMG";
	}

	/**
	 * keys is built before setArray because each getter reads its key string from it.
	 */
	public ReceiptUserResponse2(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getRcptUserBsnnNm() throws JSONException 
	{
		return getString(keys.rcptUserBsnnNm);
	}

	public String getRcptUserHpno() throws JSONException 
	{
		return getString(keys.rcptUserHpno);
	}

	public String getRcptUserNm() throws JSONException 
	{
		return getString(keys.rcptUserNm);
	}

	public String getRcptUserNo() throws JSONException 
	{
		return getString(keys.rcptUserNo);
	}

	/**
	 * RCPT_USER_PSN_IMG is read as a String like the other fields. Any decoding or loading is left
	 * to the caller.
	 */
	public String getRcptUserPsnImg() throws JSONException 
	{
		return getString(keys.rcptUserPsnImg);
	}

	public String getRcptUserPsnNm() throws JSONException 
	{
		return getString(keys.rcptUserPsnNm);
	}
}
