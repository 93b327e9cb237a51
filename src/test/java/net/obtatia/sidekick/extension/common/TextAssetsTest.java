/*
 * Builds a throwaway APK holding assets/text_assets.txt and serves it through a Context whose
 * getAssets is overridden. It then checks how TextAssets.init splits the text into keyed entries.
 */
package net.obtatia.sidekick.extension.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TextAssetsTest {
    @Rule
    public final TemporaryFolder mTemp = new TemporaryFolder();

    @Test
    public void keyLinesStartEntriesBlankLinesAreSkippedAndEmptyKeysAreNotStored() throws Exception {
        File apk = mTemp.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/text_assets.txt"));
            // Trace: dropped comes before any @key line and is lost. @one collects "  first  "
            // trimmed and then second, with the blank line between them skipped, joined by a
            // newline. @empty gets only a blank line and so is not stored. @two gets x.
            zip.write("dropped\n@one\n  first  \n\nsecond\n@empty\n\n@two\nx\n".getBytes());
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        TextAssets.init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        assertEquals("first\nsecond", TextAssets.get("one"));
        assertNull(TextAssets.get("empty"));
        assertEquals("x", TextAssets.get("two"));
    }
}
