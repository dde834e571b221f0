package app.pool

import app.solver.AppListSource

/**
 * Add thread safety to [AppListSource] instances that are called frequently
 * within different threads.
 *
 * @see [AppListSource]
 */
internal class SynchronizedPool(maxPoolSize: Int) : AppListSource(maxPoolSize) {
    /**
     * One private lock guards both acquire and release, so the two never run on the pool at the
     * same time.
     */
    private val lock = Any()
    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
