/*
 * Implements RandomSource by sending every call to the calling thread's ThreadLocalRandom.
 */
package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ActualThreadLocalRandomSource : RandomSource() {
    /**
     * origin is inclusive and bound exclusive; origin >= bound throws IllegalArgumentException.
     */
    override fun nextInt(origin: Int, bound: Int): Int =
        ThreadLocalRandom.current().nextInt(origin, bound)

    override fun nextLong(origin: Long, bound: Long): Long =
        ThreadLocalRandom.current().nextLong(origin, bound)

    /**
     * Looked up on each read, so only use it on this thread.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
