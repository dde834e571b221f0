package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AuthViewModel(
    private val loginUseCase: AuthService,
    private val resendVerificationOtpUseCase: ResendVerificationOtpUseCase,
    private val googleSignInUseCase: GoogleSignInUseCase
) : ViewModel() {

    /**
     * With replay = 1, a collector that subscribes late still gets the most recent emission.
     */
    private val loginChannel = MutableSharedFlow<Unit>(replay = 1)
    private val resendChannel = MutableSharedFlow<Unit>(replay = 1)
    private val googleChannel = MutableSharedFlow<Unit>(replay = 1)

    /**
     * These expose the mutable flows directly, so any holder of the view model can also emit on
     * them.
     */
    val loginState = loginChannel
    val resendState = resendChannel
    val googleState = googleChannel

    fun launchAction() {
        // This starts a coroutine that does nothing.
        viewModelScope.launch { }
    }
}
