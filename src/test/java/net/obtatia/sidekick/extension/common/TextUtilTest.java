/*
 * Exercises TextUtil's size formatting, its duration, timestamp and remaining-time texts with the
 * unit each returns, and its clipboard helpers, all under Robolectric's application context.
 */
package net.obtatia.sidekick.extension.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {
    /**
     * Milliseconds, the unit the time texts take.
     */
    private static final long SECOND = 1000;
    private static final long HOUR = 3600 * SECOND;
    private static final long DAY = 24 * HOUR;
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void sizeTextTruncatesIn1024Units() {
        assertEquals("1023 B", TextUtil.getSizeText(1023));
        // 1536 bytes is 1.5 KB, truncated to 1. 1048575 is one byte short of 1 MB and stays 1023
        // KB.
        assertEquals("1 KB", TextUtil.getSizeText(1536));
        assertEquals("1023 KB", TextUtil.getSizeText(1048575));
        assertEquals("1 MB", TextUtil.getSizeText(1 << 20));
        // GB is the largest unit: 2^41 bytes is printed as 2048 GB.
        assertEquals("2048 GB", TextUtil.getSizeText(1L << 41));
    }

    @Test
    public void durationTextBuckets() {
        assertEquals("Just now", TextUtil.Text.getDurationText(mContext, 59 * SECOND).text);
        // 119 seconds truncates to 1 minute; 150 seconds, which is 2.5 minutes, gives 2.
        assertEquals("1 min", TextUtil.Text.getDurationText(mContext, 119 * SECOND).text);
        assertEquals("2 mins", TextUtil.Text.getDurationText(mContext, 150 * SECOND).text);
        assertEquals("1 hr", TextUtil.Text.getDurationText(mContext, HOUR).text);
        // Hours are not rolled up into days.
        assertEquals("50 hrs", TextUtil.Text.getDurationText(mContext, 50 * HOUR).text);
    }

    @Test
    public void timestampAndRemainingTimeBuckets() {
        long now = System.currentTimeMillis();
        assertEquals("Just now", TextUtil.Text.getTimestampText(mContext, now - 30 * SECOND).text);
        assertEquals("5 mins", TextUtil.Text.getTimestampText(mContext, now - 5 * 60 * SECOND - 500).text);
        // The 5 extra seconds cover the time that passes before the call, keeping the remainder at
        // or above 3 hours.
        assertEquals("3 hrs", TextUtil.Text.getRemainingTimeText(mContext, now + 3 * HOUR + 5 * SECOND).text);
        assertEquals("Tomorrow", TextUtil.Text.getRemainingTimeText(mContext, now + DAY).text);
        assertEquals("Yesterday", TextUtil.Text.getRemainingTimeText(mContext, now - DAY).text);
        // Three days back gives the weekday name in the default locale.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date(now - 3 * DAY)),
                TextUtil.Text.getRemainingTimeText(mContext, now - 3 * DAY).text);
        // YEAR (month and day) and ANY (with the year) come after a week and after a year.
        assertEquals(8, TextUtil.Text.getTimestampText(mContext, now - 30 * DAY).unit);
        assertEquals(9, TextUtil.Text.getTimestampText(mContext, now - 400 * DAY).unit);
    }

    @Test
    public void yesterdayIsBoundedToTwoDays() {
        long weekAndDayAgo = System.currentTimeMillis() - 8 * DAY;
        // Eight days back is past the weekday range and gets unit 8, as 30 days back does.
        assertEquals(8, TextUtil.Text.getRemainingTimeText(mContext, weekAndDayAgo).unit);
    }

    @Test
    public void clipboardRoundTripWithCopiedToast() {
        // The fresh Robolectric clipboard starts out empty.
        assertFalse(TextUtil.hasClipboardText(mContext));
        TextUtil.copyToClipboard(mContext, "hello");
        assertTrue(TextUtil.hasClipboardText(mContext));
        assertEquals("hello", TextUtil.pasteFromClipboard(mContext));
        // copyToClipboard also shows a Copied toast.
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }
}
