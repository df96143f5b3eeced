/*
 * Wraps a JSON object whose TRAN_KIND_REC field holds a nested record. The constructor loads the
 * object, and getTranKindRecord passes that value to a new TransactionGroupResponse on each call.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class TranKindHolder extends JsonCursor
{

	private Keys keys = new Keys();

	public TranKindHolder(Object array)
			throws JSONException
	{
		super.setArray(array);
	}

	public TransactionGroupResponse getTranKindRecord()
			throws JSONException
	{
		return new TransactionGroupResponse(getValue(this.keys.tranKindRecord));
	}


	private class Keys
	{
		private String tranKindRecord = "TRAN_KIND_REC";
	}

}
