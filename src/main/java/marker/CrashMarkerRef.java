package marker;

import storage.CrashFileStore;

/**
 * Names the marker file, left in the store's files folder while a run is not yet shut down safely.
 */
public final class CrashMarkerRef {

    /**
     * A bare file name; the marker sits in fileStore.filesDir under it.
     */
    public final String markerName;
    public final CrashFileStore fileStore;

    public CrashMarkerRef(String markerName, CrashFileStore fileStore) {
        this.markerName = markerName;
        this.fileStore = fileStore;
    }
}
