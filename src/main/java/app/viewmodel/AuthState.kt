/*
 * States of resending the sign-up code before its result arrives: idle and sending.
 */
package app.viewmodel

/** Resending the sign-up verification code; [SuccessResult] and [RegisterErrorState] are its leaves. */
sealed class AuthState

object ResendCodeIdleState : AuthState()

object ResendCodeSendingState : AuthState()
