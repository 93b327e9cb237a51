package net.obtatia.sidekick.extension.common;

/**
 * Extension lookups handed on to android.webkit.MimeTypeMap, and the kind of a MIME type.
 */
public class MimeTypeMap {
    private static final MimeTypeMap INSTANCE = new MimeTypeMap();

    private MimeTypeMap () {}

    public static MimeTypeMap getInstance () {
        return INSTANCE;
    }

    /**
     * Null for a type the platform does not know.
     */
    public String getExtensionFromMimeType (String mimeType) {
        return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    public static boolean isImage (String mimeType) {
        return mimeType.startsWith("image/");
    }

    public static boolean isAudio (String mimeType) {
        return mimeType.startsWith("audio/");
    }

    public static boolean isVideo (String mimeType) {
        return mimeType.startsWith("video/");
    }
}
