/*
 * Read-only view over an approver record, as built by ApprovalLineInfo.getApprUserInfo from the
 * APPRLINE_USER_REC value. The constructor passes that value to the inherited setArray, and each
 * getter reads one key from the inner key table through getString, so all eight keys come back as
 * strings.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApproverInfo extends JsonCursor {
	private ApproverInfoFields fields = new ApproverInfoFields();

	/**
	 * Each field holds the exact JSON key its getter passes to getString; the field names are
	 * never read as keys, so only a change to a string changes what is read.
	 */
	private class ApproverInfoFields {
		private String apprOrd = "APPR_ORD";
		private String apprUserGb = "APPR_USER_GB";
		private String apprUserId = "APPR_USER_ID";
		private String apprUserNm = "APPR_USER_NM";
		private String apprUserPosNm = "APPR_USER_POS_NM";
		private String deptCd = "DEPT_CD";
		private String deptNm = "DEPT_NM";
		private String apprlineKind = "APPRLINE_KIND";
	}
	
	public ApproverInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getApprlineKind() throws JSONException {
		return getString(fields.apprlineKind);
	}

	/**
	 * APPR_ORD comes back as a string, so any numeric comparison needs a conversion first;
	 * compared as strings, "10" sorts before "2".
	 */
	public String getApprOrd() throws JSONException {
		return getString(fields.apprOrd);
	}

	public String getApprUserGb() throws JSONException {
		return getString(fields.apprUserGb);
	}

	public String getApprUserId() throws JSONException {
		return getString(fields.apprUserId);
	}

	public String getApprUserName() throws JSONException {
		return getString(fields.apprUserNm);
	}

	public String getApprUserPosName() throws JSONException {
		return getString(fields.apprUserPosNm);
	}

	public String getDeptCode() throws JSONException {
		return getString(fields.deptCd);
	}

	public String getDeptName() throws JSONException {
		return getString(fields.deptNm);
	}
	
}
