package com.obdezo.bizcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.adapter.ReceiptListAdapter;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.model.ApprovalDetailResponse;
import com.obdezo.bizcard.model.CardKeyRequest;
import com.obdezo.bizcard.model.NextInquiryResponse;
import com.obdezo.bizcard.network.ApiClient;

import java.util.ArrayList;

/**
 * The selected card's transactions (MYCD_MBL_L025 for one card). The refresh row shows only for a
 * scraped card (extra SCRP_YN "Y"); the number of transactions is left in pref CNT for the card
 * tab's badge, and a row opens ReceiptNewActivity.
 */
public class A007Activity extends SuperActivity implements ApiClient.ResponseListener, AdapterView.OnItemClickListener {
    private ApiClient apiClient;
    private ApprovalDetailResponse rows;
    private ArrayList<Receipt> receipts = new ArrayList<>();
    private ReceiptListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a007);
        initToolbar("5", getString(R.string.a007_title));

        apiClient = new ApiClient(this, this);
        adapter = new ReceiptListAdapter(this, receipts);
        ListView listView = findViewById(R.id.lv_a007);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        View refresh = findViewById(R.id.tv_a007_refresh);
        refresh.setVisibility("Y".equals(getIntent().getStringExtra("SCRP_YN")) ? View.VISIBLE : View.GONE);
        refresh.setOnClickListener(this);

        requestTransactions();
    }

    private void requestTransactions() {
        CardKeyRequest req = new CardKeyRequest();
        req.setCardCorpCd(AppState.selectedCardCorpCd);
        req.setCardNo(AppState.selectedCardNo);
        apiClient.request("MYCD_MBL_L025", req.getCache(), true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_a007_refresh) requestTransactions();
    }

    @Override
    public void onResponse(String trCode, Object data) {
        try {
            rows = new NextInquiryResponse(data).getInqItrnSub();
            receipts.clear();
            for (int i = 0; i < rows.length(); i++) {
                rows.setIndex(i);
                // The Receipt fields ReceiptListAdapter shows, filled as the receipt tab fills them.
                Receipt item = new Receipt();
                item.setIssueDate(rows.getCardNo());
                item.setReceiptNo(rows.getApvDt());
                item.setBuyerName(rows.getDayNm());
                item.setCategory(rows.getApvAmt());
                item.setMemo(rows.getApvCanYn());
                item.setTotalAmount(rows.getMestNm());
                item.setCardNo(rows.getRcptTxSts());
                item.setApprovalNo(rows.getRcptRfsSts());
                item.setServiceFee(rows.getTranKindNm());
                item.setVatAmount(rows.getCardOrgNm());
                receipts.add(item);
            }
            adapter.notifyDataSetChanged();
            AppPreferences.getInstance().putString("CNT", String.valueOf(receipts.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String trCode, Object data) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            rows.setIndex(position);
            CardTransactionExtras extra = new CardTransactionExtras(this);
            extra.fields.setBranch(rows.getCardCorpCd());
            extra.fields.setIssueDate(rows.getCardNo());
            extra.fields.setReceiptNo(rows.getApvDt());
            extra.fields.setStoreName(rows.getApvSeq());
            extra.fields.setStoreAddress(rows.getApvTm());
            extra.fields.setStorePhone(rows.getApvNo());
            extra.fields.setCaller(A007Activity.class.getSimpleName());
            startActivity(new Intent(this, ReceiptNewActivity.class).putExtras(extra.toBundle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
