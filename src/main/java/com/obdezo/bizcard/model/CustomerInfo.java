/*
 * Reads a customer record from JSON: the customer number and name, and the number and name of the
 * assigned manager, all as strings. ApprovalDetail builds one from its BP_CUST_REC value. Each
 * getter looks up its BP_-prefixed key from Keys.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CustomerInfo extends JsonCursor
{
  private Keys keys = new Keys();

  public CustomerInfo(Object array)
  throws JSONException
  {
    super.setArray(array);
  }

  public String getCustomerName()
    throws JSONException
  {
    return getString(this.keys.customerName);
  }

  public String getCustomerNo()
    throws JSONException
  {
    return getString(this.keys.customerNo);
  }

  /**
   * The manager fields are read from the same record as the customer fields, not from a separate
   * lookup.
   */
  public String getManagerName()
    throws JSONException
  {
    return getString(this.keys.managerName);
  }

  public String getManagerNo()
    throws JSONException
  {
    return getString(this.keys.managerNo);
  }

  private class Keys
  {

    /*
    거래처번호	STRING
         */
    private String customerNo = "BP_CUST_NO";

    /*
    담당자번호	STRING
         */
    private String managerNo = "BP_MAGR_NO";

    /*
    거래처명	STRING
         */
    private String customerName = "BP_CUST_NM";

    /*
    담당자명	STRING
         */
    private String managerName = "BP_MAGR_NM";

  }

}
