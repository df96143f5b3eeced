/*
 * Static helpers that turn dates, amounts, card numbers, phone numbers and business numbers into
 * display strings, and parse compact date strings back. Most methods catch every exception and
 * return a fallback value such as an empty string, "0", null or the unformatted input instead of
 * throwing. Each call builds its own SimpleDateFormat or DecimalFormat. The only shared state is
 * lastValue, which formatMoney writes on each successful call and returns when it rejects its
 * input.
 */
package com.obdezo.bizcard.common.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜 및 시간 포멧형식을 핸들링 하는 메소드
 */
public class Formatter {

    /**
     * Last result of formatMoney, returned again when input has more than one dot; null until
     * formatMoney first succeeds.
     */
    private static String lastValue;

    public static int daysBetween(Date earlier, Date later) {
        // Counts whole 24-hour periods between the two instants, truncated toward zero, so 36
        // hours gives 1. A later argument that comes before the earlier one gives a negative
        // count.
        return (int) ((later.getTime() - earlier.getTime()) / (24 * 60 * 60 * 1000));
    }

    public static String formatDateMinute(Date date) {
        String ret = "";
        try {
            // Any exception is swallowed and leaves the empty string.
            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            ret = fm.format(date);
        }catch(Exception ex){
        }
        return ret;
    }

