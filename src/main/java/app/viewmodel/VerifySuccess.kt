package app.viewmodel

import com.mirera.domain.model.auth.VerifyResponse

/**
 * toString prints "Success(data=...)" without the class name.
 */
data class VerifySuccess(val data: VerifyResponse) : SessionState() {
    override fun toString(): String = "Success(data=$data)"
}
