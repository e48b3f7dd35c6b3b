package app.io

import java.io.IOException
import java.io.InterruptedIOException

/**
 * A timeout that acts when it fires: subclasses unblock the pending operation in timedOut and
 * choose the exception callers see.
 */
open class AsyncTimeout : Timeout() {

    /** Called when the timeout fires. */
    protected open fun timedOut() {
    }

    /** The exception thrown for a timed-out operation, keeping cause when there is one. */
    protected open fun newTimeoutException(cause: IOException?): IOException {
        val e = InterruptedIOException("timeout")
        if (cause != null) {
            // initCause is needed because InterruptedIOException has no constructor taking a
            // cause, and initCause can be called only once per exception.
            e.initCause(cause)
        }
        return e
    }
}
