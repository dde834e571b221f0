/*
 * RegisterAudioResult case that carries an exception and prints as Error(exception=…).
 */
package com.mirera.vgep.repository

data class RegisterAudioError(val exception: java.lang.Exception) : RegisterAudioResult() {
    override fun toString(): String = "Error(exception=$exception)"
}
