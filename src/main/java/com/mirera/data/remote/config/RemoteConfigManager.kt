/*
 * Turns Firebase Remote Config values into app settings: JSON strings stored under fixed keys are
 * parsed into ads, VPN, notification, update, server-list and other models, and each field is
 * checked and replaced by a default when it is missing or out of range. The usual call order is
 * setupRemoteConfigSettings to set the minimum fetch interval, then fetchAndActivateConfig to pull
 * and activate values, then the fetch methods, which read the activated values and store the
 * results in public properties. Ads, dev tool, force update, handshake and VPN settings are also
 * written as Gson JSON through SharedPreferenceManager. The property initializers read that cache
 * back at construction, so callers see the last known values before any fetch. Most methods catch
 * and log failures, leaving either the previous value or a default instead of throwing.
 */
package com.mirera.data.remote.config

import android.content.Context
import android.util.Log

import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.data.remote.dto.SpeedTestServer
import com.mirera.domain.model.DevToolConfig
import com.mirera.domain.model.ForceUpdateConfig
import com.mirera.domain.model.HandShakeFailed
import com.mirera.domain.model.TimeBomb
import com.mirera.domain.model.VpnConfiguration
import com.mirera.domain.model.VpnNotificationConfigResponse
import com.mirera.domain.model.WhatsNewInfo
import com.mirera.domain.model.ads_config.AdsConfig
import com.mirera.domain.model.ads_config.AdsEnabled
import com.mirera.domain.model.ads_config.AdsFrequency
import com.mirera.domain.model.ads_config.DailyAdRewardTime
import com.mirera.domain.model.ads_config.RewardedTime

import logging.Logger

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await

import org.json.JSONArray
import org.json.JSONObject

/**
 * Uses the SharedPreferenceManager for two jobs: the developer switches (fetch interval, ads
 * timing, server list mode) and the JSON cache of parsed configs. The Firebase instance is the
 * process-wide default.
 */
class RemoteConfigManager(private val sharedPreferenceManager: SharedPreferenceManager) {
    private val TAG = "RemoteConfigManager"

    /**
     * Lazy, so constructing the manager, which already reads the cache, does not touch Firebase.
     * The first call that reads a value or changes settings obtains the default instance.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    /**
     * Declared before the cached properties below because Kotlin runs property initializers in
     * declaration order, and loadCachedAdsConfig and the other loaders use gson during
     * construction.
     */
    private val gson = Gson()

    /**
     * Starts from the cached JSON or from defaults, and fetchAdsConfig replaces it. An empty or
     * failed fetch leaves this previous value in place.
     */
    var adsConfig: AdsConfig = loadCachedAdsConfig()

    /**
     * The getter form that some Kotlin callers use.
     */
    @JvmName("currentAdsConfig")
    fun getAdsConfig(): AdsConfig = adsConfig

    /**
     * Seeded from the cache. Only fetchHandShakeFail replaces it, and that call always writes the
     * new value back to the cache.
     */
    var handShakeFailed: HandShakeFailed = loadCachedHandshakeFailedConfig()

    /**
     * The JVM name keeps this function apart from the getter the handShakeFailed property already
     * generates under the same name; getAdsConfig above needs its JvmName for the same reason.
     */
    @JvmName("currentHandShakeFailed")
    fun getHandShakeFailed(): HandShakeFailed = handShakeFailed

    /**
     * The property form of getVpnNotificationConfig; read afresh on every access.
     */
    @get:JvmName("vpnNotificationConfig")
    val vpnNotificationConfig: VpnNotificationConfigResponse
        get() = getVpnNotificationConfig()

    /**
     * The property form of getWhatsNew.
     */
    @get:JvmName("whatsNew")
    val whatsNew: WhatsNewInfo
        get() = getWhatsNew()

    /**
     * Seeded from the cache. fetchDevToolConfig overwrites it and caches the result, except when
     * the fetch throws; then the defaults are held in memory only.
     */
    var devToolConfig: DevToolConfig = loadCachedDevToolConfig()

    /**
     * Seeded from the cache. fetchForceUpdateConfig caches only values parsed from a non-empty
     * string, so an empty remote value resets this to defaults for the session while the earlier
     * cache survives for the next construction.
     */
    var forceUpdateConfig: ForceUpdateConfig = loadCachedForceUpdateConfig()

    /**
     * Not cached: it holds TimeBomb defaults until fetchTimeBombConfig runs after each
     * construction.
     */
    var timeBombConfig: TimeBomb = TimeBomb()

    /**
     * Begins as Loading and changes only inside isForceFreeTrialEnabled. Callers observe it
     * read-only through isForceFreeTrialEnabledState.
     */
    private val _isForceFreeTrialEnabledState = MutableStateFlow<ResponseResult<Boolean>>(ResponseResult.Loading)

