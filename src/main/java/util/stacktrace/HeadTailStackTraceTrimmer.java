/*
 * Cuts an over-long stack trace down to maxLength by keeping its first and last frames and
 * dropping the middle.
 */
package util.stacktrace;

public final class HeadTailStackTraceTrimmer implements StackTraceTrimmer {
    public final int maxLength = 1024;

    public HeadTailStackTraceTrimmer() {
    }

    public final StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= maxLength) {
            return stackTrace;
        }
        final int HEAD_TAIL_SPLIT = 2;
        // ceil gives the head the extra element when maxLength is odd, so head plus tail always
        // equals maxLength. With 1024, both are 512; with 1025, they would be 513 and 512.
        int headLength = (int) Math.ceil(maxLength / (double) HEAD_TAIL_SPLIT);
        int tailLength = maxLength / HEAD_TAIL_SPLIT;

        StackTraceElement[] result = new StackTraceElement[maxLength];

        System.arraycopy(stackTrace, 0, result, 0, headLength);
        // The tail is the last tailLength frames of the original, placed right after the head.
        System.arraycopy(stackTrace, stackTrace.length - tailLength, result, headLength, tailLength);
        return result;
    }
}
