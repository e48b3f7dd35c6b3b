package app.util2;

import java.io.Closeable;

/**
 * Stream helpers for the file utilities.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Closes the stream or channel, ignoring a null one and any error on closing.
     */
    public static void closeQuietly(Closeable closeable) {
        // Delegating here makes both helpers close in the same way.
        ActivityUtils.closeQuietly(closeable);
    }
}
