package net.obtatia.sidekick.extension.common;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A subclass is expected to assign sInstance; until then every static accessor throws
 * NullPointerException.
 */
abstract public class ExtensionApp extends Application {
    public static final boolean DEBUG = false;

    protected static ExtensionApp sInstance;

    /**
     * One delegate per type key; registering the same type again replaces the earlier one.
     */
    private final Map<Class<?>, Object> mDelegates = new HashMap<>();

    public static Context getAppContext () {
        return sInstance;
    }

    public static String getName () {
        return sInstance.name();
    }

    public static AppDelegate getAppDelegate () {
        return getDelegate(AppDelegate.class);
    }

    /**
     * Retrieves the delegate of this application previously set using
     * {@link #registerDelegate(Class, Object)}.
     *
     * @param type the class of this delegate
     * @param <T>
     * @return null if no delegate is registered for this type
     */
    @SuppressWarnings("unchecked")
    public static <T> T getDelegate (Class<T> type) {
        return (T) sInstance.mDelegates.get(type);
    }

    //----------------------------------------------------------------------------------------------
    //
    // Overrides
    //
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate () {
        super.onCreate();
        // Delegates are registered here, so lookups before onCreate return null.
        registerDelegates();
    }

    @Override
    public void onLowMemory () {
        super.onLowMemory();
        Log.d("ExtensionApp/onLowMemory");
        // Throws NullPointerException if no AppDelegate was registered.
        getDelegate(AppDelegate.class).maybeFreeMemory();
    }

    //----------------------------------------------------------------------------------------------
    //
    // Protected
    //
    //----------------------------------------------------------------------------------------------

    protected abstract String name ();

    protected abstract void registerDelegates ();

    /**
     * Register the specified delegate for this application.
     *
     * @param type     the class to register the delegate for
     * @param delegate the delegate to register
     * @param <T>      the type to register the delegate for
     */
    protected <T> void registerDelegate (Class<T> type, T delegate) {
        mDelegates.put(type, delegate);
    }
}
