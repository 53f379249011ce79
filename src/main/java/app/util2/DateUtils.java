/*
 * Converts Unix timestamps in seconds to date, date-time and minute:second strings, parses a date
 * back, and rounds milliseconds to seconds.
 */
package app.util2;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

	/**
	 * Takes seconds, not milliseconds, and formats in the default time zone; 0 gives "".
	 */
	public static String formatDateTime(long datetime) {
		if (datetime == 0) {
			return "";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date(datetime * 1000);
		return simpleDateFormat.format(date);
	}

	public static String formatDate(long datetime) {
		if (datetime == 0) {
			return "";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = new Date(datetime * 1000);
		return simpleDateFormat.format(date);
	}

	/**
	 * Returns milliseconds, unlike the seconds the format methods take. It parses in the default
	 * time zone and returns 0 if parsing fails.
	 */
	public static long parseDate(String dateString) {
		long dateLong = 0;
		try {
			dateLong = new SimpleDateFormat("yyyy-MM-dd").parse(dateString).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateLong;
	}

	public static long msToSeconds(long ms) {
		// Rounds half up: 1500 ms gives 2 and 1499 ms gives 1. The division runs in float, so very
		// large inputs lose precision.
		return new BigDecimal(ms / 1000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

	public static String formatDuration(long seconds) {
		if (seconds == 0) {
			return "";
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		// UTC keeps the time-zone offset from shifting the minutes. mm wraps at one hour, so 3725
		// seconds gives "02:05".
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(seconds * 1000);
		return simpleDateFormat.format(date);
	}
}
