/*
 * Exposes one nested value under APPR_STS_REC, wrapped as an ApprovalLineResponse2.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApprovalStatusResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String apprStsRec = "APPR_STS_REC";
	}

	public ApprovalStatusResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	/**
	 * Each call builds a new wrapper, and a JSONException from that constructor propagates to the
	 * caller.
	 */
	public ApprovalLineResponse2 getApprStsRec() throws JSONException 
	{
		return new ApprovalLineResponse2(getValue(keys.apprStsRec));
	}
}
