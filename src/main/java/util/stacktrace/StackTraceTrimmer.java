/*
 * The shared contract for the trimmers here: take a stack trace array and return the array to use
 * instead.
 */
package util.stacktrace;

public interface StackTraceTrimmer {

    StackTraceElement[] trim(StackTraceElement[] stackTrace);

}
