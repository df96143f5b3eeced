/*
 * Shows the receipts attached to a resolution as a list under a header of count and total, both
 * taken from the intent extras "RECEIPT_LIST" and "SUM_AMT". Tapping a row copies that receipt's
 * fields into CardTransactionExtras and opens ReceiptDetailActivity with them as a bundle. The
 * back icon finishes the screen.
 */
package com.obdezo.bizcard.receipt.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.ReceiptDetailActivity;
import com.obdezo.bizcard.common.ui.BizTitleBar;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.item.Receipt;
import com.obdezo.bizcard.adapter.ReceiptListAdapter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 첨부영수증 Activity
 */
public class AttachedReceiptActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String countText;
    private BizTitleBar titleBar;
    private ListView listView;
    private ReceiptListAdapter adapter;

    /* onClick Listener */
    @Override
    public void onClick(View v) {

        // Only the back icon id is handled; other clicks do nothing.
        switch (v.getId())
        {
            case R.id.iv_title2_left :

                finish();
                break;
        }
    }

    /* onCreate */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a013_4_p_);

        /* receive intent data */
        double sumAmount = 0;

        if (getIntent() != null) {

            /* get total amount sum */
            if (getIntent().hasExtra("SUM_AMT")) {
                // Stays 0 when the extra is absent, which shows a total of "0".
                sumAmount = getIntent().getDoubleExtra("SUM_AMT", 0);
            }

            /* get receipts */
            if (getIntent().hasExtra("RECEIPT_LIST")) {
                receipts = getIntent().getParcelableArrayListExtra("RECEIPT_LIST");
            }
        }

        // Example: 3 receipts with a sum of 45000.0 give "3건 45,000원 "; unlike the form title, the
        // count here is not zero-padded.
        countText = receipts.size() + "건 " + new DecimalFormat("###,###").format(sumAmount) + "원 ";


        /* init Views */
        titleBar = findViewById(R.id.a013_4P_biztitlebar);
        titleBar.setOnClickListener(this);

        listView = findViewById(R.id.a013_4P_listview);

        titleBar.setTitle("첨부한 영수증");
        ((ImageView) findViewById(R.id.iv_title2_left)).setBackgroundResource(R.drawable.main_back_icon2);

        ((TextView)findViewById(R.id.a013_4p_txt_title)).setText(countText);

        // The adapter gets the same list that onItemClick indexes, so a row position maps directly
        // to its receipt.
        adapter = new ReceiptListAdapter(this, receipts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Receipt receipt = receipts.get(position);
        CardTransactionExtras ext = new CardTransactionExtras(this);
        ext.fields.setCardNo(receipt.getCardNo());
        ext.fields.setApvDt(receipt.getApprovalDate());
        ext.fields.setApvSeq(receipt.getApprovalSeqNo());
        ext.fields.setApvTm(receipt.getApprovalTime());
        ext.fields.setApvNo(receipt.getApprovalNo());
        ext.fields.setApvAmt(receipt.getAmount());
        ext.fields.setApvCanYn(receipt.getCancelFlag());
        ext.fields.setApvCanDt(receipt.getCancelDate());
        ext.fields.setMestNo(receipt.getMerchantNo());
        ext.fields.setMestNm(receipt.getMerchantName());
        ext.fields.setMestBizNo(receipt.getMerchantBusinessNo());
        ext.fields.setEtcImgYn(receipt.getOtherImageFlag());
        ext.fields.setCardCorpCd(receipt.getCardCompanyCode());
        ext.fields.setCardNickNm(receipt.getCardNickname());
        ext.fields.setRcptRfsSts(receipt.getRefusalStatus());
        ext.fields.setApprSeqNo(receipt.getApprovalRequestSeqNo());
        ext.fields.setCurrencyCd(receipt.getCurrencyCode());
        // Records this screen's simple class name as the origin of the detail request.
        ext.fields.setSourceActivity(AttachedReceiptActivity.class.getSimpleName());
        ext.fields.setTxGb(receipt.getTransactionType());

        Intent intent = new Intent(this, ReceiptDetailActivity.class);
        intent.putExtras(ext.toBundle());
        startActivity(intent);
    }

    /**
     * Filled only in onCreate from the intent extra; package-private and used by both the adapter
     * and onItemClick.
     */
    List<Receipt> receipts;
}
