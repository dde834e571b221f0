/*
 * Groups the four parts of the ads setting. The constructor stores each reference as passed, and
 * the getters return them. Nothing here fills in defaults, so a null part stays null. This differs
 * from AdsEnabled and AdsFrequency, whose no-argument constructors supply values.
 */
package com.mirera.domain.model.ads_config;

/**
 * The remote "AdsConfig": where ads show, how often, and how many minutes of VPN time they give.
 * Cached as JSON under these field names.
 */
public final class AdsConfig {
    private final AdsEnabled ads_enabled;
    private final AdsFrequency ads_frequency;
    private final RewardedTime rewarded_time;
    private final DailyAdRewardTime daily_ad_reward_time;

    public AdsConfig(AdsEnabled ads_enabled, AdsFrequency ads_frequency, RewardedTime rewarded_time, DailyAdRewardTime daily_ad_reward_time) {
        this.ads_enabled = ads_enabled;
        this.ads_frequency = ads_frequency;
        this.rewarded_time = rewarded_time;
        this.daily_ad_reward_time = daily_ad_reward_time;
    }

    public AdsEnabled getAds_enabled() {
        return ads_enabled;
    }

    public AdsFrequency getAds_frequency() {
        return ads_frequency;
    }

    public RewardedTime getRewarded_time() {
        return rewarded_time;
    }

    public DailyAdRewardTime getDaily_ad_reward_time() {
        return daily_ad_reward_time;
    }
}
