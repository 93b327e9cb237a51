/*
 * Checks FileUtil against a temporary folder and Robolectric's external storage. It covers path
 * joining, unzipping that keeps entries inside the target, recursive delete, and the .nomedia
 * marker. It also checks how new files are named and placed by MIME type.
 */
package net.obtatia.sidekick.extension.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public final TemporaryFolder mTemp = new TemporaryFolder();

    @Test
    public void pathsJoinWithTheSeparator() throws Exception {
        assertEquals("a/b/c", FileUtil.path("a", "b", "c"));
        File dir = mTemp.getRoot();
        assertEquals(dir.getAbsolutePath() + "/x", FileUtil.path(dir, "x"));
        // A path under a plain file rather than a folder is refused with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> FileUtil.path(mTemp.newFile(), "x"));
    }

    @Test
    public void unzipSkipsEntriesOutsideTheFolderAndDeleteAllRemovesTheTree() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Each entry's content is its own name; the second entry points one level above the
            // target folder.
            for (String name : new String[]{"in/a.txt", "../escape.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        File out = mTemp.newFolder("out");
        FileUtil.unzip(new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray())), out);
        assertEquals("in/a.txt", new String(Files.readAllBytes(new File(out, "in/a.txt").toPath())));
        // The parent of out is the temporary root, so this is where the escaping entry would have
        // landed.
        assertFalse(new File(mTemp.getRoot(), "escape.txt").exists());

        // At this point out still holds the in folder, so the delete must be recursive.
        FileUtil.deleteAll(out);
        assertFalse(out.exists());
    }

    @Test
    public void noMediaFileOnlyInAFolder() throws Exception {
        assertTrue(FileUtil.createNoMediaFile(mTemp.getRoot()));
        assertTrue(new File(mTemp.getRoot(), ".nomedia").exists());
        // A plain file instead of a folder gives an IOException.
        assertThrows(java.io.IOException.class, () -> FileUtil.createNoMediaFile(mTemp.newFile()));
    }

    @Test
    public void storageFoldersAndNewFilesByMimeType() throws Exception {
        FileUtil.Storage storage = FileUtil.getStorage();
        File root = new File(Environment.getExternalStorageDirectory(), "Sidekick Extension");
        assertEquals(new File(root, "Images"), storage.getImagesDir());
        // Only the cache folder gets the marker, not the root above the media folders.
        assertTrue(new File(storage.getCacheDir(), ".nomedia").exists());
        assertFalse(new File(root, ".nomedia").exists());

        // The extension comes from the MIME type. The file itself is not created, hence the
        // createNewFile below.
        File image = FileUtil.createImageFile("pic", "image/png");
        assertEquals(new File(storage.getImagesDir(), "pic.png"), image);
        assertTrue(image.createNewFile());
        // Once pic.png exists, the same request gets a _1 suffix instead of the taken name.
        assertEquals("pic_1.png", FileUtil.createImageFile("pic", "image/png").getName());
        // With a null name, a timestamp-style name is used: eight digits, an underscore, then six
        // digits.
        File audio = FileUtil.createAudioFile(null, "audio/mpeg");
        assertEquals(storage.getAudiosDir(), audio.getParentFile());
        assertTrue(audio.getName().matches("\\d{8}_\\d{6}\\.mp3"));
        assertEquals(new File(storage.getVideosDir(), "v.mp4"), FileUtil.createVideoFile("v", "video/mp4"));
        // createDocumentFile picks the folder by MIME kind: PDF goes to the files folder, while
        // images and audio go to their own folders.
        assertEquals(new File(storage.getFilesDir(), "d.pdf"), FileUtil.createDocumentFile("d", "application/pdf"));
        assertEquals(new File(storage.getImagesDir(), "d.png"), FileUtil.createDocumentFile("d", "image/png"));
        assertEquals(new File(storage.getAudiosDir(), "d.mp3"), FileUtil.createDocumentFile("d", "audio/mpeg"));
        File temp = FileUtil.createTempFile();
        assertEquals(storage.getCacheDir(), temp.getParentFile());
        assertTrue(temp.getName().endsWith(".file"));
    }
}
