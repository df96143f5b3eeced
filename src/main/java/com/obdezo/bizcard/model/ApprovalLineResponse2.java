/*
 * Wraps a JSON value and reads ten string fields under fixed keys. ApprovalStatusResponse creates
 * one from its APPR_STS_REC value.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

/**
 * The ten keys map one-to-one onto the ten getters, and every result is a String.
 */
public class ApprovalLineResponse2 extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String apprOrd = "APPR_ORD";
		private String apprlineKind = "APPRLINE_KIND";
		private String apprlineKindNm = "APPRLINE_KIND_NM";
		private String apprUserGb = "APPR_USER_GB";
		private String apprUserNm = "APPR_USER_NM";
		private String apprDeptNm = "APPR_DEPT_NM";
		private String apprlineSts = "APPRLINE_STS";
		private String apprDt = "APPR_DT";
		private String apprTm = "APPR_TM";
		private String apprMemo = "APPR_MEMO";
	}

	public ApprovalLineResponse2(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getApprlineKind() throws JSONException 
	{
		return getString(keys.apprlineKind);
	}

	public String getApprlineKindNm() throws JSONException 
	{
		return getString(keys.apprlineKindNm);
	}

	public String getApprlineSts() throws JSONException 
	{
		return getString(keys.apprlineSts);
	}

	public String getApprDeptNm() throws JSONException 
	{
		return getString(keys.apprDeptNm);
	}

	/**
	 * Date and time come from separate keys, APPR_DT and APPR_TM. Any combining is done by the
	 * caller.
	 */
	public String getApprDt() throws JSONException 
	{
		return getString(keys.apprDt);
	}

	public String getApprMemo() throws JSONException 
	{
		return getString(keys.apprMemo);
	}

	/**
	 * APPR_ORD is returned as text, so if a caller sorts by it as text, "10" comes before "9".
	 */
	public String getApprOrd() throws JSONException 
	{
		return getString(keys.apprOrd);
	}

	public String getApprTm() throws JSONException 
	{
		return getString(keys.apprTm);
	}

	public String getApprUserGb() throws JSONException 
	{
		return getString(keys.apprUserGb);
	}

	public String getApprUserNm() throws JSONException
	{
		return getString(keys.apprUserNm);
	}
}
