/*
 * Forwards each message and its owner unchanged to f_2.logDebug.
 */
package com.mirera.vgep.util

import com.bumptech.glide.f_2

/** Debug log lines of the developer-tools screens, tagged by the object that writes them. */
object AppLogger {
    fun log(owner: Any, message: String) {
        f_2.logDebug(owner, message)
    }
}
