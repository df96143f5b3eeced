/*
 * Reads one transaction group entry. The constructor passes the raw value to setArray, and five
 * getters fetch the group code and name, the kind code and name, and the memo as strings.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class TransactionGroupResponse extends JsonCursor {
    private TransactionGroupKeys keys = new TransactionGroupKeys();

    private class TransactionGroupKeys {
        private String groupCode = "TRAN_GRP_CD"; //그룹코드
        private String groupName = "TRAN_GRP_NM"; //그룹명
        /**
         * TRAN_KIND_CD and TRAN_KIND_NM are the same keys ReceiptDetailResponse reads for
         * getTranKindCode and getTranKindName.
         */
        private String kindCode = "TRAN_KIND_CD"; //종류코드
        private String kindName = "TRAN_KIND_NM"; //종류명
        private String memo = "MEMO"; //메모
    }

    public TransactionGroupResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    public String getMemo() throws JSONException {
        return getString(keys.memo);
    }

    public String getGroupCode() throws JSONException {
        return getString(keys.groupCode);
    }

    public String getGroupName() throws JSONException {
        return getString(keys.groupName);
    }

    public String getKindCode() throws JSONException {
        return getString(keys.kindCode);
    }

    public String getKindName() throws JSONException {
        return getString(keys.kindName);
    }
}
