/*
 * Builds a push-registration request from ten string fields: the constructor calls the inherited
 * resetCache, then each setter puts its argument into the inherited cache under one key from
 * PushRegisterKeys. Setters can run in any order and none validates its input; a field whose
 * setter is never called is never put.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class PushRegisterRequest extends JsonCursor {
	private PushRegisterKeys keys = new PushRegisterKeys();

	public PushRegisterRequest() {
		super();
		super.resetCache();
	}

	public void setAppId(String appId) {
		super.cache.put(keys.appIdKey, appId);
	}

	public void setCompanyId(String companyId) {
		super.cache.put(keys.companyIdKey, companyId);
	}

	public void setDeviceId(String deviceId) {
		super.cache.put(keys.deviceIdKey, deviceId);
	}

	public void setModelName(String modelName) {
		super.cache.put(keys.modelNameKey, modelName);
	}

	public void setOs(String os) {
		super.cache.put(keys.osKey, os);
	}

	/**
	 * Stored under PUSHSERVER_KIND, written as one word unlike the method name.
	 */
	public void setPushServerKind(String pushServerKind) {
		super.cache.put(keys.pushServerKindKey, pushServerKind);
	}

	public void setPushId(String pushId) {
		super.cache.put(keys.pushIdKey, pushId);
	}

	public void setRelationKey(String relationKey) {
		super.cache.put(keys.relationKeyKey, relationKey);
	}

	public void setRemark(String remark) {
		super.cache.put(keys.remarkKey, remark);
	}

	/**
	 * Stored as given; no Y/N check is made here.
	 */
	public void setRetransYn(String retransYn) {
		super.cache.put(keys.retransYnKey, retransYn);
	}

	/**
	 * Field names the setters write; changing one renames that field in the request.
	 */
	private class PushRegisterKeys {
		private String pushServerKindKey = "PUSHSERVER_KIND";
		private String appIdKey = "APP_ID";
		private String pushIdKey = "PUSH_ID";
		private String modelNameKey = "MODEL_NAME";
		private String osKey = "OS";
		private String companyIdKey = "COMPANY_ID";
		private String deviceIdKey = "DEVICE_ID";
		private String relationKeyKey = "RELATION_KEY";
		private String retransYnKey = "RETRANS_YN";
		private String remarkKey = "REMARK";
	}
}