    public static String formatKoreanDateTime(Date date) {
        String ret = "";

        if(date == null) return "";

        try {
            // Quoted Korean unit suffixes are literal; month and day are not zero-padded, and the
            // time uses the 24-hour clock.
            SimpleDateFormat fm = new SimpleDateFormat("yyyy'년' M'월' d'일' HH:mm", Locale.KOREA);
            ret = fm.format(date);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    public static String formatCompactDateTime(Date date) {
        String ret = "";

        if(date == null) return "";

        try {
            // Seconds are written as the literal 00, so the output is a 14-digit string that
            // parseDateTime reads through its 14-character branch.
            SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmm'00'", Locale.KOREA);
            ret = fm.format(date);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }

    public static Date parseDateTime(String date) {
        try {
            SimpleDateFormat fm;
            // The pattern is chosen by length alone: 14 characters includes seconds and 12 stops
            // at minutes. Any other length, a parse failure or a null input returns null.
            if(date.length() == 14)
                fm = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            else if(date.length() == 12)
                fm = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
            else {
                return null;
            }

            Date today = fm.parse(date);

            return today;
        }catch(Exception ex){
        }
        return null;
    }

    public static String maskCard(String cardName, String cardNo){
        String rst;
        try {
            // Keeps the first four characters and everything from index 12 on, masking the middle,
            // so a 16-digit number shows its first and last four digits. Any input shorter than 12
            // characters makes substring throw, and the catch returns the number unmasked.
            rst = cardName + " "+cardNo.substring(0, 4)+"-●●●●-●●●●-"+cardNo.substring(12, cardNo.length());
        } catch ( Exception e) {
            rst = cardName + " "+cardNo;
        }

        return rst;
    }

    // 회사카드 포맷 적용
    public static String formatCompanyCard(String cardName, String cardNo){
        String rst;
        try {
            // Slices the number the same way as maskCard but masks with asterisks, and the
            // fallback also prints the stack trace.
            rst = cardName + " "+cardNo.substring(0, 4)+"-****-****-"+cardNo.substring(12, cardNo.length());
        } catch ( Exception e) {
            e.printStackTrace();
            rst = cardName + " "+cardNo;
        }

        return rst;
    }

    /** 소수점 이하를 버린 천 단위 구분 형식 */
    public static String formatWholeNumber(String str) {
        String ret;
        DecimalFormat fm ;
        double val;

        try {
            fm = new DecimalFormat("###,###");
            // Null or blank input counts as zero. The cast to long drops the fraction toward zero
            // before grouping, so "1234.9" becomes "1,234" and "-0.5" becomes "0"; unparseable
            // text returns "0".
            if(str==null||str.trim().length()==0) {
                val = 0;
            }else val = Double.parseDouble(str);
            ret = fm.format((long) val);
        }catch(Exception ex){
            ex.printStackTrace();
            ret = "0";
        }
        return ret;
    }

    public static String getTodayCompact() {
        Date today = new Date(System.currentTimeMillis());

        // Uses the default locale and time zone of the device.
        SimpleDateFormat zplusFormat = new SimpleDateFormat("yyyyMMdd");
        return zplusFormat.format(today);
    }

    public static String formatRelativeTime(Date startTime){

        //시작 일자 millisecond를 구함
        long regTime = startTime.getTime();

        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd", Locale.KOREAN);

        Date from = new Date(regTime);
        StringBuffer returnPostTime = new StringBuffer();
        // Despite the names, currCalendar holds the start time and postTime holds the current
        // time, so every difference below is now minus start.
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(from);
        Calendar postTime = Calendar.getInstance();

        int differenceOfDay = Formatter.daysBetween(currCalendar.getTime(), postTime.getTime());
        int differenceOfTime = Formatter.minutesBetween(currCalendar.getTime(), postTime.getTime());
        int differenceOfHour = differenceOfTime / 60;
        // Day 0 means less than 24 hours have elapsed, not the same calendar date; older times are
        // shown as MM/dd.
        if(differenceOfDay == 0){
            long currentSecond = Formatter.secondsBetween(currCalendar.getTime(), postTime.getTime());
            //현재 시간이 등록 시간보다 60분을 넘어갔고 24시간 이내이면
            if(differenceOfTime > 60 && (differenceOfHour >= 1 && differenceOfHour <= 24)){
                // Whole hours, truncated, so a start 90 minutes ago gives 1 and the text "1 시간전".
                differenceOfTime = differenceOfHour;
                if(differenceOfHour == 1){
                    returnPostTime.append(differenceOfTime + " 시간전");
                }
                else 	returnPostTime.append(differenceOfTime + " 시간전");
            }
            else{
                // Under 60 seconds shows 지금. A start time less than a day in the future gives
                // negative differences and also lands here.
                if(currentSecond < 60){
                    returnPostTime.append("지금");
                }
                else if(currentSecond >= 60 && differenceOfTime < 60){
                    if(differenceOfTime == 1)
                        returnPostTime.append(differenceOfTime + " 분전");
                    else
                        returnPostTime.append(differenceOfTime + " 분전");
                }
            }
        }else {
            String time = sdf2.format(from);
            returnPostTime.append(time);
        }
        return returnPostTime.toString();
    }

    public static int minutesBetween(Date earlier, Date later) {
        // Truncates toward zero, so 119 seconds gives 1 minute.
        return (int) ((later.getTime() - earlier.getTime()) / (60 * 1000));
    }

    public static int secondsBetween(Date earlier, Date later) {
        return (int) ((later.getTime() - earlier.getTime()) / 1000);
    }

    /**
     * 금액형식
     * @param val
     * @return
     */
    public static String formatAmount(String val) {
        String fmtData = val;
        try {
            if (fmtData == null)
                return "0";
            // Always prints two decimals with thousands grouping, so "1234.5" gives "1,234.50".
            // Null or unparseable input returns "0".
            double d = Double.parseDouble(fmtData);
            DecimalFormat df = new DecimalFormat("#,##0.00");
            return df.format(d);
        } catch (Exception e) {
            return "0";
        }
    }

    public static String formatYearMonth(Calendar parse) {
        String dateString = "";
        // A null calendar makes getTime throw, and the catch returns an empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        try {
            dateString = simpleDateFormat.format(parse.getTime());
        } catch (Exception pe) {
            pe.printStackTrace();
            return "";
        }
        return dateString;
    }

    public static String formatYearMonthDot(Calendar parse) {
        String dateString = "";
        // Same as formatYearMonth with a dot between year and month; a failure again returns an
        // empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM");
        try {
            dateString = simpleDateFormat.format(parse.getTime());
        } catch (Exception pe) {
            pe.printStackTrace();
            return "";
        }
        return dateString;
    }

    /**
     * 전화번호 입력시 보기 편하게 포맷
     * @param str
     * @return
     */
    public static String formatPhoneNumber(String str) {
        // Non-digits are stripped before the try, so a null argument throws out of the method.
        // Digits are grouped by count: 9 digits as 2-3-4, 10 digits as 2-4-4 when they start with
        // 02 and 3-3-4 otherwise, and 11 digits as 3-4-4. Any other length comes back as bare
        // digits.
        str = str.replaceAll("[^0-9]", "");
        String tel = "";
        try {
            if (str.length() == 9) {
                tel = str.substring(0, 2) + "-" + str.substring(2,5) + "-" + str.substring(5,9);
            } else if (str.length() == 10) {
                if (str.substring(0, 2).equals("02")) {
                    tel = str.substring(0, 2) + "-" + str.substring(2,6) + "-" + str.substring(6,10);
                } else {
                    tel = str.substring(0, 3) + "-" + str.substring(3,6) + "-" + str.substring(6,10);
                }
            } else if (str.length() == 11) {
                tel = str.substring(0, 3) + "-" + str.substring(3,7) + "-" + str.substring(7,11);
            } else {
                tel = str;
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return tel;
    }

    public static String formatBusinessNumber(String stringValue){
        String ret= "";

        try {
            // Splits into 3 characters, 2 characters and the rest, so 10 digits give 3-2-5. Fewer
            // than 5 characters or a null input makes substring throw and returns an empty string.
            String a = stringValue.substring(0,3);
            String b = stringValue.substring(3,5);
            String c = stringValue.substring(5,stringValue.length());
            ret = a+"-"+b+"-"+c;
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;

    }


    public static String removeCommas(String formNo){
        String rst = "";

        try {
            // Text without commas is returned as is; otherwise the pieces between commas are
            // joined, so "1,234,567" becomes "1234567". A null argument throws inside the try and
            // returns an empty string.
            if(!formNo.contains(",")) return formNo;
            else{
                String[] splits = formNo.split(",");

                for(String split : splits)
                {
                    rst += split;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    private static boolean isNumeric(String str) {
        // Must match the whole string, so an empty string is not numeric.
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }


    public static String formatDateAndTime(String lkn_date, String lkn_time){
        String rst;
        try {
            // Only numeric values are reformatted: an 8-digit date becomes year, month and day
            // with Korean units and a trailing space, and a 4-digit time like 0930 becomes 09:30.
            // Non-numeric parts become empty. A numeric value that is too short makes substring
            // throw, and the catch joins whatever values have been reassigned so far with a space.
            if(isNumeric(lkn_date)) lkn_date = lkn_date.substring(0,4)+"년 "+lkn_date.substring(4,6)+"월 "+lkn_date.substring(6,8)+"일 ";
            else lkn_date = "";

            if(isNumeric(lkn_time)) lkn_time = lkn_time.substring(0,2)+":"+lkn_time.substring(2,4);
            else lkn_time = "";

            rst = lkn_date + lkn_time;
        } catch (Exception ex) {
            ex.printStackTrace();
            rst = lkn_date + " " + lkn_time;
        }
        return rst;
    }

    public static String formatDateWithWeekday(String lkn_date){
        String rst = "";

        try {
            final String OLD_FORMAT = "yyyyMMdd";
            final String NEW_FORMAT = "yyyy-MM-dd(E)";

            SimpleDateFormat formatter = new SimpleDateFormat(OLD_FORMAT, java.util.Locale.KOREA);
            // Parses yyyyMMdd and reprints it as yyyy-MM-dd followed by the Korean short weekday
            // name in parentheses; a parse failure returns an empty string.
            Date newDate = formatter.parse(lkn_date);

            formatter = new SimpleDateFormat(NEW_FORMAT, java.util.Locale.KOREA);
            rst = formatter.format(newDate);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rst;
    }

    public static String formatMoney(String value, boolean includeMinus) {
        // Existing commas are removed first, so already grouped text is regrouped from scratch; a
        // null value throws.
        value = value.replaceAll(",", "");

        String mark = "-";
        String data = value.replaceAll("-", "")
                .replaceFirst("^0+(?!$)", ""); //-제거, 0제거
        // Every minus sign is dropped from the digits. The sign shown depends only on
        // includeMinus, which prefixes "-" to any value other than "0" or empty, whether or not
        // the input was negative.
        mark = "0".equals(data) || "".equals(data)?  "" : mark;
        mark = includeMinus? mark: "";

        String floatDot = "";
        if(data.contains(".")) {
            int cnt = 0;
            for(int i = 0; i < data.length(); i++) {
                if('.' == data.charAt(i)) {
                    cnt++;
                }
            }
            // More than one dot returns the previous result unchanged, which is null if no earlier
            // call has succeeded.
            if(cnt > 1) {
                return lastValue;
            }
            String str1 = data.substring(0, data.indexOf("."));
            str1 = !"".equals(str1)? str1: "0";

            floatDot = data.substring(data.indexOf("."), data.length());
            // The fraction keeps its dot and at most two digits, truncated rather than rounded, so
            // .567 becomes .56. An empty integer part becomes 0, so .5 becomes 0.5.
            floatDot = floatDot.length() > 2? floatDot.substring(0, 3): floatDot;
            data = str1;
        }

        data = data.replaceFirst("^0+(?!$)", ""); //0제거

        StringBuilder builder = new StringBuilder(data);
        // Commas go after every three digits counted from the right. The digits are reversed,
        // commas are inserted, and tem shifts each insert past the commas already added: 1234567
        // reverses to 7654321, gets commas at indexes 3 and 7, and reverses back to 1,234,567.
        builder = builder.reverse(); //data reverse

        int tem = 0;

        data = builder.toString();
        for (int i = 1; i < data.length(); i++) {
            if (i % 3 == 0) {
                builder.insert(tem + i, ",");
                tem++;
            }
        }

        builder = builder.reverse();

        // For example "-001234.567" with includeMinus set returns "-1,234.56", and that string is
        // also kept in lastValue.
        return lastValue = mark +builder.toString() + floatDot;
    }


    /**
     * 월과 일 형식으로 이쁘게 출력.
     *
     * @param val
     * @return 10-01
     */
    public static String formatMonthDay(String val) {
        String fmtStr = "MM-dd";
        String data = null;
        Date today;
        try {
            SimpleDateFormat fm1 = new SimpleDateFormat("yyyyMMdd");
            // Turns yyyyMMdd into MM-dd; any failure returns an empty string.
            today = fm1.parse(val);
            SimpleDateFormat fm2 = new SimpleDateFormat(fmtStr);
            data = fm2.format(today);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
