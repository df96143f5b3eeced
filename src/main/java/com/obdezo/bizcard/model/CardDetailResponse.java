/*
 * Wraps a JSON value and reads nine string fields, one per key in Keys. CardManagerResponse builds
 * this from its REC value.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CardDetailResponse extends JsonCursor
{
	private Keys keys;
	/**
	 * The strings must match the incoming field names exactly. Editing one changes what its getter
	 * returns, while renaming a field does not.
	 */
	private class Keys
	{
		private String cardCorpCd = "CARD_CORP_CD";
		private String cardNo = "CARD_NO";
		private String cardOrgNm = "CARD_ORG_NM";
		private String bizNm = "BIZ_NM";
		private String cardNickNm = "CARD_NICK_NM";
		private String exprTrm = "EXPR_TRM";
		private String cardGb = "CARD_GB";
		private String scrpYn = "SCRP_YN";
		private String bizNo = "BIZ_NO";
	}

	/**
	 * keys is assigned before setArray because each getter reads from it.
	 */
	public CardDetailResponse(Object object) throws JSONException 
	{
		keys = new Keys();
		super.setArray(object);
	}

	public String getBizNm() throws JSONException 
	{
		return getString(keys.bizNm);
	}

	public String getCardCorpCd() throws JSONException 
	{
		return getString(keys.cardCorpCd);
	}

	public String getCardGb() throws JSONException 
	{
		return getString(keys.cardGb);
	}

	public String getCardNickNm() throws JSONException 
	{
		return getString(keys.cardNickNm);
	}

	public String getCardNo() throws JSONException 
	{
		return getString(keys.cardNo);
	}

	public String getCardOrgNm() throws JSONException 
	{
		return getString(keys.cardOrgNm);
	}

	/**
	 * The value is returned as the raw string. Any parsing or comparison is up to the caller.
	 */
	public String getExprTrm() throws JSONException 
	{
		return getString(keys.exprTrm);
	}

	public String getScrpYn() throws JSONException 
	{
		return getString(keys.scrpYn);
	}

	/**
	 * BIZ_NO is also a key written by TransactionSaveRequest.setBizNo, so this value can be passed
	 * there unchanged.
	 */
	public String getBizNo() throws JSONException 
	{
		return getString(keys.bizNo);
	}
}
