/*
 * Logs a message under the caller's class name and returns it.
 */
package com.mirera.domain.model.auth

import android.util.Log

fun Any.log(message: String?) = message.toString().also {
    Log.d(this::class.java.simpleName, it)
    AppLoggerProvider.log(this::class.java.simpleName, it)
}
