package net.obtatia.sidekick.extension.musicapp.common.musicplayer;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Where a player looks up the metadata of a media id; MediaMetadataWrapper.Playlist's caller hands
 * one in.
 */
public interface MusicLibrary {
    MediaMetadataCompat getMetadata(Context context, String mediaId);
}
