package storage;

/**
 * The crash reports kept in a file store.
 */
public final class CrashReportFiles {

    public final CrashFileStore fileStore;

    /**
     * Keeps the store it is given.
     */
    public CrashReportFiles(CrashFileStore fileStore) {
        this.fileStore = fileStore;
    }
}
