package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.PendingAction
import device.AuthRepository
import app.subscription.GetSubscriptionPlansUseCase
import app.coroutine.AuthService
import com.mirera.data.local.prefs.SharedPreferenceManager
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
    private val preferences: SharedPreferenceManager,
    private val applyReferralCodeUseCase: AuthService,
    private val updateReferralRedeemUseCase: AuthService,
    private val authRepository: AuthRepository,
    private val getSubscriptionPlansUseCase: GetSubscriptionPlansUseCase
) : ViewModel() {

    /**
     * Holds an action to run later; nothing here sets or clears it.
     */
    var pendingJob: PendingAction? = null

    /**
     * Null means no progress loaded yet, which shouldRefresh treats as needing a fetch.
     */
    val _referralProgressFlow = MutableStateFlow<ReferralProgressData?>(null)
    val referralProgressFlow = _referralProgressFlow.asStateFlow()

    // Referral progress loading and error events
    val referralProgressRequest = MutableSharedFlow<Any>()
    /**
     * Carries loading and error markers, hence the Any type.
     */
    val progressRequestFlow = referralProgressRequest.asSharedFlow()

    val redeemedRequest = MutableSharedFlow<Unit>()
    val redeemedReqFlow = redeemedRequest.asSharedFlow()
    val errorRequest = MutableSharedFlow<String>()
    val errorReqFlow = errorRequest.asSharedFlow()

    val _subscriptionPlansFlow = MutableStateFlow<Any>(SubscriptionPlansIdle)
    val subscriptionPlansFlow = _subscriptionPlansFlow.asStateFlow()

    /**
     * Cached data is emitted first, so the network fetch only runs when the cache was empty.
     */
    init {
        // Load initially from cache
        _referralProgressFlow.tryEmit(preferences.getReferralData(ReferralProgressData::class.java))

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
        // Without a token no request is made and the caller gets false.
        if (accessToken.isNullOrBlank()) {
            referralProgressRequest.emit(ReferralProgressError(Exception("Session expired. Please login again.")))
            return false
        }
        // Loading is only announced when a fetch is forced or no cached data exists, so a
        // background refresh does not flash a spinner.
        if (shouldRefresh(forceRefresh)) {
            referralProgressRequest.emit(ReferralProgressLoading)
        }
        // The collector sets this flag, so the result reflects what the flow delivered.
        val success = Ref.BooleanRef()
        authRepository.getReferralProgress(accessToken)
            .collect(ReferralProgressCollector(this, success, forceRefresh))
        return success.element
    }

    /**
     * Get the user's referral code, or null when none is stored
     */
    fun getReferralCode(): String? {
        // An empty stored code is treated the same as no code.
        return preferences.getUserData(UserModel::class.java)?.referralCode
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Check if enough referred users have subscribed to complete the referral.
     * Uses the threshold of the first referral tier, else the stored threshold.
     */
    fun isReferralComplete(): Boolean {
        // The first tier's threshold takes precedence over the stored one, e.g. tier threshold 3
        // with 3 subscribed counts as complete even if the stored value is 5.
        val threshold = _referralProgressFlow.value?.progress?.tiers?.firstOrNull()?.threshold
            ?: preferences.getReferralCompletionThreshold()
        // No progress data counts as zero subscribed users.
        val subscribedCount = _referralProgressFlow.value?.progress?.subscribedCount ?: 0
        return subscribedCount >= threshold
    }

    /**
     * Returns true when forced, otherwise only while no progress is held.
     */
    fun shouldRefresh(forceRefresh: Boolean): Boolean {
        val isEmpty = _referralProgressFlow.value == null
        if (forceRefresh) {
            return true
        }
        return isEmpty
    }
}
