/*
 * Reads one currency memo entry, returning its currency number, code and memo text as strings
 * through the inherited getString after the constructor passes the raw value to setArray.
 * RecordResult returns this type from its REC field.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class CurrencyMemoResult extends JsonCursor {
    private Keys keys = new Keys();

    public CurrencyMemoResult(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getCurrCd() throws JSONException {
        return getString(keys.currCd);
    }

    public String getCurrNo() throws JSONException {
        return getString(keys.currNo);
    }

    public String getMemo() throws JSONException {
        return getString(keys.memo);
    }

    private class Keys {
        //화폐번호
        private String currNo = "CURR_NO";

        //화폐코드
        private String currCd = "CURR_CD";

        //화폐메모
        private String memo = "MEMO";
    }
}
