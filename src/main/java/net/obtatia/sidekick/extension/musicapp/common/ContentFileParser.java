/*
 * Parses a JSON stream of music albums into validated MusicAlbum objects. parseMusicAlbums opens a
 * JsonReader and descends through readMusicAlbums, readMusicAlbum and readMusicItems, each
 * consuming exactly its own object or array so the reader is left in place for its caller. Missing
 * or malformed content ends the whole parse with IllegalStateException, so callers get either a
 * full list or an exception. Store links from the top level are copied onto every album only after
 * all albums are read. Item titles and texts that start with "@text_asset/" are replaced by a
 * TextAssets lookup.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.obtatia.sidekick.extension.common.TextAssets;

/**
 * Parser dedicated to parse our own business logic.
 */
public class ContentFileParser {
    /**
     * Used only as the starting capacity of each item's emoji list; it does not cap how many
     * emojis are read.
     */
    private static final int LIMIT_EMOJI_COUNT = 2;
    private static final String TEXT_ASSET_PREFIX = "@text_asset/";

    @NonNull
    public static List<MusicAlbum> parseMusicAlbums(@NonNull InputStream inputStream)
            throws IOException, IllegalStateException {
        // try-with-resources closes the reader, and through it the InputStreamReader and the given
        // stream, whether parsing succeeds or throws.
        try (JsonReader reader = new JsonReader(new InputStreamReader(inputStream))) {
            return readMusicAlbums(reader);
        }
    }

