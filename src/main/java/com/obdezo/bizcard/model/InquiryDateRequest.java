/*
 * Puts a single string value under INQ_DT into the inherited cache, which resetCache prepares in
 * the constructor.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class InquiryDateRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String inqDt = "INQ_DT";
	}

	public InquiryDateRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setInqDt(String value)
	{
		cache.put(keys.inqDt, value);
	}
}
