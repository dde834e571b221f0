/*
 * Idle and active states of the sign-up code check.
 */
package app.viewmodel

/** Checking the sign-up verification code; [VerifySuccess] and [ErrorNotice] are its leaves. */
sealed class SessionState

object SessionIdle : SessionState()

object SessionActive : SessionState()
