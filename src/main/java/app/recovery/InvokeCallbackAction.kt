package app.recovery

/**
 * Invokes the given callback.
 *
 * @property callback the callback to invoke
 */
internal class InvokeCallbackAction(private val callback: () -> Unit) : () -> Unit {

    /**
     * Runs the callback on the calling thread; its exceptions reach the caller.
     */
    override fun invoke() {
        callback.invoke()
    }
}
