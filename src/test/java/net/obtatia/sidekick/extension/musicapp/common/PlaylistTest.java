/*
 * Drives MediaMetadataWrapper.Playlist with a library lambda that records each media id asked for.
 * The lambda returns metadata holding just that id, so the tests see both the current item and
 * when lookups happen.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private final List<String> mAsked = new ArrayList<>();
    private final MediaMetadataWrapper.Playlist mPlaylist = new MediaMetadataWrapper.Playlist((Context context, String mediaId) -> {
        mAsked.add(mediaId);
        return new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId).build();
    });

    private String current() {
        return mPlaylist.getMetadata(RuntimeEnvironment.getApplication()).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    @Test
    public void firstItemIsCurrentAndSkipsAndRemovalsKeepTheCurrentItem() {
        // An empty playlist has no current item and does not consult the library.
        assertNull(mPlaylist.getMetadata(RuntimeEnvironment.getApplication()));
        assertTrue(mAsked.isEmpty());
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        for (String id : new String[]{"a", "b", "c"}) {
            items.add(new MediaSessionCompat.QueueItem(new MediaDescriptionCompat.Builder().setMediaId(id).build(), id.hashCode()));
            mPlaylist.addQueue(items.get(items.size() - 1));
        }
        // The first item added becomes current.
        assertEquals("a", current());
        // Skipping back from the first item wraps to the last, and skipping forward from the last
        // wraps to the first.
        mPlaylist.skipToPrevious();
        assertEquals("c", current());
        mPlaylist.skipToNext();
        assertEquals("a", current());
        mPlaylist.skipToNext();
        assertEquals("b", current());
        // There is one lookup per getMetadata call; adding and skipping ask for nothing.
        assertEquals("[a, c, a, b]", mAsked.toString());

        // Removing a, which is not current, leaves b current.
        mPlaylist.removeQueue(items.get(0));
        assertEquals("b", current());
        mPlaylist.skipToNext();
        // Now c is current; removing it leaves b, the only item left.
        mPlaylist.removeQueue(items.get(2));
        assertEquals("b", current());
    }
}
