/*
 * Reasons a free session got time, with NONE when no period applies.
 */
package app.vpn

/** Why a free VPN session was granted time: the grace period, free quota, an ad watched or failed, or the daily quota. */
enum class RewardTimePeriod {
    GRACE_PERIOD,
    FREE_QUOTA_PERIOD,
    VIDEO_PERIOD,
    INTERSTITIAL_PERIOD,
    AD_FAILED_FALLBACK_PERIOD,
    DAILY_QUOTA_PERIOD,
    NONE,
}
