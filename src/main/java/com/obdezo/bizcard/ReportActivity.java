/*
 * Shows a monthly card report on two tabs: a usage view with a pie chart and one row per usage
 * kind, and an amount view that lists either received or unreceived transactions. The month in
 * calendar and the card number in selectedCardNo are state shared by every request. The month
 * arrows, the wheel picker's OK button and the header tabs all end in requestReport, which sends
 * trcode MYCD_MBL_L016 or MYCD_MBL_L017 through ApiClient. Replies arrive in onResponse, which
 * fills the matching panel and fades it in. Wheel positions are built from the static
 * CardListFragment.cards list, so that list must not change between onCreate and an OK tap.
 */
package com.obdezo.bizcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.obdezo.bizcard.carouselview.MyPageItem;
import com.obdezo.bizcard.common.ui.BizTitleBar;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.model.AmountSummary;
import com.obdezo.bizcard.model.TransactionItem;
import com.obdezo.bizcard.model.UnapprovedTransactionItem;
import com.obdezo.bizcard.model.UsageMonthQuery;
import com.obdezo.bizcard.model.UsageMonthRequest;
import com.obdezo.bizcard.model.UsageReportResponse;
import com.obdezo.bizcard.model.UsageTransactionItem;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.tab.CardListFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * Acts as its own click listener, network response listener and pie chart selection listener.
 * onCreate, onResponse and onClick catch any exception and only print its stack trace, so a
 * failure stops the rest of that handler but leaves the activity open.
 */
public class ReportActivity extends SuperActivity implements View.OnClickListener, ApiClient.ResponseListener, OnChartValueSelectedListener {

    /**
     * Holds a leading entry from string resource ReportActivity_7, then one masked name per card
     * in CardListFragment.cards. Wheel position p therefore maps to cards index p - 1.
     */
    private WheelPicker cardsWheelPicker;

    private TextView spinnerText;
    private TextView monthText;
    private TextView amountText;

    /**
     * Month on screen. requestReport reads it for the query's year-month, and the prev/next arrows
     * move it one month at a time.
     */
    private Calendar calendar;

    /**
     * The checked tab picks the report: rb_use_amount requests MYCD_MBL_L016 and rb_offer_amount
     * requests MYCD_MBL_L017.
     */
    private RadioGroup headerRadioGroup;

    /**
     * Card picker panel, slid in and out by toggleCardList together with spinnerContainer.
     */
    private LinearLayout cardListLayout;

    private RelativeLayout spinnerContainer;

    /**
     * Created in onCreate with this activity as both context and response listener, so replies
     * come back through onResponse and onError.
     */
    private ApiClient requester;


    /**
     * The chart1 pie chart. setupChart configures it once and setChartData replaces its data on
     * each usage reply.
     */
    private PieChart chart;

    /**
     * Holds one inflated chart_component row per usage kind. It is cleared before every refill.
     */
    private LinearLayout chartContainer;
    /**
     * Holds offer_component_item rows for whichever of the received or unreceived lists is checked
     * in rg_offer.
     */
    private LinearLayout offerContainer;

    /**
     * Slice labels, picked in setChartData by slice index modulo the array length.
     */
    protected String[] chartLabels = { "Label A", "Label B", "Label C", "Label D", "Label D" };
    /**
     * Indices 0 to 2 color the pie slices and the first three usage rows. Index 3 colors rows from
     * the fourth up to the one before the last, and index 4 colors the last row when there are
     * more than three.
     */
    public static final int[] CHART_COLORS = { ColorTemplate.rgb("#20b1c3"), ColorTemplate.rgb("#6968b2"), ColorTemplate.rgb("#e6892e"), ColorTemplate.rgb("#202024"), ColorTemplate.rgb("#7d7d7f") };


