/*
 * Declares the account calls that carry the user's access token as cold flows: a referral status
 * update, a referral progress read and a profile update. Each caller passes the token in.
 */
package device

import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralStatusRequest
import com.mirera.domain.model.auth.UpdateProfileRequest
import kotlinx.coroutines.flow.Flow

/**
 * Account calls that need the signed-in user's token; implemented by AuthTokenRepository.
 * Each flow is cold and sends its request once per collection.
 */
interface AuthRepository {
    fun updateReferralStatus(accessToken: String, request: ReferralStatusRequest): Flow<Any>

    /**
     * Only this call's flow is typed as NetworkResult; the other two emit Any.
     */
    fun getReferralProgress(accessToken: String): Flow<NetworkResult<*>>

    fun updateProfile(token: String, request: UpdateProfileRequest): Flow<Any>
}
