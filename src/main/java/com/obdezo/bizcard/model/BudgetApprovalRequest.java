/*
 * Puts three string values into the inherited cache, with the key literals written inline instead
 * of in a Keys table.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class BudgetApprovalRequest extends JsonCursor
{
	public BudgetApprovalRequest()
	{
		resetCache();
	}

	public void setApvDt(String value)
	{
		cache.put("APV_DT", value);
	}

	public void setBgtDvsnNo(String value)
	{
		cache.put("BGT_DVSN_NO", value);
	}

	public void setTranKindCd(String value)
	{
		cache.put("TRAN_KIND_CD", value);
	}
}
