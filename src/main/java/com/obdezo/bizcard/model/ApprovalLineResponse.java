/*
 * Reads an approval-line response. The constructor hands the raw value to the inherited setArray,
 * and getApprovalLine wraps the array found under APPRLINE_REC in a new ApprovalLineInfo.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;
import org.json.JSONException;

public class ApprovalLineResponse extends JsonCursor {
    private ApprovalLineKeys keys = new ApprovalLineKeys();

    private class ApprovalLineKeys {
        private String approvalLineRecord = "APPRLINE_REC";
    }

    public ApprovalLineResponse(Object value) throws JSONException {
        super.setArray(value);
    }

    /**
     * Unlike the record getters in the other response classes, which use getValue, this one passes
     * the result of getArray; each call builds a new ApprovalLineInfo.
     */
    public ApprovalLineInfo getApprovalLine() throws JSONException {
        return new ApprovalLineInfo(getArray(keys.approvalLineRecord));
    }
}
