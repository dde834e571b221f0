/*
 * Keeps the referral screen state: the last known progress in a state flow seeded from
 * preferences, plus event-only shared flows for progress loading and errors, apply-code results,
 * redeem success and redeem errors. Server progress is fetched at creation only when no cache
 * exists, and again after each successful apply or redeem with forceRefresh true. All network work
 * is launched on Dispatchers.IO in viewModelScope and reads the access token from preferences each
 * time.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.AuthRepository
import app.delegate.TaggedDelegate
import app.coroutine.AuthService
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralApplyResponse
import com.mirera.domain.model.auth.ReferralProgressData
import com.mirera.domain.model.auth.UserModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReferralViewModel(
    internal val preferences: SharedPreferenceManager,
    private val applyReferralCodeUseCase: AuthService,
    private val updateReferralRedeemUseCase: AuthService,
    private val authRepository: AuthRepository,
    private val getSubscriptionPlansUseCase: TaggedDelegate
) : ViewModel() {


    /**
     * Null means nothing is cached or loaded yet, which makes shouldRefresh(false) true.
     */
    val _referralProgressFlow = MutableStateFlow<ReferralProgressData?>(null)
    val referralProgressFlow = _referralProgressFlow.asStateFlow()

    // Referral progress loading and error events
    val referralProgressRequest = MutableSharedFlow<Any>()
    val progressRequestFlow = referralProgressRequest.asSharedFlow()

    /**
     * These shared flows keep no replay, so an event emitted while nobody collects is lost.
     */
    val redeemedRequest = MutableSharedFlow<Unit>()
    val redeemedReqFlow = redeemedRequest.asSharedFlow()
    val errorRequest = MutableSharedFlow<String>()
    val errorReqFlow = errorRequest.asSharedFlow()

    /** Apply-code requests: loading, success (the server's message) or AuthError. */
    val applyReferralRequest = MutableSharedFlow<ReferralProgressState>()
    val applyReferralFlow = applyReferralRequest.asSharedFlow()


    init {
        // Load initially from cache
        _referralProgressFlow.tryEmit(preferences.getReferralData(ReferralProgressData::class.java))

        // With cached data this skips the network call entirely, and the fetch result is ignored.
        viewModelScope.launch(Dispatchers.IO) {
            if (shouldRefresh(false)) {
                fetchReferralProgress(false)
            }
        }
    }

    /**
     * Loads the referral progress with the stored access token.
     * Returns false when no session is available.
     */
    suspend fun fetchReferralProgress(forceRefresh: Boolean): Boolean {
        val accessToken = preferences.getAccessToken()
        // A missing session emits an error event and returns false without any server call.
        if (accessToken.isNullOrBlank()) {
            referralProgressRequest.emit(ReferralProgressError(Exception("Session expired. Please login again.")))
            return false
        }
        // Loading is announced only when forced or when nothing is held, so an unforced fetch over
        // cached data runs silently.
        if (shouldRefresh(forceRefresh)) {
            referralProgressRequest.emit(ReferralProgressLoading)
        }
        // Starts false and is handed to the collector; the function returns whatever it holds
        // after collection ends.
        val success = Ref.BooleanRef()
        authRepository.getReferralProgress(accessToken)
            .collect(ReferralProgressCollector(this, success, forceRefresh))
        return success.element
    }

    /**
     * Get the user's referral code, or null when none is stored
     */
    fun getReferralCode(): String? {
        // A stored empty code and missing user data both yield null.
        return preferences.getUserData(UserModel::class.java)?.referralCode
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Check if enough referred users have subscribed to complete the referral.
     * Uses the threshold of the first referral tier, else the stored threshold.
     */
    fun isReferralComplete(): Boolean {
        // Example: a first tier threshold of 3 with 2 subscribed gives false. With no progress
        // held the count is 0, so only a stored threshold of 0 or less gives true.
        val threshold = _referralProgressFlow.value?.progress?.tiers?.firstOrNull()?.threshold
            ?: preferences.getReferralCompletionThreshold()
        val subscribedCount = _referralProgressFlow.value?.progress?.subscribedCount ?: 0
        return subscribedCount >= threshold
    }

    fun shouldRefresh(forceRefresh: Boolean): Boolean {
        val isEmpty = _referralProgressFlow.value == null
        if (forceRefresh) {
            return true
        }
        return isEmpty
    }

    /** Re-reads the progress from the server, announcing loading. */
    fun refreshReferralProgress(force: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { fetchReferralProgress(force) }
    }

    /** Applies a friend's [referralCode] (at least 4 characters), then reloads the progress. */
    fun applyReferralCode(referralCode: String) {
        // Validation runs on the trimmed code, so " ab " fails as shorter than 4 characters.
        val code = referralCode.trim()
        viewModelScope.launch(Dispatchers.IO) {
            val token = preferences.getAccessToken()
            // The checks run in order, so an empty code reports the empty-code message even when
            // the session is also gone.
            val error = when {
                code.isEmpty() -> "Please enter a valid referral code."
                code.length < 4 -> "Referral code must be at least 4 characters long."
                token.isBlank() -> "Session expired. Please login again."
                else -> null
            }
            if (error != null) {
                applyReferralRequest.emit(AuthError(Exception(error)))
                return@launch
            }
            applyReferralRequest.emit(ReferralProgressLoading)
            // Both the subscription label and the purchase token come from stored preferences, and
            // a missing token is sent as an empty string.
            val status = if (preferences.getIsSubscriptionActive()) "Subscribed" else "No Subscription"
            val purchaseToken = preferences.getActiveSubscriptionIdentifierForReferral(false) ?: ""
            applyReferralCodeUseCase(token, code, status, purchaseToken).collect { result ->
                if (result is NetworkResult.Success) {
                    val body = result.data as? ReferralApplyResponse
                    applyReferralRequest.emit(ReferralProgressSuccess(body?.referralApplyData?.message ?: "Referral code applied"))
                    // This call is forced, so it also emits a loading event on
                    // referralProgressRequest unless the token has since gone blank.
                    fetchReferralProgress(true)
                } else {
                    // Any result other than Success is reported here, with a fixed message when it
                    // carries none.
                    applyReferralRequest.emit(AuthError(Exception(result.message ?: "Failed to apply referral code")))
                }
            }
        }
    }

    /** Redeems the reward of a completed referral; [redeemedReqFlow] or [errorReqFlow] answers. */
    fun updateReferralRedeem() {
        viewModelScope.launch(Dispatchers.IO) {
            val token = preferences.getAccessToken()
            if (token.isBlank()) {
                errorRequest.emit("Session expired. Please login again.")
                return@launch
            }
            updateReferralRedeemUseCase(token).collect { result ->
                if (result is NetworkResult.Success) {
                    // Redeem success is signalled before the forced progress reload, which reports
                    // its own errors on referralProgressRequest.
                    redeemedRequest.emit(Unit)
                    fetchReferralProgress(true)
                } else {
                    errorRequest.emit(result.message ?: "Failed to redeem reward")
                }
            }
        }
    }
}
