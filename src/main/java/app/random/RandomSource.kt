/*
 * Hands out a Random taken from a SharedThreadLocal pool, cast from the pool's value.
 */
package app.random

import app.concurrent.SharedThreadLocal
import java.util.Random

class RandomSource : RandomProvider() {
    @JvmField
    val randomPool = SharedThreadLocal(10)

    override fun getRandom() = randomPool.get() as Random
}
