/*
 * Builds a transaction update by putting eleven string fields into the inherited cache. Each
 * setter writes one key from a TransactionUpdateKeys instance. The constructor calls resetCache
 * before any setter, and the setters can be called in any order. Amounts, rates, dates and times
 * are neither checked nor converted here.
 */
package com.obdezo.bizcard.model;

import app.json.util.JsonCursor;

public class TransactionUpdateRequest extends JsonCursor {
    private TransactionUpdateKeys keys = new TransactionUpdateKeys();

    private class TransactionUpdateKeys {
        private String txType = "TX_GB"; //거래구분
        private String bizNo = "BIZ_NO"; //사업자번호
        private String txDate = "TX_DT"; //거래일자
        private String txTime = "TX_TM"; //거래시간
        private String currencyNo = "CURR_NO"; //통화번호
        private String currencyCode = "CURR_CD"; //통화코드
        private String txAmount = "TX_AMT"; //거래금액
        private String fxRate = "FX_RATE"; //환율
        private String overseasTxAmount = "OVRS_TX_AMT"; //해외거래금액
        private String merchantName = "MEST_NM"; //가맹점명
        private String receiptImageUrl = "RCPT_IMG_URL"; //영수증이미지URL
    }

    public TransactionUpdateRequest() {
        super.resetCache();
    }

    public void setBizNo(String value) {
        cache.put(keys.bizNo, value);
    }

    public void setCurrencyCode(String value) {
        cache.put(keys.currencyCode, value);
    }

    public void setCurrencyNo(String value) {
        cache.put(keys.currencyNo, value);
    }

    /**
     * The rate and the overseas amount are separate keys; nothing here derives one amount from
     * another using the rate.
     */
    public void setFxRate(String value) {
        cache.put(keys.fxRate, value);
    }

    public void setMerchantName(String value) {
        cache.put(keys.merchantName, value);
    }

    public void setOverseasTxAmount(String value) {
        cache.put(keys.overseasTxAmount, value);
    }

    /**
     * Only the URL text is put into the cache; no image data is stored here.
     */
    public void setReceiptImageUrl(String value) {
        cache.put(keys.receiptImageUrl, value);
    }

    /**
     * The amount is taken as text exactly as given, with no parsing or rounding.
     */
    public void setTxAmount(String value) {
        cache.put(keys.txAmount, value);
    }

    public void setTxDate(String value) {
        cache.put(keys.txDate, value);
    }

    public void setTxType(String value) {
        cache.put(keys.txType, value);
    }

    public void setTxTime(String value) {
        cache.put(keys.txTime, value);
    }
}
