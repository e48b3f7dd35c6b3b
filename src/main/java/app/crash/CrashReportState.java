package app.crash;

import marker.CrashMarkerRef;
import storage.CrashReportFiles;

/**
 * What tells whether the last run ended in a crash: its marker file, the stored sessions and the
 * source of crash data recorded for a session.
 */
public final class CrashReportState {

    /**
     * All three are set once by the constructor, and none is checked for null.
     */
    public final CrashMarkerRef crashMarker;
    public final SessionReporter sessionReporter;
    public final CrashDataSource crashDataSource;

    public CrashReportState(CrashMarkerRef crashMarker, SessionReporter sessionReporter,
                            CrashDataSource crashDataSource) {
        this.crashMarker = crashMarker;
        this.sessionReporter = sessionReporter;
        this.crashDataSource = crashDataSource;
    }

    /**
     * Reports sessions from the files they are stored in.
     */
    public static final class SessionReporter {

        public final CrashReportFiles reportFiles;

        public SessionReporter(CrashReportFiles reportFiles) {
            this.reportFiles = reportFiles;
        }
    }

    /**
     * Answers whether crash data was recorded for a session.
     */
    public interface CrashDataSource {

        /**
         * Must answer for any session id passed in, including one with no stored data.
         */
        boolean hasCrashData(String sessionId);
    }
}
