/*
 * Reads two string fields and exposes the nested record under REC as a CardDetailResponse.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CardManagerResponse extends JsonCursor
{
	private Keys keys;
	private class Keys
	{
		private String cardMagrNm = "CARD_MAGR_NM";
		private String rec = "REC";
		private String userId = "USER_ID";
	}

	public CardManagerResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	/**
	 * The method name differs from its key. It reads REC, and every call builds a new
	 * CardDetailResponse, letting any JSONException propagate.
	 */
	public CardDetailResponse getCardRecord() throws JSONException 
	{
		return new CardDetailResponse(getValue(keys.rec));
	}

	public String getCardMagrNm() throws JSONException 
	{
		return getString(keys.cardMagrNm);
	}

	/**
	 * USER_ID is the same key UserIdRequest writes.
	 */
	public String getUserId() throws JSONException 
	{
		return getString(keys.userId);
	}
}
