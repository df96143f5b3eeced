/*
 * Splits text at each literal pipe character and exposes the first two pieces.
 */
package com.obdezo.bizcard.item;

public class PipeRecord {
	public String[] parts;

	public PipeRecord(String source) {
		this.parts = source.split("\\" + "|");
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when the split leaves fewer than two parts, for
	 * example for "a|".
	 */
	public String getSecond() {
		return parts[1];
	}

	public String getFirst() {
		return parts[0];
	}
}
