/*
 * Mutable link entry with a rank, title, description, link, label, icon URL, code and pinned flag
 * that can travel as a Parcel. writeToParcel and readFromParcel share one fixed sequence: rank as
 * an int, six strings, then pinned as a byte. The private Parcel constructor, reached through
 * CREATOR, delegates to readFromParcel.
 */
package com.obdezo.bizcard.item;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatedItem implements Parcelable {
	private int rank;

	private String link;
	private String title;
	private String description;

	private String iconUrl;
	private boolean pinned;
	private String code;
	private String label;

	/**
	 * Rebuilding from a Parcel goes only through this creator, because the Parcel constructor is
	 * private.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public RelatedItem createFromParcel(Parcel in) {
			return new RelatedItem(in);
		}

		public RelatedItem[] newArray(int size) {
			return new RelatedItem[size];
		}
	};

	public RelatedItem() {

	}

	private RelatedItem(Parcel in) {
		this.readFromParcel(in);
	}

	/**
	 * Must read in write order: the int first, then title, description, link, label, iconUrl and
	 * code, then one byte. Any mismatch shifts the strings into the wrong fields.
	 */
	private void readFromParcel(Parcel source) {
		this.rank = source.readInt();

		this.title = source.readString();
		this.description = source.readString();
		this.link = source.readString();
		this.label = source.readString();

		this.iconUrl = source.readString();
		this.code = source.readString();
		// Any nonzero byte reads as true; writeToParcel emits only 1 or 0.
		this.pinned = (source.readByte() != 0);
	}

	public String getTitle() {
		return title;
	}

	public int getRank() {
		return rank;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public int describeContents() {
		return 0;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.rank);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.link);
		dest.writeString(this.label);
		dest.writeString(this.iconUrl);
		dest.writeString(this.code);
		// A boolean is stored as one byte: 1 for pinned and 0 otherwise.
		dest.writeByte((byte) (this.pinned ? 1 : 0));
	}
}
