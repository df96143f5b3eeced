package com.obdezo.bizcard.item;

/** A business the user can record an other receipt under: its registration number and name. */
public class BizItem {
    private String bizNo = "";
    private String bizName = "";

    /**
     * Stores the arguments as given; a null argument replaces the "" default.
     */
    public BizItem(String bizNo, String bizName) {
        this.bizNo = bizNo;
        this.bizName = bizName;
    }

    public String getBizNo() { return bizNo; }
    public String getBizName() { return bizName; }
}
