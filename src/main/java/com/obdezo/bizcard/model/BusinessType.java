/*
 * Reads a business distinction entry from JSON. The constructor loads the record into JsonCursor,
 * and the two getters look up its code and name under BSNS_DSNC_CD and BSNS_DSNC_NM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class BusinessType extends JsonCursor
{
  /**
   * Holds only constant key strings, which both getters read.
   */
  private Keys keys = new Keys();

  public BusinessType(Object array)
  throws JSONException
  {
    super.setArray(array);
  }

  public String getBusinessDistinctionCode()
    throws JSONException
  {
    return getString(this.keys.businessDistinctionCode);
  }

  public String getBusinessDistinctionName()
    throws JSONException
  {
    return getString(this.keys.businessDistinctionName);
  }

  private class Keys
  {
/*
업무구분코드	STRING
*/
    private String businessDistinctionCode = "BSNS_DSNC_CD";

/*
업무구분명	STRING
*/
    private String businessDistinctionName = "BSNS_DSNC_NM";
  }
}
