/*
 * Builds paths, extracts zip archives, deletes trees and picks unused file names inside a folder
 * tree on external storage. The nested Storage object is shared through getStorage(), which on
 * first use creates the root folder and its subfolders and gives each subfolder a .nomedia marker.
 * The create*File methods pick the folder by type; then getFile and createFileName try numbered
 * names until one does not exist. None of these methods creates the file.
 */
package net.obtatia.sidekick.extension.common;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * Single shared instance; its folders stay unset until get() runs init once.
     */
    private static final Storage STORAGE = new Storage();
    private static final MimeTypeMap MIME_TYPE_MAP = MimeTypeMap.getInstance();

    private FileUtil () {}

    /**
     * dir must be an existing directory, else IllegalStateException. For example, path(new
     * File("/sdcard/x"), "a", "b") gives "/sdcard/x/a/b".
     */
    public static String path (File dir, String... filenames) {
        Assertions.verifyTrue(dir.isDirectory());
        return path(ArrayUtil.concat(dir.getAbsolutePath(), filenames));
    }

    /**
     * Joins the parts with the platform separator without normalizing, so empty input gives "" and
     * a part that ends in a separator doubles it.
     */
    public static String path (String... filenames) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (String filename : filenames) {
            if (i++ > 0) {
                stringBuilder.append(File.separatorChar);
            }
            stringBuilder.append(filename);
        }
        return stringBuilder.toString();
    }

    public static File file (String... filenames) {
        return new File(path(filenames));
    }

    public static void unzip (File file, File outDir) throws IOException {
        // The stream opened here is closed by the overload below, in its finally block.
        unzip(new ZipInputStream(new FileInputStream(file)), outDir);
    }

    public static void unzip (ZipInputStream zipInputStream, File outDir) throws IOException {
        try {
            // The trailing separator keeps a sibling such as "/outX" from passing the prefix test
            // for "/out".
            String outDirPath = outDir.getCanonicalPath() + File.separator;
            ZipEntry ze;
            while ((ze = zipInputStream.getNextEntry()) != null) {
                // Canonical paths resolve ".." parts, so an entry named "../a" lands outside
                // outDir and is skipped.
                File file = new File(outDir + "/" + ze.getName());
                // skip entries that would end up outside of the output directory
                if (!file.getCanonicalPath().startsWith(outDirPath)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Entries can arrive without a preceding directory entry, so the parent
                    // folders are made here.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        StreamUtil.copy(zipInputStream, fileOutputStream);
                    } finally {
                        // The output file is closed even when the copy throws, and the exception
                        // still propagates.
                        fileOutputStream.close();
                    }
                }
            }
        } finally {
            StreamUtil.close(zipInputStream);
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory;
     * delete results are ignored.
     */
    public static void deleteAll (File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Returns true when the marker already exists, otherwise whether createNewFile made it. A
     * non-directory throws IOException.
     */
    public static boolean createNoMediaFile (File dir) throws IOException {
        if (!dir.isDirectory()) {
            throw new IOException("Must be a dir: " + dir);
        }

        File nomediaFile = FileUtil.file(dir.getAbsolutePath(), ".nomedia");
        if (nomediaFile.exists()) {
            return true;
        }
        return nomediaFile.createNewFile();
    }

    /**
     * Returns a not yet existing image file, named after the current timestamp
     * unless a base name is given. The file itself is not created.
     *
     * @return the new file
     */
    public static File createImageFile (@Nullable String baseFilename, String contentType) throws IOException {
        return getFile(baseFilename, contentType, getStorage().getImagesDir());
    }

    /**
     * Returns a not yet existing audio file, named after the current timestamp
     * unless a base name is given. The file itself is not created.
     *
     * @return the new file
     */
    public static File createAudioFile (@Nullable String baseFilename, String contentType) throws IOException {
        return getFile(baseFilename, contentType, getStorage().getAudiosDir());
    }

    /**
     * Returns a not yet existing video file, named after the current timestamp
     * unless a base name is given. The file itself is not created.
     *
     * @return the new file
     */
    public static File createVideoFile (@Nullable String baseFilename, String contentType) throws IOException {
        return getFile(baseFilename, contentType, getStorage().getVideosDir());
    }

    /**
     * Returns a not yet existing attachment file in the external storage, in the
     * directory matching its content type.
     *
     * @param baseName the base name of the file, or null to use the current timestamp
     * @return a new file
     */
    public static File createDocumentFile (@Nullable String baseName, String contentType) throws IOException {
        // The folder comes from Storage.getFilesDir(contentType): a type that MimeTypeMap.isImage
        // accepts goes to Images, and one that no check accepts goes to Files.
        return getFile(baseName, contentType, getStorage().getFilesDir(contentType));
    }

    /**
     * Creates a new uncategorized file in the cache directory.
     * <p>
     * The returned file was not created and its file extension comes with ".file".
     *
     * @return a new uncategorized file in the cache directory
     */
    public static File createTempFile () {
        // Tries a fresh random UUID each round. From the second round on, createFileName adds a
        // counter, as in "<uuid>_1.file", until a name is free.
        for (int i = 0; ; i++) {
            String uuidString = UUID.randomUUID().toString();
            String filename = createFileName(uuidString, i);
            File parent = getStorage().getCacheDir();
            File file = new File(parent + "/" + filename + ".file");

            if (!file.exists()) {
                return file;
            }
        }
    }

    public static Storage getStorage () {
        return STORAGE.get();
    }

    @NonNull
    private static File getFile (@Nullable String baseFilename, String contentType, File dir) {
        for (int i = 0; ; i++) {
            String filename = createFileName(baseFilename, i);

            String ext = "." + MIME_TYPE_MAP.getExtensionFromMimeType(contentType);
            if (!filename.endsWith(ext)) {
                filename += ext;
            }

            File file = new File(dir.getAbsolutePath() + "/" + filename);
            if (!file.exists()) {
                return file;
            }
        }
    }

    @NonNull
    private static String createFileName (@Nullable String baseFilename, int i) {
        if (baseFilename == null) {
            SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
            baseFilename = timeStamp.format(new Date());
        }

        return baseFilename + (i > 0 ? "_" + i : "");
    }

    //----------------------------------------------------------------------------------------------
    //
    // Storage
    //
    //----------------------------------------------------------------------------------------------

    public static class Storage {
        private static final String IMAGES_DIR = "Images";
        private static final String STICKERS_DIR = "Stickers";
        private static final String AUDIOS_DIR = "Audios";
        private static final String VIDEOS_DIR = "Videos";
        private static final String FILES_DIR = "Files";
        private static final String CACHE_DIR = "Cache";
        /**
         * Read only by init, so setRootDir affects the folder tree only if it runs before the
         * first get().
         */
        private static String ROOT_DIR = "Sidekick Extension";
        private File mAudios;
        private File mImages;
        private File mVideos;
        private File mFiles;
        private File mStickers;
        private File mCache;
        /**
         * Set after init so later get() calls reuse the cached folders.
         */
        private boolean mInitialized;
        private File mRoot;

        public static void setRootDir (String rootDir) {
            ROOT_DIR = rootDir;
        }

        private Storage () {}

        /**
         * Returns itself, initialized on first call. FileUtil reaches it only through
         * getStorage(), so the getters used there see initialized fields.
         */
        public Storage get () {
            if (!mInitialized) {
                init();
                mInitialized = true;
            }
            return this;
        }

        public File getImagesDir () {
            return mImages;
        }

        public File getAudiosDir () {
            return mAudios;
        }

        public File getVideosDir () {
            return mVideos;
        }

        public File getFilesDir () {
            return mFiles;
        }

        public File getFilesDir (String contentType) {
            // Checks run in the order image, audio, video; anything no check accepts goes to
            // Files.
            if (MimeTypeMap.isImage(contentType)) {
                return getImagesDir();
            }
            if (MimeTypeMap.isAudio(contentType)) {
                return getAudiosDir();
            }
            if (MimeTypeMap.isVideo(contentType)) {
                return getVideosDir();
            }
            return getFilesDir();
        }

        public File getStickersDir () {
            return mStickers;
        }

        public File getCacheDir () {
            return mCache;
        }

        /**
         * Deletes every file under the root, .nomedia markers included, but keeps the folders
         * themselves.
         */
        public void clear () {
            clear(mRoot);
        }

        private void init () {
            // The root gets no .nomedia marker; each subfolder gets one.
            mRoot = getDir(new File(Environment.getExternalStorageDirectory(), ROOT_DIR));
            mImages = getDir(new File(mRoot, IMAGES_DIR), true);
            mAudios = getDir(new File(mRoot, AUDIOS_DIR), true);
            mVideos = getDir(new File(mRoot, VIDEOS_DIR), true);
            mFiles = getDir(new File(mRoot, FILES_DIR), true);
            mStickers = getDir(new File(mRoot, STICKERS_DIR), true);
            mCache = getDir(new File(mRoot, CACHE_DIR), true);
        }

        private void clear (File dir) {
            if (!dir.isDirectory()) {
                return;
            }

            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    clear(file);
                } else {
                    file.delete();
                }
            }
        }

        private File getDir (File file) {
            return getDir(file, false);
        }

        private File getDir (File file, boolean createNoMediaFile) {
            // A plain file sitting at the folder's path is removed so that mkdirs can create the
            // folder there.
            if (file.exists() && !file.isDirectory()) {
                file.delete();
            }

            if (!file.isDirectory()) {
                file.mkdirs();
            }

            // A marker that cannot be created is only logged, and the folder is returned either
            // way.
            if (createNoMediaFile) {
                File nomediaFile = new File(file, ".nomedia");
                if (!nomediaFile.exists()) {
                    boolean error;
                    try {
                        error = !nomediaFile.createNewFile();
                    } catch (IOException e) {
                        error = true;
                    }
                    if (error) {
                        Log.e("file-util/get dir create nomedia error");
                    }
                }
            }

            return file;
        }
    }
}
