/*
 * Declares the provider-side hooks for naming a sticker authority and releasing memory. The
 * abstract default reports no authority and frees nothing, so subclasses override only what they
 * need.
 */
package net.obtatia.sidekick.extension.common;

import android.support.annotation.Nullable;

public interface ContentProviderDelegate {

    @Nullable
    String getStickerAuthority ();

    void maybeFreeMemory ();

    //----------------------------------------------------------------------------------------------
    //
    // Default
    //
    //----------------------------------------------------------------------------------------------

    abstract class DefaultContentProviderDelegate
            implements ContentProviderDelegate {

        @Nullable
        @Override
        public String getStickerAuthority () {
            return null;
        }

        @Override
        public void maybeFreeMemory () {
            // nothing
        }
    }
}
