/*
 * Lets the user pick a start and an end date-time, then reports them as text to a listener set
 * beforehand. The initial title and both date-time strings come from the TITLE, START_DTM and
 * END_DTM extras. Formatter.parseDateTime turns each string into a Date, and each Date is split
 * into year, month, day, hour and minute fields. Tapping the start or end row opens a
 * DateTimePicker, whose result replaces both the Date and its text form. The right toolbar text
 * confirms the choice: it checks the order, calls the static listener and closes the screen.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.dialog.DateTimePicker;
import com.obdezo.bizcard.dialog.InfoDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 기간제 명함 사용 기간 선택 화면.
 */
public class PeriodUseActivity extends SuperActivity {

    /**
     * This field is static, so one listener serves every instance of the screen and outlives it.
     * It must be set through setPeriodListener before the user confirms, or confirming does
     * nothing.
     */
    private static PeriodSelectListener periodListener;
    private Date startDate, endDate; // 시작일시, 종료일시
    /**
     * These are the text forms handed to the listener. They start as the extras and are replaced
     * with Formatter.formatCompactDateTime output after each pick, so they stay in step with
     * startDate and endDate.
     */
    private String startDateText, endDateText; // 시작일시, 종료일시 문자열
    private TextView startYearView, startMonthView, startDayView, startHourView, startMinuteView; // 년,월,일,시,분
    private TextView endYearView, endMonthView, endDayView, endHourView, endMinuteView; // 년,월,일,시,분

    public static void setPeriodListener(PeriodSelectListener listener1) {
        periodListener = listener1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_period_use);

        String title = "";
        // 파라미터 추출부. 타이틀, 시작, 종료.
        Bundle args = getIntent().getExtras();
        // Without extras the title stays empty and both date strings stay null before parsing.
        if(args != null) {
            title = args.getString("TITLE", "");
            startDateText = args.getString("START_DTM", "");
            endDateText = args.getString("END_DTM", "");
        }

        // When a parse gives null, its fields keep their layout text and confirming is blocked
        // until that date is picked.
        startDate = Formatter.parseDateTime(startDateText);
        endDate = Formatter.parseDateTime(endDateText);

        initToolbar("4", title);
        setRightText(getResources().getString(R.string.A007_8_2));

        LinearLayout startLayout = (LinearLayout) findViewById(R.id.ll_sta_dt);
        LinearLayout endLayout = (LinearLayout) findViewById(R.id.ll_end_dt);

        startYearView = (TextView) findViewById(R.id.tv_year_s);
        startMonthView = (TextView) findViewById(R.id.tv_month_s);
        startDayView = (TextView) findViewById(R.id.tv_day_s);
        startHourView = (TextView) findViewById(R.id.tv_hour_s);
        startMinuteView = (TextView) findViewById(R.id.tv_minute_s);

        endYearView = (TextView) findViewById(R.id.tv_year_e);
        endMonthView = (TextView) findViewById(R.id.tv_month_e);
        endDayView = (TextView) findViewById(R.id.tv_day_e);
        endHourView = (TextView) findViewById(R.id.tv_hour_e);
        endMinuteView = (TextView) findViewById(R.id.tv_minute_e);

        // 초기 설정 시작일시, 종료일시 변경
        if(startDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            startYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            // Calendar.MONTH counts from zero, so 1 is added: March gives 2, which is shown as
            // "03". %02d pads every field to two digits.
            startMonthView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1));
            startDayView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            startHourView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY)));
            startMinuteView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE)));
        }

        if(endDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            endYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
            endMonthView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1));
            endDayView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            endHourView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY)));
            endMinuteView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE)));
        }

        // The activity is the click listener for both rows, and onClick tells them apart by view
        // ID.
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sta_dt:
                // The picker opens on the current start date, so a second tap resumes from the
                // last choice.
                DateTimePicker picker1 = new DateTimePicker(this, null, startDate);
                picker1.setListener(new DateTimePicker.DateTimeListener() {
                    @Override
                    public void onDateTimeSelected(Date date) {
                        // The Date is kept for the order check and the text for the listener, and
                        // both change together.
                        startDate = date;
                        startDateText = Formatter.formatCompactDateTime(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        startYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                        startMonthView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH)+1));
                        startDayView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                        startHourView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                        startMinuteView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE)));
                    }
                });
                break;

            case R.id.ll_end_dt:
                // The end row repeats the start logic on the end fields, seeded with the current
                // endDate.
                DateTimePicker picker2 = new DateTimePicker(this, null, endDate);
                picker2.setListener(new DateTimePicker.DateTimeListener() {
                    @Override
                    public void onDateTimeSelected(Date date) {
                        endDate = date;
                        endDateText = Formatter.formatCompactDateTime(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        endYearView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                        endMonthView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH)+1));
                        endDayView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
                        endHourView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY)));
                        endMinuteView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE)));
                    }
                });
                break;

            // Confirm action from the right toolbar text set in onCreate.
            case R.id.tv_title2_right:
                // Nothing happens until both dates are set.
                if(startDate == null || endDate == null) return;
                // after() is strict, so an equal start and end, e.g. both 10:00 on the same day,
                // passes. Only a start later than the end shows the POP_35 message and keeps the
                // screen open.
                if( startDate.after(endDate) ) {
                    InfoDialog d = new InfoDialog(this);
                    d.setMessage(getString(R.string.POP_35));
                    d.show();
                    return;
                }
                // With no listener set, confirming returns without closing. With a listener there
                // is no break, so control falls into the next case and finish() closes the screen.
                if(periodListener != null) {
                    periodListener.onPeriodSelected(startDateText, endDateText);
                } else return;

            // The left toolbar button closes the screen without reporting a period.
            case R.id.iv_left_btn:
                finish();
                break;

        }
    }

    /**
     * The listener receives the compact text forms, not Date objects.
     */
    public interface PeriodSelectListener {
        void onPeriodSelected(String start, String end);
    }
}
