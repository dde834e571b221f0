/*
 * Sealed, so a when over a RegisterAudioResult can cover its subtypes without an else branch.
 */
package com.mirera.vgep.repository

/**
 * Result of a repository call: [RegisterAudioSuccess] with its data, [RegisterAudioError], or
 * [EmptyServerState] while the server list has not been loaded.
 */
sealed class RegisterAudioResult

data class RegisterAudioSuccess<out T>(val data: T) : RegisterAudioResult()

/** The server list before anything has been loaded. */
object EmptyServerState : RegisterAudioResult()
