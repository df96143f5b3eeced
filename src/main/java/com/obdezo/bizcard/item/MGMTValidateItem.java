/*
 * Describes how a management item is entered and carries that between screens as a Parcelable.
 * validateType and directInputYn are written in that order and read back in the same order by the
 * Parcel constructor.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

/** How a management item is entered: its validate type ("1" list, "2" list with search) and whether direct input is allowed. */
public class MGMTValidateItem implements Parcelable {
    private String validateType = "";
    private String directInputYn = "";

    public MGMTValidateItem() {
    }

    protected MGMTValidateItem(Parcel in) {
        validateType = in.readString();
        directInputYn = in.readString();
    }

    public String getValidateType() { return validateType; }
    public void setValidateType(String validateType) { this.validateType = validateType; }
    /**
     * directInputYn has no setter, so only unparcelling changes it and a new instance reports "".
     */
    public String getDirectInputYn() { return directInputYn; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(validateType);
        dest.writeString(directInputYn);
    }

    public static final Creator<MGMTValidateItem> CREATOR = new Creator<MGMTValidateItem>() {
        public MGMTValidateItem createFromParcel(Parcel in) {
            return new MGMTValidateItem(in);
        }

        public MGMTValidateItem[] newArray(int size) {
            return new MGMTValidateItem[size];
        }
    };
}
