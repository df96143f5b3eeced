/*
 * Mutable pair of two strings; the fields are package-private, so same-package code can bypass the
 * accessors.
 */
package com.obdezo.bizcard.item;

public class LabelPair {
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
}
