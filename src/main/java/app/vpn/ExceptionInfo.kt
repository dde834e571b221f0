/*
 * Adds an error's fully qualified class name and its message to a bundle, with a fallback when the
 * message is null.
 */
package app.vpn

import android.os.Bundle

/** Adds the type and message of [error] to an analytics [bundle]. */
fun putExceptionInfo(bundle: Bundle, error: Throwable) {
    bundle.putString("exception_type", error.javaClass.name)
    bundle.putString("exception_message", error.message ?: "Unknown error")
}
