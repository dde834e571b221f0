/*
 * Forwards debug lines and errors to Logger; for an error, only its class name and message are
 * passed, not the throwable itself.
 */
package com.mirera.vpn

import logging.Logger

/** Debug and error lines of the VPN timer classes, written through the app's [Logger]. */
object AppLog {
    fun debug(owner: Any, message: String?) = Logger.debug(owner, message)

    fun error(owner: Any, error: Throwable) = Logger.error(owner, "${error.javaClass.simpleName}: ", error.message)
}
