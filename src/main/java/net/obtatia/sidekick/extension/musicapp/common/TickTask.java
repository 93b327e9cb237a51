/*
 * Timer task that works out the time left on a TimerView at each tick and applies it on the UI
 * thread through post. The time is recomputed from the clock and mStartTime on every run, so a
 * late tick does not add drift. When it goes negative the task stops the timer and zeroes
 * mDuration, so updateVisibility switches to the no-timer state.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import java.util.TimerTask;

class TickTask extends TimerTask {
    final TimerView timerView;

    TickTask(TimerView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        final long time = timerView.mDuration - (now - timerView.mStartTime);
        timerView.post(() -> {
            if (time < 0) {
                timerView.cancel();
                timerView.mDuration = 0;
            } else {
                timerView.mTextView.setText(timerView.getDurationText(time));
            }
            timerView.updateVisibility();
        });
    }
}
