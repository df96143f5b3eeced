/*
 * Represents a participant that pairs a customer code and name with an employee code and name,
 * plus a status and a memo, all stored as strings. It implements Parcelable. writeToParcel writes
 * the six strings in a fixed order, and readFromParcel reads them back in that order. CREATOR
 * builds a new item from a Parcel through the public Parcel constructor.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

public class ParticipantItem implements Parcelable
{
	public ParticipantItem() {}

	private String custCode;
	private String custName;
	private String empName;
	private String empCode;
	private String status;
	private String memo;

	public String getCustName() {
		return custName;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEmpCode() {
		return empCode;
	}

	public String getCustCode() {
		return custCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order must mirror writeToParcel: custCode, custName, empName, empCode, status, memo. In
	 * the employee pair the name comes before the code, the reverse of the customer pair.
	 */
	private void readFromParcel(Parcel in) {

		custCode = in.readString();
		custName = in.readString();
		empName = in.readString();
		empCode = in.readString();
		status = in.readString();
		memo = in.readString();
	}

	/**
	 * This constructor is public, unlike in the other item classes, so callers can also build an
	 * item straight from a Parcel without going through CREATOR.
	 */
	public ParticipantItem(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public ParticipantItem createFromParcel(Parcel parcel) {
			return new ParticipantItem(parcel);
		}

		@Override
		public ParticipantItem[] newArray(int i) {
			return new ParticipantItem[i];
		}
	};

	public String getStatus() {
		return status;
	}

	public String getMemo() {
		return memo;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(custCode);
		parcel.writeString(custName);
		parcel.writeString(empName);
		parcel.writeString(empCode);
		parcel.writeString(status);
		parcel.writeString(memo);
	}
}
