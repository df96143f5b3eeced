/*
 * Exposes app start-up settings read from a JSON value: the constructor passes the value to the
 * inherited cursor's setArray, and every getter reads the string under one fixed key held in the
 * private AppInfoKeys instance. Four flag getters turn that string into a boolean, and two getters
 * wrap nested values in AppServiceStatus and PopupResponse. Getters can be called in any order
 * after construction, and each passes on any JSONException from the cursor.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class AppInfo extends JsonCursor {
	private AppInfoKeys keys = new AppInfoKeys();
	public AppInfo(Object value) throws JSONException {
		super();
		super.setArray(value);
	}
	
	public String getMemberUrl2() throws JSONException { 
		return getString(keys.memberUrl2Key);
	}
	
	/**
	 * Wraps the value under _app_info, the one key without the c_ prefix, in a new
	 * AppServiceStatus on every call.
	 */
	public AppServiceStatus getAppServiceStatus() throws JSONException { 
		return new AppServiceStatus(getValue(keys.appInfoKey));
	}
	
	public String getMinimumVer() throws JSONException { 
		return getString(keys.minimumVerKey);
	}
	
	/**
	 * An empty string returns false before any parsing; any other text goes through
	 * Boolean.parseBoolean, which yields true only for "true" in any letter case, so "TRUE" gives
	 * true while "Y" or "1" give false.
	 */
	public boolean isActClose() throws JSONException {
		final String actClose = getString(keys.actCloseKey);
		
		if( actClose.equals("") ) {
			return false;
		} else {
			return Boolean.parseBoolean(actClose);
		}
	}
	
	/**
	 * Same rule as isActClose: "" gives false, "true" gives true, "Y" gives false.
	 */
	public boolean isActYn() throws JSONException {
		final String actYn = getString(keys.actYnKey);
		
		if( actYn.equals("") ) {
			return false;
		} else {
			return Boolean.parseBoolean(actYn);			
		}
	}
	
	public String getPortalId() throws JSONException { 
		return getString(keys.portalIdKey);
	}
	
	public String getProgramVer() throws JSONException { 
		return getString(keys.programVerKey);
	}
	
	public String getQnaUrl() throws JSONException { 
		return getString(keys.qnaUrlKey);
	}
	
	public String getStartUrl() throws JSONException {
		return getString(keys.startUrlKey);
	}
	
	public String getUpdateAct() throws JSONException { 
		return getString(keys.updateActKey);
	}
	
	/**
	 * Same empty-then-parseBoolean rule, applied to c_update_close.
	 */
	public boolean isUpdateClose() throws JSONException {
		final String updateClose = getString(keys.updateCloseKey);
		
		if( updateClose.equals("") ) {
			return false;
		} else {
			return Boolean.parseBoolean(updateClose);
		}
	}
	
	public String getAlimUrl() throws JSONException {
		return getString(keys.alimUrlKey);
	}
	
	public String getAppstoreUrl() throws JSONException {
		return getString(keys.appstoreUrlKey);
	}
			
	public String getAct() throws JSONException { 
		return getString(keys.actKey);
	}
	
	/**
	 * Same empty-then-parseBoolean rule, applied to c_available_service.
	 */
	public boolean isAvailableService() throws JSONException {
		final String availableService = getString(keys.availableServiceKey);
		
		if( availableService.equals("") ) {
			return false;
		} else {
			return Boolean.parseBoolean(availableService);
		}
	}
	
	public String getBizplayUrl() throws JSONException { 
		return getString(keys.bizplayUrlKey);
	}
	
	public String getPopupYn() throws JSONException { 
		return getString(keys.popupYnKey);
	}
	
	public String getChannelId() throws JSONException {
		return getString(keys.channelIdKey);
	}
	
	public String getCloudeKey() throws JSONException { 
		return getString(keys.cloudeKeyKey);
	}
	
	public String getCloudeUri() throws JSONException { 
		return getString(keys.cloudeUriKey);
	}
	
	public String getForgetIdUrl() throws JSONException {
		return getString(keys.forgetIdUrlKey);
	}
	
	public String getForgetPwUrl() throws JSONException { 
		return getString(keys.forgetPwUrlKey);
	}

	/**
	 * Wraps c_popup_info_rec in a new PopupResponse on each call; getPopupYn is not consulted
	 * here.
	 */
	public PopupResponse getPopupInfoRec() throws JSONException {
		return new PopupResponse(getValue(keys.popupInfoRecKey));
	}
	
	public String getMemberUrl() throws JSONException { 
		return getString(keys.memberUrlKey);
	}
	
	/**
	 * Key names for the getters, one instance per AppInfo; changing a string here changes what the
	 * matching getter reads.
	 */
	private class AppInfoKeys {
		private String availableServiceKey = "c_available_service";
		private String actKey = "c_act";
	    private String minimumVerKey = "c_minimum_ver";
	    private String programVerKey = "c_program_ver"; 
	    private String appInfoKey = "_app_info";
	    private String updateCloseKey = "c_update_close";
	    private String updateActKey = "c_update_act";
	    private String appstoreUrlKey = "c_appstore_url";
	    private String bizplayUrlKey = "c_bizplay_url";
	    private String startUrlKey = "c_start_url";
	    private String channelIdKey = "c_channel_id";
	    private String forgetPwUrlKey = "c_forget_pw_url";
	    private String forgetIdUrlKey = "c_forget_id_url";
	    private String alimUrlKey = "c_alim_url";
	    private String actYnKey = "c_act_yn";
	    private String actCloseKey = "c_act_close";
	    private String memberUrlKey = "c_member_url";
	    private String memberUrl2Key = "c_member_url2";
	    private String portalIdKey = "c_portal_id";
	    private String cloudeUriKey = "c_cloude_uri";
	    private String cloudeKeyKey = "c_cloude_key";
	    private String qnaUrlKey = "c_qna_url";
	    private String popupYnKey = "c_popup_yn";
	    private String popupInfoRecKey = "c_popup_info_rec";
	}
}
