/*
 * States of the password-reset code check while no result has arrived.
 */
package app.viewmodel

/** Checking the password-reset code; [VerifyOtpSuccess] and [ErrorMessageState] are its leaves. */
sealed class ConnectionState

object ResetPasswordNavIdleState : ConnectionState()

/** The code is being checked. */
object ConnectionIdle : ConnectionState()