    /**
     * Card number sent with every report request. It stays empty until a card is confirmed in the
     * wheel, and choosing wheel position 0 sets it back to empty.
     */
    private String selectedCardNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main_report);

            // Must exist before requestCurrentReport at the end of onCreate sends the first
            // request.
            requester=new ApiClient(this, this);

            // Starts at the current month. After that only the prev/next arrows change it.
            calendar = Calendar.getInstance();

            BizTitleBar titleBar = (BizTitleBar) findViewById(R.id.toolbar);
            headerRadioGroup = (RadioGroup) findViewById(R.id.rg_header);
            cardListLayout = (LinearLayout) findViewById(R.id.ll_card_list);

            chartContainer = (LinearLayout) findViewById(R.id.ll_chart_component);
            spinnerContainer =  (RelativeLayout) findViewById(R.id.rl_spinner_container);
            offerContainer = (LinearLayout) findViewById(R.id.container);


            monthText = (TextView) findViewById(R.id.tv_month);
            amountText = (TextView) findViewById(R.id.tv_amount);
            spinnerText = (TextView) findViewById(R.id.spinner_text);

            cardsWheelPicker = (WheelPicker) findViewById(R.id.cards_wheel_picker);

            // change Title bar color
            titleBar.setTitleBarColor("5", "#000000");

            // The title bar passes clicks here. onClick treats a click whose view id is
            // iv_title2_left like the hardware back key.
            titleBar.setOnClickListener(this);
            findViewById(R.id.spinner).setOnClickListener(this);
            findViewById(R.id.tv_OK).setOnClickListener(this);
            findViewById(R.id.prev_month).setOnClickListener(this);
            findViewById(R.id.next_month).setOnClickListener(this);
            spinnerContainer.setOnClickListener(this);
            cardListLayout.setOnClickListener(this);

            // Switching tabs fades out the other tab's panel at once and requests the new tab's
            // report. The new panel fades in only when its reply reaches onResponse.
            headerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch(i) {
                        case R.id.rb_use_amount:

                            fadeView(findViewById(R.id.ll_offer_amount), false);
                            requestReport("MYCD_MBL_L016", selectedCardNo);

                            break;
                        case R.id.rb_offer_amount:
                            fadeView(findViewById(R.id.ll_use_amount), false);
                            requestReport("MYCD_MBL_L017",selectedCardNo);

                            break;
                    }

                }
            });

            // Shows the month label before any reply arrives.
            monthText.setText(Formatter.formatYearMonthDot(calendar));

            List<String> cardNames = new ArrayList<String>();
            // Position 0 is the ReportActivity_7 entry, so card i of CardListFragment.cards sits
            // at wheel position i + 1. The tv_OK case in onClick undoes this offset.
            cardNames.add(getString(R.string.ReportActivity_7));
            for (int i = 0; i < CardListFragment.cards.size(); i++) {
                MyPageItem mpi = CardListFragment.cards.get(i);
                cardNames.add(Formatter.maskCard(mpi.getOrgName(), mpi.getCardNumber()));
            }
            cardsWheelPicker.setData(cardNames);


            // Runs before requestCurrentReport, so the chart field is already set when the first
            // usage reply calls setChartData.
            setupChart();

            // Sends the report for whichever header tab the layout has checked. If neither tab is
            // checked, nothing is sent.
            requestCurrentReport();

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Failed requests are ignored, and the panels keep what they showed before.
     */
    @Override
    public void onError(String trcode, Object result) {


    }

    @Override
    public void onResponse(final String trcode, final Object result) {
        try {
            // Usage reply: sets the total, rebuilds the per-kind rows and the pie chart, then
            // fades the usage panel in.
            if (trcode.equals("MYCD_MBL_L016")) {

                UsageReportResponse resData = new UsageReportResponse(result);

                UsageTransactionItem useReportItem = resData.getUseRptRec();

                // The total falls back to "0" when the field is empty or is the literal string
                // "null". The same two-value test guards every field read below.
                if(resData.getTotAmt().equals("") || resData.getTotAmt().equals("null")) {
                    amountText.setText("0");
                } else {
                    amountText.setText(Formatter.formatWholeNumber(resData.getTotAmt()));
                }

                // With at least one row, the chart, its header and the row list are shown. With
                // none, the else branch empties and hides them.
                if(useReportItem.length() > 0) {

                    findViewById(R.id.chart1).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_chart_component_head).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_chart_component).setVisibility(View.VISIBLE);

                    List<Float> chartEntries = new ArrayList<>();


                    // Cleared first so rows from the previous month or card don't pile up.
                    chartContainer.removeAllViews();

                    for(int i  = 0; i < useReportItem.length(); i++){

                          // Moves the item to row i so the getters below read that row.
                          useReportItem.setIndex(i);

                          // Inflated with chartContainer as the parent for layout params but not
                          // attached; the addView at the end of the loop attaches it.
                          View componentLayout = getLayoutInflater().inflate(R.layout.chart_component, chartContainer, false);

                          TextView tvTranKindNm = (TextView) componentLayout.findViewById(R.id.tv_kind_nm);
                          TextView tvTxAmt = (TextView) componentLayout.findViewById(R.id.tv_tx_amt);

                          // An empty or "null" kind name leaves the row's TextView with its layout
                          // text. The amount test below works the same way.
                          if(useReportItem.getTranKindNm().equals("") || useReportItem.getTranKindNm().equals("null")) {

                          } else {
                              tvTranKindNm.setText(useReportItem.getTranKindNm());
                          }


                          if(useReportItem.getTxAmt().equals("") || useReportItem.getTxAmt().equals("null")) {

                          } else {
                              tvTxAmt.setText(Formatter.formatWholeNumber(useReportItem.getTxAmt()));
                          }


                          // Only the first three rows feed the pie chart; rows from index 3 on are
                          // listed but not charted. An empty or "null" amount is skipped for the
                          // label and charted as 0, so slice colours stay aligned with the rows.
                          if(i<3) {
                            tvTranKindNm.setTextColor(CHART_COLORS[i]);
                            tvTxAmt.setTextColor(CHART_COLORS[i]);
                            String txAmt = useReportItem.getTxAmt();
                            // A non-numeric amount makes Float.parseFloat throw. The outer catch
                            // then ends this reply before the chart update and the fade-in run.
                            chartEntries.add(txAmt.equals("") || txAmt.equals("null") ? 0f : Float.parseFloat(txAmt));
                          } else {
                              // Example with five rows: rows 0 to 2 take colors 0 to 2, row 3
                              // takes color 3, and row 4, the last, takes color 4. With four rows,
                              // row 3 is the last and takes color 4, so color 3 is not used.
                              if(i>2 && i < useReportItem.length()-1) {
                                tvTranKindNm.setTextColor(CHART_COLORS[3]);
                                tvTxAmt.setTextColor(CHART_COLORS[3]);
                              } else if (i == useReportItem.length()-1){
                                  tvTranKindNm.setTextColor(CHART_COLORS[4]);
                                  tvTxAmt.setTextColor(CHART_COLORS[4]);
                              }
                          }

                          chartContainer.addView(componentLayout);

                    }

                    // Receives at most three amounts, one per charted row, in row order.
                    setChartData(chartEntries);

                } else {
                    chartContainer.removeAllViews();

                    findViewById(R.id.chart1).setVisibility(View.GONE);
                    findViewById(R.id.ll_chart_component_head).setVisibility(View.GONE);
                    findViewById(R.id.ll_chart_component).setVisibility(View.GONE);

                }

                // Reached on both branches. It brings back the usage panel that the tab switch
                // faded out.
                fadeView(findViewById(R.id.ll_use_amount), true);



            } else if(trcode.equals("MYCD_MBL_L017")) {

                // Amount reply: fills the total, confirmed and unconfirmed sums, then lists either
                // received or unreceived transactions depending on rg_offer.
                AmountSummary rAmountSummary = new AmountSummary(result);

                // Both lists are captured by the rg_offer listener below, so switching sub-tabs
                // later redraws from this reply without a new request.
                TransactionItem receivedListItem = rAmountSummary.getRcvRptList();
                UnapprovedTransactionItem unreceivedListItem = rAmountSummary.getUnrcvRptList();

                RadioGroup rg_offer = (RadioGroup) findViewById(R.id.rg_offer);
                final TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
                TextView tv_confirm_amt = (TextView) findViewById(R.id.tv_confirm_amt);
                TextView tv_unconfirm_amt = (TextView) findViewById(R.id.tv_unconfirm_amt);

                if(rAmountSummary.getTotAmt().equals("") || rAmountSummary.getTotAmt().equals("null")) {
                    tv_total_amt.setText("0");
                } else {
                    tv_total_amt.setText(Formatter.formatWholeNumber(rAmountSummary.getTotAmt()));
                }

                if(rAmountSummary.getRcvAmt().equals("") || rAmountSummary.getRcvAmt().equals("null")) {
                    tv_confirm_amt.setText("0");
                } else {
                    tv_confirm_amt.setText(Formatter.formatWholeNumber(rAmountSummary.getRcvAmt()));
                }

                if(rAmountSummary.getUnRcvAmt().equals("") || rAmountSummary.getUnRcvAmt().equals("null")) {
                    tv_unconfirm_amt.setText("0");
                } else {
                    tv_unconfirm_amt.setText(Formatter.formatWholeNumber(rAmountSummary.getUnRcvAmt()));
                }

                // A new listener is registered on every MYCD_MBL_L017 reply and replaces the
                // previous one, so it always renders the latest lists.
                rg_offer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(checkedId) {
                            case R.id.rb_confirm_amt:

                                // The listener runs later, outside onResponse's try block, so it
                                // needs its own catch. Some item call inside declares
                                // JSONException.
                                try {

                                    // Cleared so rows don't pile up when the sub-tabs are toggled
                                    // back and forth.
                                    offerContainer.removeAllViews();

                                    if(receivedListItem.length() > 0) {

                                        for(int i = 0; i < receivedListItem.length(); i++) {

                                            receivedListItem.setIndex(i);

                                            View componentItemLayout = getLayoutInflater().inflate(R.layout.offer_component_item, offerContainer, false);

                                            TextView tvUseDt = (TextView) componentItemLayout.findViewById(R.id.tv_use_dt);
                                            TextView mTvUsage = (TextView) componentItemLayout.findViewById(R.id.tv_usage);
                                            TextView mTvUseAmt = (TextView) componentItemLayout.findViewById(R.id.tv_use_amt);
                                            TextView mTvOfferAmt = (TextView) componentItemLayout.findViewById(R.id.tv_offer_amt);
                                            TextView mTvDepositDt = (TextView) componentItemLayout.findViewById(R.id.tv_deposit_dt);

                                            // Dates go through Formatter.formatMonthDay. Empty or
                                            // "null" values leave the layout's default text in
                                            // place.
                                            if(receivedListItem.getTxDate().equals("") || receivedListItem.getTxDate().equals("null")) {

                                            } else {
                                                tvUseDt.setText(Formatter.formatMonthDay(receivedListItem.getTxDate()));
                                            }

                                            if(receivedListItem.getMerchantName().equals("") || receivedListItem.getMerchantName().equals("null")) {

                                            } else {
                                                mTvUsage.setText(receivedListItem.getMerchantName());
                                            }

                                            if(receivedListItem.getTxAmt().equals("") || receivedListItem.getTxAmt().equals("null")) {

                                            } else {
                                                mTvUseAmt.setText(Formatter.formatWholeNumber(receivedListItem.getTxAmt()));
                                            }

                                            // The request amount (getReqAmt) fills tv_offer_amt,
                                            // while the transaction amount (getTxAmt) above fills
                                            // tv_use_amt.
                                            if(receivedListItem.getReqAmt().equals("") || receivedListItem.getReqAmt().equals("null")) {

                                            } else {
                                                mTvOfferAmt.setText(Formatter.formatWholeNumber(receivedListItem.getReqAmt()));
                                            }

                                            if(receivedListItem.getRecDate().equals("") || receivedListItem.getRecDate().equals("null")) {

                                            } else {
                                                mTvDepositDt.setText(Formatter.formatMonthDay(receivedListItem.getRecDate()));
                                            }


                                            offerContainer.addView(componentItemLayout);
                                        }

                                    }
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }

                                break;
                            // Uses the same row layout and field mapping as the received branch,
                            // read from the unreceived list.
                            case R.id.rb_unconfirm_amt:

                                try {
                                    offerContainer.removeAllViews();

                                    if(unreceivedListItem.length() > 0) {

                                        for(int i = 0; i < unreceivedListItem.length(); i++) {

                                            unreceivedListItem.setIndex(i);

                                            View componentItemLayout = getLayoutInflater().inflate(R.layout.offer_component_item, offerContainer, false);

                                            TextView tvUseDt = (TextView) componentItemLayout.findViewById(R.id.tv_use_dt);
                                            TextView mTvUsage = (TextView) componentItemLayout.findViewById(R.id.tv_usage);
                                            TextView mTvUseAmt = (TextView) componentItemLayout.findViewById(R.id.tv_use_amt);
                                            TextView mTvOfferAmt = (TextView) componentItemLayout.findViewById(R.id.tv_offer_amt);
                                            TextView mTvDepositDt = (TextView) componentItemLayout.findViewById(R.id.tv_deposit_dt);

                                            if(unreceivedListItem.getTxDate().equals("") || unreceivedListItem.getTxDate().equals("null")) {

                                            } else {
                                                tvUseDt.setText(Formatter.formatMonthDay(unreceivedListItem.getTxDate()));
                                            }

                                            if(unreceivedListItem.getMerchantName().equals("") || unreceivedListItem.getMerchantName().equals("null")) {

                                            } else {
                                                mTvUsage.setText(unreceivedListItem.getMerchantName());
                                            }

                                            if(unreceivedListItem.getTxAmt().equals("") || unreceivedListItem.getTxAmt().equals("null")) {

                                            } else {
                                                mTvUseAmt.setText(Formatter.formatWholeNumber(unreceivedListItem.getTxAmt()));
                                            }

                                            if(unreceivedListItem.getReqAmt().equals("") || unreceivedListItem.getReqAmt().equals("null")) {

                                            } else {
                                                mTvOfferAmt.setText(Formatter.formatWholeNumber(unreceivedListItem.getReqAmt()));
                                            }

                                            if(unreceivedListItem.getRecDate().equals("") || unreceivedListItem.getRecDate().equals("null")) {

                                            } else {
                                                mTvDepositDt.setText(Formatter.formatMonthDay(unreceivedListItem.getRecDate()));
                                            }

                                            offerContainer.addView(componentItemLayout);
                                        }

                                    }
                                } catch(JSONException e) {
                                    e.printStackTrace();
                                }

                                break;
                            default:
                                break;
                        }
                    }
                });

                // The listener fires only when the checked button changes, so the sub-tab already
                // checked is rendered here directly from the fresh reply. If nothing is checked,
                // no list is drawn.
                int checkId = rg_offer.getCheckedRadioButtonId();
                switch(checkId) {
                    case R.id.rb_confirm_amt:

                        // Same rendering as the listener's received branch, run once for the
                        // current reply.
                        offerContainer.removeAllViews();

                        if(receivedListItem.length() > 0) {

                            for(int i = 0; i < receivedListItem.length(); i++) {

                                receivedListItem.setIndex(i);

                                View componentItemLayout = getLayoutInflater().inflate(R.layout.offer_component_item, offerContainer, false);

                                TextView tvUseDt = (TextView) componentItemLayout.findViewById(R.id.tv_use_dt);
                                TextView mTvUsage = (TextView) componentItemLayout.findViewById(R.id.tv_usage);
                                TextView mTvUseAmt = (TextView) componentItemLayout.findViewById(R.id.tv_use_amt);
                                TextView mTvOfferAmt = (TextView) componentItemLayout.findViewById(R.id.tv_offer_amt);
                                TextView mTvDepositDt = (TextView) componentItemLayout.findViewById(R.id.tv_deposit_dt);

                                if(receivedListItem.getTxDate().equals("") || receivedListItem.getTxDate().equals("null")) {

                                } else {
                                    tvUseDt.setText(Formatter.formatMonthDay(receivedListItem.getTxDate()));
                                }

                                if(receivedListItem.getMerchantName().equals("") || receivedListItem.getMerchantName().equals("null")) {

                                } else {
                                    mTvUsage.setText(receivedListItem.getMerchantName());
                                }

                                if(receivedListItem.getTxAmt().equals("") || receivedListItem.getTxAmt().equals("null")) {

                                } else {
                                    mTvUseAmt.setText(Formatter.formatWholeNumber(receivedListItem.getTxAmt()));
                                }

                                if(receivedListItem.getReqAmt().equals("") || receivedListItem.getReqAmt().equals("null")) {

                                } else {
                                    mTvOfferAmt.setText(Formatter.formatWholeNumber(receivedListItem.getReqAmt()));
                                }

                                if(receivedListItem.getRecDate().equals("") || receivedListItem.getRecDate().equals("null")) {

                                } else {
                                    mTvDepositDt.setText(Formatter.formatMonthDay(receivedListItem.getRecDate()));
                                }


                                offerContainer.addView(componentItemLayout);
                            }

                        }

                        break;
                    // Same rendering as the listener's unreceived branch, run once for the current
                    // reply.
                    case R.id.rb_unconfirm_amt:
                        offerContainer.removeAllViews();

                        if(unreceivedListItem.length() > 0) {

                            for(int i = 0; i < unreceivedListItem.length(); i++) {

                                unreceivedListItem.setIndex(i);

                                View componentItemLayout = getLayoutInflater().inflate(R.layout.offer_component_item, offerContainer, false);

                                TextView tvUseDt = (TextView) componentItemLayout.findViewById(R.id.tv_use_dt);
                                TextView mTvUsage = (TextView) componentItemLayout.findViewById(R.id.tv_usage);
                                TextView mTvUseAmt = (TextView) componentItemLayout.findViewById(R.id.tv_use_amt);
                                TextView mTvOfferAmt = (TextView) componentItemLayout.findViewById(R.id.tv_offer_amt);
                                TextView mTvDepositDt = (TextView) componentItemLayout.findViewById(R.id.tv_deposit_dt);

                                if(unreceivedListItem.getTxDate().equals("") || unreceivedListItem.getTxDate().equals("null")) {

                                } else {
                                    tvUseDt.setText(Formatter.formatMonthDay(unreceivedListItem.getTxDate()));
                                }

                                if(unreceivedListItem.getMerchantName().equals("") || unreceivedListItem.getMerchantName().equals("null")) {

                                } else {
                                    mTvUsage.setText(unreceivedListItem.getMerchantName());
                                }

                                if(unreceivedListItem.getTxAmt().equals("") || unreceivedListItem.getTxAmt().equals("null")) {

                                } else {
                                    mTvUseAmt.setText(Formatter.formatWholeNumber(unreceivedListItem.getTxAmt()));
                                }

                                if(unreceivedListItem.getReqAmt().equals("") || unreceivedListItem.getReqAmt().equals("null")) {

                                } else {
                                    mTvOfferAmt.setText(Formatter.formatWholeNumber(unreceivedListItem.getReqAmt()));
                                }

                                if(unreceivedListItem.getRecDate().equals("") || unreceivedListItem.getRecDate().equals("null")) {

                                } else {
                                    mTvDepositDt.setText(Formatter.formatMonthDay(unreceivedListItem.getRecDate()));
                                }

                                offerContainer.addView(componentItemLayout);
                            }

                        }
                        break;
                    default:
                        break;
                }

                // Brings back the amount panel that the tab switch faded out.
                fadeView(findViewById(R.id.ll_offer_amount), true);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    // 하드웨어 백키 눌렀을 때
    @Override
    public void onBackPressed() {
        try{
            super.onBackPressed();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     *  클릭 이벤트
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                // Only opens the picker overlay. The choice takes effect when tv_OK is tapped.
                case R.id.spinner:
                    toggleCardList(true);
                    break;
                case R.id.tv_OK:
                    // Position 0 is the ReportActivity_7 entry and clears the card number. Any
                    // other position p picks CardListFragment.cards at index p - 1.
                    if (cardsWheelPicker.getCurrentItemPosition() == 0) {
                        setSelectedCard(
                                "",
                                getString(R.string.ReportActivity_7)
                        );
                    } else {
                        MyPageItem mpi = CardListFragment.cards.get(cardsWheelPicker.getCurrentItemPosition() - 1);
                        setSelectedCard(mpi.getCardNumber(), mpi.getOrgName());
                    }
                    toggleCardList(false);
                    // Reloads the checked tab for the chosen card and the current month.
                    requestCurrentReport();
                    break;
                case R.id.iv_title2_left:
                    onBackPressed();
                    break;
                case R.id.prev_month:
                    // Calendar.add rolls the year, so stepping back from month 1 gives month 12 of
                    // the previous year. The label and the request both read the updated calendar.
                    calendar.add(Calendar.MONTH, -1);
                    monthText.setText(Formatter.formatYearMonthDot(calendar));
                    requestCurrentReport();
                    break;
                case R.id.next_month:
                    // Steps forward the same way, with the year rolling over after month 12. There
                    // is no upper or lower bound on the month.
                    calendar.add(Calendar.MONTH, 1);
                    monthText.setText(Formatter.formatYearMonthDot(calendar));
                    requestCurrentReport();
                    break;
            }
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * 선택 된 탭에 따라 현재 화면에 보여지고 있는 카드번호에 해당하는 리포트 요청
     */
    private void requestCurrentReport() {
        // Has no default case, so if neither tab is checked no request is sent.
        switch (headerRadioGroup.getCheckedRadioButtonId()){
            case R.id.rb_use_amount: //이용금액
                requestReport("MYCD_MBL_L016", selectedCardNo);
                break;
            case R.id.rb_offer_amount: //청구금액
                requestReport("MYCD_MBL_L017", selectedCardNo);
                break;
        }
    }

    /**
     * 차트 설정
     */
    private void setupChart() {

        try {

            // chart1 must exist in activity_main_report. setChartData relies on this field being
            // assigned here.
            chart = (PieChart) findViewById(R.id.chart1);


            // Slice values are shown as shares of the charted total: amounts 200, 300 and 500
            // display as 20, 30 and 50 percent through PercentFormatter.
            chart.setUsePercentValues(true);
            chart.getDescription().setEnabled(false);
            chart.setExtraOffsets(5, 10, 5, 5);


            // Entry labels are drawn only when chart.isDrawEntryLabelsEnabled() is false.
            chart.setDrawEntryLabels(!chart.isDrawEntryLabelsEnabled());



            chart.getLegend().setEnabled(false);


            chart.setDrawHoleEnabled(true);
            chart.setHoleColor(Color.WHITE);



            // Starts a 1400 ms ease-in-out reveal along Y here at setup, before any data is set.
            chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            chart.setRotationEnabled(true);
            chart.setHighlightPerTapEnabled(true);
            // This activity receives selection callbacks through onValueSelected(...) and onNothingSelected(), which are empty.
            chart.setOnChartValueSelectedListener(this);

        } catch(Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 선택된 카드 메소드
     * @param cardNo
     * @param cardName
     */
    private void setSelectedCard(String cardNo, String cardName) {
        // Stores only the number used by later requests. The caller must trigger the request
        // itself.
        selectedCardNo = cardNo;
        // The ReportActivity_7 entry is shown alone. A real card shows its org name followed by
        // cardNo from index 12 on, so a 16-digit number shows its last 4 digits. A number shorter
        // than 12 characters makes substring throw, which the caller's catch absorbs.
        if (cardName.equals(getString(R.string.ReportActivity_7))) {
            spinnerText.setText(cardName);
        } else {
            spinnerText.setText(cardName + cardNo.substring(12));
        }
        toggleCardList(false);
    }

    /**
     * 보고서 요청 메소드
     * @param type
     * @param cardNo
     */
    private void requestReport(String type, String cardNo) {

        try {
            // Both trcodes send the card number and the calendar's year-month; only the query
            // class differs. Any other type sends nothing.
            switch (type){
                case "MYCD_MBL_L016":
                    UsageMonthQuery usageMonthQuery = new UsageMonthQuery();
                    usageMonthQuery.setCardNo(cardNo);
                    usageMonthQuery.setTxYm(Formatter.formatYearMonth(calendar));

                    requester.request(type, usageMonthQuery.getCache(), true);

                    break;
                case "MYCD_MBL_L017":


                    UsageMonthRequest usageMonthRequest = new UsageMonthRequest();

                    usageMonthRequest.setCardNo(cardNo);
                    usageMonthRequest.setTxYm(Formatter.formatYearMonth(calendar));

                    requester.request(type, usageMonthRequest.getCache(), true);



                    break;

            }


        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 차트 데이터 설정
     * @param numbers
     */
    private void setChartData(List<Float> numbers) {

        try {

            // Adds one PieEntry per amount, labelled from chartLabels by cycling through it by
            // index.
            ArrayList<PieEntry> entries = new ArrayList<>();

            for (int i = 0; i < numbers.size(); i++) {
                entries.add(new PieEntry(numbers.get(i), chartLabels[i % chartLabels.length]));
            }

            PieDataSet dataSet = new PieDataSet(entries, "Election Results");

            // Sets a 3-unit gap between slices and shifts a highlighted slice outward by 5.
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0f, 40f));
            dataSet.setSelectionShift(5f);


            dataSet.setDrawIcons(false);



            ArrayList<Integer> colors = new ArrayList<>();

            // All five colors are supplied and the chart picks a slice's color by its index.
            // Slices 0 to 2 therefore match CHART_COLORS 0 to 2, which also color the first three
            // row texts.
            for (int c : CHART_COLORS) colors.add(c);

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);
            chart.setData(data);
            // Clears any highlight left over from the previous data before redrawing.
            chart.highlightValues(null);
            chart.invalidate();



        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates alpha to 1 or 0 over 300 ms. Visibility switches to VISIBLE or GONE only in
     * onAnimationEnd, after the alpha change finishes.
     */
    private void fadeView(final View view, boolean flag) {
        ViewPropertyAnimator mViewPropertyAnimator;

        AnimatorListenerAdapter mAnimatorListenerAdapter;

        if(flag) {
            mViewPropertyAnimator = view.animate().alpha(1f).setDuration(300);

            mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);

                }
            };
        } else {
            mViewPropertyAnimator = view.animate().alpha(0f).setDuration(300);

            mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);

                }
            };
        }


        // The listener is attached after the animation is set up. ViewPropertyAnimator starts on
        // the next frame, so onAnimationEnd still fires.
        mViewPropertyAnimator.setListener(mAnimatorListenerAdapter);

    }

    /**
     * Slides the view vertically by its own height over 500 ms. Showing moves it up from one
     * height below into place, hiding moves it down by one height, and setFillAfter keeps the end
     * position.
     */
    private void slideView(final View view, boolean flag) {

        int visibility;

        /**
         * flag
         * true : show
         * false : hide
         */
        if(flag) {
            TranslateAnimation mAnimation = new TranslateAnimation(0, 0, view.getHeight(), 0);

            mAnimation.setDuration(500);
            mAnimation.setFillAfter(true);

            view.startAnimation(mAnimation);

            visibility = View.VISIBLE;

        } else {
            TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 0, view.getHeight());

            mAnimation.setDuration(500);
            mAnimation.setFillAfter(true);

            view.startAnimation(mAnimation);

            visibility = View.GONE;
        }


        // Visibility is applied right after the animation starts, not when it ends.
        view.setVisibility(visibility);
    }

    /**
     * 카드 목록 토글 메소드
     * @param visible
     */
    private void toggleCardList(boolean visible) {

        try {

            if (visible) {
                spinnerContainer.setVisibility(View.VISIBLE);
                slideView(cardListLayout, true);
            } else {
                slideView(cardListLayout, false);
                spinnerContainer.setVisibility(View.GONE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
