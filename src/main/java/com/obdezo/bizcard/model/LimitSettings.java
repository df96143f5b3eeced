/*
 * Read-write view over limit and notification settings: the constructor passes the raw value to
 * the inherited setArray, getters read each key with getString, and setters write back with
 * putString, all through the same key table. Unlike the request builders, it never touches cache
 * directly. Each of the seven keys has both a getter and a setter, and every value, including the
 * *_AMPM and *_TM ones, is handled as a string.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class LimitSettings extends JsonCursor {
	private LimitSettingsFields fields = new LimitSettingsFields();

	private class LimitSettingsFields {
		private String notiStatus = "NOTI_STS";
		private String limitStatus = "LIMIT_STS";
		private String limitStartAmpm = "LIMIT_STRT_AMPM";
		private String limitStartTm = "LIMIT_STRT_TM";
		private String limitEndGb = "LIMIT_END_GB";
		private String limitEndAmpm = "LIMIT_END_AMPM";
		private String limitEndTm = "LIMIT_END_TM";
	}
	
	public LimitSettings(Object value) throws JSONException
	{
		super.setArray(value);
	}
	
	public void setNotiStatus(String value) throws JSONException {
		putString(fields.notiStatus, value);
	}
	
	public String getLimitEndAmpm() throws JSONException {
		return getString(fields.limitEndAmpm);
	}

	/**
	 * LIMIT_END_GB is read as a plain string, and its allowed values are not checked here.
	 */
	public String getLimitEndGb() throws JSONException {
		return getString(fields.limitEndGb);
	}

	public String getLimitEndTm() throws JSONException {
		return getString(fields.limitEndTm);
	}

	public String getLimitStartAmpm() throws JSONException {
		return getString(fields.limitStartAmpm);
	}

	public String getLimitStartTm() throws JSONException {
		return getString(fields.limitStartTm);
	}

	public String getLimitStatus() throws JSONException {
		return getString(fields.limitStatus);
	}

	public String getNotiStatus() throws JSONException {
		return getString(fields.notiStatus);
	}

	public void setLimitEndAmpm(String value) throws JSONException {
		putString(fields.limitEndAmpm, value);
	}

	public void setLimitEndGb(String value) throws JSONException {
		putString(fields.limitEndGb, value);
	}

	public void setLimitEndTm(String value) throws JSONException {
		putString(fields.limitEndTm, value);
	}

	/**
	 * Start and end values are set independently; nothing validates the time text or keeps the end
	 * after the start.
	 */
	public void setLimitStartAmpm(String value) throws JSONException {
		putString(fields.limitStartAmpm, value);
	}

	public void setLimitStartTm(String value) throws JSONException {
		putString(fields.limitStartTm, value);
	}

	public void setLimitStatus(String value) throws JSONException {
		putString(fields.limitStatus, value);
	}
	
}
