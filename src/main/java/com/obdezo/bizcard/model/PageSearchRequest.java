/*
 * Builds a paged search request: after resetCache in the constructor, each setter stores its
 * string under PAGE_NO, PAGE_PER_CNT or SRCH_WORD in the inherited cache. Page numbers and counts
 * stay strings, and nothing here checks them.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class PageSearchRequest extends JsonCursor {
	private PageSearchKeys keys = new PageSearchKeys();

	public PageSearchRequest() {
		super();
		super.resetCache();
	}

	public void setPageNo(String pageNo) {
		super.cache.put(keys.pageNoKey, pageNo);
	}

	public void setPagePerCnt(String pagePerCnt) {
		super.cache.put(keys.pagePerCntKey, pagePerCnt);
	}

	public void setSrchWord(String srchWord) {
		super.cache.put(keys.srchWordKey, srchWord);
	}

	private class PageSearchKeys {
		private String srchWordKey = "SRCH_WORD";
		private String pagePerCntKey = "PAGE_PER_CNT";
		private String pageNoKey = "PAGE_NO";
	}
}
