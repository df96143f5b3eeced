package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable item of a transaction: the item's code, name, input hint and required flag (CMPL_YN).
 */
public class TranItem implements Parcelable {

	private String itemName;
	private String itemCode;
	private String itemHint;
	private String requiredYn;

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public TranItem createFromParcel(Parcel in) {
			return new TranItem(in);
		}

		public TranItem[] newArray(int size) {
			return new TranItem[size];
		}
	};

	public TranItem() {

	}

	private TranItem(Parcel in) {
		this.readFromParcel(in);
	}

	/**
	 * Reads itemCode first, while the field declarations list itemName first. The parcel order is the
	 * one writeToParcel uses, not the declaration order.
	 */
	private void readFromParcel(Parcel source) {
		this.itemCode = source.readString();
		this.itemName = source.readString();
		this.itemHint = source.readString();
		this.requiredYn = source.readString();
	}

	public String getRequiredYn() {
		return requiredYn;
	}

	public String getItemCode() {
		return itemCode;
	}

	public String getItemHint() {
		return itemHint;
	}

	public String getItemName() {
		return itemName;
	}

	public int describeContents() {
		return 0;
	}

	public void setRequiredYn(String requiredYn) {
		this.requiredYn = requiredYn;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public void setItemHint(String itemHint) {
		this.itemHint = itemHint;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Keep in step with readFromParcel: itemCode, itemName, itemHint, requiredYn.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.itemCode);
		dest.writeString(this.itemName);
		dest.writeString(this.itemHint);
		dest.writeString(this.requiredYn);
	}
}
