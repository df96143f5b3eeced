/*
 * Puts a single string value under USER_ID into the inherited cache. This is the key
 * CardManagerResponse reads.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class UserIdRequest extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String userId = "USER_ID";
	}

	public UserIdRequest()
	{
		keys = new Keys();
		resetCache();
	}

	public void setUserId(String value)
	{
		cache.put(keys.userId, value);
	}
}
