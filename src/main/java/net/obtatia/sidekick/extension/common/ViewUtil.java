/*
 * Clears focus from the focused view of an Activity and hides the soft keyboard for that view's
 * window. It returns true only when the hide request was made; a non-Activity context, no focused
 * view or an inactive input method gives false.
 */
package net.obtatia.sidekick.extension.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ViewUtil {

    public static boolean clearEditFocus(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null || !view.hasFocus()) {
            return false;
        }
        view.clearFocus();

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus has already been cleared at this point even when false is returned.
        if (!inputMethodManager.isActive()) {
            return false;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }

}
