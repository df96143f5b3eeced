/*
 * Receipt keeps one receipt in plain getters and setters with no validation, so any String field
 * may be null. It is serialised in two halves: writeToParcel emits 31 strings in a fixed sequence,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same sequence into
 * the same fields. The shared sequence is the only link between the two halves. Adding, removing
 * or moving a field on one side alone shifts every later value into the wrong field, with no error
 * raised.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable receipt record in which every text field, amounts included, is held as a String. Only
 * the text fields travel through a Parcel, so selected, checked and listIndex come back as false,
 * false and 0 after a round trip.
 */
public class Receipt implements Parcelable {

	/**
	 * The Android framework uses this static field to rebuild receipts from a Parcel. It must stay
	 * public, static and named CREATOR, or unparceling fails at runtime.
	 */
	public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
		public Receipt createFromParcel(Parcel in) {
			return new Receipt(in);
		}

		// Returns an array of nulls of the requested length; it does not build receipts.
		public Receipt[] newArray(int size) {
			return new Receipt[size];
		}
	};

	private String overseasAmount;
	private String approvalStatus;
	private String transactionKindCode;
	private String transactionKindName;
	private String cardCompanyName;
	/**
	 * UI-side flag that starts false on both constructors and is reachable only through isSelected
	 * and setSelected.
	 */
	private boolean selected;
	private String inquiryGroup;
	private String transactionType;
	private String otherRegisteredFlag;
	private String otherImageFlag;
	private String otherReceiptImageUrl;
	private String currencyCode;
	private String cardCompanyCode;
	private String dayName;
	/**
	 * Has no getter or setter, so it is set only by the Parcel constructor. It keeps whatever
	 * value arrived in a parcel through the next writeToParcel.
	 */
	private String reserved;
	private String settlementDate;
	private String cardNickname;
	private boolean checked;
	private String merchantBusinessNo;
	private String merchantName;
	private String merchantNo;
	private String installmentMonths;
	private String receiptTxStatus;
	private String refusalStatus;
	private String approvalRequestSeqNo;
	private String cancelDate;
	private String cancelFlag;
	private String amount;
	private String approvalDate;
	private String approvalSeqNo;
	private String approvalTime;
	private String approvalNo;
	private String cardNo;
	/**
	 * Starts at 0 and is never parcelled, so a receipt rebuilt from a Parcel reports 0 until
	 * setListIndex is called.
	 */
	private int listIndex;

	/**
	 * Leaves every String null, both flags false and listIndex 0; values arrive through the
	 * setters.
	 */
	public Receipt() {

	}

	/**
	 * Reads the 31 strings in exactly the order writeToParcel writes them. A Parcel has no field
	 * names, only a read position, so each readString takes the next value whatever it was written
	 * for. For example, if writeToParcel gained a field between amount and cancelFlag, this
	 * constructor would store that new value in cancelFlag and every later field would be off by
	 * one.
	 */
	public Receipt(Parcel source) {
		// Parcel.readString returns null when null was written, so unset fields survive a round
		// trip as null.
		this.cardNo = source.readString();
		this.approvalDate = source.readString();

		this.approvalSeqNo = source.readString();
		this.approvalTime = source.readString();
		this.approvalNo = source.readString();

		// Amount is the sixth string in the parcel, after cardNo and the four approval values.
		this.amount = source.readString();
		this.cancelFlag = source.readString();
		this.cancelDate = source.readString();

		this.installmentMonths = source.readString();
		this.settlementDate = source.readString();
		this.merchantName = source.readString();

		this.merchantNo = source.readString();
		this.merchantBusinessNo = source.readString();
		this.receiptTxStatus = source.readString();

		this.refusalStatus = source.readString();
		this.cardNickname = source.readString();
		this.dayName = source.readString();

		this.transactionKindCode = source.readString();
		this.transactionKindName = source.readString();
		this.cardCompanyName = source.readString();

		this.cardCompanyCode = source.readString();
		// Read at position 22 between cardCompanyCode and approvalRequestSeqNo, which matches the
		// write sequence.
		this.reserved = source.readString();
		this.approvalRequestSeqNo = source.readString();

		this.inquiryGroup = source.readString();
		this.transactionType = source.readString();
		this.otherRegisteredFlag = source.readString();

		this.otherImageFlag = source.readString();
		this.otherReceiptImageUrl = source.readString();
		this.currencyCode = source.readString();

		this.overseasAmount = source.readString();
		// Last value read; it must stay last while approvalStatus is the final writeString.
		this.approvalStatus = source.readString();
	}

	public void setTransactionKindCode(String transactionKindCode) {
		this.transactionKindCode = transactionKindCode;
	}

	public String getOtherReceiptImageUrl() {
		return otherReceiptImageUrl;
	}

	public void setTransactionKindName(String transactionKindName) {
		this.transactionKindName = transactionKindName;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getOtherRegisteredFlag() {
		return otherRegisteredFlag;
	}

	public String getInquiryGroup() {
		return inquiryGroup;
	}

	/**
	 * After unparceling this returns 0, whatever index the sending side had.
	 */
	public int getListIndex() {
		return listIndex;
	}

	public String getMerchantBusinessNo() {
		return merchantBusinessNo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantNo() {
		return merchantNo;
	}

	public String getOverseasAmount() {
		return overseasAmount;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public String getRefusalStatus() {
		return refusalStatus;
	}

	public String getReceiptTxStatus() {
		return receiptTxStatus;
	}

	public String getTransactionKindName() {
		return transactionKindName;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setApprovalRequestSeqNo(String approvalRequestSeqNo) {
		this.approvalRequestSeqNo = approvalRequestSeqNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCancelFlag(String cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public String getApprovalRequestSeqNo() {
		return approvalRequestSeqNo;
	}

	public void setApprovalDate(String approvalDate) {
		this.approvalDate = approvalDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setApprovalNo(String approvalNo) {
		this.approvalNo = approvalNo;
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public void setApprovalSeqNo(String approvalSeqNo) {
		this.approvalSeqNo = approvalSeqNo;
	}

	public String getCancelFlag() {
		return cancelFlag;
	}

	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}

	/**
	 * Returns 0 because no field is a file descriptor, so the parcel needs no special handling.
	 */
	public int describeContents() {
		return 0;
	}

	public String getApprovalDate() {
		return approvalDate;
	}

	public void setCardCompanyCode(String cardCompanyCode) {
		this.cardCompanyCode = cardCompanyCode;
	}

	public String getApprovalNo() {
		return approvalNo;
	}

	public void setCardNickname(String cardNickname) {
		this.cardNickname = cardNickname;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardCompanyName(String cardCompanyName) {
		this.cardCompanyName = cardCompanyName;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getApprovalSeqNo() {
		return approvalSeqNo;
	}

	/**
	 * Changes only this flag; checked and listIndex are separate fields that this setter leaves
	 * untouched.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setDayName(String dayName) {
		this.dayName = dayName;
	}

	public String getApprovalTime() {
		return approvalTime;
	}

	public void setOtherImageFlag(String otherImageFlag) {
		this.otherImageFlag = otherImageFlag;
	}

	public String getCardCompanyCode() {
		return cardCompanyCode;
	}

	public void setOtherReceiptImageUrl(String otherReceiptImageUrl) {
		this.otherReceiptImageUrl = otherReceiptImageUrl;
	}

	public String getCardNickname() {
		return cardNickname;
	}

	public void setOtherRegisteredFlag(String otherRegisteredFlag) {
		this.otherRegisteredFlag = otherRegisteredFlag;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setInquiryGroup(String inquiryGroup) {
		this.inquiryGroup = inquiryGroup;
	}

	public void setInstallmentMonths(String installmentMonths) {
		this.installmentMonths = installmentMonths;
	}

	public void setListIndex(int listIndex) {
		this.listIndex = listIndex;
	}

	public String getCardCompanyName() {
		return cardCompanyName;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setMerchantBusinessNo(String merchantBusinessNo) {
		this.merchantBusinessNo = merchantBusinessNo;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	public void setOverseasAmount(String overseasAmount) {
		this.overseasAmount = overseasAmount;
	}

	public String getDayName() {
		return dayName;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * Writes all 31 String fields and nothing else; flags is ignored. Any field added to the class
	 * must be written here and read at the matching position in the Parcel constructor.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// cardNo goes first, so it is the first value the Parcel constructor reads.
		dest.writeString(this.cardNo);
		dest.writeString(this.approvalDate);

		dest.writeString(this.approvalSeqNo);
		dest.writeString(this.approvalTime);
		dest.writeString(this.approvalNo);

		dest.writeString(this.amount);
		dest.writeString(this.cancelFlag);
		dest.writeString(this.cancelDate);

		dest.writeString(this.installmentMonths);
		dest.writeString(this.settlementDate);
		dest.writeString(this.merchantName);

		dest.writeString(this.merchantNo);
		dest.writeString(this.merchantBusinessNo);
		dest.writeString(this.receiptTxStatus);

		dest.writeString(this.refusalStatus);
		dest.writeString(this.cardNickname);
		dest.writeString(this.dayName);

		dest.writeString(this.transactionKindCode);
		dest.writeString(this.transactionKindName);
		dest.writeString(this.cardCompanyName);

		dest.writeString(this.cardCompanyCode);
		// Written even though no accessor exists, so a receipt read from a parcel passes the value
		// on unchanged.
		dest.writeString(this.reserved);
		dest.writeString(this.approvalRequestSeqNo);

		dest.writeString(this.inquiryGroup);
		dest.writeString(this.transactionType);
		dest.writeString(this.otherRegisteredFlag);

		dest.writeString(this.otherImageFlag);
		dest.writeString(this.otherReceiptImageUrl);
		dest.writeString(this.currencyCode);

		dest.writeString(this.overseasAmount);
		// selected, checked and listIndex are deliberately absent here; anything that depends on
		// them must set them again after unparceling.
		dest.writeString(this.approvalStatus);
	}

	public void setRefusalStatus(String refusalStatus) {
		this.refusalStatus = refusalStatus;
	}

	public void setReceiptTxStatus(String receiptTxStatus) {
		this.receiptTxStatus = receiptTxStatus;
	}

	public String getOtherImageFlag() {
		return otherImageFlag;
	}

	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}
}