    companion object {
        private const val ADS_CONFIG_KEY = "AdsConfig"
        private const val ADS_CONFIG_DEBUG_KEY = "AdsConfigTest"
        private const val DEV_TOOL_CONFIG_KEY = "DevToolConfig"
        private const val FORCE_UPDATE_CONFIG_KEY = "ForceUpdate"
        private const val VPN_NOTIFICATION_CONFIG_KEY = "VPNNotificationConfig"
        // getServers chooses between these two keys through shouldUseDebugServers; only server
        // list mode 1 selects the debug key.
        private const val SERVERS_CONFIG_KEY_PROD = "WgServerList"
        private const val SERVERS_CONFIG_KEY_DEBUG = "ServersListDebug"
        private const val SPEED_TEST_SERVERS_KEY = "SpeedTestServers"
        private const val FORCE_FREE_TRIAL_KEY = "ForceFreeTrial"
        private const val TIME_BOMB_CONFIG_KEY = "TimeBomb"
        private const val AD_REWARD_TIME_V2_KEY = "AdRewardTimeV2"
        private const val WHATS_NEW_CONFIG_KEY = "WhatsNew"
        // Shared by fetchVpnConfiguration and getOnHandshakeFailedAction, which read different
        // fields of the same JSON.
        private const val VPN_CONFIGURATION_KEY = "VpnConfiguration"

        /**
         * The Remote Config instance behind every manager (the remoteConfig property's initializer).
         */
        @JvmStatic
        fun createRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    }

    /**
     * Developer variant of the ads fetch. Flags, frequency and daily reward timing still come from
     * the remote JSON, but rewarded timing comes from the three developer values in preferences.
     * With an empty remote string it returns early, so the developer timings are not applied at
     * all. A parse error also leaves adsConfig unchanged.
     */
    private fun fetchLocalAdsConfig() {
        try {
            val adsConfigJson = remoteConfig.getString(ADS_CONFIG_KEY)
            if (adsConfigJson.isNullOrEmpty()) {
                return
            }

            val jsonObject = JSONObject(adsConfigJson)
            val developerGraceTime = sharedPreferenceManager.getDevGraceAdTime()
            val developerInterstitialAdTime = sharedPreferenceManager.getDevInterstitialAdTime()
            val developerRewardAdTime = sharedPreferenceManager.getDevRewardAdTime()
            // RewardedTime is called positionally as grace, interstitial, reward, the same order
            // parseValidatedRewardedTime uses.
            this.adsConfig = AdsConfig(
                parseAdsEnabledFlags(jsonObject),
                parseValidatedAdsFrequency(jsonObject),
                RewardedTime(
                    developerGraceTime,
                    developerInterstitialAdTime,
                    developerRewardAdTime
                ),
                parseValidatedDailyAdRewardTime(jsonObject)
            )
        } catch (e: Exception) {
            Logger.w("Error fetching ads config: ", e.message, TAG)
        }
    }

    /**
     * Production variant: every section comes from the remote JSON, and each section's helper
     * falls back to model defaults field by field. Empty or malformed JSON leaves the current
     * adsConfig, which may still be the cached one.
     */
    private fun fetchRemoteAdsConfig() {
        try {
            val adsConfigJson = remoteConfig.getString(ADS_CONFIG_KEY)
            Log.d(TAG, "  - ADS_CONFIG_KEY: $ADS_CONFIG_KEY")
            Log.d(TAG, "  - raw JSON string from Firebase: '$adsConfigJson'")
            if (adsConfigJson.isNullOrEmpty()) {
                return
            }

            val jsonObject = JSONObject(adsConfigJson)
            this.adsConfig = AdsConfig(
                parseAdsEnabledFlags(jsonObject),
                parseValidatedAdsFrequency(jsonObject),
                parseValidatedRewardedTime(jsonObject),
                parseValidatedDailyAdRewardTime(jsonObject)
            )
        } catch (e: Exception) {
            Logger.w("Error fetching ads config: ", e.message, TAG)
        }
    }

    /**
     * Reads on_handshake_failed from the VpnConfiguration JSON and narrows it to SWITCH_SERVER,
     * RETRY or NONE. Matching ignores case, so "retry" gives "RETRY" and "skip" gives "NONE". A
     * missing key, an empty config and a parse error all give NONE as well.
     */
    private fun getOnHandshakeFailedAction(): String {
        return try {
            val vpnConfigJson = remoteConfig.getString(VPN_CONFIGURATION_KEY)
            if (!vpnConfigJson.isNullOrEmpty()) {
                val jsonObject = JSONObject(vpnConfigJson)
                val actionValue = jsonObject.optString("on_handshake_failed", "NONE")

                when (actionValue.uppercase()) {
                    "SWITCH_SERVER" -> "SWITCH_SERVER"
                    "RETRY" -> "RETRY"
                    else -> "NONE"
                }
            } else {
                "NONE"
            }
        } catch (e: Exception) {
            Logger.w("Error getting on_handshake_failed: ", e.message, TAG)
            "NONE"
        }
    }

    /**
     * Minimum fetch interval in seconds. It is 0 when the developer interval switch is on, so each
     * fetchAndActivate goes to the server; otherwise it is 10800 (3 × 3600). The catch returns the
     * same 10800.
     */
    private fun getRemoteConfigFetchInterval(): Long {
        return try {
            if (sharedPreferenceManager.getIsDevConfigIntervalEnabled()) {
                0L
            } else {
                60 * 60 * 3L // 3 hours
            }
        } catch (e: Exception) {
            Log.d(TAG, "getRemoteConfigFetchInterval: exception: ${e.message}")
            10800L
        }
    }

