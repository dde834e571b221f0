package app.viewmodel

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutine.DeleteUserUseCase
import app.coroutine.GetCurrentUserUseCase
import com.mirera.domain.model.auth.NetworkResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class PasswordResetViewModel(
    val requestPasswordResetOtpUseCase: DeleteUserUseCase,
    val verifyPasswordResetOtpUseCase: DeleteUserUseCase,
    val resetPasswordUseCase: GetCurrentUserUseCase,
) : ViewModel() {
    /**
     * replay = 1 lets a collector that subscribes late still receive the latest state.
     */
    val _requestOtpState = MutableSharedFlow<ConnectionNotice>(
        replay = 1,
        extraBufferCapacity = 0
    )
    val requestOtpState: SharedFlow<ConnectionNotice> = _requestOtpState

    val _verifyOtpState = MutableSharedFlow<ConnectionNotice>(
        replay = 1,
        extraBufferCapacity = 0
    )
    val verifyOtpState: SharedFlow<ConnectionNotice> = _verifyOtpState

    val _resetState = MutableSharedFlow<NetworkResult<Unit?>>(
        replay = 1,
        extraBufferCapacity = 0
    )
    val resetState: SharedFlow<NetworkResult<Unit?>> = _resetState

    var email: String = ""
    var otp: String = ""

    /**
     * Request an OTP to begin password reset
     */
    fun sendResetOtp(email: String) {
        // Stored before validation, so later steps see the entered email even when it is rejected.
        this.email = email

        // A blank email gets the "required" error and a malformed one a validation error; no OTP
        // request is made in either case.
        if (email.isBlank()) {
            viewModelScope.launch {
                EmitEmailRequiredError(this@PasswordResetViewModel).run()
            }
            return
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            viewModelScope.launch {
                EmailValidationAction(this@PasswordResetViewModel).run()
            }
            return
        }

        viewModelScope.launch {
            RequestOtpFlow(this@PasswordResetViewModel, email).run()
        }
    }

    fun resetPassword() {
        viewModelScope.launch {
            ResetPasswordJob(this@PasswordResetViewModel).run()
        }
    }
}
