/*
 * Reads a usage report. getTotAmt returns TOT_AMT as a string through getString, and getUseRptRec
 * wraps the USE_RPT_REC value from getValue in a new UsageTransactionItem on each call. Nothing
 * here sums the items against the total.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class UsageReportResponse extends JsonCursor {
    private UsageReportKeys keys = new UsageReportKeys();

    public UsageReportResponse(Object  jsonObj) throws JSONException {
        super();
        setArray(jsonObj);
    }

    private class UsageReportKeys {
        private String totAmt = "TOT_AMT"; // 총계금액
        private String useRptRec = "USE_RPT_REC"; // 사용제출처리내역
    }

    public String getTotAmt() throws JSONException {
        return getString(keys.totAmt);
    }

    public UsageTransactionItem getUseRptRec() throws JSONException {
        return new UsageTransactionItem(getValue(keys.useRptRec));
    }
}
