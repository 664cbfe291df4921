/*
 * Builds display strings for time ranges and creates calendar-view Calendar objects. Both range
 * formatters render the date from the start time, add "(今天)" when the start is today, then append
 * a zero-padded HH:mm-HH:mm span built with padTwoDigits. The two formatters differ only in which
 * DateHelper method renders the date. today reads the device clock and forwards to createCalendar,
 * which marks the result as the current day by comparing it against its own clock reading.
 */
package app.util4;

import android.util.Log;

import com.haibin.calendarview.Calendar;

import date.DateHelper;

/**
 * Calendar Utils
 */
public abstract class CalendarUtils {
    /**
     * 不足两位时在前面补 0。
     */
    public static String padTwoDigits(final int value) {
        // For example, 7 gives "07" and 10 gives "10"; values of 100 or more stay unpadded.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 拼接日期和时间范围，格式为 {@code 日期 HH:mm-HH:mm}，当天的日期后追加 "(今天)"。
     *
     * @param startTime 开始时间的毫秒时间戳。
     * @param endTime   结束时间的毫秒时间戳。
     * @return 格式化后的日期和时间范围字符串。
     */
    public static String formatDateRange(long startTime, long endTime) {
        // Only startTime decides the date and the today suffix; endTime contributes just its hour
        // and minute. For example, a start of 09:05 today and an end of 17:30 give "<date>(今天)
        // 09:05-17:30".
        String date = DateHelper.formatDate(startTime);

        if (DateHelper.isToday(startTime)) {
            date += "(今天)";
        }

        String startTimeStr = padTwoDigits(DateHelper.getHour(startTime)) + ":" + padTwoDigits(DateHelper.getMinute(startTime));
        String endTimeStr = padTwoDigits(DateHelper.getHour(endTime)) + ":" + padTwoDigits(DateHelper.getMinute(endTime));

        return date + " " + startTimeStr + "-" + endTimeStr;
    }

    /**
     * 与 {@link #formatDateRange(long, long)} 相同，但日期部分使用另一种格式。
     *
     * @param startTime 开始时间的毫秒时间戳。
     * @param endTime   结束时间的毫秒时间戳。
     * @return 格式化后的日期和时间范围字符串。
     */
    public static String formatWeekRange(long startTime, long endTime) {
        // Same steps as formatDateRange; only the date rendering comes from formatWeekDate.
        String date = DateHelper.formatWeekDate(startTime);

        if (DateHelper.isToday(startTime)) {
            date += "(今天)";
        }

        String startTimeStr = padTwoDigits(DateHelper.getHour(startTime)) + ":" + padTwoDigits(DateHelper.getMinute(startTime));
        String endTimeStr = padTwoDigits(DateHelper.getHour(endTime)) + ":" + padTwoDigits(DateHelper.getMinute(endTime));

        return date + " " + startTimeStr + "-" + endTimeStr;
    }

    public static Calendar today() {
        final java.util.Calendar calendar = java.util.Calendar.getInstance();

        // java.util.Calendar months start at 0, so the +1 turns January into 1, matching the 1-12
        // months createCalendar expects.
        return createCalendar(
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH) + 1,
                calendar.get(java.util.Calendar.DATE));
    }

    public static Calendar createCalendar(int year, int month, int day) {
        final java.util.Calendar currentCalendar = java.util.Calendar.getInstance();
        Log.d("dang", " gennerateCalendar --- year :" + year + ", month :" + month + ", day :" + day);

        Calendar calendar = new Calendar();
        // The clock's month gets the same +1 shift before comparing, so a caller passing 0 for
        // January never matches the current day.
        calendar.setCurrentDay(currentCalendar.get(java.util.Calendar.YEAR) == year &&
                currentCalendar.get(java.util.Calendar.MONTH) + 1 == month &&
                currentCalendar.get(java.util.Calendar.DATE) == day);
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }
}
