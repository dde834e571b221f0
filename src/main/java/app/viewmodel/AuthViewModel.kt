/*
 * Runs e-mail login and Google sign-in through three state flows: one for login, one for Google
 * sign-in and one for code-entry navigation. login validates the form, then collects a LoginFlow
 * on the IO dispatcher and maps each result to a login state. A 410 error runs the resend-code
 * flow, which drives the navigation state. signInWithGoogle does the same with LoginResultFlow and
 * the Google state, and resetState returns all three to idle.
 */
package app.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import app.coroutine.AuthService
import androidx.lifecycle.viewModelScope
import app.repository.AuthTokenRepository
import app.repository.LoginFlow
import app.repository.LoginResultFlow
import auth.AuthLookupUseCase
import auth.AuthUpdateUseCase
import com.mirera.domain.model.auth.LoginRequest
import com.mirera.domain.model.auth.LoginResponse
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Login with e-mail and password or a Google ID token. A login the server answers with 410 (the
 * account is not verified yet) sends a fresh code and asks the screen to open code entry.
 */
class AuthViewModel(
    val loginUseCase: AuthService,
    private val resendVerificationOtpUseCase: AuthLookupUseCase,
    val googleSignInUseCase: AuthUpdateUseCase
) : ViewModel() {

    /**
     * The mutable backing flows are internal, so other classes in the module can set states
     * directly; the public properties expose them read-only.
     */
    internal val _loginState = MutableStateFlow<LoginState>(LoginIdle)
    val loginState: StateFlow<LoginState> = _loginState

    internal val _googleSignInState = MutableStateFlow<GoogleSignInState>(GoogleSignInIdle)
    val googleSignInState: StateFlow<GoogleSignInState> = _googleSignInState

    /** The Google sign-in state under the name the create-account screen reads. */
    val state: StateFlow<GoogleSignInState> get() = googleSignInState

    internal val _otpNavigationState = MutableStateFlow<OtpNavigationState>(OtpNavigationIdle)
    val navigateToOtpState: StateFlow<OtpNavigationState> = _otpNavigationState

    fun login(email: String, password: String) {
        viewModelScope.launch {
            when {
                // Blank checks come first, so an empty email reports the required-fields message
                // rather than the invalid-address one.
                email.isBlank() || password.isBlank() ->
                    _loginState.value = FormErrorMessage("Email and password are required")
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() ->
                    _loginState.value = FormErrorMessage("Please enter a valid email address")
                else -> {
                    _loginState.value = LoadingStartedEvent
                    // The cast requires the service's repository to be an AuthTokenRepository; any
                    // other type throws ClassCastException.
                    val repository = loginUseCase.repository as AuthTokenRepository
                    // Collecting inside this block means each login state is written from an IO
                    // thread.
                    withContext(Dispatchers.IO) {
                        LoginFlow(repository, LoginRequest(email, password, null))
                            .collect(FlowCollector { onLoginResult(it, email) })
                    }
                }
            }
        }
    }

    private suspend fun onLoginResult(result: NetworkResult<LoginResponse>, email: String) {
        when (result) {
            is NetworkResult.Success -> _loginState.value = result.data?.let { LoginSuccess2(it) }
                ?: FormErrorMessage("Something went wrong. Received empty response.")
            is NetworkResult.Error -> if (result.code == 410) {
                // Login returns to idle before the code is sent, so the screen leaves the loading
                // state while the navigation flow takes over.
                _loginState.value = LoginIdle
                sendVerificationCode(email)
            } else {
                _loginState.value = FormErrorMessage(result.message ?: "Login failed: Please check your email and password")
            }
            is NetworkResult.Unauthenticated ->
                _loginState.value = FormErrorMessage(result.message ?: "Login failed: Please check your email and password")
        }
    }

    private suspend fun sendVerificationCode(email: String) {
        _otpNavigationState.value = OtpNavigationLoading
        // flowOn moves only the upstream resend work to IO; this collector runs in the caller's
        // context, which is already IO because it is reached from the login collector.
        resendVerificationOtpUseCase(email).flowOn(Dispatchers.IO).collect { result ->
            _otpNavigationState.value = when (result) {
                is NetworkResult.Success<*> -> EmailSuccessState(email)
                else -> ResetErrorState((result as? NetworkResult<*>)?.message ?: "Failed to send verification code")
            }
        }
    }

    fun signInWithGoogle(idToken: String) {
        viewModelScope.launch {
            _googleSignInState.value = GoogleSignInLoading
            val repository = googleSignInUseCase.authRepository as AuthTokenRepository
            withContext(Dispatchers.IO) {
                // Each emitted result overwrites the Google state, so collectors see only the
                // latest one.
                LoginResultFlow(repository, idToken).collect(FlowCollector { result ->
                    _googleSignInState.value = when (result) {
                        is NetworkResult.Success -> result.data?.let { LoginSuccess(it) }
                            ?: ErrorState("Something went wrong. Received empty response.")
                        is NetworkResult.Error -> ErrorState(result.message ?: "Google Sign-In failed: Please try again")
                        is NetworkResult.Unauthenticated -> ErrorState(result.message ?: "Authentication error")
                    }
                })
            }
        }
    }

    /** Back to idle once the screen has handled a terminal state. */
    fun resetState() {
        // Clearing all three also drops a pending code-entry navigation state.
        _loginState.value = LoginIdle
        _otpNavigationState.value = OtpNavigationIdle
        _googleSignInState.value = GoogleSignInIdle
    }
}
