/*
 * Aliases, plus the idle and loading states of the e-mail login.
 */
package app.viewmodel

/** The e-mail login's other states; the success leaf is [LoginState.Success]. */
typealias LoginSuccess2 = LoginState.Success
typealias FormErrorBase = LoginState

object LoginIdle : LoginState()

object LoadingStartedEvent : LoginState()
