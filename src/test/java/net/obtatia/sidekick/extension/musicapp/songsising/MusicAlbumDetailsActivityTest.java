/*
 * Drives the album details screen under Robolectric, reached through the launcher's nursery rhymes
 * button so that the intent extras come from the real flow. It checks page content,
 * tap-to-advance, the sound for each page, the sound, auto-advance and shuffle controls, and the
 * names that long presses show. Each media player created is recorded in order, and the last one
 * is the player in use. A file-descriptor source is keyed only by its offset, so a player's source
 * can be compared with the offset of an item's asset.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.obtatia.sidekick.extension.common.Drawn;
import net.obtatia.sidekick.extension.musicapp.common.MusicAlbum;
import net.obtatia.sidekick.extension.musicapp.common.MusicItem;

@RunWith(RobolectricTestRunner.class)
public class MusicAlbumDetailsActivityTest {
    /**
     * Filled by the create listener set in setUp and never cleared within a test, so older, ended
     * players stay in the list.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();

    @Before
    public void setUp() {
        // Mapping every descriptor to a string of its offset makes two DataSources equal whenever
        // they point at the same offset, whichever descriptor object opened them.
        DataSource.setFileDescriptorTransform((FileDescriptor fd, long offset) -> "offset " + offset);
        // Every source reports a length of 1000, which the auto-advance step relies on when it
        // idles for two seconds.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> mPlayers.add(shadow));
    }

    /**
     * Package-private so that other tests can open the details screen the same way.
     */
    static ActivityController<MusicAlbumDetailsActivity> openAlbum() throws Exception {
        Activity list = MusicAlbumListActivityTest.startLauncher().get();
        list.findViewById(R.id.nursery_rhymes).performClick();
        return Robolectric.buildActivity(MusicAlbumDetailsActivity.class, shadowOf(list).getNextStartedActivity())
                .setup();
    }

    /**
     * The default illustration style is basic, so the launcher's button opens this album.
     */
    private static MusicAlbum album() {
        return MusicAlbums.getInstance().findAlbumById("basic-nursery_rhymes");
    }

    /**
     * The pager's page that shows the given item's title.
     */
    private static View page(ViewPager pager, int position) {
        // Idling first lets the pager create its child views. Children are matched by title
        // because their order need not follow positions. Only pages the pager has created can be
        // found; any other page throws.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.title)).getText().equals(album().getMusicItems().get(position).title)) {
                return page;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Builds the source the way setUp keys them: a null descriptor plus the asset's start offset.
     * try-with-resources closes the asset after the offset is read.
     */
    private DataSource sound(Activity activity, int position) throws Exception {
        try (AssetFileDescriptor asset = Utils.createAsset(activity.getAssets(), album(), album().getMusicItems().get(position))) {
            return DataSource.toDataSource(null, asset.getStartOffset(), 0);
        }
    }

    private ShadowMediaPlayer player() {
        // Idling first lets any pending player creation or start run, so the last entry is the
        // current player.
        shadowOf(Looper.getMainLooper()).idle();
        return mPlayers.get(mPlayers.size() - 1);
    }

    @Test
    public void pagesShowItemsOverTheirImagesAndATapGoesToTheNextPage() throws Exception {
        Activity activity = openAlbum().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(album().getMusicItems().size(), pager.getAdapter().getCount());
        View first = page(pager, 0);
        TextView title = first.findViewById(R.id.title);
        assertEquals("Twinkle, Twinkle, Little Star", title.getText().toString());
        assertEquals(Utils.getDefaultTypeface(), title.getTypeface());
        assertEquals("Twinkle, twinkle, little star,\n\nHow I wonder what you are!",
                ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals(activity.getColor(R.color.colorRed),
                ((CardView) first.findViewById(R.id.card)).getCardBackgroundColor().getDefaultColor());
        // The first two tile views must hold images as wide as the bitmaps made for the first two
        // items.
        int[] tiles = {R.id.tile_view1, R.id.tile_view2};
        for (int position = 0; position < tiles.length; position++) {
            assertEquals(Utils.createBitmap(activity.getAssets(), album(), album().getMusicItems().get(position)).getWidth(),
                    Drawn.opaqueTile(activity.findViewById(tiles[position])).getWidth());
        }
        first.performClick();
        assertEquals(1, pager.getCurrentItem());
        // Unlike the tap on the first page, a tap on page 2 must leave the current item where it
        // is.
        pager.setCurrentItem(2, false);
        page(pager, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void playsTheCurrentSoundAndFollowsPagesAndControls() throws Exception {
        ActivityController<MusicAlbumDetailsActivity> controller = openAlbum();
        Activity activity = controller.get();
        SharedPreferences prefs = activity.getSharedPreferences("app.prefs", Context.MODE_PRIVATE);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(sound(activity, 0), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // A page change creates a new player for that item's sound.
        pager.setCurrentItem(1);
        ShadowMediaPlayer second = player();
        assertEquals(sound(activity, 1), second.getDataSource());
        // Restart ends the current player and creates a fresh one with the same source.
        activity.findViewById(R.id.restart).performClick();
        assertEquals(ShadowMediaPlayer.State.END, second.getState());
        assertEquals(sound(activity, 1), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        activity.findViewById(R.id.toggle_sound).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // also fails.
        assertFalse(prefs.getBoolean("sound_on", true));
        activity.findViewById(R.id.toggle_sound).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertTrue(prefs.getBoolean("sound_on", false));

        activity.findViewById(R.id.auto_advance).performClick();
        assertTrue(prefs.getBoolean("auto_advance", false));
        // The clock moves two seconds, past the length every source reports. The pager must have
        // moved exactly one page, from 1 to 2, with that page's sound loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(sound(activity, 2), player().getDataSource());

        // Pausing ends the player; resuming starts a new one.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
        controller.resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        activity.findViewById(R.id.back).performClick();
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shuffleReordersAndRebuildsPagesAndLongPressesNameTheControls() throws Exception {
        Activity activity = openAlbum().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Reading this list again after shuffling assumes that shuffle reorders the same list
        // object the album returns.
        List<MusicItem> items = album().getMusicItems();
        List<MusicItem> before = new ArrayList<>(items);
        // A shuffle can return the same order, so up to 30 tries are made before the assertion.
        for (int i = 0; i < 30 && items.equals(before); i++) {
            activity.findViewById(R.id.shuffle).performClick();
        }
        // The finally block restores the order even if an assertion fails, so later reads of
        // album() see the original items.
        try {
            assertNotEquals(before, items);
            // Passes only if the pager has rebuilt a page titled after the new first item.
            page(pager, 0);
        } finally {
            items.clear();
            items.addAll(before);
        }
        String[] names = {"Shuffle", "Auto Advance", "Restart"};
        int[] ids = {R.id.shuffle, R.id.auto_advance, R.id.restart};
        // Each long press must show a toast with the control's name, in the order of names.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performLongClick();
            assertEquals(names[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
