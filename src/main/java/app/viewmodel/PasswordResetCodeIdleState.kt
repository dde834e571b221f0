/*
 * Aliases naming the success leaf and the base type, plus the idle and sending states.
 */
package app.viewmodel

/** Password-reset code (and reset) states besides the success and error leaves. */
typealias AuthSuccess = PasswordResetCodeState.Success
typealias ErrorBase = PasswordResetCodeState

object PasswordResetCodeIdleState : PasswordResetCodeState()

object PasswordResetCodeSendingState : PasswordResetCodeState()
