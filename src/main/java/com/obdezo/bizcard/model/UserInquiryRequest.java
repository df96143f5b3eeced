/*
 * Builds a user inquiry request: the constructor calls the inherited resetCache, and each of the
 * five setters puts its argument into the inherited cache under a fixed upper-case key. Values are
 * stored as given, and a setter left uncalled adds no field.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class UserInquiryRequest extends JsonCursor {

	private UserInquiryKeys keys = new UserInquiryKeys();

	public UserInquiryRequest() {
		super();
		super.resetCache();
	}

	public void setBsnnNm(String bsnnNm) {
		super.cache.put(keys.bsnnNmKey, bsnnNm);
	}

	public void setInqrTxt(String inqrTxt) {
		super.cache.put(keys.inqrTxtKey, inqrTxt);
	}

	public void setMoblCd(String moblCd) {
		super.cache.put(keys.moblCdKey, moblCd);
	}

	public void setUserId(String userId) {
		super.cache.put(keys.userIdKey, userId);
	}

	public void setUserNm(String userNm) {
		super.cache.put(keys.userNmKey, userNm);
	}

	private class UserInquiryKeys {
		private String userIdKey = "USER_ID";
		private String userNmKey = "USER_NM";
		private String bsnnNmKey = "BSNN_NM";
		private String moblCdKey = "MOBL_CD";
		private String inqrTxtKey = "INQR_TXT";
	}
}
