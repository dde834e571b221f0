package app.session

/**
 * Data class representing the state of premium subscription
 */
data class PremiumSubscriptionState(
    val isCurrentlySubscribed: Boolean,
    val currentSubscriptionName: String,
    val currentSubscriptionProductId: String,
    val isDevModeOverrideActive: Boolean,
    val originalSubscriptionActive: Boolean,
    val originalSubscriptionName: String,
    val originalSubscriptionProductId: String
)
