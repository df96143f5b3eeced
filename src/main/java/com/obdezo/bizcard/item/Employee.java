/*
 * Holds an employee entry: code, name, email, department, a serial number and a selection flag. It
 * is passed between Android components through Parcelable. writeToParcel writes the int serial
 * first and then four strings, and readFromParcel consumes them in the same order. CREATOR wraps
 * that read in a new instance.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

public class Employee implements Parcelable
{
	String code;
	String name;
	String email;
	String dept;
	int serial;
	/**
	 * This flag is not written to the parcel, so a copy made by CREATOR starts with false.
	 */
	boolean selected;

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}



	public Employee() {}

	public String getCode() {
		return code;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getSerial() {
		return serial;
	}

	public void setSerial(int serial) {
		this.serial = serial;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	/**
	 * The serial must be read first, as an int, mirroring writeToParcel. Reading it later or as a
	 * string would misalign every string after it.
	 */
	private void readFromParcel(Parcel in) {
		serial = in.readInt();
		code = in.readString();
		name = in.readString();
		dept =  in.readString();
		email = in.readString();
	}

	private Employee(Parcel in) {
		readFromParcel(in);
	}

	public static final Creator CREATOR = new Creator() {

		@Override
		public Employee createFromParcel(Parcel parcel) {
			return new Employee(parcel);
		}

		@Override
		public Employee[] newArray(int i) {
			return new Employee[i];
		}
	};

	@Override
	public String toString() {
		// No separator precedes the flag. For example, code A, name B, dept C, email D and
		// selected true print as "A, B, C, Dtrue" followed by a newline.
		return getCode() + ", " + getName() + ", " + getDept() + ", " + getEmail() + isSelected() + "\n";
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(serial);
		out.writeString(code);
		out.writeString(name);
		out.writeString(dept);
		out.writeString(email);
	}
}
