package net.obtatia.sidekick.extension.common;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static stream helpers.
 */
public class StreamUtil {
    private StreamUtil () {}

    /**
     * Copies what is left of in to out; neither stream is closed.
     */
    public static void copy (InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }

    /**
     * Closes quietly: a failure to close is only logged.
     */
    public static void close (Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("stream-util/close error");
        }
    }
}
