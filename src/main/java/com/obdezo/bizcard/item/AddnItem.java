/*
 * Holds one choice of an addition item and carries it between screens as a Parcelable.
 * writeToParcel writes code, name and memo as strings, and the Parcel constructor reads them back
 * in that same order. The two must stay matched whenever a field is added.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

/** One choice of an addition (management) item list: its code and name, with a memo. */
public class AddnItem implements Parcelable {
    private String code = "";
    private String name = "";
    private String memo = "";

    public AddnItem() {
    }

    /**
     * A field written as null comes back as null here, replacing the "" default that a new
     * instance starts with.
     */
    protected AddnItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        memo = in.readString();
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(memo);
    }

    public static final Creator<AddnItem> CREATOR = new Creator<AddnItem>() {
        public AddnItem createFromParcel(Parcel in) {
            return new AddnItem(in);
        }

        public AddnItem[] newArray(int size) {
            return new AddnItem[size];
        }
    };
}
