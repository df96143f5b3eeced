/*
 * Builds a notification-read request: after the constructor calls resetCache, the setters put the
 * user number, sequence and send time into the inherited cache under CD_USER_NO, NOTI_SEQ and
 * SEND_DTM, unconverted.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class NotiReadRequest2 extends JsonCursor {

	private NotiReadKeys keys = new NotiReadKeys();

	public NotiReadRequest2() {
		super();
		super.resetCache();
	}

	public void setUserNo(String userNo) {
		super.cache.put(keys.userNoKey, userNo);
	}

	public void setNotiSeq(String notiSeq) {
		super.cache.put(keys.notiSeqKey, notiSeq);
	}

	public void setSendDtm(String sendDtm) {
		super.cache.put(keys.sendDtmKey, sendDtm);
	}

	private class NotiReadKeys {
		private String userNoKey = "CD_USER_NO";
		private String sendDtmKey = "SEND_DTM";
		private String notiSeqKey = "NOTI_SEQ";
	}
}
