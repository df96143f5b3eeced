/*
 * Mutable pair of two strings; the package-private fields let same-package code bypass the
 * accessors.
 */
package com.obdezo.bizcard.item;

public class TextPair {

	String first;
	String second;

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public void reserveFirst(String status) {

	}

	public void reserveSecond(String status) {

	}
}
