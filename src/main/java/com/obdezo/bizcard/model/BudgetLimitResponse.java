/*
 * Reads two string fields under inline key literals. There is no Keys object, so the constructor
 * only calls setArray.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BudgetLimitResponse extends JsonCursor
{
	public BudgetLimitResponse(Object object) throws JSONException 
	{
		super.setArray(object);
	}

	public String getBgtLmtAmt() throws JSONException 
	{
		return getString("BGT_LMT_AMT");
	}

	public String getDispYn() throws JSONException 
	{
		return getString("DISP_YN");
	}
}
