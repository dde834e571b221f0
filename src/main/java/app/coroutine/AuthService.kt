package app.coroutine

import app.repository.ApplyReferralFlow
import app.repository.AuthTokenRepository
import app.repository.ReferralRedeemFlow
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralApplyRequest
import device.AuthRepository
import kotlinx.coroutines.flow.Flow

/**
 * Merged account use case; [kind] picks the job: 0 applies a referral code, 1 is the login use
 * case (its flow is built from [repository]), 2 redeems the referral reward.
 */
class AuthService(private val authRepository: AuthRepository, private val kind: Int) {

    val repository: AuthRepository get() = authRepository

    /** Kind 0: apply [referralCode] with the subscription [status] and [purchaseToken]; kind 2: redeem. */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(
        accessToken: String,
        referralCode: String = "",
        status: String = "",
        purchaseToken: String = ""
    ): Flow<NetworkResult<*>> {
        val repo = authRepository as AuthTokenRepository
        return when (kind) {
            0 -> ApplyReferralFlow(repo, accessToken, ReferralApplyRequest(referralCode, status, purchaseToken)).asFlow()
            2 -> ReferralRedeemFlow(repo, accessToken).asFlow()
            else -> throw IllegalStateException("AuthService kind $kind has no token call")
        } as Flow<NetworkResult<*>>
    }
}