    /**
     * Rebuilds the last saved AdsConfig through Gson. An empty cache, a null parse result and an
     * exception all yield an all-defaults config, so construction does not fail here.
     */
    private fun loadCachedAdsConfig(): AdsConfig {
        return try {
            val cachedJson = sharedPreferenceManager.getCachedAdsConfig()
            if (cachedJson.isNullOrEmpty()) {
                Log.d(TAG, "No cached ads config found, using defaults")
                AdsConfig(
                    AdsEnabled(),
                    AdsFrequency(),
                    RewardedTime(),
                    DailyAdRewardTime()
                )
            } else {
                val adsConfig = gson.fromJson(cachedJson, AdsConfig::class.java)
                Log.d(TAG, "Loaded cached ads config: $adsConfig")
                adsConfig ?: AdsConfig(
                    AdsEnabled(),
                    AdsFrequency(),
                    RewardedTime(),
                    DailyAdRewardTime()
                )
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cached ads config: ${e.message}")
            AdsConfig(
                AdsEnabled(),
                AdsFrequency(),
                RewardedTime(),
                DailyAdRewardTime()
            )
        }
    }

    /**
     * Same pattern as loadCachedAdsConfig: an empty, null or unreadable cache gives DevToolConfig
     * defaults.
     */
    private fun loadCachedDevToolConfig(): DevToolConfig {
        return try {
            val cachedJson = sharedPreferenceManager.getCachedDevToolConfig()
            if (cachedJson.isNullOrEmpty()) {
                Log.d(TAG, "No cached dev tool config found, using defaults")
                DevToolConfig()
            } else {
                val devToolConfig = gson.fromJson(cachedJson, DevToolConfig::class.java)
                Log.d(TAG, "Loaded cached dev tool config: $devToolConfig")
                devToolConfig ?: DevToolConfig()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cached dev tool config: ${e.message}")
            DevToolConfig()
        }
    }

    /**
     * Same pattern: an empty, null or unreadable cache gives ForceUpdateConfig defaults.
     */
    private fun loadCachedForceUpdateConfig(): ForceUpdateConfig {
        return try {
            val cachedJson = sharedPreferenceManager.getCachedForceUpdateConfig()
            if (cachedJson.isNullOrEmpty()) {
                Log.d(TAG, "No cached force update config found, using defaults")
                ForceUpdateConfig()
            } else {
                val forceUpdateConfig = gson.fromJson(cachedJson, ForceUpdateConfig::class.java)
                Log.d(TAG, "Loaded cached force update config: $forceUpdateConfig")
                forceUpdateConfig ?: ForceUpdateConfig()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cached force update config: ${e.message}")
            ForceUpdateConfig()
        }
    }

    /**
     * Same pattern: an empty, null or unreadable cache gives HandShakeFailed defaults.
     */
    private fun loadCachedHandshakeFailedConfig(): HandShakeFailed {
        return try {
            val cachedJson = sharedPreferenceManager.getCachedHandshakeFailedConfig()
            if (cachedJson.isNullOrEmpty()) {
                Log.d(TAG, "No cached handshake failed config found, using defaults")
                HandShakeFailed()
            } else {
                val handshakeFailedConfig = gson.fromJson(cachedJson, HandShakeFailed::class.java)
                Log.d(TAG, "Loaded cached handshake failed config: $handshakeFailedConfig")
                handshakeFailedConfig ?: HandShakeFailed()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cached handshake failed config: ${e.message}")
            HandShakeFailed()
        }
    }

    /**
     * Starts from the AdsEnabled defaults and overrides each flag only when it is present in
     * ads_enabled. optBoolean also accepts the strings "true" and "false". A missing ads_enabled
     * object returns the defaults unchanged.
     */
    private fun parseAdsEnabledFlags(json: JSONObject): AdsEnabled {
        val enabled = AdsEnabled()
        val flagsJson = json.optJSONObject("ads_enabled") ?: return enabled

        return AdsEnabled(
            flagsJson.optBoolean("connect_button", enabled.connect_button),
            flagsJson.optBoolean("speedtest", enabled.speedtest),
            flagsJson.optBoolean("split_tunneling", enabled.split_tunneling),
            flagsJson.optBoolean("domain_bypassing", enabled.domain_bypassing),
            flagsJson.optBoolean("server_switch", enabled.server_switch),
            flagsJson.optBoolean("ai_chat_prompt", enabled.ai_chat_prompt),
            flagsJson.optBoolean("open_app_ad", enabled.open_app_ad)
        )
    }

    /**
     * A null array (the key is absent or not an array) gives the three built-in servers, but an
     * empty array gives an empty list. Empty strings are dropped, so ["", "x"] yields ["x"].
     */
    private fun parseTimeServersList(json: JSONArray?): List<String> {
        return try {
            json?.let { arr ->
                (0 until arr.length()).mapNotNull { i ->
                    arr.optString(i)?.takeIf { it.isNotEmpty() }
                }.toMutableList()
            } ?: listOf("https://www.cloudflare.com", "https://www.microsoft.com", "https://www.apple.com")
        } catch (e: Exception) {
            Logger.w("Error parsing fallback time servers: ", e.message, TAG)
            listOf("https://www.cloudflare.com", "https://www.microsoft.com", "https://www.apple.com")
        }
    }

    /**
     * Accepts only positive minutes. optInt returns 0 when the key is missing or not numeric, and
     * 0 or a negative value falls back, so 0 gives the fallback and 45 gives 45.
     */
    private fun parseValidateFreeVpnQuotaMinutes(json: JSONObject, key: String, fallback: Int): Int {
        return json.optInt(key, 0).takeIf { it > 0 } ?: fallback
    }

    /**
     * A missing or non-boolean value keeps the fallback, which callers take from the
     * VpnConfiguration defaults.
     */
    private fun parseValidateLimitFreeSessions(json: JSONObject, fallback: Boolean): Boolean {
        return json.optBoolean("limit_free_sessions", fallback)
    }

    /**
     * A field is taken only if it is 0 or more; the -1 returned by optInt marks a missing or
     * non-numeric value. Example: speedtest 0 stays 0, while -3 falls back to the AdsFrequency
     * default.
     */
    private fun parseValidatedAdsFrequency(json: JSONObject): AdsFrequency {
        val frequency = AdsFrequency()
        val flagsJson = json.optJSONObject("ads_frequency") ?: return frequency

        val speedtest = flagsJson.optInt("speedtest", -1).takeIf { it > -1 } ?: frequency.speedtest
        val split_tunneling = flagsJson.optInt("split_tunneling", -1).takeIf { it > -1 } ?: frequency.split_tunneling
        val domain_bypass = flagsJson.optInt("domain_bypass", -1).takeIf { it > -1 } ?: frequency.domain_bypass
        val server_switch = flagsJson.optInt("server_switch", -1).takeIf { it > -1 } ?: frequency.server_switch
        val ai_chat_prompt = flagsJson.optInt("ai_chat_prompt", -1).takeIf { it > -1 } ?: frequency.ai_chat_prompt

        // Arguments are positional with server_switch first, so this order must match
        // AdsFrequency's constructor, not the order the values were read.
        return AdsFrequency(server_switch, speedtest, split_tunneling, domain_bypass, ai_chat_prompt)
    }

    /**
     * Stricter than the frequency check: values below 1 fall back, so first_ad 0 uses the default
     * while 1 is kept.
     */
    private fun parseValidatedDailyAdRewardTime(json: JSONObject): DailyAdRewardTime {
        val dailyAdRewardTime = DailyAdRewardTime()
        val timingsJson = json.optJSONObject("daily_ad_reward_time") ?: return dailyAdRewardTime

        val first_ad = timingsJson.optInt("first_ad", -1).takeIf { it >= 1 } ?: dailyAdRewardTime.first_ad
        val second_ad = timingsJson.optInt("second_ad", -1).takeIf { it >= 1 } ?: dailyAdRewardTime.second_ad
        val third_ad = timingsJson.optInt("third_ad", -1).takeIf { it >= 1 } ?: dailyAdRewardTime.third_ad
        val grace_time_no_ad = timingsJson.optInt("grace_time_no_ad", -1).takeIf { it >= 1 } ?: dailyAdRewardTime.grace_time_no_ad

        return DailyAdRewardTime(first_ad, second_ad, third_ad, grace_time_no_ad)
    }

    /**
     * Timings must exceed 2. rewarded_ad 3 is kept, while 2 or a missing key uses the RewardedTime
     * default.
     */
    private fun parseValidatedRewardedTime(json: JSONObject): RewardedTime {
        val rewardedTime = RewardedTime()
        val timingsJson = json.optJSONObject("rewarded_time") ?: return rewardedTime

        val rewardedAd = timingsJson.optInt("rewarded_ad", -1).takeIf { it > 2 } ?: rewardedTime.rewarded_ad
        val interstitialAd = timingsJson.optInt("interstitial_ad", -1).takeIf { it > 2 } ?: rewardedTime.interstitial_ad
        val gracePeriodNoAds = timingsJson.optInt("grace_period_no_ads", -1).takeIf { it > 2 } ?: rewardedTime.grace_period_no_ads
        return RewardedTime(gracePeriodNoAds, interstitialAd, rewardedAd)
    }

    /**
     * Stores the whole config as Gson JSON. A failure is only logged, so the in-memory value and
     * the cache can differ until the next successful save.
     */
    private fun saveCachedAdsConfig(adsConfig: AdsConfig) {
        try {
            val jsonString = gson.toJson(adsConfig)
            sharedPreferenceManager.saveCachedAdsConfig(jsonString)
            Log.d(TAG, "Saved ads config to cache")
        } catch (e: Exception) {
            Logger.w("Error saving ads config to cache: ", e.message, TAG)
        }
    }

    /**
     * Same save pattern as the ads config; fetchDevToolConfig calls it both for parsed values and
     * for defaults.
     */
    private fun saveCachedDevToolConfig(devToolConfig: DevToolConfig) {
        try {
            val jsonString = gson.toJson(devToolConfig)
            sharedPreferenceManager.saveCachedDevToolConfig(jsonString)
            Log.d(TAG, "Saved dev tool config to cache")
        } catch (e: Exception) {
            Logger.w("Error saving dev tool config to cache: ", e.message, TAG)
        }
    }

    /**
     * Called only after a non-empty remote value has been parsed.
     */
    private fun saveCachedForceUpdateConfig(forceUpdateConfig: ForceUpdateConfig) {
        try {
            val jsonString = gson.toJson(forceUpdateConfig)
            sharedPreferenceManager.saveCachedForceUpdateConfig(jsonString)
            Log.d(TAG, "Saved force update config to cache")
        } catch (e: Exception) {
            Logger.w("Error saving force update config to cache: ", e.message, TAG)
        }
    }

    /**
     * Called on every fetchHandShakeFail, so the cache always matches the last computed action.
     */
    private fun saveCachedHandshakeFailedConfig(handShakeFailed: HandShakeFailed) {
        try {
            val jsonString = gson.toJson(handShakeFailed)
            sharedPreferenceManager.saveCachedHandshakeFailedConfig(jsonString)
            Log.d(TAG, "Saved handshake failed config to cache")
        } catch (e: Exception) {
            Logger.w("Error saving handshake failed config to cache: ", e.message, TAG)
        }
    }

    /**
     * The only writer of the cache read by getCachedVpnConfiguration.
     */
    private fun saveCachedVpnConfig(vpnConfig: VpnConfiguration) {
        try {
            val jsonString = gson.toJson(vpnConfig)
            sharedPreferenceManager.saveCachedVpnConfig(jsonString)
            Log.d(TAG, "Saved VPN config to cache")
        } catch (e: Exception) {
            Logger.w("Error saving VPN config to cache: ", e.message, TAG)
        }
    }

    /**
     * Maps the stored server list mode to a key choice: 1 means debug, while -1, 0, any other
     * value or a read error mean production.
     */
    private fun shouldUseDebugServers(): Boolean {
        return try {
            when (sharedPreferenceManager.getServerListMode()) {
                -1 -> false
                0 -> false
                1 -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Cleans the notification config in place and returns the same object. Each of the four
     * notification sections that is present has its delays or trigger time clamped and its texts
     * trimmed; absent sections stay null.
     */
    private fun validateAndFixNotificationConfig(config: VpnNotificationConfigResponse): VpnNotificationConfigResponse {
        config.VPNNotificationConfig?.let { vpnConfig ->
            vpnConfig.idleSessionNotification?.let { idle ->
                idle.productionDelayMinutes = validateDelayMinutes(idle.productionDelayMinutes)
                idle.debugDelayMinutes = validateDelayMinutes(idle.debugDelayMinutes)
                idle.title = validateNotificationText(idle.title)
                idle.body = validateNotificationText(idle.body)
            }

            vpnConfig.disconnectedProtectionNotification?.let { disconnected ->
                disconnected.productionDelayMinutes = validateDelayMinutes(disconnected.productionDelayMinutes)
                disconnected.debugDelayMinutes = validateDelayMinutes(disconnected.debugDelayMinutes)
                disconnected.title = validateNotificationText(disconnected.title)
                disconnected.body = validateNotificationText(disconnected.body)
            }

            vpnConfig.dailyReminderNotification?.let { daily ->
                daily.triggerHour = validateHour(daily.triggerHour)
                daily.triggerMinute = validateMinute(daily.triggerMinute)
                daily.title = validateNotificationText(daily.title)
                daily.body = validateNotificationText(daily.body)
            }

            vpnConfig.weeklyInactivityNotification?.let { weekly ->
                weekly.triggerHour = validateHour(weekly.triggerHour)
                weekly.triggerMinute = validateMinute(weekly.triggerMinute)
                weekly.title = validateNotificationText(weekly.title)
                weekly.body = validateNotificationText(weekly.body)
            }
        }

        return config
    }

    /**
     * Null becomes 15; other values are clamped to 1..1440 (one minute to 24 × 60). Example: 0
     * gives 1, 2000 gives 1440, 30 stays 30.
     */
    private fun validateDelayMinutes(value: Int?): Int {
        return when {
            value == null -> 15
            value < 1 -> 1
            value > 1440 -> 1440
            else -> value
        }
    }

    /**
     * Null becomes 19; other values are clamped to 0..23, so 25 gives 23 and -2 gives 0.
     */
    private fun validateHour(value: Int?): Int {
        return when {
            value == null -> 19
            value < 0 -> 0
            value > 23 -> 23
            else -> value
        }
    }

    /**
     * Null becomes 0; other values are clamped to 0..59, so 75 gives 59.
     */
    private fun validateMinute(value: Int?): Int {
        return when {
            value == null -> 0
            value < 0 -> 0
            value > 59 -> 59
            else -> value
        }
    }

    /**
     * Blank or null text becomes null, and text longer than 500 characters keeps only its first
     * 500, so a 620-character body is cut to 500.
     */
    private fun validateNotificationText(text: String?): String? {
        if (text.isNullOrBlank()) return null
        return if (text.length > 500) text.take(500) else text
    }

    /**
     * Chooses the ads source by the developer ads-time switch, then caches whatever adsConfig
     * holds, even if the chosen path returned early and left it unchanged.
     */
    fun fetchAdsConfig() {
        try {
            if (sharedPreferenceManager.getIsDevAdsTimeEnabled()) {
                fetchLocalAdsConfig()
                Log.d(TAG, "fetchAdsConfig - 1: dev ads: ${sharedPreferenceManager.getIsDevAdsTimeEnabled()} - ads config: $adsConfig")
            } else {
                fetchRemoteAdsConfig()
                Log.d(TAG, "fetchAdsConfig - 2: dev ads: ${sharedPreferenceManager.getIsDevAdsTimeEnabled()} - ads config: $adsConfig")
            }
            saveCachedAdsConfig(adsConfig)
        } catch (e: Exception) {
            // Reached only when a preference read throws, since both fetch paths and the save
            // catch their own errors. It falls back to the remote path and skips the cache write.
            fetchRemoteAdsConfig()
            Log.d(TAG, "exception fetching ads config: ${e.message}")
        }
    }

    /**
     * When the server list mode is not -1, fetch(0L) asks for fresh values whatever the minimum
     * interval, then activates them. With mode -1, fetchAndActivate honours the interval set by
     * setupRemoteConfigSettings. Both paths await the tasks, so this must run in a coroutine. Any
     * task failure returns false; a failed fetch or activate leaves the active values as they
     * were.
     */
    suspend fun fetchAndActivateConfig(): Boolean {
        return try {
            val isDebugEnabled = sharedPreferenceManager.getServerListMode() == -1
            if (!isDebugEnabled) {
                remoteConfig.fetch(0L).await()
                remoteConfig.activate().await()
            } else {
                remoteConfig.fetchAndActivate().await()
            }
            true
        } catch (e: Exception) {
            Logger.w("Remote config fetch failed: ", e.message, TAG)
            false
        }
    }

    /**
     * Gson maps the whole DevToolConfig JSON. An empty remote value resets the config to defaults
     * and caches them; a parse error resets it to defaults without caching.
     */
    fun fetchDevToolConfig() {
        try {
            val devToolConfigJson = remoteConfig.getString(DEV_TOOL_CONFIG_KEY)
            Log.d(TAG, "  - DEV_TOOL_CONFIG_KEY: $DEV_TOOL_CONFIG_KEY")
            Log.d(TAG, "  - raw JSON string from Firebase: '$devToolConfigJson'")
            if (devToolConfigJson.isNullOrEmpty()) {
                devToolConfig = DevToolConfig()
                Log.d(TAG, "No dev tool config found, using defaults: $devToolConfig")
                saveCachedDevToolConfig(devToolConfig)
                return
            }

            // This local shadows the property, which is why the assignments below go through this.
            val devToolConfig = gson.fromJson(devToolConfigJson, DevToolConfig::class.java)
            this.devToolConfig = devToolConfig ?: DevToolConfig()

            Log.d(TAG, "Fetched dev tool config: ${this.devToolConfig}")
            saveCachedDevToolConfig(this.devToolConfig)
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching dev tool config: ${e.message}")
            devToolConfig = DevToolConfig()
        }
    }

    /**
     * Also returns the value it stores, so callers can use the result directly or read
     * forceUpdateConfig later.
     */
    fun fetchForceUpdateConfig(): ForceUpdateConfig {
        return try {
            val forceUpdateConfigJson = remoteConfig.getString(FORCE_UPDATE_CONFIG_KEY)
            Log.d(TAG, "  - FORCE_UPDATE_CONFIG_KEY: $FORCE_UPDATE_CONFIG_KEY")
            Log.d(TAG, "  - raw JSON string from Firebase: '$forceUpdateConfigJson'")
            if (forceUpdateConfigJson.isNullOrEmpty()) {
                forceUpdateConfig = ForceUpdateConfig()
                Log.d(TAG, "No force update config found, using defaults: $forceUpdateConfig")
                return forceUpdateConfig
            }

            val forceUpdateConfig = gson.fromJson(forceUpdateConfigJson, ForceUpdateConfig::class.java)
            this.forceUpdateConfig = forceUpdateConfig ?: ForceUpdateConfig()
            saveCachedForceUpdateConfig(this.forceUpdateConfig)

            Log.d(TAG, "Fetched force update config: ${this.forceUpdateConfig}")
            return this.forceUpdateConfig
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching force update config: ${e.message}")
            forceUpdateConfig = ForceUpdateConfig()
            forceUpdateConfig
        }
    }

    /**
     * Needs no try block: getOnHandshakeFailedAction returns NONE on any error, and the save
     * catches its own.
     */
    fun fetchHandShakeFail() {
        handShakeFailed = HandShakeFailed(
            getOnHandshakeFailedAction()
        )
        saveCachedHandshakeFailedConfig(handShakeFailed)
    }

    /**
     * Builds TimeBomb from individual keys, each with its own default when missing; for example,
     * grace_period_hours defaults to 720 (30 × 24). An empty remote value or a parse error resets
     * the config to TimeBomb() instead.
     */
    fun fetchTimeBombConfig() {
        try {
            val timeBombConfigJson = remoteConfig.getString(TIME_BOMB_CONFIG_KEY)
            Log.d(TAG, "  - TIME_BOMB_CONFIG_KEY: $TIME_BOMB_CONFIG_KEY")
            Log.d(TAG, "  - raw JSON string from Firebase: '$timeBombConfigJson'")
            if (timeBombConfigJson.isNullOrEmpty()) {
                timeBombConfig = TimeBomb()
                Log.d(TAG, "No TimeBomb config found, using defaults: $timeBombConfig")
                return
            }

            val jsonObject = JSONObject(timeBombConfigJson)

            timeBombConfig = TimeBomb(
                enabled = jsonObject.optBoolean("enabled", false),
                grace_period_hours = jsonObject.optInt("grace_period_hours", 720),
                server_time_required = jsonObject.optBoolean("server_time_required", true),
                firestore_validation_required = jsonObject.optBoolean("firestore_validation_required", true),
                fallback_to_local_time = jsonObject.optBoolean("fallback_to_local_time", false),
                title = jsonObject.optString("title", "App Version Expired"),
                message = jsonObject.optString(
                    "message",
                    "This app version has expired. Please update to continue using the service."
                ),
                primary_time_server = jsonObject.optString("primary_time_server", "https://www.google.com"),
                fallback_time_servers = parseTimeServersList(jsonObject.optJSONArray("fallback_time_servers")),
                time_server_timeout_ms = jsonObject.optInt("time_server_timeout_ms", 3000)
            )

            // Reads grace_period_hours again only for the log line; it gives the same value stored
            // above.
            val gracePeriodFromRemote = jsonObject.optInt("grace_period_hours", 720)
            Log.d(TAG, "Fetched TimeBomb config: $timeBombConfig")
            Log.d(TAG, "Using grace_period_hours from remote config: $gracePeriodFromRemote hours")
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching TimeBomb config: ${e.message}")
            timeBombConfig = TimeBomb()
        }
    }

    /**
     * Each quota-minute field must be positive and limit_free_sessions must be present, otherwise
     * the VpnConfiguration default applies. The result is cached even when the remote value is
     * empty and defaults are used. On an exception, defaults are returned and the earlier cache
     * stays.
     */
    fun fetchVpnConfiguration(): VpnConfiguration {
        return try {
            val vpnConfigJson = remoteConfig.getString(VPN_CONFIGURATION_KEY)
            Log.d(TAG, "  - VPN_CONFIGURATION_KEY: $VPN_CONFIGURATION_KEY")
            Log.d(TAG, "  - raw JSON string from Firebase: '$vpnConfigJson'")

            val vpnConfig = if (vpnConfigJson.isNullOrEmpty()) {
                VpnConfiguration()
            } else {
                val jsonObject = JSONObject(vpnConfigJson)
                VpnConfiguration(
                    limit_free_sessions = parseValidateLimitFreeSessions(jsonObject, VpnConfiguration().limit_free_sessions),
                    debug_first_time_user_free_quota_minutes = parseValidateFreeVpnQuotaMinutes(
                        jsonObject,
                        "debug_first_time_user_free_quota_minutes",
                        VpnConfiguration().debug_first_time_user_free_quota_minutes
                    ),
                    debug_returning_user_free_quota_minutes = parseValidateFreeVpnQuotaMinutes(
                        jsonObject,
                        "debug_returning_user_free_quota_minutes",
                        VpnConfiguration().debug_returning_user_free_quota_minutes
                    ),
                    production_first_time_user_free_quota_minutes = parseValidateFreeVpnQuotaMinutes(
                        jsonObject,
                        "production_first_time_user_free_quota_minutes",
                        VpnConfiguration().production_first_time_user_free_quota_minutes
                    ),
                    production_returning_user_free_quota_minutes = parseValidateFreeVpnQuotaMinutes(
                        jsonObject,
                        "production_returning_user_free_quota_minutes",
                        VpnConfiguration().production_returning_user_free_quota_minutes
                    )
                )
            }

            saveCachedVpnConfig(vpnConfig)
            vpnConfig
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching VPN config: ${e.message}")
            VpnConfiguration()
        }
    }

    /**
     * Same as the non-debug branch of fetchAndActivateConfig, but unconditional: fetch(0L) skips
     * the interval check whatever the server list mode.
     */
    suspend fun forceFetchAndActivateConfig(): Boolean {
        return try {
            remoteConfig.fetch(0L).await()
            remoteConfig.activate().await()
            true
        } catch (e: Exception) {
            Logger.w("Forced Remote Config fetch failed: ", e.message, TAG)
            false
        }
    }

    /**
     * Reads what fetchVpnConfiguration last saved. An empty, null or unreadable cache gives
     * defaults.
     */
    fun getCachedVpnConfiguration(): VpnConfiguration {
        return try {
            val cachedJson = sharedPreferenceManager.getCachedVpnConfig()
            if (cachedJson.isNullOrEmpty()) {
                Log.d(TAG, "No cached VPN config found, using defaults")
                VpnConfiguration()
            } else {
                val vpnConfig = gson.fromJson(cachedJson, VpnConfiguration::class.java)
                Log.d(TAG, "Loaded cached VPN config: $vpnConfig")
                vpnConfig ?: VpnConfiguration()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading cached VPN config: ${e.message}")
            VpnConfiguration()
        }
    }

    /**
     * Returns the flag from the current adsConfig; any exception while reading it answers true.
     */
    fun getOpenAppAdEnabled(): Boolean {
        return try {
            adsConfig.ads_enabled.open_app_ad
        } catch (e: Exception) {
            Logger.w("Error getting open app ad enabled state: ", e.message, TAG)
            true
        }
    }

    /**
     * Parses a JSON array of ServerResponse from the production or the debug key. An empty value,
     * a null parse result and malformed JSON all give an empty list, so callers cannot tell "no
     * servers" from "bad config".
     */
    fun getServers(): List<ServerResponse> {
        return try {
            val shouldUseDebug = shouldUseDebugServers()
            val configKey = if (shouldUseDebug) SERVERS_CONFIG_KEY_DEBUG else SERVERS_CONFIG_KEY_PROD

            val serversJson = remoteConfig.getString(configKey)
            if (serversJson.isNullOrEmpty()) {
                Log.w(TAG, "No servers found in remote config")
                return emptyList()
            }

            // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson
            // builds ServerResponse objects rather than maps.
            val type = object : TypeToken<List<ServerResponse>>() {}.type
            gson.fromJson<List<ServerResponse>>(serversJson, type) ?: emptyList()
        } catch (e: Exception) {
            Logger.w("Error parsing servers from remote config: ", e.message, TAG)
            emptyList()
        }
    }

    /**
     * Expects an object whose servers field is an array. That array is turned back into a string
     * so Gson can map it to SpeedTestServer. A missing servers array, an empty value or a parse
     * error gives an empty list.
     */
    fun getSpeedTestServers(): List<SpeedTestServer> {
        return try {
            val speedTestServersJson = remoteConfig.getString(SPEED_TEST_SERVERS_KEY)
            if (speedTestServersJson.isNullOrEmpty()) {
                Log.w(TAG, "No speed test servers found in remote config")
                return emptyList()
            }

            val jsonObject = JSONObject(speedTestServersJson)
            val serversArray = jsonObject.optJSONArray("servers")
            if (serversArray == null) {
                Log.w(TAG, "No 'servers' array found in speed test config")
                return emptyList()
            }

            val type = object : TypeToken<List<SpeedTestServer>>() {}.type
            gson.fromJson<List<SpeedTestServer>>(serversArray.toString(), type) ?: emptyList()
        } catch (e: Exception) {
            Logger.w("Error parsing speed test servers from remote config: ", e.message, TAG)
            emptyList()
        }
    }

    /**
     * Parses with Gson, then clamps fields through validateAndFixNotificationConfig. An empty
     * value or any parse error gives an all-default response.
     */
    fun getVpnNotificationConfig(): VpnNotificationConfigResponse {
        return try {
            val configJson = remoteConfig.getString(VPN_NOTIFICATION_CONFIG_KEY)
            if (configJson.isNullOrEmpty()) {
                VpnNotificationConfigResponse()
            } else {
                gson.fromJson(configJson, VpnNotificationConfigResponse::class.java).let { config ->
                    validateAndFixNotificationConfig(config)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing VPN notification config: ${e.message}")
            VpnNotificationConfigResponse()
        }
    }

    /**
     * JSON that Gson turns into null, such as the literal null, fails the !! check, and the catch
     * then returns defaults as it does for any parse error.
     */
    fun getWhatsNew(): WhatsNewInfo {
        return try {
            val whatsNewJson = remoteConfig.getString(WHATS_NEW_CONFIG_KEY)
            if (whatsNewJson.isNullOrEmpty()) {
                WhatsNewInfo()
            } else {
                gson.fromJson(whatsNewJson, WhatsNewInfo::class.java)!!
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing What's New config: ${e.message}")
            WhatsNewInfo()
        }
    }

    /**
     * Returns nothing; the answer goes to the state flow as Loading, then Success or Error. Both
     * writes happen synchronously on the caller's thread, and StateFlow keeps only the latest
     * value, so a collector may see only the final one.
     */
    fun isForceFreeTrialEnabled() {
        try {
            _isForceFreeTrialEnabledState.value = ResponseResult.Loading
            // getBoolean reads the activated value, so the result reflects the last successful
            // activate.
            val enabled = remoteConfig.getBoolean(FORCE_FREE_TRIAL_KEY)
            _isForceFreeTrialEnabledState.value = ResponseResult.Success(enabled)
        } catch (e: Exception) {
            Logger.w("Error checking force free trial state: ", e.message, TAG)
            _isForceFreeTrialEnabledState.value = ResponseResult.Error(e)
        }
    }

    fun isForceFreeTrialEnabledState(): StateFlow<ResponseResult<Boolean>> = _isForceFreeTrialEnabledState

    /**
     * Applies the interval from getRemoteConfigFetchInterval. The returned task is not awaited, so
     * the setting takes effect asynchronously; call this before fetchAndActivateConfig relies on
     * it.
     */
    fun setupRemoteConfigSettings() {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(getRemoteConfigFetchInterval())
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
    }
}

/**
 * Builds a manager outside injection (workers). It reads the same Remote Config values and cached
 * configs as the injected one.
 */
fun createRemoteConfigManager(context: Context): RemoteConfigManager =
    RemoteConfigManager(SharedPreferenceManager.getInstance(context))
