package storage;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The crash files folder; each stored session is a folder in sessionsDir named by its id.
 */
public final class CrashFileStore {

    public final File filesDir;
    public final File sessionsDir;

    public CrashFileStore(File filesDir) {
        this.filesDir = filesDir;
        // Only named here; this class does not create the folder.
        this.sessionsDir = new File(filesDir, "sessions");
    }

    /**
     * The names as a list; a null array (a folder that can't be listed) gives an empty one.
     */
    public static List<String> toList(String[] names) {
        // Arrays.asList wraps the array: the size is fixed, and add or remove throws.
        return names == null ? Collections.<String>emptyList() : Arrays.asList(names);
    }
}
