package com.mirera.domain.model.ads_config

/**
 * Minutes granted by the first, second and third rewarded ad of a day (AdDailyExtensionPolicy
 * tiers), and the fallback minutes when no ad could be shown.
 */
data class DailyAdRewardTime(
    val first_ad: Int = 60,
    val second_ad: Int = 45,
    val third_ad: Int = 30,
    val grace_time_no_ad: Int = 15
)
