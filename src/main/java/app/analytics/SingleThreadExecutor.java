/*
 * Pool of at most one worker thread, keeping none when idle, that queues work in the given bounded
 * queue.
 */
package app.analytics;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SingleThreadExecutor extends ThreadPoolExecutor {

    public SingleThreadExecutor(TimeUnit timeUnit, ArrayBlockingQueue queue) {
        // With zero core threads, the lone worker exits after idling 30 units of timeUnit.
        super(0, 1, 30, timeUnit, queue);
    }
}
