/*
 * Fragment base with a view lookup that fails fast and helpers that queue work onto the main
 * thread.
 */
package net.obtatia.sidekick.extension.common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

abstract public class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById (View parentView, @IdRes int res) {
        return (T) Assertions.notNull(parentView.findViewById(res));
    }

    protected void postOnUiThread (Runnable runnable) {
        mHandler.post(runnable);
    }

    protected void postOnUiThread (Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
