/*
 * Shows a countdown as mm:ss or hh:mm:ss text, or, when no time is left, an icon or nothing, as
 * NoTimerBehavior chooses. setDuration records the length and start time; a java.util.Timer runs
 * TickTask once a second only while time is left and the view is attached. Detaching cancels the
 * timer, and reattaching resumes against the first start time, so the countdown keeps following
 * the clock. TickTask reads and writes mTextView, mDuration and mStartTime and calls cancel,
 * updateVisibility and getDurationText.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TimerView extends FrameLayout {
    TextView mTextView;
    long mDuration;
    long mStartTime;
    private Timer mTimer;
    private ImageView mImageView;
    private boolean mIsAttached;
    private NoTimerBehavior mNoTimerBehavior = NoTimerBehavior.ICON;

    public TimerView(Context context) {
        super(context);
        init();
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.timer_content, this);
        mImageView = findViewById(R.id.icon);
        mTextView = findViewById(R.id.text);
        // Starts in the no-timer state, so visibility is set before any real duration arrives.
        setDuration(0);
    }

    public void setNoTimerBehavior(NoTimerBehavior noTimerBehavior) {
        mNoTimerBehavior = noTimerBehavior;
        switch (mNoTimerBehavior) {
            case HIDE:
                mImageView.setVisibility(View.GONE);
                break;
            case ICON:
            default:
                // With ICON the icon shows only when no countdown is running; the text view is not
                // touched here.
                mImageView.setVisibility(mDuration <= 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Set the text view colour.
     */
    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttached = true;
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        mIsAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * Start counting down from the given number of seconds; a non-positive value stops the timer.
     */
    public void setDuration(int seconds) {
        // The long multiply keeps large values from overflowing int, e.g. 90 seconds gives 90000
        // ms.
        mDuration = seconds * 1000L;
        mStartTime = System.currentTimeMillis();
        start();
    }

    private void start() {
        // Any running timer is cancelled first, so setting a new duration never leaves two timers
        // ticking.
        cancel();
        if (mDuration > 0) {
            resume();
        }
        updateVisibility();
    }

    private void resume() {
        cancel();
        // Ticking happens only while attached; onAttachedToWindow calls resume again, and the
        // remaining time then comes from mStartTime.
        if (mDuration <= 0 || !mIsAttached) {
            return;
        }
        TimerTask tick = new TickTask(this);
        mTimer = new Timer();
        // A delay of 0 shows the text at once, then every 1000 ms; Timer runs the task on its own
        // thread, which is why TickTask posts its view changes.
        mTimer.scheduleAtFixedRate(tick, 0, 1000L);
    }

    /**
     * Does nothing when no timer is running, so it can be called repeatedly.
     */
    final void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * This is run on the main UI thread.
     */
    final void updateVisibility() {
        if (mDuration > 0) {
            mImageView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            switch (mNoTimerBehavior) {
                case HIDE:
                    mImageView.setVisibility(View.GONE);
                    break;
                case ICON:
                default:
                    mImageView.setVisibility(VISIBLE);
            }
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Format duration to human readable text.
     */
    final String getDurationText(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        // Whole seconds are truncated, e.g. 3725000 ms gives 3725 s, so 1 hour, 2 minutes, 5
        // seconds and "01:02:05"; 65000 ms gives "01:05" and 59999 ms gives "00:59".
        int totalSeconds = (int) (duration / 1000L);
        int hour = totalSeconds / 3600;
        int minute = (totalSeconds % 3600) / 60;
        int second = (totalSeconds % 3600) % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    public enum NoTimerBehavior {
        ICON,
        HIDE;
    }
}
