/*
 * Read-only view over an approval line: the sequence number and name come back as strings, and the
 * nested APPRLINE_USER_REC value is handed to ApproverInfo for the per-approver fields.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApprovalLineInfo extends JsonCursor {
	private ApprovalLineInfoFields fields = new ApprovalLineInfoFields();

	private class ApprovalLineInfoFields {
		private String apprlineSeqNo = "APPRLINE_SEQ_NO";
		private String apprlineNm = "APPRLINE_NM";
		private String apprlineUserRec = "APPRLINE_USER_REC";
	}
	
	public ApprovalLineInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getApprLineName() throws JSONException {
		return getString(fields.apprlineNm);
	}

	public String getApprLineSeqNo() throws JSONException {
		return getString(fields.apprlineSeqNo);
	}

	/**
	 * Fetches the nested value with getArray, not getValue, before ApproverInfo's constructor
	 * passes it to setArray; a new ApproverInfo is built on each call.
	 */
	public ApproverInfo getApprUserInfo() throws JSONException {
		return new ApproverInfo(getArray(fields.apprlineUserRec));
	}
	
}
