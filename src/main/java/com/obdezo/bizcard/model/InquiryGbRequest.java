/*
 * Puts a single string value under INQ_GB into the inherited cache, which resetCache prepares in
 * the constructor.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class InquiryGbRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String inqGb = "INQ_GB";
	}

	public InquiryGbRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setInqGb(String value)
	{
		cache.put(keys.inqGb, value);
	}
}
