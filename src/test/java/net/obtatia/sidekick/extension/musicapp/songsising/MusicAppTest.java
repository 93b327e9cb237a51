/*
 * Checks that Robolectric starts a MusicApp whose startup registered its name and delegate with
 * ExtensionApp, initialized Fresco and loaded text assets, and that the app version matches the
 * manifest's version code.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.obtatia.sidekick.extension.common.ExtensionApp;
import net.obtatia.sidekick.extension.common.TextAssets;

@RunWith(RobolectricTestRunner.class)
public class MusicAppTest {
    @Test
    public void startRegistersDelegateAndLoadsFrescoAndTextAssets() {
        // instanceof also holds for a subclass such as TestMusicApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApp);
        assertEquals("songsising", ExtensionApp.getName());
        assertNotNull(ExtensionApp.getAppDelegate());
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("Twinkle, Twinkle, Little Star", TextAssets.get("twinkle_title"));
        // Throws if no AppDelegate was registered.
        RuntimeEnvironment.getApplication().onLowMemory();
    }

    @Test
    public void appVersionIsTheManifestVersionCode() {
        // getAppVersion must report the manifest's version code, which is 1.
        assertEquals(1, MusicApp.getAppVersion());
    }
}
