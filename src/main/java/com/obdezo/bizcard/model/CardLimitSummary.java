/*
 * Reads a card usage and limit summary from JSON: approval total, limit flag and amount, last
 * transaction time, transaction count and notification count. Every value, counts and amounts
 * included, is returned as the raw string stored under its key in Keys, so the caller must parse
 * anything used as a number.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CardLimitSummary extends JsonCursor
{
  private Keys keys = new Keys();

  public CardLimitSummary(Object array)
  throws JSONException
  {
    super.setArray(array);
  }

  public String getApprovalSumAmount()
    throws JSONException
  {
    return getString(this.keys.approvalSumAmount);
  }

  public String getCardLimitAmount()
    throws JSONException
  {
    return getString(this.keys.cardLimitAmount);
  }

  /**
   * Returns the CARD_RESTLMT_YN text as is. Comparing it against a particular value is left to the
   * caller.
   */
  public String getCardLimitYn()
    throws JSONException
  {
    return getString(this.keys.cardLimitYn);
  }

  /**
   * Returns the LST_TRAN_DTM date-time string unparsed.
   */
  public String getLastTranDateTime()
    throws JSONException
  {
    return getString(this.keys.lastTranDateTime);
  }

  public String getNotiCount()
    throws JSONException
  {
    return getString(this.keys.notiCount);
  }

  /**
   * The transaction count arrives as a string, for example "3", not as an int.
   */
  public String getTranCount()
    throws JSONException
  {
    return getString(this.keys.tranCount);
  }

  private class Keys
  {

    /*
    승인합계금액	STRING
    */
    private String approvalSumAmount = "APPR_SUM_AMT";

    /*
    최종거래일시	STRING
       */
    private String lastTranDateTime = "LST_TRAN_DTM";

    /*
    거래건수	STRING
       */
    private String tranCount = "TRAN_CNT";

    /*
    알림카운트	STRING
       */
    private String notiCount = "NOTI_CNT";

    /*
    카드한도대상여부	STRING
       */
    private String cardLimitYn = "CARD_RESTLMT_YN";

    /*
    카드한도금액	STRING
       */
    private String cardLimitAmount = "CARD_RESTLMT_AMT";
  }
}
