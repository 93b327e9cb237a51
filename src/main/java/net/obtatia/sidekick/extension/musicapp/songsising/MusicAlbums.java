/*
 * Process-wide album registry, filled once from the "contents.json" asset when first requested.
 * Albums can be fetched by identifier prefix (style), by list index, or by exact identifier.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.obtatia.sidekick.extension.common.ArrayUtil;
import net.obtatia.sidekick.extension.musicapp.common.ContentFileParser;
import net.obtatia.sidekick.extension.musicapp.common.MusicAlbum;

public class MusicAlbums {

    private static MusicAlbums sInstance;
    private final List<MusicAlbum> mMusicAlbums = new ArrayList<>();

    /**
     * A read or parse error is only printed and leaves the list empty, so lookups then return null
     * or an empty array. This needs MusicApp.getAppContext() to be usable at first access.
     */
    private MusicAlbums() {
        try {
            mMusicAlbums.addAll(ContentFileParser.parseMusicAlbums(MusicApp.getAppContext().getAssets().open("contents.json")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily on first call and shared afterwards.
     */
    public static MusicAlbums getInstance() {
        if (sInstance == null) {
            synchronized (MusicAlbums.class) {
                if (sInstance == null) {
                    sInstance = new MusicAlbums();
                }
            }
        }
        return sInstance;
    }

    /**
     * Matches by prefix, so "basic" selects "basic-nursery_rhymes".
     */
    public MusicAlbum[] getAll(String styleId) {
        return ArrayUtil.filter(
                mMusicAlbums.toArray(new MusicAlbum[0]),
                (MusicAlbum musicAlbum) -> musicAlbum.identifier.startsWith(styleId),
                new MusicAlbum[0]);
    }

    @Nullable
    public MusicAlbum get(int index) {
        // Out-of-range indices return null instead of throwing.
        if (index >= 0 && index < mMusicAlbums.size()) {
            return mMusicAlbums.get(index);
        }
        return null;
    }

    @Nullable
    public MusicAlbum findAlbumById(String identifier) {
        for (MusicAlbum musicAlbum : mMusicAlbums) {
            if (musicAlbum.identifier.equals(identifier)) {
                return musicAlbum;
            }
        }
        return null;
    }
}
