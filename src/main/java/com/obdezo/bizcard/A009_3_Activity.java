/*
 * Lets the user view and change notification settings: a real-time switch, a time-limit switch
 * with a start and end time, a master switch and a local recommendation switch. On creation it
 * requests MYCD_MBL_R006, and onResponse builds a LimitSettings from the reply, fills missing
 * fields from the two calendars, then sets the toggles, the time labels and the IS_MAIN_ON
 * preference. Each toggle tap or time pick changes settings and sends the whole object back with
 * MYCD_MBL_P005. The master switch ends up on when either the real-time or the time-limit switch
 * is on. Until the first R006 reply arrives, settings is null and toggle taps are undone.
 */
package com.obdezo.bizcard;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.model.LimitNotiRequest;
import com.obdezo.bizcard.model.LimitSettings;
import com.obdezo.bizcard.model.RecentDateInquiryRequest;
import com.obdezo.bizcard.network.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class A009_3_Activity extends SuperActivity implements
		View.OnClickListener, ApiClient.ResponseListener {

	/**
	 * Hold the start and end of the time-limit window; both begin at the current time and are
	 * compared to decide whether the end falls on the next day.
	 */
	private Calendar startCalendar, endCalendar;
	private LinearLayout timeOutLayout;
	private TextView startTimeText, endTimeText, nextDayText;
	private ToggleButton notificationToggle, realTimeToggle, timeOutToggle, recommendedToggle;

	private ApiClient apiClient;
	/**
	 * Null until the R006 reply is parsed; P005 is not sent while it is null.
	 */
	private LimitSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.setting_main);

			initToolbar("5", getResources().getString(R.string.A010_5));

			apiClient = new ApiClient(this, this);
			notificationToggle = (ToggleButton) findViewById(R.id.toggle_notification);
			realTimeToggle = (ToggleButton) findViewById(R.id.toggle_real_time);
			timeOutToggle = (ToggleButton) findViewById(R.id.toggle_time_out);
			startTimeText = (TextView) findViewById(R.id.tv_start_time);
			endTimeText = (TextView) findViewById(R.id.tv_end_time);
			nextDayText = (TextView) findViewById(R.id.tv_next_day);
			recommendedToggle = (ToggleButton) findViewById(R.id.toggle_recommended);
			timeOutLayout = (LinearLayout) findViewById(R.id.ll_select_time_out);

			findViewById(R.id.ll_start_time).setOnClickListener(this);
			findViewById(R.id.ll_end_time).setOnClickListener(this);
			notificationToggle.setOnClickListener(this);
			realTimeToggle.setOnClickListener(this);
			timeOutToggle.setOnClickListener(this);

			SimpleDateFormat sdf = new SimpleDateFormat("a hh:mm");
			startCalendar = Calendar.getInstance();
			endCalendar = Calendar.getInstance();

			setupRecommendedToggle();

			requestSettingsByCode("MYCD_MBL_R006");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * P005 always sends all seven fields together, so a change to one toggle or one time resends
	 * the rest unchanged.
	 */
	private void requestSettingsByCode(String code) {
		try {
			if (code.equals("MYCD_MBL_R006")) {
				RecentDateInquiryRequest request = new RecentDateInquiryRequest();
				request.setInquiryDate(Formatter.getTodayCompact());
				apiClient.request(code, request.getCache(), true);
			} else if (code.equals("MYCD_MBL_P005")) {
				LimitNotiRequest request = new LimitNotiRequest();
				if (settings != null) {
					request.setNotiSts(settings.getNotiStatus());
					request.setLimitSts(settings.getLimitStatus());
					request.setLimitEndGb(settings.getLimitEndGb());
					request.setLimitStrtAmpm(settings.getLimitStartAmpm());
					request.setLimitStrtTm(settings.getLimitStartTm());
					request.setLimitEndAmpm(settings.getLimitEndAmpm());
					request.setLimitEndTm(settings.getLimitEndTm());
					apiClient.request(code, request.getCache(), true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The recommendation switch is kept only in local preferences as Y or N and is never sent to
	 * the server. An empty stored value shows it as on, and any value other than N also counts as
	 * on.
	 */
	private void setupRecommendedToggle() {
		if(PreferenceDelegator.getInstance(this).getString("IS_RECOMMAND_ON").equals("")) {
			recommendedToggle.setChecked(true);
		} else {
			recommendedToggle.setChecked(PreferenceDelegator.getInstance(this).getString("IS_RECOMMAND_ON").equals("N") ? false : true);
		}

		recommendedToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceDelegator.getInstance(A009_3_Activity.this).putString("IS_RECOMMAND_ON", isChecked ? "Y" : "N");
			}
		});
	}

	@Override
	public void onClick(View view) {
		try {
			super.onClick(view);
			// A ToggleButton has already flipped its own state before onClick runs, so toggle()
			// restores the previous state while there are no settings to update.
			if (settings == null && view instanceof ToggleButton) {
				((ToggleButton) view).toggle();
				return;
			}
			Calendar calendar;
			TextView textView;
			switch(view.getId()) {
				case R.id.ll_start_time:
					calendar = startCalendar;
					textView = startTimeText;
					showTimePicker(textView, calendar);
					break;
				case R.id.ll_end_time:
					calendar = endCalendar;
					textView = endTimeText;
					showTimePicker(textView, calendar);
					break;
				// The master switch drives both sub-switches and both statuses together, and shows
				// or hides the time row to match.
				case R.id.toggle_notification:
					if(notificationToggle.isChecked()) {
						realTimeToggle.setChecked(notificationToggle.isChecked());
						timeOutToggle.setChecked(notificationToggle.isChecked());
						timeOutLayout.setVisibility(View.VISIBLE);
						settings.setNotiStatus("Y");
						settings.setLimitStatus("Y");
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
					} else {
						realTimeToggle.setChecked(notificationToggle.isChecked());
						timeOutToggle.setChecked(notificationToggle.isChecked());
						timeOutLayout.setVisibility(View.GONE);
						settings.setNotiStatus("N");
						settings.setLimitStatus("N");
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "N");
					}
					Logger.debug("KERB>>>>", "PreferenceDele: " + PreferenceDelegator.getInstance(this).getString("IS_MAIN_ON"));
					Logger.debug("KERB>>>>", "ResSMG: " + settings.toJsonString());
					requestSettingsByCode("MYCD_MBL_P005");
					break;
				// Turning real-time on forces the master on; turning it off keeps the master on
				// only while the time-limit switch is still on.
				case R.id.toggle_real_time:
					if(realTimeToggle.isChecked()) {
						settings.setNotiStatus("Y");
						notificationToggle.setChecked(true);
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
					} else {
						settings.setNotiStatus("N");
						if(!timeOutToggle.isChecked()) {
							notificationToggle.setChecked(false);
							PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "N");
						} else {
							notificationToggle.setChecked(true);
							PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
						}
					}
					Logger.debug("KERB>>>>", "PreferenceDele: " + PreferenceDelegator.getInstance(this).getString("IS_MAIN_ON"));
					Logger.debug("KERB>>>>", "ResSMG: " + settings.toJsonString());
					requestSettingsByCode("MYCD_MBL_P005");
					break;
				// Mirror of the real-time case: the time row follows this switch, and the master
				// stays on if real-time is still on.
				case R.id.toggle_time_out:
					if(timeOutToggle.isChecked()) {
						settings.setLimitStatus("Y");
						timeOutLayout.setVisibility(View.VISIBLE);
						notificationToggle.setChecked(true);
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
					} else {
						settings.setLimitStatus("N");
						timeOutLayout.setVisibility(View.GONE);
						if(!realTimeToggle.isChecked()) {
							notificationToggle.setChecked(false);
							PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "N");
						} else {
							notificationToggle.setChecked(true);
							PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
						}
					}
					Logger.debug("KERB>>>>", "PreferenceDele: " + PreferenceDelegator.getInstance(this).getString("IS_MAIN_ON"));
					Logger.debug("KERB>>>>", "ResSMG: " + settings.toJsonString());
					requestSettingsByCode("MYCD_MBL_P005");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Expects timeText as four digits hhmm; any other length leaves the calendar unchanged.
	 * amPmText "0" or "1" maps directly to Calendar.AM or Calendar.PM. Example: "1230" with "1"
	 * sets HOUR 0, MINUTE 30, AM_PM PM, which is 12:30 in the afternoon.
	 */
	private void applyStoredTime(Calendar calendar, String timeText, String amPmText) {
		if (timeText.length() == 4) {
			// Calendar.HOUR counts twelve o'clock as 0
			String hour = timeText.substring(0, 2).equals("12") ? "00" : timeText.substring(0, 2);
			String minute = timeText.substring(2, 4);
			Logger.debug("KERB>>>>", "Update Time: " + hour + ", Min: " + minute + ", AMPM: " + amPmText);
			calendar.set(Calendar.HOUR, Integer.parseInt(hour));
			calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
			calendar.set(Calendar.AM_PM, Integer.parseInt(amPmText));
		}
	}

	/**
	 * Opens a 12-hour picker preset to the calendar's hour and minute. On confirm it sets
	 * HOUR_OF_DAY and MINUTE on that calendar, leaving its date alone. It then recomputes the
	 * end-day flag, stores the AM/PM code and hhmm text for whichever bound was edited, updates
	 * the label and sends P005.
	 */
	private void showTimePicker(TextView textView, Calendar calendar) {
		try {
			TimePickerDialog startTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
					try {
						Logger.debug("KERB>>>>", "Before Set: " + calendar.getTime());
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						Logger.debug("KERB>>>>", "After Set: " + calendar.getTime());

						Logger.debug("KERB>>>>", "Res Before Set: " + settings.toJsonString());

						// "1" marks an end time that falls on the next day
						settings.setLimitEndGb(endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() ? "1" : "0");
						nextDayText.setText(settings.getLimitEndGb().equals("1") ? "익일 " : "금일 ");

						// Identity comparison picks which pair of settings fields to update, since
						// both pickers share this listener code.
						if (calendar == startCalendar) {
							// AM/PM code is "0" when the formatted text carries the morning prefix
							// and "1" otherwise, matching the values applyStoredTime parses back.
							settings.setLimitStartAmpm(formatTimeWithAmPm(calendar).contains("오전") ? "0" : "1");
							settings.setLimitStartTm(formatTime(calendar));
						} else {
							settings.setLimitEndAmpm(formatTimeWithAmPm(calendar).contains("오전") ? "0" : "1");
							settings.setLimitEndTm(formatTime(calendar));
						}

						textView.setText(formatTimeWithAmPm(calendar));

						Logger.debug("KERB>>>>", "Res After Set: " + settings.toJsonString());
						requestSettingsByCode("MYCD_MBL_P005");
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
			// Keeps an outside tap from closing the picker without a choice.
			startTimePicker.setCanceledOnTouchOutside(false);
			startTimePicker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the label text as a Korean morning or afternoon prefix chosen from AM_PM, followed by
	 * a 12-hour hh:mm. Example: 13:05 gives the afternoon prefix and "01:05"; noon and midnight
	 * show as 12.
	 */
	private String formatTimeWithAmPm(Calendar calendar) {
		String timeWithAmPm = "";
		SimpleDateFormat sdf  = new SimpleDateFormat("hh:mm");
		String time = sdf.format(calendar.getTime());
		int amPmValue = calendar.get(Calendar.AM_PM);
		Logger.debug("KERB>>>>", "TIME: " + time + ", AM_PM: " + amPmValue);
		if (amPmValue == Calendar.AM) {
			timeWithAmPm += "오전 ";
		} else {
			timeWithAmPm += "오후 ";
		}
		timeWithAmPm += time;
		return timeWithAmPm;
	}

	/**
	 * Produces the four-digit 12-hour form stored in settings. Example: 00:30 gives "1230", which
	 * applyStoredTime maps back to HOUR 0.
	 */
	private String formatTime(Calendar calendar) {
		SimpleDateFormat sdf  = new SimpleDateFormat("hhmm");
		return sdf.format(calendar.getTime());
	}

	/**
	 * Handles only the R006 reply. The reply is read as a JSON array whose first object is checked
	 * field by field. Each field that is null in the JSON or empty in settings gets a default:
	 * statuses become "N", and times and AM/PM codes come from the calendars, which still hold the
	 * current time.
	 */
	@Override
	public void onResponse(String code, Object responseObject) {
		try {
			if(code.equals("MYCD_MBL_R006")) {
				settings = new LimitSettings(responseObject);

				JSONArray jsonArray = (JSONArray) responseObject;
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				Logger.debug("KERB>>>>", "JSONDATA1: " + jsonArray.toString());
				Logger.debug("KERB>>>>", "JSONDATA2: " + jsonObject.toString());
				if (jsonObject.isNull("NOTI_STS") || TextUtils.isEmpty(settings.getNotiStatus()))
					settings.setNotiStatus("N");

				if (jsonObject.isNull("LIMIT_STS") || TextUtils.isEmpty(settings.getLimitStatus()))
					settings.setLimitStatus("N");

				if (jsonObject.isNull("LIMIT_STRT_AMPM") || TextUtils.isEmpty(settings.getLimitStartAmpm())) {
					String startAmpm = formatTimeWithAmPm(startCalendar).contains("오전") ? "0" : "1";
					settings.setLimitStartAmpm(startAmpm);
				}

				if (jsonObject.isNull("LIMIT_STRT_TM") || TextUtils.isEmpty(settings.getLimitStartTm())) {
					String tmpTm = formatTime(startCalendar);
					settings.setLimitStartTm(tmpTm);
				}

				if (jsonObject.isNull("LIMIT_END_GB") || TextUtils.isEmpty(settings.getLimitEndGb())) {
					String tmpGb = endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() ? "1" : "0";
					settings.setLimitEndGb(tmpGb);
				}

				if (jsonObject.isNull("LIMIT_END_AMPM") || TextUtils.isEmpty(settings.getLimitEndAmpm())) {
					String endAmpm = formatTimeWithAmPm(endCalendar).contains("오전") ? "0" : "1";
					settings.setLimitEndAmpm(endAmpm);
				}

				if (jsonObject.isNull("LIMIT_END_TM") || TextUtils.isEmpty(settings.getLimitEndTm())) {
					String tmpTm = formatTime(endCalendar);
					settings.setLimitEndTm(tmpTm);
				}

				Logger.debug("KERB>>>>", "NullEmptyCheck: " + settings.toJsonString());
				Logger.debug("KERB>>>>", "PreferenceDele: " + PreferenceDelegator.getInstance(this).getString("IS_MAIN_ON"));
				// This block sets the real-time switch from NOTI_STS; the limit block below then
				// decides the final master state and IS_MAIN_ON, so the master ends on when either
				// status is Y.
				if(settings.getNotiStatus().equals("Y")) {
					realTimeToggle.setChecked(true);
					notificationToggle.setChecked(true);
					PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
				} else {
					realTimeToggle.setChecked(false);
					if(timeOutToggle.isChecked()) {
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
						notificationToggle.setChecked(true);
					} else {
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "N");
						notificationToggle.setChecked(false);
					}
				}

				if(settings.getLimitStatus().equals("Y")) {
					timeOutToggle.setChecked(true);
					timeOutLayout.setVisibility(View.VISIBLE);
					notificationToggle.setChecked(true);
					PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
				} else {
					timeOutToggle.setChecked(false);
					timeOutLayout.setVisibility(View.GONE);
					if(realTimeToggle.isChecked()) {
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "Y");
						notificationToggle.setChecked(true);
					} else {
						PreferenceDelegator.getInstance(this).putString("IS_MAIN_ON", "N");
						notificationToggle.setChecked(false);
					}
				}
				Logger.debug("KERB>>>>", "PreferenceDele: " + PreferenceDelegator.getInstance(this).getString("IS_MAIN_ON"));

				Logger.debug("KERB>>>>", "Before Start Time: " + startCalendar.getTime());
				Logger.debug("KERB>>>>", "Before End Time: " + endCalendar.getTime());
				// Stored times are applied before the end-day flag is recomputed, so the flag
				// reflects the restored window and replaces any LIMIT_END_GB value from the reply.
				applyStoredTime(startCalendar, settings.getLimitStartTm(), settings.getLimitStartAmpm());
				applyStoredTime(endCalendar, settings.getLimitEndTm(), settings.getLimitEndAmpm());

				settings.setLimitEndGb(endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() ? "1" : "0");
				nextDayText.setText(settings.getLimitEndGb().equals("1") ? "익일 " : "금일 ");
				Logger.debug("KERB>>>>", "Next day text: " + nextDayText.getText());
				startTimeText.setText(formatTimeWithAmPm(startCalendar));
				endTimeText.setText(formatTimeWithAmPm(endCalendar));
				Logger.debug("KERB>>>>", "After Start Time: " + startCalendar.getTime());
				Logger.debug("KERB>>>>", "After End Time: " + endCalendar.getTime());

				Logger.debug("KERB>>>>", "After Res: " + settings.toJsonString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors are ignored; settings stays null if R006 fails, and a failed P005 leaves local state
	 * as changed.
	 */
	@Override
	public void onError(String code, Object responseObject) {
	}

}
