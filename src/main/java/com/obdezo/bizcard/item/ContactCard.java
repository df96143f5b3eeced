/*
 * Mutable holder for one contact entry made of eight strings: title, subtitle and note, an address
 * line, and phone, email, website and fax. Setters store values as given and getters return them
 * unchanged, so an unset field reads as null.
 */
package com.obdezo.bizcard.item;

public class ContactCard {

	private String title;
	private String subtitle;

	private String note;
	/**
	 * The whole address is a single string here, unlike Address, which keeps name, street, city,
	 * zip and country apart.
	 */
	private String address;

	private String phone;
	private String email;
	private String website;
	private String fax;

	public String getTitle() {
		return title;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getEmail() {
		return email;
	}

	public String getFax() {
		return fax;
	}

	public String getWebsite() {
		return website;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getNote() {
		return note;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void reserveTitle(String status) {

	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void reserveSubtitle(String status) {

	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
