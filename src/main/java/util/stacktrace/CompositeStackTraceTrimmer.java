/*
 * Shortens stack traces longer than 1024 elements. The given trimmers are tried in order until one
 * returns at most 1024 elements, and a head-and-tail cut is the fallback. Traces of 1024 or fewer
 * are returned untouched.
 */
package util.stacktrace;

public final class CompositeStackTraceTrimmer implements StackTraceTrimmer {
    public final StackTraceTrimmer[] trimmers;
    public final HeadTailStackTraceTrimmer defaultTrimmer;

    public CompositeStackTraceTrimmer(StackTraceTrimmer... trimmers) {
        this.trimmers = trimmers;
        defaultTrimmer = new HeadTailStackTraceTrimmer();
    }

    @Override
    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        StackTraceElement[] current = stackTrace;
        // each trimmer is tried on the original trace until one gets it short enough
        for (StackTraceTrimmer trimmer : trimmers) {
            if (current.length <= 1024) {
                break;
            }
            // Each trimmer gets the full original trace, not the previous result, so only the last
            // trimmer tried decides the outcome. For example, with 3000 frames, if the first
            // returns 1500 and the second returns 900, the loop stops at 900.
            current = trimmer.trim(stackTrace);
        }
        // Applies when no trimmer got the trace short enough, or none was given; the head-and-tail
        // cut always yields exactly 1024 elements.
        if (current.length > 1024) {
            current = defaultTrimmer.trim(current);
        }
        return current;
    }
}
