package app.crash;

/**
 * One run of the app as the crash reporting sees it.
 */
public final class CrashSession {

    /**
     * Fixed at construction; a session never changes its report state.
     */
    public final CrashReportState reportState;

    public CrashSession(CrashReportState reportState) {
        this.reportState = reportState;
    }
}
