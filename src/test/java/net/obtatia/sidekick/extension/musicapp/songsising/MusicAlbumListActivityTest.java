/*
 * Tests the launcher screen that the manifest names: its title font and tile image, the
 * illustration style dialog that stores the choice and recreates the screen with matching tiles,
 * the nursery rhymes button that opens the details screen for the current style's album, and the
 * info screen's links. startLauncher is also used by MusicAlbumDetailsActivityTest to reach the
 * details screen.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.obtatia.sidekick.extension.common.Drawn;
import net.obtatia.sidekick.extension.common.InfoActivity;

@RunWith(RobolectricTestRunner.class)
public class MusicAlbumListActivityTest {
    /**
     * Starts the launcher screen that the manifest names, as a phone's home screen would.
     */
    static ActivityController<? extends Activity> startLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent avoids naming the launcher class here. Class.forName loads
        // it, and asSubclass fails fast if it is not an Activity.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main)
                .setup();
    }

    @Test
    public void launcherShowsTitleAndBasicTileAndTitleTapSetsTileAgain() throws Exception {
        Activity activity = startLauncher().get();
        TextView title = activity.findViewById(R.id.title);
        assertEquals(Utils.getDefaultTypeface(), title.getTypeface());
        android.graphics.Bitmap tile = Drawn.opaqueTile(activity.findViewById(R.id.tile_view));
        // getCreatedFromResId shows which drawable the bitmap was decoded from; the basic style is
        // in force by default.
        assertEquals(R.drawable.ic_basic_tile1, shadowOf(tile).getCreatedFromResId());
        title.performClick();
        // assertNotSame compares identity, so any newly made bitmap passes, even one from the same
        // drawable.
        assertNotSame(tile, Drawn.opaqueTile(activity.findViewById(R.id.tile_view)));
    }

    @Test
    public void choosingRichStoresItAndRecreatesWithRichTiles() throws Exception {
        ActivityController<? extends Activity> controller = startLauncher();
        Activity activity = controller.get();
        activity.findViewById(R.id.settings).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Illustration style",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Position 1 in the dialog's list is the choice that stores "rich".
        dialog.getListView().performItemClick(null, 1, 1);
        // Idling lets the click handler store the style and recreate the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rich", activity.getSharedPreferences("app.prefs", Context.MODE_PRIVATE).getString("style", null));
        // The activity is fetched again because recreation replaces the instance the controller
        // holds.
        activity = controller.get();
        assertEquals(R.drawable.ic_rich_tile1, shadowOf(Drawn.opaqueTile(activity.findViewById(R.id.tile_view))).getCreatedFromResId());
        activity.findViewById(R.id.nursery_rhymes).performClick();
        // The album id is the stored style, a dash, then the album's name.
        assertEquals("rich-nursery_rhymes", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void nurseryRhymesOpensTheStyleAlbum() throws Exception {
        Activity activity = startLauncher().get();
        activity.findViewById(R.id.nursery_rhymes).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicAlbumDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("basic-nursery_rhymes", intent.getStringExtra("id"));
    }

    @Test
    public void infoShowsTheBasicAlbumAndItsLinksOpenOnTap() throws Exception {
        Activity list = startLauncher().get();
        list.findViewById(R.id.info).performClick();
        // The info screen is built from the intent the list screen started, so it receives the
        // real extras.
        Activity info = Robolectric.buildActivity(InfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("basic-nursery_rhymes", ((TextView) info.findViewById(R.id.album_id)).getText().toString());
        // Each link must start an external intent: a VIEW for the policy page and a SENDTO mailto
        // for email.
        info.findViewById(R.id.privacy_policy).performClick();
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://songsising.example/privacy", view.getDataString());
        info.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hello@songsising.example", mail.getDataString());
    }
}
