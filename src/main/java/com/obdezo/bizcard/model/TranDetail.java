/*
 * Reads a transaction detail record from a JSON value: the constructor hands the value to the
 * inherited cursor, string getters return fields such as the display name, budget division and Y/N
 * flags as raw strings, and Rec getters wrap nested values in their own reader types. Eight
 * management slots follow one pattern, a METH string paired with a REC value, each REC wrapped in
 * a slot-specific class such as Mgmt1ListItem or Mgmt6ListInfo. Each wrapper is built fresh on
 * every call, so repeated calls return separate objects.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class TranDetail extends JsonCursor {
	private TranDetailKeys keys = new TranDetailKeys();

	public TranDetail(Object val) throws JSONException {
		super();
		super.setArray(val);
	}

	/**
	 * Slot 3's METH getter, getMgmt3Meth, sits at the end of the class; the slot pairs are not
	 * kept in order, so find both halves when changing a slot.
	 */
	public Mgmt3ListResponse getMgmt3Rec() throws JSONException {
		return new Mgmt3ListResponse(getValue(keys.mgmt3RecKey));
	}

	public String getMgmt4Meth() throws JSONException {
		return getString(keys.mgmt4MethKey);
	}

	public Mgmt4ListResponse getMgmt4Rec() throws JSONException {
		return new Mgmt4ListResponse(getValue(keys.mgmt4RecKey));
	}

	public String getMgmt5Meth() throws JSONException {
		return getString(keys.mgmt5MethKey);
	}

	public Mgmt5ListResponse getMgmt5Rec() throws JSONException {
		return new Mgmt5ListResponse(getValue(keys.mgmt5RecKey));
	}

	public String getMgmt6Meth() throws JSONException {
		return getString(keys.mgmt6MethKey);
	}

	/**
	 * From slot 6 on the wrappers are ListInfo types rather than ListResponse; each REC key still
	 * maps to exactly one wrapper type.
	 */
	public Mgmt6ListInfo getMgmt6Rec() throws JSONException {
		return new Mgmt6ListInfo(getValue(keys.mgmt6RecKey));
	}

	public String getMgmt7Meth() throws JSONException {
		return getString(keys.mgmt7MethKey);
	}

	public Mgmt7ListInfo getMgmt7Rec() throws JSONException {
		return new Mgmt7ListInfo(getValue(keys.mgmt7RecKey));
	}

	public String getMgmt8Meth() throws JSONException {
		return getString(keys.mgmt8MethKey);
	}

	public Mgmt8ListInfo getMgmt8Rec() throws JSONException {
		return new Mgmt8ListInfo(getValue(keys.mgmt8RecKey));
	}

	public ProcUserResponse getProcUserRec() throws JSONException {
		return new ProcUserResponse(getValue(keys.procUserRecKey));
	}

	public String getTranDispNm() throws JSONException {
		return getString(keys.tranDispNmKey);
	}

	public ItemInfo getTranItemRec() throws JSONException {
		return new ItemInfo(getValue(keys.tranItemRecKey));
	}

	/**
	 * Reads AFFL_BGT_DVSN_NM, spelled differently from the method name; the JSON key is what
	 * counts.
	 */
	public String getAffilBgtDvsnNm() throws JSONException {
		return getString(keys.affilBgtDvsnNmKey);
	}

	public String getAffilBgtDvsnNo() throws JSONException {
		return getString(keys.affilBgtDvsnNoKey);
	}

	public BudgetDivision getBgtDvsnRec() throws JSONException {
		return new BudgetDivision(getValue(keys.bgtDvsnRecKey));
	}

	/**
	 * Returned as the raw BGT_SVC_YN string, with no boolean conversion, unlike AppInfo's flag
	 * getters.
	 */
	public String getBgtSvcYn() throws JSONException {
		return getString(keys.bgtSvcYnKey);
	}

	public BusinessType getBsnsDsncRec() throws JSONException {
		return new BusinessType(getValue(keys.bsnsDsncRecKey));
	}

	public String getCarmnAgreeYn() throws JSONException {
		return getString(keys.carmnAgreeYnKey);
	}

	/**
	 * DEDCT_CHG_YN and DEDCT_YN are separate keys, and both come back unparsed.
	 */
	public String getDedctChgYn() throws JSONException {
		return getString(keys.dedctChgYnKey);
	}

	public String getDedctYn() throws JSONException {
		return getString(keys.dedctYnKey);
	}

	public String getMgmt1Meth() throws JSONException {
		return getString(keys.mgmt1MethKey);
	}

	public Mgmt1ListItem getMgmt1Rec() throws JSONException {
		return new Mgmt1ListItem(getValue(keys.mgmt1RecKey));
	}

	public String getMgmt2Meth() throws JSONException {
		return getString(keys.mgmt2MethKey);
	}

	public Mgmt2ListResponse getMgmt2Rec() throws JSONException {
		return new Mgmt2ListResponse(getValue(keys.mgmt2RecKey));
	}

	public String getMgmt3Meth() throws JSONException {
		return getString(keys.mgmt3MethKey);
	}

	/**
	 * Each slot's Meth and Rec keys share its number, e.g. MGMT5_METH and MGMT5_REC for slot 5.
	 */
	private class TranDetailKeys {
		private String tranDispNmKey = "TRAN_DISP_NM";
		private String tranItemRecKey = "TRAN_ITEM_REC";
		private String mgmt1MethKey = "MGMT1_METH";
		private String mgmt1RecKey = "MGMT1_REC";
		private String mgmt2MethKey = "MGMT2_METH";
		private String mgmt2RecKey = "MGMT2_REC";
		private String mgmt3MethKey = "MGMT3_METH";
		private String mgmt3RecKey = "MGMT3_REC";
		private String mgmt4MethKey = "MGMT4_METH";
		private String mgmt4RecKey = "MGMT4_REC";
		private String mgmt5MethKey = "MGMT5_METH";
		private String mgmt5RecKey = "MGMT5_REC";
		private String mgmt6MethKey = "MGMT6_METH";
		private String mgmt6RecKey = "MGMT6_REC";
		private String mgmt7MethKey = "MGMT7_METH";
		private String mgmt7RecKey = "MGMT7_REC";
		private String mgmt8MethKey = "MGMT8_METH";
		private String mgmt8RecKey = "MGMT8_REC";
		private String bsnsDsncRecKey = "BSNS_DSNC_REC";
		private String bgtDvsnRecKey = "BGT_DVSN_REC";
		private String dedctYnKey = "DEDCT_YN";
		private String dedctChgYnKey = "DEDCT_CHG_YN";
		private String procUserRecKey = "PROC_USER_REC";
		private String bgtSvcYnKey = "BGT_SVC_YN";
		private String affilBgtDvsnNoKey = "AFFL_BGT_DVSN_NO";
		private String affilBgtDvsnNmKey = "AFFL_BGT_DVSN_NM";
		private String carmnAgreeYnKey = "CARMN_AGREE_YN";
	}
}
