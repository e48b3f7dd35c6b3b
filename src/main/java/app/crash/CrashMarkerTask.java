/*
 * Reports, as a Boolean, whether the previous run left crash evidence. An existing marker file in
 * the store's files directory counts directly and is deleted once seen. Without it, the result is
 * whether the session with the greatest name has crash data in the data source.
 */
package app.crash;

import android.util.Log;

import java.io.File;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import marker.CrashMarkerRef;
import storage.CrashFileStore;
import storage.CrashReportFiles;

/**
 * Task that checks if a crash marker was set to decide
 * if the app did not shut down safely or not.
 */
public final class CrashMarkerTask implements Callable {

    public final CrashSession owner;

    public CrashMarkerTask(CrashSession owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        final CrashReportState crashReportState = owner.reportState;
        final CrashMarkerRef crashMarker = crashReportState.crashMarker;
        final CrashFileStore crashMarkerStore = crashMarker.fileStore;
        final String crashMarkerFilename = crashMarker.markerName;

        // The marker path is built from the store's files directory and the marker name, the same
        // pair used for the deletion below.
        boolean markerPresent = new File(crashMarkerStore.filesDir, crashMarkerFilename).exists();
        String newestSession = null;
        if (!markerPresent) {
            // Without a marker, fall back to crash data recorded for the newest session
            CrashReportFiles reportStore = crashReportState.sessionReporter.reportFiles;
            TreeSet<String> sessionList =
                new TreeSet<>(CrashFileStore.toList(reportStore.fileStore.sessionsDir.list()));
            // Descending order makes first() the lexicographically greatest session name; with no
            // session names, newestSession stays null.
            NavigableSet<String> orderedSessions = sessionList.descendingSet();

            if (!orderedSessions.isEmpty()) {
                newestSession = orderedSessions.first();
            }
            // With no session name the short circuit gives false without querying the data source.
            markerPresent = newestSession != null
                && crashReportState.crashDataSource.hasCrashData(newestSession);
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
            }
            CrashFileStore store = crashMarker.fileStore;
            String filename = crashMarker.markerName;
            File file = new File(store.filesDir, filename);
            // Once the marker is removed, a later call reports a crash only if the marker is
            // written again or session data says so.
            file.delete();
        }
        return markerPresent;
    }
}
