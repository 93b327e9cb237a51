package net.obtatia.sidekick.extension.musicapp.songsising;

import com.facebook.soloader.SoLoader;

/**
 * The host's part that a phone gives: Robolectric has no native library folder, so SoLoader goes
 * to test mode before the real MusicApp.onCreate runs (Robolectric picks this class by its name).
 */
public class TestMusicApp extends MusicApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
