/*
 * Feeds ContentFileParser JSON written with single quotes, which are swapped for double quotes
 * before parsing. The tests check what it builds and what it rejects with IllegalStateException.
 */
package net.obtatia.sidekick.extension.musicapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentFileParserTest {
    /**
     * One valid album. The extra key is let through by the parser, and the title is a padded
     * text-asset reference.
     */
    private static final String ALBUM = "{'identifier':'a-b','name':'N','publisher':'P','tray_image_file':'t.png','extra':1,"
            + "'items':[{'image_file':'i.png','sound_file':'s.ogg','title':' @text_asset/twinkle_title '}]}";
    /**
     * Two copies of the album, with the store links on either side of the album array.
     */
    private static final String FILE = "{'android_play_store_link':'android','music_albums':[" + ALBUM + "," + ALBUM
            + "],'ios_app_store_link':'ios'}";

    private static List<MusicAlbum> parse(String json) throws Exception {
        return ContentFileParser.parseMusicAlbums(new ByteArrayInputStream(json.replace('\'', '"').getBytes()));
    }

    @Test
    public void parsesAlbumsWithStoreLinksTextAssetsAndItemDefaults() throws Exception {
        List<MusicAlbum> albums = parse(FILE);
        assertEquals(2, albums.size());
        for (MusicAlbum album : albums) {
            // File-level store links are copied onto every album, whichever side of the array they
            // sit.
            assertEquals("android", album.androidPlayStoreLink);
            assertEquals("ios", album.iosAppStoreLink);
        }
        MusicItem item = albums.get(0).getMusicItems().get(0);
        // The padded reference is trimmed and resolved through the text assets.
        assertEquals("Twinkle, Twinkle, Little Star", item.title);
        // The item gave no text or color; these values are the parser's defaults.
        assertEquals("-", item.text);
        assertEquals("red", item.color);
    }

    @Test
    public void rejectsWhatTheRulesReject() {
        // Each pair replaces text in FILE. The edits drop a required album field, move the item
        // out of items, rename a top-level or item key, or give a wrong image or sound type.
        // Others put .. or / into an identifier or file name, or remove both albums.
        String[][] edits = {
                {"'identifier':'a-b',", ""}, {"'name':'N',", ""}, {"'publisher':'P',", ""},
                {"'tray_image_file':'t.png',", ""}, {"'items':[{", "'items':[],'x':[{"},
                {"'android_play_store_link'", "'unknown'"}, {"'title'", "'unknown'"},
                {"i.png", "i.gif"}, {"s.ogg", "s.txt"}, {"a-b", "a..b"}, {"a-b", "a/b"}, {"i.png", "d/i.png"},
                {"s.ogg", "..s.ogg"}, {ALBUM + "," + ALBUM, ""}};
        for (String[] edit : edits) {
            String json = FILE.replace(edit[0], edit[1]);
            // edit[0] is the failure message, naming the case that parsed without error.
            assertThrows(edit[0], IllegalStateException.class, () -> parse(json));
        }
    }

    @Test
    public void itemKeepsItsTitleThroughAParcel() throws Exception {
        MusicItem item = parse(FILE).get(0).getMusicItems().get(0);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MusicItem copy = MusicItem.CREATOR.createFromParcel(parcel);
        assertEquals(item.title, copy.title);
        assertEquals(item.soundFileName, copy.soundFileName);
        assertEquals(item.emojis, copy.emojis);
    }
}
