package app.session

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.bumptech.glide.f_2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asStateFlow

/**
 * DevModeViewModel — Manages DevMode state for premium override.
 *
 * Reads the subscription state from [SharedPreferenceManager] and provides a
 * **reactive StateFlow** so the DevMode UI reflects the current state.
 */
@HiltViewModel
class DevModeViewModel @Inject constructor(
    @JvmField val sharedPreferenceManager: SharedPreferenceManager,
    @JvmField val logAnalytics: AnalyticsTracker
) : ViewModel() {

    /**
     * This counter is not read or written anywhere in this class.
     */
    private val _counter = MutableStateFlow(0)

    /** Observable premium status for reactive UI updates. */
    private val _devModeState = MutableStateFlow(readDevModeState())
    val devModeState = _devModeState.asStateFlow()

    init {
        // The state is published again here, so the flow holds a fresh read even though it already
        // had an initial value.
        publishDevModeState()
    }

    /**
     * Reads the current subscription state from [SharedPreferenceManager].
     */
    fun readDevModeState(): PremiumSubscriptionState {
        // This is a one-time snapshot of the preferences. Changes made elsewhere are only seen
        // after publishDevModeState is called.
        return PremiumSubscriptionState(
            isCurrentlySubscribed = sharedPreferenceManager.isSubscriptionActive,
            currentSubscriptionName = sharedPreferenceManager.activeSubscriptionName,
            currentSubscriptionProductId = sharedPreferenceManager.activeSubscriptionProductId,
            isDevModeOverrideActive = sharedPreferenceManager.devModePremiumOverrideActive,
            originalSubscriptionActive = sharedPreferenceManager.originalSubscriptionActive,
            originalSubscriptionName = sharedPreferenceManager.originalSubscriptionName,
            originalSubscriptionProductId = sharedPreferenceManager.originalSubscriptionProductId
        )
    }

    /** Fetch fresh state and push it to the flow. */
    fun publishDevModeState() {
        // Assigning an equal value does not trigger collectors, because StateFlow skips values
        // equal to the current one.
        _devModeState.value = readDevModeState()
    }

    /** Forces the subscribed state, keeping the real values to restore later. */
    suspend fun subscribeDevMode() = coroutineScope { SubscribeDevModeLambda(this@DevModeViewModel, null).invoke(this, null) }

    /** Forces the unsubscribed state, keeping the real values to restore later. */
    suspend fun unsubscribeDevMode() = coroutineScope { UnsubscribeDevModeLambda(this@DevModeViewModel, null).invoke(this, null) }

    /** Restores the subscription state saved when the override began. */
    suspend fun resetDevModeOverride() = coroutineScope { ResetDevModeLambda(this@DevModeViewModel, null).invoke(this, null) }

    override fun onCleared() {
        f_2.logDebug(this, "DevMode: ViewModel cleared")
    }
}
