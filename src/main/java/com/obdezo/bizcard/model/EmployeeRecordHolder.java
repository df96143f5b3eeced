/*
 * Wraps a JSON object whose BP_EMPL_REC field holds an employee record, and passes that nested
 * value to EmployeeInfoResponse.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class EmployeeRecordHolder extends JsonCursor
{
  private Keys keys = new Keys();

  public EmployeeRecordHolder(Object array)
  throws JSONException
  {
    super.setArray(array);
  }

  /**
   * Builds a new wrapper on every call rather than keeping one.
   */
  public EmployeeInfoResponse getEmployeeRecord()
    throws JSONException
  {
    return new EmployeeInfoResponse(getValue(this.keys.employeeRecord));
  }

  private class Keys
  {
    private String employeeRecord = "BP_EMPL_REC";
  }

}
