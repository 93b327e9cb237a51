/*
 * Formats values for display: reads and writes the clipboard, shows byte sizes rounded down to B,
 * KB, MB or GB, and turns times into short phrases paired with a unit code. Durations map directly
 * to seconds, minutes or hours. Timestamps are compared with the current clock and, beyond ten
 * hours, fall back to calendar words, weekday names or formatted dates. Text comes from string and
 * plural resources through the given Context.
 */
package net.obtatia.sidekick.extension.common;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TextUtil {
	public static boolean hasClipboardText(@NonNull Context context) {
		ClipboardManager cbm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		if( !cbm.hasPrimaryClip() ) {
			return false;
		} else {
			ClipDescription desc = cbm.getPrimaryClipDescription();
			// The wildcard matches any text MIME type, so plain text and HTML clips both count.
			return desc.hasMimeType("text/*");
		}
	}

	@Nullable
	public static String pasteFromClipboard(@NonNull Context context) {
		ClipboardManager cbm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData primaryClip = cbm.getPrimaryClip();
		if (primaryClip == null) {
			return null;
		} else {
			// Only the first item of the clip is read; coerceToText also gives text for non-text
			// items such as URIs.
			return primaryClip.getItemAt(0).coerceToText(context).toString();
		}
	}

	public static void copyToClipboard(@NonNull Context context, @NonNull String text) {
		ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(null, text);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each step divides by 1024 with integer division, so values round down: 1536 gives 1 KB, and
	 * 5,000,000 gives 4882 KB, then 4 MB. Negative sizes stay in the byte branch, and sizes of
	 * 1024 GB or more are still shown in GB.
	 */
	public static final String getSizeText(long sizeBytes) {
		if (sizeBytes < 1024) {
			return sizeBytes + " B";
		} else {
			long sizeKiloBytes = sizeBytes / 1024;
			if (sizeKiloBytes < 1024) {
				return sizeKiloBytes + " KB";
			} else {
				long sizeMegaBytes = sizeKiloBytes / 1024;
				if (sizeMegaBytes < 1024) {
					return sizeMegaBytes + " MB";
				} else {
					long sizeGigaBytes = sizeMegaBytes / 1024;
					return sizeGigaBytes + " GB";
				}
			}
		}
	}

	/**
	 * Utility class for getting time, time ago, time remaining, duration text etc.
	 */
	public static class Text {
		/**
		 * All thresholds are in seconds, and a year is taken as 365 days.
		 */
		private static final int ONE_MINUTE_IN_SECONDS = 60;
		private static final int ONE_HOUR_IN_SECONDS = 3600;
		private static final int ONE_DAY_IN_SECONDS = ONE_HOUR_IN_SECONDS * 24;
		private static final int ONE_WEEK_IN_SECONDS = ONE_DAY_IN_SECONDS * 7;
		private static final int ONE_YEAR_IN_SECONDS = ONE_DAY_IN_SECONDS * 365;

		public static DisplayTime getTimestampText(@NonNull Context context, long timestamp) {
			return getTimeDiff(context, timestamp, false);
		}

		/**
		 * Get duration text in minutes or hours.
		 * @param duration in milliseconds
		 */
		public static DisplayTime getDurationText(@NonNull Context context, long duration) {
			// Milliseconds are truncated to whole seconds; for example, 150000 ms gives 150 s,
			// which lands in the minutes branch as 2.
			long time_diff_sec = duration / 1000;
			Resources resources = context.getResources();
			String text;
			int unit;
			if (time_diff_sec < ONE_MINUTE_IN_SECONDS) {
				unit = SECONDS;
				text = resources.getString(R.string.remaining_time_just_now);
			} else if (time_diff_sec < 2 * ONE_MINUTE_IN_SECONDS) {
				unit = MINUTES;
				text = resources.getQuantityString(R.plurals.remaining_time_min, 1, 1);
			} else if (time_diff_sec < ONE_HOUR_IN_SECONDS) {
				unit = MINUTES;
				String time = String.valueOf(time_diff_sec / ONE_MINUTE_IN_SECONDS);
				// Quantity 2 only picks the plural form; the count, truncated to whole minutes,
				// goes in as the format argument.
				text = resources.getQuantityString(R.plurals.remaining_time_min, 2, time);
			} else if (time_diff_sec < 2 * ONE_HOUR_IN_SECONDS) {
				unit = HOUR;
				text = resources.getQuantityString(R.plurals.remaining_time_hr, 1, 1);
			} else {
				// From two hours up, the count is whole hours rounded down, with no switch to
				// days; for example, 9000 s gives 2.
				unit = HOURS;
				String time = String.valueOf(time_diff_sec / ONE_HOUR_IN_SECONDS);
				text = resources.getQuantityString(R.plurals.remaining_time_hr, 2, time);
			}
			return new DisplayTime(text, unit);
		}
		public static DisplayTime getRemainingTimeText(@NonNull Context context, long timestamp) {
			return getTimeDiff(context, timestamp, true);
		}

		@Retention(RetentionPolicy.SOURCE)
		@IntDef({SECONDS, MINUTES, HOUR, HOURS, TODAY, TOMORROW, YESTERDAY, WEEK, YEAR, ANY})
		public @interface RemainingTimeUnit {}

		private static final int SECONDS = 0;
		private static final int MINUTES = 1;
		private static final int HOUR = 2;
		private static final int HOURS = 3;
		private static final int TODAY = 4;
		private static final int TOMORROW = 5;
		private static final int YESTERDAY = 6;
		private static final int WEEK = 7;
		private static final int YEAR = 8;
		/**
		 * Date flags for DateUtils.formatDateTime: abbreviated month and day, with the year here
		 * and without it in MONTH_DAY.
		 */
		private static final int MONTH_DAY_YEAR = DateUtils.FORMAT_SHOW_DATE
		                                          | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
		private static final int MONTH_DAY = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
		                                     | DateUtils.FORMAT_ABBREV_MONTH;
		private static final int ANY = 9;

		/**
		 * Immutable pair of the display text and the unit code of the branch that produced it, so
		 * callers can tell, for example, a minutes count from a weekday name.
		 */
		public static class DisplayTime
		{
			public final String text;
			@RemainingTimeUnit
			public final int unit;

			public DisplayTime(String text, @RemainingTimeUnit int unit)
			{
				this.text = text;
				this.unit = unit;
			}
		}

		@NonNull
		private static DisplayTime getTimeDiff(@NonNull Context context, long timestamp, boolean is_remaining_time) {
			Date date = new Date(timestamp);
			Date current = new Date();
			long direction = is_remaining_time ? -1 : 1;
			// Multiplying before dividing keeps the sign. The difference is non-negative when the
			// timestamp is past for getTimestampText, or future for getRemainingTimeText. For
			// example, a remaining time 90 s ahead gives -90000 ms times -1, which is 90 s, the 1
			// min branch.
			long time_diff_sec = direction * (current.getTime() - timestamp) / 1000;
			int unit;
			String displayTime;
			Resources resources = context.getResources();
			if (time_diff_sec >= 0) {    // Time diff in future
				if (time_diff_sec < ONE_MINUTE_IN_SECONDS) {    // In seconds
					unit = SECONDS;
					displayTime = resources.getString(R.string.remaining_time_just_now);
				} else if (time_diff_sec < 2 * ONE_MINUTE_IN_SECONDS) { // 1 min
					unit = MINUTES;
					displayTime = resources.getQuantityString(R.plurals.remaining_time_min, 1, 1);
				} else if (time_diff_sec < ONE_HOUR_IN_SECONDS) {   // In mins
					unit = MINUTES;
					displayTime = String.valueOf(time_diff_sec / ONE_MINUTE_IN_SECONDS);
					displayTime = resources.getQuantityString(R.plurals.remaining_time_min, 2, displayTime);
				} else if (time_diff_sec < 2 * ONE_HOUR_IN_SECONDS) {   // 1 hr
					unit = HOUR;
					displayTime = resources.getQuantityString(R.plurals.remaining_time_hr, 1, 1);
				} else if (time_diff_sec < 10 * ONE_HOUR_IN_SECONDS) {  // In hrs
					unit = HOURS;
					String time = String.valueOf(time_diff_sec / ONE_HOUR_IN_SECONDS);
					displayTime = resources.getQuantityString(R.plurals.remaining_time_hr, 2, time);
				} else if ((current.getDay() == date.getDay() && time_diff_sec < ONE_DAY_IN_SECONDS)) { // Today
					// Date.getDay gives the weekday 0 to 6 in the local time zone. So this branch
					// needs at least ten hours of difference, less than a day, and the same
					// weekday as now.
					unit = TODAY;
					displayTime = resources.getString(R.string.remaining_time_today);
				} else if ((getTomorrow(current) == date.getDay()) && time_diff_sec < ONE_DAY_IN_SECONDS * 2) { // Tomorrow
					// getTomorrow wraps Saturday to Sunday; the date must fall on the next weekday
					// and within two days.
					unit = TOMORROW;
					displayTime = resources.getString(R.string.remaining_time_tomorrow);
				} else if (time_diff_sec < ONE_WEEK_IN_SECONDS) {   // Day of week
					unit = WEEK;
					displayTime = getDayOfWeekStringForDate(date);
				} else if (time_diff_sec < ONE_YEAR_IN_SECONDS) {   // Month day
					// Up to a year, the date shows month and day without the year; beyond that,
					// the year is added.
					unit = YEAR;
					displayTime = getDateString(context, timestamp);
				} else {
					unit = ANY;
					displayTime = DateUtils.formatDateTime(context, timestamp, MONTH_DAY_YEAR);
				}
			} else {	// Time diff in past
				// Negative differences get no seconds, minutes or hours wording. Even a few
				// seconds off, the date gets "yesterday" only if its weekday is the one before
				// today; otherwise it gets its weekday name.
				if ((getYesterday(current) == date.getDay()) && -time_diff_sec < ONE_DAY_IN_SECONDS * 2) {   // Yesterday
					unit = YESTERDAY;
					displayTime = resources.getString(R.string.remaining_time_yesterday);
				} else if (-time_diff_sec < ONE_WEEK_IN_SECONDS) {  // Day of week
					unit = WEEK;
					displayTime = getDayOfWeekStringForDate(date);
				} else if (-time_diff_sec < ONE_YEAR_IN_SECONDS) {  // Month day
					unit = YEAR;
					displayTime = getDateString(context, timestamp);
				} else {
					unit = ANY;
					displayTime = DateUtils.formatDateTime(context, timestamp, MONTH_DAY_YEAR);
				}
			}
			return new DisplayTime(displayTime, unit);
		}

		private static String getDayOfWeekStringForDate(Date date) {
			// EEEE gives the full weekday name in the default locale, with a new formatter made
			// per call.
			SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
			return simpleDateformat.format(date);
		}

		private static int getTomorrow(Date date) {
			int tomorrow = date.getDay() + 1;
			if(tomorrow == 7) {
				tomorrow = 0;
			}
			return tomorrow;
		}

		/**
		 * Wraps Sunday (0) back to Saturday (6).
		 */
		private static int getYesterday(Date date) {
			int yesterday = date.getDay() - 1;
			if(yesterday == -1) {
				yesterday = 6;
			}
			return yesterday;
		}

		private static String getDateString(Context context, long timestamp) {
			return DateUtils.formatDateTime(context, timestamp, MONTH_DAY);
		}
	}
}
