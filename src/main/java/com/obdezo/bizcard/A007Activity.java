package com.obdezo.bizcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.adapter.ReceiptListAdapter;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.model.ApprovalDetailResponse;
import com.obdezo.bizcard.model.CardKeyRequest;
import com.obdezo.bizcard.model.CardLimitSummary;
import com.obdezo.bizcard.model.InquiryNext;
import com.obdezo.bizcard.model.NextInquiryResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.tab.ReceiptFragmentExpandable;

import java.util.ArrayList;

/**
 * The selected card's transactions (MYCD_MBL_L025 for one card), paged as the receipt tab pages. The
 * refresh row shows only for a scraped card (extra SCRP_YN "Y"); the card's count of transactions
 * (MYCD_MBL_R002's TRAN_CNT) is left in pref CNT for the card tab's badge, and a row opens
 * ReceiptNewActivity with the extras the receipt tab's row hands on.
 */
public class A007Activity extends SuperActivity implements ApiClient.ResponseListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private ApiClient apiClient;
    private ArrayList<Receipt> receipts = new ArrayList<>();
    private ReceiptListAdapter adapter;
    private InquiryNext next;   // the reply's INQ_NEXT_ keys; null after the last page
    /**
     * True while a next page is in flight. It keeps scrolling from asking twice, and it tells
     * onResponse to append rather than replace.
     */
    private boolean loadingMore = false;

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
        listView.setOnScrollListener(this);

        View refresh = findViewById(R.id.tv_a007_refresh);
        // A missing SCRP_YN extra reads as null, so the refresh row stays hidden unless the extra
        // is exactly "Y".
        refresh.setVisibility("Y".equals(getIntent().getStringExtra("SCRP_YN")) ? View.VISIBLE : View.GONE);
        // The click reaches this activity's onClick, which passes it to SuperActivity first.
        refresh.setOnClickListener(this);

        requestTransactions(null);
    }

    /** The first page (and the card's count from R002) for null, else the page the keys name. */
    private void requestTransactions(InquiryNext page) {
        CardKeyRequest req = new CardKeyRequest();
        req.setCardCorpCd(AppState.selectedCardCorpCd);
        req.setCardNo(AppState.selectedCardNo);
        // R002 goes out with the card keys only, before any next-page keys are merged into the
        // same map.
        if (page == null) apiClient.request("MYCD_MBL_R002", req.getCache(), false);
        else req.getCache().putAll(page.getCache());
        apiClient.request("MYCD_MBL_L025", req.getCache(), true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_a007_refresh) requestTransactions(null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // As the receipt tab: stopping at the last row asks once for the next page.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && next != null && !loadingMore) {
            // Set before the request, so a second idle stop before the reply asks nothing. An L025
            // reply or failure clears it.
            loadingMore = true;
            requestTransactions(next);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onResponse(String trCode, Object data) {
        try {
            if (trCode.equals("MYCD_MBL_R002")) {
                // The count reply returns here and never touches the list or the paging state.
                AppPreferences.getInstance().putString("CNT", new CardLimitSummary(data).getTranCount());
                return;
            }
            NextInquiryResponse reply = new NextInquiryResponse(data);
            // A next page is appended; the first page (or a refresh) replaces the list.
            if (!loadingMore) receipts.clear();
            // Cleared only after the append-or-replace check above has read it.
            loadingMore = false;
            // The reply's keys name the next page's first row; "" (or "null") after the last page.
            String nextCardNo = reply.getInqNextCardNo();
            // A null next stops the scroll listener from asking for more.
            next = nextCardNo.equals("") || nextCardNo.equals("null") ? null : new InquiryNext();
            if (next != null) {
                next.setInqNextCardNo(nextCardNo);
                next.setInqNextApvDt(reply.getInqNextApvDt());
                next.setInqNextApvSeq(reply.getInqNextApvSeq());
                next.setInqNextApvTm(reply.getInqNextApvTm());
                next.setInqNextApvNo(reply.getInqNextApvNo());
            }
            ApprovalDetailResponse rows = reply.getInqItrnSub();
            for (int i = 0; i < rows.length(); i++) {
                // receiptOf reads the row the index points at, so the index is set first.
                rows.setIndex(i);
                receipts.add(ReceiptFragmentExpandable.receiptOf(rows));
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String trCode, Object data) {
        // Only an L025 failure releases the paging lock. A failed R002 leaves it as it is, and the
        // list stays unchanged.
        if ("MYCD_MBL_L025".equals(trCode)) loadingMore = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The extras the receipt tab's row click hands on.
            CardTransactionExtras extra = ReceiptFragmentExpandable.extrasOf(this, receipts.get(position), A007Activity.class.getSimpleName());
            // The third argument to extrasOf is this class's simple name, "A007Activity".
            startActivity(new Intent(this, ReceiptNewActivity.class).putExtras(extra.toBundle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
