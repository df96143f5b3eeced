package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.obdezo.bizcard.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and a time (minutes, seconds zero) no earlier than minDate (none when null),
 * starting at initDate (now when null). Shows as soon as it is made; OK hands the pick on.
 */
public class DateTimePicker extends Dialog {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final Date minDate;
    private DateTimeListener listener;

    public DateTimePicker(Context context, Date minDate, Date initDate) {
        super(context);
        this.minDate = minDate;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);
        datePicker = findViewById(R.id.dp_date);
        timePicker = findViewById(R.id.tp_time);
        timePicker.setIs24HourView(true);
        Calendar c = Calendar.getInstance();
        // A null initDate leaves c at the current time.
        if (initDate != null) {
            c.setTime(initDate);
        }
        if (minDate != null) {
            // The floor is cut down to a whole second, so 1700000000123 ms becomes 1700000000000
            // ms.
            datePicker.setMinDate(minDate.getTime() - minDate.getTime() % 1000);
        }
        // setMinDate runs before the start date is set, so the picker already has its floor.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // setHour and setMinute need API 23. After setIs24HourView the picker shows hours 0 to 23.
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        findViewById(R.id.btn_date_time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPicked reads the pickers after dismiss, since the views keep their values
                // once the dialog is gone.
                dismiss();
                if (listener != null) {
                    listener.onDateTimeSelected(getPicked());
                }
            }
        });
        findViewById(R.id.btn_date_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is read only when OK is pressed, so setListener after the constructor
        // returns still takes effect.
        show();
    }

    /** The picked moment, raised to minDate when the time picked on minDate's day lies before it. */
    Date getPicked() {
        Calendar c = Calendar.getInstance();
        // clear() also zeroes the milliseconds, so a pick never carries a fraction of the current
        // second.
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
        Date picked = c.getTime();
        // For example, with minDate at 14:30:45, a pick of 14:30 that day gives 14:30:00. That is
        // earlier, so 14:30:45 comes back. A pick of 14:31 stays as picked.
        return minDate != null && picked.before(minDate) ? minDate : picked;
    }

    public void setListener(DateTimeListener listener) {
        this.listener = listener;
    }

    public interface DateTimeListener {
        void onDateTimeSelected(Date date);
    }
}
