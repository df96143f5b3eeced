/*
 * Reads the CAR_KIND and CAR_NO string fields using inline key literals. CarManagerResponse wraps
 * its nested value in this class.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CarInfoResponse extends JsonCursor
{
	public CarInfoResponse(Object object) throws JSONException 
	{
		super.setArray(object);
	}

	public String getCarKind() throws JSONException 
	{
		return getString("CAR_KIND");
	}

	public String getCarNo() throws JSONException 
	{
		return getString("CAR_NO");
	}
}
