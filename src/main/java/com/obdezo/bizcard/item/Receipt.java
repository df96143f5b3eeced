package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable receipt record in which every text field, amounts included, is held as a String. Only
 * the text fields travel through a Parcel, so selected, checked and itemCount come back as false,
 * false and 0 after a round trip.
 */
public class Receipt implements Parcelable {

	/**
	 * Android uses this creator to rebuild receipts, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
		public Receipt createFromParcel(Parcel in) {
			return new Receipt(in);
		}

		public Receipt[] newArray(int size) {
			return new Receipt[size];
		}
	};

	private String rewardPoints;
	private String extraInfo;
	private String remark;
	private String serviceFee;
	private String vatAmount;
	private boolean selected;
	private String cashier;
	private String terminalId;
	private String customerId;
	private String reference;
	private String counterpart;
	private String deliveryNote;
	private String branch;
	private String buyerName;
	private String reserved;
	private String installment;
	private String approvalTime;
	private boolean checked;
	private String discountAmount;
	private String totalAmount;
	private String taxAmount;
	private String currency;
	private String cardNo;
	private String approvalNo;
	private String signature;
	private String tag;
	private String memo;
	private String category;
	private String receiptNo;
	private String storeName;
	private String storeAddress;
	private String storePhone;
	private String issueDate;
	private int itemCount;

	public Receipt() {

	}

	/**
	 * Reads fields strictly in the order writeToParcel writes them. Parcel values carry no names,
	 * so adding, removing or reordering a read here without the same change there shifts every
	 * later field into the wrong member.
	 */
	public Receipt(Parcel source) {
		// Null strings written by writeToParcel are read back as null, so unset fields stay unset.
		this.issueDate = source.readString();
		this.receiptNo = source.readString();

		this.storeName = source.readString();
		this.storeAddress = source.readString();
		this.storePhone = source.readString();

		this.category = source.readString();
		this.memo = source.readString();
		this.tag = source.readString();

		this.currency = source.readString();
		this.installment = source.readString();
		this.totalAmount = source.readString();

		this.taxAmount = source.readString();
		this.discountAmount = source.readString();
		this.cardNo = source.readString();

		this.approvalNo = source.readString();
		this.approvalTime = source.readString();
		this.buyerName = source.readString();

		this.remark = source.readString();
		this.serviceFee = source.readString();
		this.vatAmount = source.readString();

		this.branch = source.readString();
		this.reserved = source.readString();
		this.signature = source.readString();

		this.cashier = source.readString();
		this.terminalId = source.readString();
		this.customerId = source.readString();

		this.reference = source.readString();
		this.counterpart = source.readString();
		this.deliveryNote = source.readString();

		// These two are the last values written, so nothing in the parcel follows them.
		this.rewardPoints = source.readString();
		this.extraInfo = source.readString();
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCounterpart() {
		return counterpart;
	}

	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCashier() {
		return cashier;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public String getRewardPoints() {
		return rewardPoints;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getApprovalNo() {
		return approvalNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getServiceFee() {
		return serviceFee;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSignature() {
		return signature;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public String getCategory() {
		return category;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}

	public String getTag() {
		return tag;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getMemo() {
		return memo;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getStorePhone() {
		return storePhone;
	}

	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public void setVatAmount(String vatAmount) {
		this.vatAmount = vatAmount;
	}

	public void setDeliveryNote(String deliveryNote) {
		this.deliveryNote = deliveryNote;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getBranch() {
		return branch;
	}

	public void setCounterpart(String counterpart) {
		this.counterpart = counterpart;
	}

	public String getApprovalTime() {
		return approvalTime;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setCashier(String cashier) {
		this.cashier = cashier;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getVatAmount() {
		return vatAmount;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getDeliveryNote() {
		return deliveryNote;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setRewardPoints(String rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * The write order must match the Receipt(Parcel) constructor exactly. The 31 strings go out in
	 * the same groups the constructor reads them. The flags argument is ignored.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.issueDate);
		dest.writeString(this.receiptNo);

		dest.writeString(this.storeName);
		dest.writeString(this.storeAddress);
		dest.writeString(this.storePhone);

		dest.writeString(this.category);
		dest.writeString(this.memo);
		dest.writeString(this.tag);

		dest.writeString(this.currency);
		dest.writeString(this.installment);
		dest.writeString(this.totalAmount);

		dest.writeString(this.taxAmount);
		dest.writeString(this.discountAmount);
		dest.writeString(this.cardNo);

		dest.writeString(this.approvalNo);
		dest.writeString(this.approvalTime);
		dest.writeString(this.buyerName);

		dest.writeString(this.remark);
		dest.writeString(this.serviceFee);
		dest.writeString(this.vatAmount);

		dest.writeString(this.branch);
		// The reserved value is written even though it has no getter or setter, so it keeps its
		// place in the sequence.
		dest.writeString(this.reserved);
		dest.writeString(this.signature);

		dest.writeString(this.cashier);
		dest.writeString(this.terminalId);
		dest.writeString(this.customerId);

		dest.writeString(this.reference);
		dest.writeString(this.counterpart);
		dest.writeString(this.deliveryNote);

		dest.writeString(this.rewardPoints);
		// selected, checked and itemCount are deliberately absent here; anything that depends on
		// them must set them again after unparceling.
		dest.writeString(this.extraInfo);
	}

	public void setApprovalNo(String approvalNo) {
		this.approvalNo = approvalNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getReference() {
		return reference;
	}

	public void setInstallment(String installment) {
		this.installment = installment;
	}
}
