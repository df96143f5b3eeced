/*
 * Reads a business-card record from a JSON value: the constructor passes it to the inherited
 * cursor through setArray, and each of the eight getters returns the string stored under one
 * upper-case key from BizCardInfoKeys. No getter parses or checks its value, so fields such as the
 * phone number or profile photo come back exactly as the cursor returns them, and the same key set
 * is read by every instance.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BizCardInfo extends JsonCursor {
	private BizCardInfoKeys keys = new BizCardInfoKeys();

	public BizCardInfo(Object value) throws JSONException {
		super();
		super.setArray(value);
	}

	public String getBsnnNm() throws JSONException {
		return getString(keys.bsnnNmKey);
	}

	public String getClphNo() throws JSONException {
		return getString(keys.clphNoKey);
	}

	public String getDvsnNm() throws JSONException {
		return getString(keys.dvsnNmKey);
	}

	public String getEml() throws JSONException {
		return getString(keys.emlKey);
	}

	public String getFlnm() throws JSONException {
		return getString(keys.flnmKey);
	}

	public String getJbclNm() throws JSONException {
		return getString(keys.jbclNmKey);
	}

	public String getPrflPhtg() throws JSONException {
		return getString(keys.prflPhtgKey);
	}

	public String getRsptNm() throws JSONException {
		return getString(keys.rsptNmKey);
	}

	private class BizCardInfoKeys {
		private String clphNoKey = "CLPH_NO";
		private String flnmKey = "FLNM";
		private String bsnnNmKey = "BSNN_NM";
		private String dvsnNmKey = "DVSN_NM";
		private String jbclNmKey = "JBCL_NM";
		private String rsptNmKey = "RSPT_NM";
		private String emlKey = "EML";
		private String prflPhtgKey = "PRFL_PHTG";
	}
}
