/*
 * Date helpers: today's date as a yyyyMMdd string, a check that the current moment lies between
 * two formatted times, and an instance holder for the day, month and year of today shifted by an
 * offset. The getters return 0 until setDateOffset has been called.
 */
package com.obdezo.bizcard.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	private int year, month, day;

	/** Today as yyyyMMdd, the date form the server's requests take. */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public boolean isWithinRange(String startTime, String endTime) {
		try {
			// Both strings must match "dd/MM/yyyy HH:mm"; a parse failure is printed and gives
			// false. The bounds are exclusive, so a moment equal to start or end returns false.
			Date start = new SimpleDateFormat("dd/MM/yyyy HH:mm")
					.parse(startTime);
			Date end = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(endTime);
			if (new Date().after(start) && new Date().before(end)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public void setDateOffset(Context context, int day) {
		// Calendar.add rolls over month and year ends, so an offset of 1 on a month's last day
		// gives day 1 of the next month. MONTH is zero-based, so 0 for January is stored as 1.
		Calendar calendar = Calendar.getInstance(context.getResources().getConfiguration().locale);
		calendar.add(Calendar.DATE, day);

		this.day = calendar.get(Calendar.DATE);
		this.month = calendar.get(Calendar.MONTH) + 1;
		this.year = calendar.get(Calendar.YEAR);
	}
}
