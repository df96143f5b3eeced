/*
 * Reads an employee number and name from a JSON record. ApprovalDetail creates one from its
 * BP_EMPL_REC value, and both getters look up the BP_EMPL_ keys held in Keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class EmployeeInfo extends JsonCursor
{
  private Keys keys = new Keys();

  public EmployeeInfo(Object array)
  throws JSONException
  {
    super.setArray(array);
  }

  public String getEmployeeName()
    throws JSONException
  {
    return getString(this.keys.employeeName);
  }

  public String getEmployeeNo()
    throws JSONException
  {
    return getString(this.keys.employeeNo);
  }

  private class Keys
  {
    private String employeeNo = "BP_EMPL_NO";

    private String employeeName = "BP_EMPL_NM";
  }
}
