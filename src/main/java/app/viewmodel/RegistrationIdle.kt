/*
 * Aliases naming the registration result, its success leaf and its base, plus the idle and loading
 * states.
 */
package app.viewmodel

/** Registration states other than the success and error leaves of [RegisterResult]. */
typealias RegistrationState = RegisterResult
typealias RegisterSuccess = RegisterResult.Success
typealias AppError = RegisterResult

object RegistrationIdle : RegisterResult()

object RegistrationLoading : RegisterResult()
