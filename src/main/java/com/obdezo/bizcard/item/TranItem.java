package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable transaction line holding four strings, including the amount kept as text.
 */
public class TranItem implements Parcelable {

	private String amount;
	private String name;
	private String currency;
	private String memo;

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
	 * Reads name first, while the field declarations list amount first. The parcel order is the
	 * one writeToParcel uses, not the declaration order.
	 */
	private void readFromParcel(Parcel source) {
		this.name = source.readString();
		this.amount = source.readString();
		this.currency = source.readString();
		this.memo = source.readString();
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public String getCurrency() {
		return currency;
	}

	public String getAmount() {
		return amount;
	}

	public int describeContents() {
		return 0;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Keep in step with readFromParcel: name, amount, currency, memo.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.amount);
		dest.writeString(this.currency);
		dest.writeString(this.memo);
	}
}
