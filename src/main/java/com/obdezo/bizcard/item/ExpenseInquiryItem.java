/*
 * Models one expense item from an inquiry list: id, number, name, ERP code, memo, a lower-item
 * flag string, the higher item number and a selection flag. Unlike the other item classes, it also
 * parcels the selected flag, as a single byte. It reads its fields directly in the Parcel
 * constructor, which the generic CREATOR calls. toString labels each field with an upper-case key
 * for logging.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseInquiryItem implements Parcelable
{

	private int itemId;
	private String itemNo;
	private String itemName;
	private String erpCode;
	private String memo;
	private String lowItemYn;
	private String highItemNo;

	public boolean isSelected() {
		return selected;
	}

	/**
	 * This flag travels through the parcel as one byte: 1 for true, 0 for false.
	 */
	private boolean selected;

	public ExpenseInquiryItem() {}

	public String getHighItemNo() {
		return highItemNo;
	}

	public int getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getItemNo() {
		return itemNo;
	}

	public String getLowItemYn() {
		return lowItemYn;
	}

	public String getMemo() {
		return memo;
	}

	public void setSelected(boolean b) {
		selected = b;
	}

	/**
	 * No getter reads this field back. It is visible only through toString and the parcel.
	 */
	public void setErpCode(String erpCode) {
		this.erpCode = erpCode;
	}

	public void setHighItemNo(String highItemNo) {
		this.highItemNo = highItemNo;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setLowItemYn(String lowItemYn) {
		this.lowItemYn = lowItemYn;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		return
		"ExpenseInquiryItem{" +
		"ID=" + itemId +
		", ITEM_NO='" + itemNo + '\'' +
		", ITEM_NM='" + itemName + '\'' +
		", ERP_CD='" + erpCode + '\'' +
		", MEMO='" + memo + '\'' +
		", LOW_ITEM_YN='" + lowItemYn + '\'' +
		", HIGH_ITEM_NO='" + highItemNo + '\'' +
		", IS_SELECTED=" + selected +
		'}';
	}

	@Override
	public void writeToParcel(Parcel output, int flags) {
		output.writeInt(itemId);
		output.writeString(itemNo);
		output.writeString(itemName);
		output.writeString(erpCode);
		output.writeString(memo);
		output.writeString(lowItemYn);
		output.writeString(highItemNo);
		// The boolean is packed into a byte here, and the constructor treats any non-zero byte as
		// true.
		output.writeByte((byte) (this.selected ? 1 : 0));
	}

	/**
	 * The read order must match writeToParcel exactly: one int, six strings, then the byte.
	 */
	private ExpenseInquiryItem(Parcel in) {

		itemId = in.readInt();
		itemNo = in.readString();
		itemName = in.readString();
		erpCode = in.readString();
		memo = in.readString();
		lowItemYn = in.readString();
		highItemNo = in.readString();
		selected = in.readByte() != 0;
	}

	public static final Creator<ExpenseInquiryItem> CREATOR = new Creator<ExpenseInquiryItem>() {

		@Override
		public ExpenseInquiryItem createFromParcel(Parcel parcel) {
			return new ExpenseInquiryItem(parcel);
		}

		@Override
		public ExpenseInquiryItem[] newArray(int i) {
			return new ExpenseInquiryItem[i];
		}
	};

	/**
	 * This field is set-only. It is not written to the parcel or shown by toString, so it is lost
	 * when the item is parceled.
	 */
	private String itemLevel;

	public void setItemLevel(String itemLevel) {
		this.itemLevel = itemLevel;
	}
}
