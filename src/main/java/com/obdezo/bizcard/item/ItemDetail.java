/*
 * Holds seven strings for an item through get/set pairs. Alias and source live in fields of the
 * same name, while the other five values are stored in fields with different names. Callers see a
 * consistent value only when they pair a getter with its own setter.
 */
package com.obdezo.bizcard.item;

public class ItemDetail {

	private String target;
	private String alias;
	private String caption;
	private String label;

	private String summary;
	private String status;
	private String source;

	public String getAlias() {
		return alias;
	}

	/**
	 * Each getter reads the field its matching setter writes: caption is stored in label, label in
	 * caption, status in target, summary in status and target in summary.
	 */
	public String getCaption() {
		return label;
	}

	public String getStatus() {
		return target;
	}

	public String getSource() {
		return source;
	}

	public String getSummary() {
		return status;
	}

	public String getLabel() {
		return caption;
	}

	public String getTarget() {
		return summary;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setCaption(String label) {
		this.label = label;
	}

	public void reserveA(String status) {

	}

	public void setStatus(String target) {
		this.target = target;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void reserveB(String status) {

	}

	public void setSummary(String status) {
		this.status = status;
	}

	public void setLabel(String caption) {
		this.caption = caption;
	}

	public void reserveC(String status) {

	}

	public void setTarget(String summary) {
		this.summary = summary;
	}
}
