/*
 * Declares the application-wide hooks for opening an internal settings screen and for releasing
 * memory. The abstract default rejects the settings call and ignores the memory call, so
 * subclasses override only what they support.
 */
package net.obtatia.sidekick.extension.common;

import android.content.Context;

public interface AppDelegate {
    void startInternalSettingsActivity (Context context);

    void maybeFreeMemory ();

    //----------------------------------------------------------------------------------------------
    //
    // Default
    //
    //----------------------------------------------------------------------------------------------

    abstract class DefaultAppDelegate
            implements AppDelegate {

        @Override
        public void startInternalSettingsActivity (Context context) {
            throw new UnsupportedOperationException("No internal settings");
        }

        @Override
        public void maybeFreeMemory () {
            // nothing
        }
    }
}
