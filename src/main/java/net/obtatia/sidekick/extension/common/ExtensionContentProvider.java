package net.obtatia.sidekick.extension.common;

import android.content.ContentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Like ExtensionApp, but for a provider; a subclass is expected to assign sInstance before the
 * static accessors are used.
 */
abstract public class ExtensionContentProvider extends ContentProvider {

    protected static ExtensionContentProvider sInstance;

    private final Map<Class<?>, Object> mDelegates = new HashMap<>();

    public static String getName () {
        return sInstance.name();
    }

    public static ContentProviderDelegate getContentProviderDelegate () {
        return getDelegate(ContentProviderDelegate.class);
    }

    /**
     * Retrieves the delegate of this provider previously set using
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

    @Override
    public boolean onCreate () {
        // Provider onCreate runs before Application.onCreate, so these delegates exist earlier
        // than the app ones.
        registerDelegates();
        return true;
    }

    @Override
    public void onLowMemory () {
        super.onLowMemory();
        Log.d("ExtensionContentProvider/onLowMemory");
        // Throws NullPointerException if no ContentProviderDelegate was registered.
        getDelegate(ContentProviderDelegate.class).maybeFreeMemory();
    }

    //----------------------------------------------------------------------------------------------
    //
    // Protected
    //
    //----------------------------------------------------------------------------------------------

    protected abstract String name ();

    protected abstract void registerDelegates ();

    /**
     * Register the specified delegate for this provider.
     *
     * @param type     the class to register the delegate for
     * @param delegate the delegate to register
     * @param <T>      the type to register the delegate for
     */
    protected <T> void registerDelegate (Class<T> type, T delegate) {
        mDelegates.put(type, delegate);
    }
}
