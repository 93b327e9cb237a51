/*
 * Checks, under Robolectric, that TimerView shows its icon while no timer is set, counts a set
 * duration down only once the view is attached to a window, and swaps the text back for the icon
 * when the count reaches zero. Real sleeps are mixed with manual idling of the main looper so that
 * the view's posted ticks run. A second test checks the no-timer behaviors and the formatting done
 * by getDurationText.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {
    /**
     * Polls up to 50 times with a 100 ms sleep between checks, about five seconds in all. It idles
     * the main looper after each sleep so that pending timer updates run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking once more here makes a timeout fail the test instead of falling through
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void countsDownWhileAttachedAndEndsAtZero() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerView timer = new TimerView(activity);
        View icon = timer.findViewById(R.id.icon);
        TextView text = timer.findViewById(R.id.text);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, text.getVisibility());

        // setDuration takes seconds. The icon hides at once, even though the view is not attached
        // yet.
        timer.setDuration(65);
        assertEquals(View.GONE, icon.getVisibility());
        // The view is still detached, so after 200 ms and an idle the text must still be empty.
        // This shows that counting waits for attachment.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text.getText().toString());
        activity.setContentView(timer);
        waitFor(() -> text.getText().length() > 0);
        // 65 seconds first shows as 01:05 and then 01:04, so only the prefix is checked to allow
        // for time that has already passed.
        assertTrue(text.getText().toString().startsWith("01:0"));

        // 2600000 seconds is 722 h 13 min 20 s. The hours field therefore grows past two digits,
        // and the seconds are left unchecked.
        timer.setDuration(2600000);
        waitFor(() -> text.getText().toString().startsWith("722:13:"));
        assertEquals(View.GONE, icon.getVisibility());

        // One second runs out quickly. At zero the text is hidden and the icon comes back.
        timer.setDuration(1);
        waitFor(() -> text.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void noTimerShowsTheIconOrNothingAndTextHasHoursWhenNeeded() {
        TimerView timer = new TimerView(Robolectric.buildActivity(Activity.class).get());
        timer.setNoTimerBehavior(TimerView.NoTimerBehavior.HIDE);
        assertEquals(View.GONE, timer.findViewById(R.id.icon).getVisibility());
        timer.setNoTimerBehavior(TimerView.NoTimerBehavior.ICON);
        assertEquals(View.VISIBLE, timer.findViewById(R.id.icon).getVisibility());
        // getDurationText takes milliseconds. 3725000 ms is 1 h 2 min 5 s, so hours appear; 65000
        // ms shows only minutes and seconds; a negative value gives 00:00.
        assertEquals("01:02:05", timer.getDurationText(3725000));
        assertEquals("01:05", timer.getDurationText(65000));
        assertEquals("00:00", timer.getDurationText(-1));
    }
}
