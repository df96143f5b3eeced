/*
 * Read-only view over a BP employee record, built by passing the raw value to the inherited
 * setArray; the two getters return BP_EMPL_NO and BP_EMPL_NM as strings through getString.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BpEmployeeInfo extends JsonCursor {
	private BpEmployeeInfoFields fields = new BpEmployeeInfoFields();

	private class BpEmployeeInfoFields {
		private String bpEmplNo = "BP_EMPL_NO";
		private String bpEmplNm = "BP_EMPL_NM";
	}
	
	public BpEmployeeInfo(Object value) throws JSONException
	{
		super.setArray(value);
	}

	public String getBpEmplName() throws JSONException {
		return getString(fields.bpEmplNm);
	}

	public String getBpEmplNo() throws JSONException {
		return getString(fields.bpEmplNo);
	}
}
