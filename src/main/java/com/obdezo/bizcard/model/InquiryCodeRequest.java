/*
 * Smallest request builder: the constructor resets the inherited cache, and one setter puts the
 * INQ_CD value.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class InquiryCodeRequest extends JsonCursor {
	private InquiryCodeRequestFields fields = new InquiryCodeRequestFields();
	
	public InquiryCodeRequest()
	{
		super.resetCache();
	}
	
	private class InquiryCodeRequestFields {
		private String inqCd = "INQ_CD";
	}

	public void setInqCd(String value)
	{
		cache.put(fields.inqCd, value);
	}
}
