/*
 * Holds one customer-side employee record as six strings plus a selection flag and a list index.
 * It implements Parcelable so it can be passed between Android components. writeToParcel writes
 * the fields in a fixed order: code, name, department, phone, email, mobile. readFromParcel reads
 * them back in that same order, and CREATOR rebuilds an instance through the private Parcel
 * constructor. The selected flag and the index live only in memory.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

public class CusEmp implements Parcelable
{
	private String code;
	private String name;
	private String department;
	private String phone;

	public boolean isSelected() {
		return selected;
	}

	/**
	 * This field is package-private, unlike the other fields. It is not written to the parcel, so
	 * an instance built by CREATOR starts with false.
	 */
	boolean selected;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * This field is not parceled either, so a copy made by CREATOR starts at 0 whatever the sender
	 * held.
	 */
	private int index;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	private String email;

	public CusEmp() {}

	public void setSelected(boolean b) {
		selected = b;
	}

	public String getDepartment() {
		return department;
	}

	public String getCode() {
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Adding or moving a field on one side only
	 * shifts every later value into the wrong field.
	 */
	private void readFromParcel(Parcel in) {
		code = in.readString();
		name = in.readString();
		department = in.readString();
		phone = in.readString();
		email = in.readString();
		mobile = in.readString();
	}

	private CusEmp(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public CusEmp createFromParcel(Parcel parcel) {
			return new CusEmp(parcel);
		}

		@Override
		public CusEmp[] newArray(int i) {
			return new CusEmp[i];
		}
	};

	@Override
	public String toString() {
		// Ends with a newline so that joined results print one record per line. Email and mobile
		// are not included.
		return getCode() + ", " + getName() + ", " + getDepartment() + ", " + getPhone() + "\n";
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String mobile;

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(code);
		parcel.writeString(name);
		parcel.writeString(department);
		parcel.writeString(phone);
		parcel.writeString(email);
		parcel.writeString(mobile);
	}
}
