/*
 * Application class for this app: it stores itself in the inherited sInstance field when
 * constructed, reports its name, and registers an AppDelegate whose callbacks do nothing.
 * getAppVersion returns the package's versionCode when its info can be read and -1 otherwise.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import android.content.Context;
import android.content.pm.PackageManager;

import net.obtatia.sidekick.extension.common.AppDelegate;
import net.obtatia.sidekick.extension.common.Log;

public class MusicApp extends net.obtatia.sidekick.extension.musicapp.common.MusicApp {
    public static final String APP_NAME = "songsising";
    public static final int APP_VERSION_UNKNOWN = -1;

    public MusicApp() {
        sInstance = this;
    }

    /**
     * -1 is returned when the package manager is null or the lookup fails.
     */
    public static int getAppVersion() {
        Context context = getAppContext();
        PackageManager pm = context.getPackageManager();

        if (pm != null) {
            try {
                return pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("app/get-app-version error");
            }
        }

        return APP_VERSION_UNKNOWN;
    }

    @Override
    protected void registerDelegates() {
        // Both callbacks are empty, so memory-release and internal-settings requests do nothing in
        // this app.
        registerDelegate(AppDelegate.class, new AppDelegate() {
            @Override
            public void maybeFreeMemory() {
            }

            @Override
            public void startInternalSettingsActivity(Context context) {
            }
        });
    }

    @Override
    protected String name() {
        return APP_NAME;
    }
}
