/*
 * States of the profile update: idle, loading, and the loaded user data.
 */
package app.viewmodel

/** The profile update's state; [ErrorUiState] is the failure leaf. */
sealed class AdState

object ProfileIdle : AdState()

object ProfileLoading : AdState()

data class UserDataEvent(val data: Any?) : AdState()
