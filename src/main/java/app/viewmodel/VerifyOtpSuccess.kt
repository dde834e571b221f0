package app.viewmodel

import com.mirera.domain.model.auth.VerifyOtpResponse

/**
 * toString prints "Success(data=...)" without the class name.
 */
data class VerifyOtpSuccess(val data: VerifyOtpResponse) : ConnectionState() {
    override fun toString(): String = "Success(data=$data)"
}
