/*
 * Builds a request body with two string fields. The constructor resets JsonCursor's cache, then
 * setNotiSeq and setSendDtm put their values into it under NOTI_SEQ and SEND_DTM.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class NotiRequest extends JsonCursor
{
  private Keys keys = new Keys();

  public NotiRequest()
  {
    // Clears the cache before the setters run, so this request starts empty.
    super.resetCache();
  }

  public void setNotiSeq(String notiSeq)
  {
    this.cache.put(this.keys.notiSeq, notiSeq);
  }

  public void setSendDtm(String sendDtm)
  {
    this.cache.put(this.keys.sendDtm, sendDtm);
  }

  private class Keys
  {
    /*
    * 송신일시	STRING
    * */
    private String sendDtm = "SEND_DTM";

    /*
    * 전송알림일련번호	STRING
    * */
    private String notiSeq = "NOTI_SEQ";
  }
}
