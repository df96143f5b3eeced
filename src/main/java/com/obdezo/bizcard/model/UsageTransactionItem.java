/*
 * Reads the transaction rows that UsageReportResponse.getUseRptRec wraps. The constructor passes
 * the JSON to setArray, and the two getters return TRAN_KIND_NM and TX_AMT through getString, with
 * the amount left as text.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class UsageTransactionItem extends JsonCursor {
    private UsageTransactionKeys keys = new UsageTransactionKeys();

    public UsageTransactionItem(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class UsageTransactionKeys {
        private String tranKindNm = "TRAN_KIND_NM"; // 사용콤보값
        private String txAmt = "TX_AMT"; // 금액
    }

    public String getTranKindNm() throws JSONException {
        return getString(keys.tranKindNm);
    }

    public String getTxAmt() throws JSONException {
        return getString(keys.txAmt);
    }
}
