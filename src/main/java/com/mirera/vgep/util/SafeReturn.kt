/*
 * Example: "x".safeReturn { toInt() } gives null and "12" gives 12.
 */
package com.mirera.vgep.util

import kotlin.coroutines.cancellation.CancellationException

/** Runs [block] on this receiver; any exception other than cancellation gives null. */
inline fun <T, R> T.safeReturn(block: T.() -> R): R? =
    try {
        block()
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine still stops.
        throw e
    } catch (e: Exception) {
        null
    }
