/*
 * Reads a service-status record from a JSON value handed to the inherited cursor, with one getter
 * per fixed c_-prefixed key.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class AppServiceStatus extends JsonCursor {
	private AppServiceStatusKeys keys = new AppServiceStatusKeys();

	public AppServiceStatus(Object value) throws JSONException {
		super();
		super.setArray(value);
	}

	public String getReason() throws JSONException {
		return getString(keys.reasonKey);
	}
	
	public String getAppId() throws JSONException {
		return getString(keys.appIdKey);
	}
	public String getName() throws JSONException {
		return getString(keys.nameKey);
	}
	/**
	 * Availability depends only on whether the c_available string is non-empty: "true", "N" or "0"
	 * all give true, and only "" gives false.
	 */
	public boolean isAvailable() throws JSONException {
		final String availableValue = getString(keys.availableKey);
		
		return availableValue.equals("") == false;
	}
	
	private class AppServiceStatusKeys {
		private String nameKey = "c_name";
	    private String availableKey = "c_available";
	    private String reasonKey = "c_reason";
	    private String appIdKey =  "c_app_id";
	}
}
