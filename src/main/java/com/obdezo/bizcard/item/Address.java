/*
 * Mutable holder for a postal address made of five strings: name, street, city, zip and country.
 * Each private field is read and written only through its own getter and setter, with no checks,
 * so any of them may be null.
 */
package com.obdezo.bizcard.item;

public class Address {
	private String name;
	private String street;
	private String city;

	private String zip;
	private String country;

	public String getCountry() {
		return country;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getStreet() {
		return street;
	}

	public String getZip() {
		return zip;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}
