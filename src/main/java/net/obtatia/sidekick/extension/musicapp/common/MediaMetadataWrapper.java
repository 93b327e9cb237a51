/*
 * Supplies the MediaMetadataCompat for whatever is current. Playlist keeps a list of queue items
 * and a current index, -1 when nothing is current, and looks up the current item's media id in
 * MusicLibrary. addQueue and removeQueue keep the index in range, while setQueueIndex stores its
 * argument unchanged, so callers keep it valid.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

import net.obtatia.sidekick.extension.musicapp.common.musicplayer.MusicLibrary;

public abstract class MediaMetadataWrapper {

    public abstract MediaMetadataCompat getMetadata(Context context);

    public static class Playlist extends MediaMetadataWrapper {
        private final List<MediaSessionCompat.QueueItem> mQueue = new ArrayList<>();
        private final MusicLibrary mMusicLibrary;
        /**
         * -1 means no current item; the first addQueue sets it to 0.
         */
        private int mQueueIndex = -1;

        public Playlist(MusicLibrary musicLibrary) {
            mMusicLibrary = musicLibrary;
        }

        public List<MediaSessionCompat.QueueItem> getQueue() {
            // The list itself is returned, so changes made by the caller change the playlist.
            return mQueue;
        }

        public void addQueue(MediaSessionCompat.QueueItem queueItem) {
            mQueue.add(queueItem);
            if (mQueueIndex < 0) {
                mQueueIndex = 0;
            }
        }

        public void removeQueue(MediaSessionCompat.QueueItem queueItem) {
            // The current item stays current when an earlier one goes; when the current one goes,
            // the next becomes current, wrapping to the first after the last.
            int index = mQueue.indexOf(queueItem);
            mQueue.remove(queueItem);
            if (mQueue.isEmpty()) {
                mQueueIndex = -1;
            } else if (index >= 0 && index < mQueueIndex) {
                mQueueIndex--;
            } else if (mQueueIndex >= mQueue.size()) {
                mQueueIndex = 0;
            }
        }

        public boolean isEmpty() {
            return mQueueIndex < 0 || mQueue.isEmpty();
        }

        public MediaSessionCompat.QueueItem getQueueItem() {
            return mQueue.get(mQueueIndex);
        }

        public MediaSessionCompat.QueueItem getQueueItem(int index) {
            return mQueue.get(index);
        }

        public void setQueueIndex(int index) {
            mQueueIndex = index;
        }

        public void skipToNext() {
            // Wraps from the last item to the first, e.g. size 3 and index 2 gives 0; the queue
            // must not be empty, since a size of 0 divides by zero.
            mQueueIndex = (mQueueIndex + 1) % mQueue.size();
        }

        public void skipToPrevious() {
            // Index 0 wraps to the last item, e.g. size 3 gives 2; any other index just goes down
            // by one.
            mQueueIndex = (mQueueIndex > 0 ? mQueueIndex : mQueue.size()) - 1;
        }

        @Override
        public MediaMetadataCompat getMetadata(Context context) {
            // Nothing is current, so there is no metadata; otherwise the item's media id is passed
            // to MusicLibrary as the uri.
            if (mQueueIndex < 0) {
                return null;
            }
            MediaSessionCompat.QueueItem item = mQueue.get(mQueueIndex);
            String uri = item.getDescription().getMediaId();
            return mMusicLibrary.getMetadata(context, uri);
        }
    }
}