    /**
     * Read the album from the json file, it will have list of music album.
     * e.g:
     * {
     *     "android_play_store_link": "http://play.google.com/store/apps/<APP_ID>",
     *     "ios_app_store_link": "itms-apps://itunes.apple.com/us/app/<APP_ID>",
     *     "music_albums": [{}]
     * }
     */
    @NonNull
    private static List<MusicAlbum> readMusicAlbums(@NonNull JsonReader reader)
            throws IOException, IllegalStateException {
        List<MusicAlbum> musicAlbums = new ArrayList<>();
        String androidPlayStoreLink = null;
        String iosAppStoreLink = null;
        // The top level must be an object; any key other than the three below throws instead of
        // being skipped.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("android_play_store_link".equals(name)) {
                androidPlayStoreLink = reader.nextString();
            } else if ("ios_app_store_link".equals(name)) {
                iosAppStoreLink = reader.nextString();
            } else if ("music_albums".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) {
                    musicAlbums.add(readMusicAlbum(reader));
                }
                reader.endArray();
            } else {
                throw new IllegalStateException("unknown field in json: " + name);
            }
        }
        reader.endObject();

        // A missing "music_albums" key and an empty array are both rejected here.
        if (musicAlbums.size() == 0) {
            throw new IllegalStateException("music album list cannot be empty");
        }

        // Links are assigned after the loop because the keys may come before or after the album
        // array; a missing link leaves null on every album.
        for (MusicAlbum musicAlbum : musicAlbums) {
            musicAlbum.setAndroidPlayStoreLink(androidPlayStoreLink);
            musicAlbum.setIosAppStoreLink(iosAppStoreLink);
        }
        return musicAlbums;
    }

    /**
     * Read a single music album from the json file.
     * e.g:
     * {
     *     "identifier": "CardCaptorSakura",
     *     "name": "CardCaptorSakura",
     *     "tray_image_file": "Selector.png",
     *     "publisher_website": "@text_asset/example_publisher_website_url",
     *     "privacy_policy_website": "@text_asset/example_privacy_policy_website_url",
     *     "license_agreement_website": "@text_asset/example_licence_agreement_website_url",
     *     "items": [{}]
     * }
     */
    @NonNull
    private static MusicAlbum readMusicAlbum(@NonNull JsonReader reader)
            throws IOException, IllegalStateException {
        // Every field starts null; publisher_email and the three website fields are optional and
        // may stay null, and the website values are passed on as read, with no text asset lookup.
        String identifier = null;
        String name = null;
        String publisher = null;
        String trayImageFile = null;
        String publisherEmail = null;
        String publisherWebsite = null;
        String privacyPolicyWebsite = null;
        String licenceAgreementWebsite = null;
        List<MusicItem> musicItems = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String fieldName = reader.nextName();
            switch (fieldName) {
                case "identifier":
                    identifier = reader.nextString();
                    break;
                case "name":
                    name = reader.nextString();
                    break;
                case "publisher":
                    publisher = reader.nextString();
                    break;
                case "tray_image_file":
                    trayImageFile = reader.nextString();
                    break;
                case "publisher_email":
                    publisherEmail = reader.nextString();
                    break;
                case "publisher_website":
                    publisherWebsite = reader.nextString();
                    break;
                case "privacy_policy_website":
                    privacyPolicyWebsite = reader.nextString();
                    break;
                case "license_agreement_website":
                    licenceAgreementWebsite = reader.nextString();
                    break;
                case "items":
                    musicItems = readMusicItems(reader);
                    break;
                // Unknown album keys are skipped, whereas unknown keys at the top level and in
                // items throw.
                default:
                    reader.skipValue();
                    break;
            }
        }
        // Required here: identifier, name, publisher, tray_image_file and at least one item;
        // TextUtils.isEmpty treats null and "" the same.
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalStateException("identifier cannot be empty");
        }
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("name cannot be empty");
        }
        if (TextUtils.isEmpty(publisher)) {
            throw new IllegalStateException("publisher cannot be empty");
        }
        if (TextUtils.isEmpty(trayImageFile)) {
            throw new IllegalStateException("tray_image_file cannot be empty");
        }
        if (musicItems == null || musicItems.size() == 0) {
            throw new IllegalStateException("musicItem list is empty");
        }

        // For example "../x" and "a/b" are rejected while "a.b" passes.
        if (identifier.contains("..") || identifier.contains("/")) {
            throw new IllegalStateException("identifier should not contain .. or / "
                    + "to prevent directory traversal");
        }

        // The loop above has already read every name, so the reader sits at the end of the object
        // when the checks pass.
        reader.endObject();
        MusicAlbum musicAlbum = new MusicAlbum(identifier, name, publisher, trayImageFile,
                publisherEmail, publisherWebsite, privacyPolicyWebsite, licenceAgreementWebsite);
        musicAlbum.setMusicItems(musicItems);
        return musicAlbum;
    }

    /**
     * Read the music items from the json file, it will have number of music items.
     * e.g:
     * {
     *     "items": [{
     *         "image_file": "Sakura_black.png",
     *         "sound_file": "Sakura_black.ogg",
     *         "title": "@text_asset/example_music_albums_items_title",
     *         "text": "@text_asset/example_music_albums_items_text",
     *         "color": "black",
     *         "emojis": ["love_58","gift_11"]},
     *     }]
     * }
     */
    @NonNull
    private static List<MusicItem> readMusicItems(@NonNull JsonReader reader)
            throws IOException, IllegalStateException {
        // Each item starts with defaults of text "-", color "red", a null title and an empty emoji
        // list; values present in the JSON replace them.
        reader.beginArray();
        List<MusicItem> musicItems = new ArrayList<>();
        while (reader.hasNext()) {
            String imageFile = null;
            String soundFile = null;
            String text = "-";
            String title = null;
            String color = "red";
            List<String> emojis = new ArrayList<>(LIMIT_EMOJI_COUNT);
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if ("image_file".equals(name)) {
                    imageFile = reader.nextString();
                } else if ("sound_file".equals(name)) {
                    soundFile = reader.nextString();
                } else if ("title".equals(name)) {
                    title = reader.nextString();
                    if (title != null) {
                        // The title is trimmed before the prefix check, so " @text_asset/key "
                        // still resolves "key"; text is not trimmed, so leading spaces there stop
                        // the lookup.
                        title = title.trim();
                        if (title.startsWith(TEXT_ASSET_PREFIX)) {
                            // For example "@text_asset/example_music_albums_items_title" looks up
                            // the key "example_music_albums_items_title".
                            title = TextAssets.get(title.substring(TEXT_ASSET_PREFIX.length()));
                        }
                    }
                } else if ("text".equals(name)) {
                    text = reader.nextString();
                    if (text != null && text.startsWith(TEXT_ASSET_PREFIX)) {
                        text = TextAssets.get(text.substring(TEXT_ASSET_PREFIX.length()));
                    }
                } else if ("color".equals(name)) {
                    color = reader.nextString();
                } else if ("emojis".equals(name)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        emojis.add(reader.nextString());
                    }
                    reader.endArray();
                } else {
                    // Unlike album objects, items reject unknown keys.
                    throw new IllegalStateException("unknown field in json: " + name);
                }
            }
            reader.endObject();
            // Files are checked only after the whole object is read, because image_file and
            // sound_file may appear in any order.
            verifyFile(imageFile, "image_file", "webp", "png");
            verifyFile(soundFile, "sound_file", "ogg", "mp3", "wav");
            musicItems.add(new MusicItem(imageFile, soundFile, title, text, color, emojis));
        }
        reader.endArray();
        return musicItems;
    }

    /**
     * Throws unless fileName is non-empty, ends with "." plus one of the extensions, and contains
     * neither ".." nor "/". The extension match is case-sensitive: "a.png" passes as an image,
     * while "a.PNG" and "dir/a.png" both throw, with different messages since the extension check
     * runs first.
     */
    private static void verifyFile(String fileName, String field, String... extensions) {
        if (TextUtils.isEmpty(fileName)) {
            throw new IllegalStateException("musicItem " + field + " cannot be empty");
        }
        boolean findExt = false;
        for (String ext : extensions) {
            if (fileName.endsWith("." + ext)) {
                findExt = true;
                break;
            }
        }
        if (!findExt) {
            throw new IllegalStateException("Not a valid extension: " + fileName);
        }
        if (fileName.contains("..") || fileName.contains("/")) {
            throw new IllegalStateException("the file name should not contain .. or / "
                    + "to prevent directory traversal, image file is:" + fileName);
        }
    }
}
