/*
 * A coroutine exception handler to add to a scope's context. Its key is CoroutineExceptionHandler,
 * so coroutines in that scope hand it the exceptions nothing else catches.
 */
package com.mirera.vpn

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Logs an uncaught failure of a coroutine in [owner]'s scope instead of crashing the app. */
class ScopeExceptionHandler(private val owner: Any) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(owner.javaClass.simpleName, "Coroutine failed: ${exception.message}", exception)
    }
}
