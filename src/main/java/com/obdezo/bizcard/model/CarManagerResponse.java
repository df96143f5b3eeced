/*
 * Exposes the nested value under CAR_MAGR_REC as a new CarInfoResponse on each call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CarManagerResponse extends JsonCursor
{
	public CarManagerResponse(Object object) throws JSONException 
	{
		super.setArray(object);
	}

	public CarInfoResponse getCarMagrRec() throws JSONException 
	{
		return new CarInfoResponse(getValue("CAR_MAGR_REC"));
	}
}
