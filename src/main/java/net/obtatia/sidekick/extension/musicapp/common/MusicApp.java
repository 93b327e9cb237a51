package net.obtatia.sidekick.extension.musicapp.common;

import com.facebook.drawee.backends.pipeline.Fresco;

import net.obtatia.sidekick.extension.common.ExtensionApp;
import net.obtatia.sidekick.extension.common.TextAssets;

/**
 * Application base that initializes Fresco and the text assets.
 */
public abstract class MusicApp extends ExtensionApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco and the text assets are ready before any component uses them, including content
        // parsing that resolves text assets.
        Fresco.initialize(this);
        TextAssets.init(this);
    }
}
