package net.obtatia.sidekick.extension.common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

public class ThreadUtil {
	/**
	 * Bound to the main looper, so posted runnables always run on the UI thread, whatever thread
	 * posts them.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static final void runOnUiThread(@NonNull Runnable runnable) {
		runOnUiThread(runnable, 0);
	}

	public static final void runOnUiThread(@NonNull Runnable runnable, long delayMS) {
		// A zero or negative delay on the UI thread runs the runnable immediately and synchronously. From any
		// other thread it is posted, so it runs later.
		if (Thread.currentThread() == Looper.getMainLooper().getThread() && delayMS <= 0) {
			runnable.run();
		} else {
			sHandler.postDelayed(runnable, delayMS);
		}
	}

	/**
	 * Removes only pending posts. A runnable already run inline cannot be cancelled.
	 */
	public static final void cancel(@NonNull Runnable runnable) {
		sHandler.removeCallbacks(runnable);
	}

	/**
	 * Verify that the operation is being performed on the UI thread.
	 *
	 * @throws java.lang.IllegalStateException Thrown if the current thread
	 * is not UI thread.
	 */
	public static final void assertUiThread() {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			throw new IllegalStateException("Must run on UI thread");
		}
	}

	/**
	 * Verify that the operation is being performed on thread other than UI thread.
	 *
	 * @throws java.lang.IllegalStateException Thrown if the current thread
	 * is UI thread.
	 */
	public static final void assertNotUiThread() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			throw new IllegalStateException("Must not run on UI thread");
		}
	}
}
