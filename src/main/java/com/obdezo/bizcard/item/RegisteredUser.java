package com.obdezo.bizcard.item;

/** A person registered on a receipt: user number, name and phone. */
public class RegisteredUser {
    /**
     * Every field starts as "", so the getters return null only after a setter stores null.
     */
    private String userNo = "";
    private String name = "";
    private String hpNo = "";

    public String getUserNo() { return userNo; }
    public void setUserNo(String userNo) { this.userNo = userNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHpNo() { return hpNo; }
    public void setHpNo(String hpNo) { this.hpNo = hpNo; }
}
