/*
 * Carries the data for one card page through plain getters and setters: code, number, org,
 * business name, nickname, image, expiry, memo and a few more strings. It is Parcelable, but the
 * parcel holds only parcelText. writeToParcel writes that one string and the private constructor
 * reads it back, so the card fields come back null after parceling.
 */
package com.obdezo.bizcard.carouselview;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPageItem implements Parcelable {
    private String cardCode;
    private String cardNumber;
    private String orgName;
    private String bizName;
    private String nickname;
    private String imageName;
    private String expiry;
    private String memo;

    private String parcelText;

    /**
     * All fields start null. CardPageRenderer calls methods on the card number, business name and
     * nickname, so those must be set before a page is rendered.
     */
    public MyPageItem() {}

    /**
     * Used by CREATOR, it reads exactly the one string that writeToParcel writes; reads and writes
     * must stay in the same order.
     */
    private MyPageItem(Parcel in) {
        this.parcelText = in.readString();

    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getBizName() {
        return this.bizName;
    }
    public String getCardCode() {
        return cardCode;
    }
    public String getImageName() {
        return this.imageName;
    }
    public String getNickname() {
        return nickname;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getMemo() {
        return memo;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setNickname(String nickName) {
        this.nickname = nickName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parcelText);
    }

    /**
     * Android rebuilds parceled objects through this public static CREATOR field.
     */
    public static final Creator<MyPageItem> CREATOR = new Creator<MyPageItem>() {
        @Override
        public MyPageItem createFromParcel(Parcel in) {
            return new MyPageItem(in);
        }

        @Override
        public MyPageItem[] newArray(int size) {
            return new MyPageItem[size];
        }
    };

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    private String bizNo;
    private String cardType;
    private String scrpYn;

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getScrpYn() {
        return scrpYn;
    }

    public void setScrpYn(String scrpYn) {
        this.scrpYn = scrpYn;
    }
}
