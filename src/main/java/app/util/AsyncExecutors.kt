/*
 * Builds one shared thread pool on first use and runs AsyncTask instances on it, not on the
 * default executor; TaskRunner.execute hands the task and its parameters to executeOnExecutor with
 * that pool.
 */
package app.util

import android.os.AsyncTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object AsyncExecutors {

    /**
     * Thread pool that [TaskRunner] runs tasks on.
     */
    @JvmField
    val executor: ThreadPoolExecutor

    init {
        val coreCount = Runtime.getRuntime().availableProcessors()
        // With 4 cores, the pool keeps 5 core threads and grows to at most 9.
        val maxCount = 2 * coreCount + 1
        val DEFAULT_KEEP_ALIVE = 1L
        val factory = object : ThreadFactory {
            private val mCount = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                return Thread(r, "ThinkAsyncTaskHighPriority #" + mCount.getAndIncrement())
            }
        }
        val BACKUP_POOL_SIZE = 128
        // Threads beyond the core count start only once 128 tasks are queued; past that, with all
        // threads busy, the pool rejects new tasks.
        val poolWorkQueue = LinkedBlockingQueue<Runnable>(BACKUP_POOL_SIZE)
        executor = ThreadPoolExecutor(coreCount + 1, maxCount, DEFAULT_KEEP_ALIVE, TimeUnit.SECONDS, poolWorkQueue, factory)
    }

    object TaskRunner {
        @JvmStatic
        fun <P> execute(task: AsyncTask<P, *, *>, vararg params: P) {
            task.executeOnExecutor(executor, *params)
        }
    }
}
