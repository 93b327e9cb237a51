/*
 * Opens an album's assets by turning hyphens in its identifier into path separators, so album
 * "basic-nursery_rhymes" with image "p1.png" reads "basic/nursery_rhymes/p1.png". A missing asset
 * surfaces as a RuntimeException rather than null. The default typeface is loaded from assets on
 * first request and then reused.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

import net.obtatia.sidekick.extension.common.ExtensionApp;
import net.obtatia.sidekick.extension.musicapp.common.MusicAlbum;
import net.obtatia.sidekick.extension.musicapp.common.MusicItem;

public class Utils {
    private static Typeface sTypeface;

    /**
     * Decoding follows BitmapFactory.decodeStream, and a failure to open the asset is rethrown
     * unchecked.
     */
    public static Bitmap createBitmap(AssetManager assets, MusicAlbum musicAlbum, MusicItem musicItem) {
        try (InputStream stream = assets.open(musicAlbum.identifier.replace("-", "/") + "/" + musicItem.imageFileName)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * openFd needs the sound asset to be stored uncompressed in the package, or it throws here.
     */
    public static AssetFileDescriptor createAsset(AssetManager assets, MusicAlbum musicAlbum, MusicItem musicItem) {
        try {
            return assets.openFd(musicAlbum.identifier.replace("-", "/") + "/" + musicItem.soundFileName);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Created on first call from the application's assets and cached in sTypeface for later calls.
     */
    public static Typeface getDefaultTypeface() {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(ExtensionApp.getAppContext().getAssets(), "fonts/BrandonText-Black.otf");
        }
        return sTypeface;
    }
}
