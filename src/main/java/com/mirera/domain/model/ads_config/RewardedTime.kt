package com.mirera.domain.model.ads_config

/**
 * Minutes of VPN time granted after each kind of ad, and the grace minutes when no ad could be
 * shown. RemoteConfigManager accepts remote values of 3 or more.
 */
data class RewardedTime(
    val grace_period_no_ads: Int = 15,
    val interstitial_ad: Int = 30,
    val rewarded_ad: Int = 60
)
