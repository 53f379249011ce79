package app.datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    /**
     * Returns a day label plus "HH:mm" in the default time zone and locale, e.g. "昨天 09:05". Only
     * the first three labels are relative to midnight; older dates fall back to week or full date.
     */
    public static String formatRelativeTime(long timestamp) {
        Date msgDate = new Date(timestamp);
        Date now = new Date();

        // Build today start (midnight)
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        Date todayStart = cal.getTime();
        long oneDayMs = 24 * 60 * 60 * 1000L;
        Date yesterdayStart = new Date(todayStart.getTime() - oneDayMs);
        Date dayBeforeYesterdayStart = new Date(yesterdayStart.getTime() - oneDayMs);

        String datePart;
        // The checks run newest first, so each branch only needs a lower bound. A timestamp in the
        // future also gets 今天.
        if (!msgDate.before(todayStart)) {
            datePart = "今天";
        } else if (!msgDate.before(yesterdayStart)) {
            datePart = "昨天";
        } else if (!msgDate.before(dayBeforeYesterdayStart)) {
            datePart = "前天";
        } else {
            // Check if same week
            Calendar msgCal = Calendar.getInstance();
            Calendar nowCal = Calendar.getInstance();
            msgCal.setTime(msgDate);
            nowCal.setTime(now);
            // Week numbers are still compared across a year boundary when the earlier date is in
            // December, since late-December days can carry week 1 of the next year.
            int yearDiff = msgCal.get(Calendar.YEAR) - nowCal.get(Calendar.YEAR);
            boolean sameWeek;
            if (yearDiff == 0) {
                sameWeek = msgCal.get(Calendar.WEEK_OF_YEAR) == nowCal.get(Calendar.WEEK_OF_YEAR)
                        && Math.abs(nowCal.getTimeInMillis() - msgCal.getTimeInMillis()) < 7 * oneDayMs;
            } else if (1 == yearDiff && Calendar.DECEMBER == nowCal.get(Calendar.MONTH)) {
                sameWeek = msgCal.get(Calendar.WEEK_OF_YEAR) == nowCal.get(Calendar.WEEK_OF_YEAR);
            } else if (-1 == yearDiff && Calendar.DECEMBER == msgCal.get(Calendar.MONTH)) {
                sameWeek = msgCal.get(Calendar.WEEK_OF_YEAR) == nowCal.get(Calendar.WEEK_OF_YEAR);
            } else {
                sameWeek = false;
            }
            if (sameWeek) {
                String[] weekNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                Calendar msgWeekCal = Calendar.getInstance();
                msgWeekCal.setTime(msgDate);
                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one indexes
                // weekNames from 星期日.
                datePart = weekNames[msgWeekCal.get(Calendar.DAY_OF_WEEK) - 1];
            } else {
                datePart = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(msgDate);
            }
        }

        String timePart = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(msgDate);
        return datePart + " " + timePart;
    }
}
