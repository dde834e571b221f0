/*
 * Idle and loading states while the fresh code is being sent.
 */
package app.viewmodel

/** Sending a fresh verification code to an unverified login before opening the code screen. */
sealed class OtpNavigationState

object OtpNavigationIdle : OtpNavigationState()

object OtpNavigationLoading : OtpNavigationState()
