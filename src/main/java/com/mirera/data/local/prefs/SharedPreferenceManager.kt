/*
 * Stores and reads the app's settings, session counters and cached server data through one
 * process-wide instance obtained from getInstance. Every single-value write goes through put,
 * which picks the typed editor call, turns null into a key removal, and serialises anything else
 * with Gson. Reads use typed getters with a fixed default, or fromJson, which turns a missing or
 * unparsable value into null so the caller's fallback applies. Multi-key writes such as the
 * selected server or the speed-test cache share one editor so their keys land together. Counters,
 * lists and the server-details map are read, changed and written back whole.
 */
package com.mirera.data.local.prefs

import com.mirera.domain.model.SecuritySettings
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.SubscriptionStatus
import com.mirera.domain.model.auth.ReferralProgressData
import com.mirera.domain.model.auth.UserModel
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The app's settings and local state, kept in one SharedPreferences file: each value under a key
 * named after its member, objects and lists as Gson JSON. Callers use both the property form and
 * the getX()/setX() form of some members, so those have both (the property's JVM accessors
 * renamed); named-argument callers are why this is Kotlin.
 */
class SharedPreferenceManager private constructor(context: Context) {

    /**
     * Built from the application context, so the singleton never keeps an Activity or Service
     * alive. MODE_PRIVATE keeps the file to this app.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson instance serves put and both fromJson overloads, so JSON is always written and read
     * with the same default settings.
     */
    private val gson = Gson()

    /**
     * SharedPreferences holds its listeners only weakly, so a caller must keep its own reference
     * for callbacks to keep arriving. These two calls pass straight through to prefs.
     */
    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.unregisterOnSharedPreferenceChangeListener(listener)

    // Auth and user

    @get:JvmName("accessTokenValue")
    val accessToken: String get() = prefs.getString("accessToken", null) ?: ""
    /**
     * Without the renamed JVM getter on accessToken, the property and this function would both
     * compile to getAccessToken() and clash. Both return "" when no token is stored.
     */
    fun getAccessToken(): String = accessToken
    fun saveAccessToken(token: String) = put("accessToken", token)

    /**
     * Unlike accessToken, a missing refresh token reads as null, not "".
     */
    val refreshToken: String? get() = prefs.getString("refreshToken", null)
    fun saveRefreshToken(token: String) = put("refreshToken", token)

    fun saveUser(user: UserModel) = put("user", user)
    /**
     * Returns null when no user was saved, or when the stored JSON does not parse into type, since
     * fromJson swallows Gson's exceptions.
     */
    fun <T> getUserData(type: Class<T>): T? = fromJson(prefs.getString("user", null), type)
    fun saveStripeCustomerId(customerId: String) = put("stripeCustomerId", customerId)
    fun getUserName(): String? = prefs.getString("userName", null)
    /**
     * A null name goes through put's null branch and removes the key, so getUserName reads null
     * again.
     */
    fun setUserName(name: String?) = put("userName", name)

    /** Signs the user out: drops the tokens and the stored account and referral data. */
    fun logout() {
        // All five removals go into one editor and are applied together. Every other key,
        // including userName and the subscription state, is left as it is.
        prefs.edit()
            .remove("accessToken").remove("refreshToken").remove("user")
            .remove("stripeCustomerId").remove("referralData")
            .apply()
    }

    // Referral

    fun saveReferralData(data: ReferralProgressData) = put("referralData", data)
    fun <T> getReferralData(type: Class<T>): T? = fromJson(prefs.getString("referralData", null), type)
    /**
     * Reads 0 until saveReferralCompletionThreshold has stored a value.
     */
    fun getReferralCompletionThreshold(): Int = prefs.getInt("referralCompletionThreshold", 0)
    fun saveReferralCompletionThreshold(threshold: Int) = put("referralCompletionThreshold", threshold)

    /** The purchase token that identifies the subscription to the referral service; null when
     *  [activeOnly] and no subscription is active. */
    fun getActiveSubscriptionIdentifierForReferral(activeOnly: Boolean): String? =
        if (activeOnly && !isSubscriptionActive) null else activeSubscriptionPurchaseToken

    var lastReportedSubscriptionStatusString: String?
        get() = prefs.getString("lastReportedSubscriptionStatusString", null)
        set(value) = put("lastReportedSubscriptionStatusString", value)
    /**
     * 0 means no status has been reported yet.
     */
    var lastReportedSubscriptionStatusTimestamp: Long
        get() = prefs.getLong("lastReportedSubscriptionStatusTimestamp", 0L)
        set(value) = put("lastReportedSubscriptionStatusTimestamp", value)

    // Subscription

    val isSubscriptionActive: Boolean get() = prefs.getBoolean("isSubscriptionActive", false)
    /**
     * Java-style accessor pair over the isSubscriptionActive key.
     * getActiveSubscriptionIdentifierForReferral and resetDevModePremiumOverride rely on the same
     * key.
     */
    fun getIsSubscriptionActive(): Boolean = isSubscriptionActive
    fun setIsSubscriptionActive(active: Boolean) = put("isSubscriptionActive", active)

    /**
     * Only the getter is renamed, so Kotlin's own setActiveSubscriptionName remains the setter and
     * getActiveSubscriptionName can be declared below.
     */
    @get:JvmName("activeSubscriptionNameValue")
    var activeSubscriptionName: String
        get() = prefs.getString("activeSubscriptionName", null) ?: ""
        set(value) = put("activeSubscriptionName", value)
    fun getActiveSubscriptionName(): String = activeSubscriptionName

    var activeSubscriptionProductId: String
        get() = prefs.getString("activeSubscriptionProductId", null) ?: ""
        set(value) = put("activeSubscriptionProductId", value)

    /**
     * Only the setter is renamed, because setActiveSubscriptionPurchaseToken is declared
     * explicitly below. The property's getter keeps the name getActiveSubscriptionPurchaseToken.
     */
    @set:JvmName("activeSubscriptionPurchaseTokenValue")
    var activeSubscriptionPurchaseToken: String
        get() = prefs.getString("activeSubscriptionPurchaseToken", null) ?: ""
        set(value) = put("activeSubscriptionPurchaseToken", value)
    fun setActiveSubscriptionPurchaseToken(token: String) { activeSubscriptionPurchaseToken = token }

    @set:JvmName("activeSubscriptionAccountIdValue")
    var activeSubscriptionAccountId: String
        get() = prefs.getString("activeSubscriptionAccountId", null) ?: ""
        set(value) = put("activeSubscriptionAccountId", value)
    fun setActiveSubscriptionAccountId(accountId: String) { activeSubscriptionAccountId = accountId }

    /**
     * Matches the stored name against SubscriptionStatus.entries. A missing key, or a stored name
     * that matches no constant, yields NONE instead of the exception valueOf would throw.
     */
    fun getSubscriptionStatus(): SubscriptionStatus =
        SubscriptionStatus.entries.firstOrNull { it.name == prefs.getString("subscriptionStatus", null) } ?: SubscriptionStatus.NONE
    /**
     * Stores the constant's name rather than its ordinal, so reordering the enum keeps saved
     * values readable.
     */
    fun setSubscriptionStatus(status: SubscriptionStatus) = put("subscriptionStatus", status.name)

    /**
     * Free-trial info reads "" when absent, while the product info below reads null, so callers
     * must test the two differently.
     */
    fun getFreeTrialInfo(): String = prefs.getString("freeTrialInfo", null) ?: ""
    fun setFreeTrialInfo(json: String) = put("freeTrialInfo", json)
    fun getLocalSubscriptionProductsInfo(): String? = prefs.getString("localSubscriptionProductsInfo", null)
    fun setLocalSubscriptionProductsInfo(json: String) = put("localSubscriptionProductsInfo", json)
    fun getLocalSubscriptionProductsInfoTimestamp(): Long = prefs.getLong("localSubscriptionProductsInfoTimestamp", 0L)
    fun setLocalSubscriptionProductsInfoTimestamp(time: Long) = put("localSubscriptionProductsInfoTimestamp", time)

    /**
     * toSet() copies the set returned by getStringSet, which must not be modified, into a new
     * read-only set. A missing key gives an empty set.
     */
    fun getHistoricalSubscriptions(): Set<String> =
        prefs.getStringSet("historicalSubscriptions", null)?.toSet() ?: emptySet()
    /**
     * Stored through put's Set branch, which writes each element's toString into a fresh HashSet,
     * so element order is not kept.
     */
    fun saveHistoricalSubscriptions(subscriptions: Set<String>) = put("historicalSubscriptions", subscriptions)
    fun hasHistoricalSubscriptions(): Boolean = getHistoricalSubscriptions().isNotEmpty()

    /**
     * These counters read 0 when the key was never written.
     */
    var megaOfferLastUsedCount: Int
        get() = prefs.getInt("megaOfferLastUsedCount", 0)
        set(value) = put("megaOfferLastUsedCount", value)
    var homeSessionCount: Int
        get() = prefs.getInt("homeSessionCount", 0)
        set(value) = put("homeSessionCount", value)

    /** App launches so far: the session count the main screen stores on each launch. */
    @get:JvmName("appSessionCountValue")
    val appSessionCount: Int get() = homeSessionCount
    fun getAppSessionCount(): Int = appSessionCount

    /**
     * Defaults to false when the key is absent.
     */
    val isFirstTimeAppOpened: Boolean get() = prefs.getBoolean("isFirstTimeAppOpened", false)

    /** The main screen's enhanced-AI banner, shown until it is opened or closed once. */
    val hasShownEnhancedAiBanner: Boolean get() = prefs.getBoolean("hasShownEnhancedAiBanner", false)
    /**
     * Passing false shows the banner again, since the getter then reads false.
     */
    fun setHasShownEnhancedAiBanner(shown: Boolean) = put("hasShownEnhancedAiBanner", shown)

    // Dev mode

    @get:JvmName("devModePremiumOverrideActiveValue")
    var devModePremiumOverrideActive: Boolean
        get() = prefs.getBoolean("devModePremiumOverrideActive", false)
        set(value) = put("devModePremiumOverrideActive", value)
    /**
     * The override has its own key. While it is true, the three original* values below hold the
     * subscription to restore.
     */
    fun getDevModePremiumOverrideActive(): Boolean = devModePremiumOverrideActive

    var originalSubscriptionActive: Boolean
        get() = prefs.getBoolean("originalSubscriptionActive", false)
        set(value) = put("originalSubscriptionActive", value)
    var originalSubscriptionName: String
        get() = prefs.getString("originalSubscriptionName", null) ?: ""
        set(value) = put("originalSubscriptionName", value)
    var originalSubscriptionProductId: String
        get() = prefs.getString("originalSubscriptionProductId", null) ?: ""
        set(value) = put("originalSubscriptionProductId", value)

    /** Ends the dev-mode premium override, putting back the subscription saved when it began. */
    fun resetDevModePremiumOverride() {
        // Without this guard, a reset with no override running would overwrite the real
        // subscription with the original* defaults, false and empty strings.
        if (!devModePremiumOverrideActive) return
        // Only the active flag, name and product id are put back; the purchase token and account
        // id keep their current values.
        setIsSubscriptionActive(originalSubscriptionActive)
        activeSubscriptionName = originalSubscriptionName
        activeSubscriptionProductId = originalSubscriptionProductId
        // The flag is cleared last. Each step is a separate apply, so a preference listener can
        // see the restored values while the flag still reads true.
        devModePremiumOverrideActive = false
    }

    val isDevAdsTimeEnabled: Boolean get() = prefs.getBoolean("isDevAdsTimeEnabled", false)
    fun getIsDevAdsTimeEnabled(): Boolean = isDevAdsTimeEnabled
    fun setIsDevAdsTimeEnabled(enabled: Boolean) = put("isDevAdsTimeEnabled", enabled)
    val isDevConfigIntervalEnabled: Boolean get() = prefs.getBoolean("isDevConfigIntervalEnabled", false)
    fun getIsDevConfigIntervalEnabled(): Boolean = isDevConfigIntervalEnabled
    fun setIsDevConfigIntervalEnabled(enabled: Boolean) = put("isDevConfigIntervalEnabled", enabled)

    /**
     * Dev ad times are in seconds and read 0 when unset.
     */
    fun getDevRewardAdTime(): Int = prefs.getInt("devRewardAdTime", 0)
    fun setDevRewardAdTime(seconds: Int) = put("devRewardAdTime", seconds)
    fun getDevInterstitialAdTime(): Int = prefs.getInt("devInterstitialAdTime", 0)
    fun setDevInterstitialAdTime(seconds: Int) = put("devInterstitialAdTime", seconds)
    fun getDevGraceAdTime(): Int = prefs.getInt("devGraceAdTime", 0)
    fun setDevGraceAdTime(seconds: Int) = put("devGraceAdTime", seconds)

    /** Which server list to load: -1 is the debug list. */
    fun getServerListMode(): Int = prefs.getInt("serverListMode", 0)
    /**
     * Reads mode 0 when never set.
     */
    fun setServerListMode(mode: Int) = put("serverListMode", mode)

    // Remote Config caches (JSON)

    fun getCachedAdsConfig(): String? = prefs.getString("cachedAdsConfig", null)
    /**
     * Each cache holds the raw JSON string as received. Getters return null until the first save,
     * and nothing here checks that the JSON is valid.
     */
    fun saveCachedAdsConfig(json: String) = put("cachedAdsConfig", json)
    fun getCachedDevToolConfig(): String? = prefs.getString("cachedDevToolConfig", null)
    fun saveCachedDevToolConfig(json: String) = put("cachedDevToolConfig", json)
    fun getCachedForceUpdateConfig(): String? = prefs.getString("cachedForceUpdateConfig", null)
    fun saveCachedForceUpdateConfig(json: String) = put("cachedForceUpdateConfig", json)
    fun getCachedHandshakeFailedConfig(): String? = prefs.getString("cachedHandshakeFailedConfig", null)
    fun saveCachedHandshakeFailedConfig(json: String) = put("cachedHandshakeFailedConfig", json)
    fun getCachedVpnConfig(): String? = prefs.getString("cachedVpnConfig", null)
    fun saveCachedVpnConfig(json: String) = put("cachedVpnConfig", json)

    // Servers

    fun saveSelectedServerDetails(
        serverId: String?,
        serverFlag: String?,
        serverName: String?,
        serverUrl: String?,
        configUrl: String?
    ) {
        // All five keys go through one editor and one apply, so readers see them change together.
        // A null argument removes its key, as putString with null does. configUrl is stored under
        // selectedServerCategory and is what selectedServerCategory returns.
        prefs.edit()
            .putString("selectedServerId", serverId)
            .putString("selectedServerFlag", serverFlag)
            .putString("selectedServerName", serverName)
            .putString("selectedServerUrl", serverUrl)
            .putString("selectedServerCategory", configUrl)
            .apply()
    }

    @get:JvmName("selectedServerIdValue")
    val selectedServerId: String? get() = prefs.getString("selectedServerId", null)
    fun getSelectedServerId(): String? = selectedServerId
    fun getSelectedServerFlag(): String? = prefs.getString("selectedServerFlag", null)
    @get:JvmName("selectedServerNameValue")
    val selectedServerName: String? get() = prefs.getString("selectedServerName", null)
    fun getSelectedServerName(): String? = selectedServerName
    @get:JvmName("selectedServerUrlValue")
    val selectedServerUrl: String? get() = prefs.getString("selectedServerUrl", null)
    fun getSelectedServerUrl(): String? = selectedServerUrl
    /**
     * Falls back to DEFAULT_SERVER_CATEGORY ("Global") when the key is absent, including after
     * saveSelectedServerDetails ran with a null configUrl.
     */
    @get:JvmName("selectedServerCategoryValue")
    val selectedServerCategory: String get() = prefs.getString("selectedServerCategory", null) ?: DEFAULT_SERVER_CATEGORY
    fun getSelectedServerCategory(): String = selectedServerCategory

    /**
     * Missing or unparsable JSON yields an empty list, never null.
     */
    @get:JvmName("cachedServerListValue")
    val cachedServerList: List<ServerResponse>
        get() = fromJson<List<ServerResponse>>(prefs.getString("cachedServerList", null)) ?: emptyList()
    fun getCachedServerList(): List<ServerResponse> = cachedServerList
    /**
     * The list falls through to put's Gson branch and is stored as one JSON array.
     */
    fun saveServerList(servers: List<ServerResponse>) = put("cachedServerList", servers)

    /** Server configs by server id; Gson gives the numbers (port, expiryTime) back as Double. */
    fun getCachedServerDetails(): Map<String, Map<String, Any?>> =
        fromJson<Map<String, Map<String, Any?>>>(prefs.getString("cachedServerDetails", null)) ?: emptyMap()

    /**
     * Read-modify-write of the whole map: the current map is read, the entry for serverId is
     * replaced, and the result is written back.
     */
    fun saveCachedServerDetails(serverId: String, address: String, port: Int, expiryTime: Long, category: String? = null) {
        val details = mutableMapOf<String, Any?>("address" to address, "port" to port, "expiryTime" to expiryTime)
        // A null category leaves the key out entirely instead of storing null, so readers must
        // test whether the key is present.
        if (category != null) details["category"] = category
        // Map plus pair replaces any earlier entry for the same serverId. For example, saving
        // ("s1", "a", 443, t) twice keeps one s1 entry holding the later values.
        put("cachedServerDetails", getCachedServerDetails() + (serverId to details))
    }

    /**
     * Removing an id that is not present rewrites the same map unchanged.
     */
    fun removeCachedServerDetails(serverId: String) =
        put("cachedServerDetails", getCachedServerDetails() - serverId)

    // VPN usage and timers

    fun addVpnUsageTime(millis: Long) = put("vpnTotalUsageTime", getVpnTotalUsageTime() + millis)
    /**
     * Totals start at 0. Each add call reads the current total and writes back the sum.
     */
    fun getVpnTotalUsageTime(): Long = prefs.getLong("vpnTotalUsageTime", 0L)
    fun addVpnDataUp(bytes: Long) = put("vpnTotalDataUp", getVpnTotalDataUp() + bytes)
    fun getVpnTotalDataUp(): Long = prefs.getLong("vpnTotalDataUp", 0L)
    fun addVpnDataDown(bytes: Long) = put("vpnTotalDataDown", getVpnTotalDataDown() + bytes)
    fun getVpnTotalDataDown(): Long = prefs.getLong("vpnTotalDataDown", 0L)
    fun getVpnLastStartTime(): Long = prefs.getLong("vpnLastStartTime", 0L)
    /**
     * 0 until a start time has been stored.
     */
    fun setVpnLastStartTime(time: Long) = put("vpnLastStartTime", time)

    /** Stores the total usage time as "HH:mm:ss". */
    fun saveFormattedUsage(totalMillis: Long) {
        // Hours are not wrapped at 24: 90,000,000 ms is 25 hours and is stored as "25:00:00".
        val hours = TimeUnit.MILLISECONDS.toHours(totalMillis)
        // Minutes and seconds keep only the remainder. For 3,723,000 ms: 1 h, 62 % 60 = 2 min and
        // 3,723 % 60 = 3 s, stored as "01:02:03".
        val minutes = TimeUnit.MILLISECONDS.toMinutes(totalMillis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(totalMillis) % 60
        // Locale.US keeps ASCII digits whatever the device language is.
        put("formattedUsage", String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds))
    }

    /** Stores the total data usage (upload plus download) in megabytes, e.g. "12.50 MB". */
    fun saveFormattedDataUsage(uploadBytes: Long, downloadBytes: Long) =
        put("formattedDataUsage", String.format(Locale.US, "%.2f MB", (uploadBytes + downloadBytes) / (1024.0 * 1024.0)))

    fun getVpnConnectionCount(): Int = prefs.getInt("vpnConnectionCount", 0)
    /**
     * Reads, adds one and writes back. The first call takes the count from 0 to 1, which makes
     * hasVpnEverConnected true.
     */
    fun incrementVpnConnectionCount() = put("vpnConnectionCount", getVpnConnectionCount() + 1)
    val hasVpnEverConnected: Boolean get() = getVpnConnectionCount() > 0

    /**
     * Both accessors are renamed because getVpnSessionEndTimeInMillis and
     * setVpnSessionEndTimeInMillis are declared explicitly. 0 means no end time is stored.
     */
    @get:JvmName("vpnSessionEndTimeInMillisValue") @set:JvmName("vpnSessionEndTimeInMillisValue")
    var vpnSessionEndTimeInMillis: Long
        get() = prefs.getLong("vpnSessionEndTimeInMillis", 0L)
        set(value) = put("vpnSessionEndTimeInMillis", value)
    fun getVpnSessionEndTimeInMillis(): Long = vpnSessionEndTimeInMillis
    fun setVpnSessionEndTimeInMillis(endTime: Long) { vpnSessionEndTimeInMillis = endTime }

    /**
     * Only the setter clashes with an explicit function, so only it is renamed; the getter stays
     * getAiVpnSessionEndTimeInMillis.
     */
    @set:JvmName("aiVpnSessionEndTimeInMillisValue")
    var aiVpnSessionEndTimeInMillis: Long
        get() = prefs.getLong("aiVpnSessionEndTimeInMillis", 0L)
        set(value) = put("aiVpnSessionEndTimeInMillis", value)
    fun setAiVpnSessionEndTimeInMillis(endTime: Long) { aiVpnSessionEndTimeInMillis = endTime }

    /** Session start to end times, both as epoch-millisecond strings. */
    val vpnTimeMap: Map<String, String>
        get() = fromJson<Map<String, String>>(prefs.getString("vpnTimeMap", null)) ?: emptyMap()
    /**
     * Each save replaces the whole map.
     */
    fun saveVpnTimeMap(map: Map<String, String>) = put("vpnTimeMap", map)

    /** Byte-count pairs recorded before each reconnect. */
    @get:JvmName("bandwidthHistoryValue")
    val bandwidthHistory: MutableList<Pair<Long, Long>>
        get() = fromJson<MutableList<Pair<Long, Long>>>(prefs.getString("bandwidthHistory", null)) ?: mutableListOf()
    /**
     * Each call parses the stored JSON afresh, so changes to the returned list are lost unless
     * saveBandwidthHistory writes them back. Missing or bad JSON gives a new empty list.
     */
    fun getBandwidthHistory(): MutableList<Pair<Long, Long>> = bandwidthHistory
    fun saveBandwidthHistory(history: List<Pair<Long, Long>>) = put("bandwidthHistory", history)

    /**
     * Defaults to true when the key is absent, unlike most flags here. Both accessors are renamed
     * because explicit get and set functions exist.
     */
    @get:JvmName("shouldResetBandwidthValue") @set:JvmName("shouldResetBandwidthValue")
    var shouldResetBandwidth: Boolean
        get() = prefs.getBoolean("shouldResetBandwidth", true)
        set(value) = put("shouldResetBandwidth", value)
    fun getShouldResetBandwidth(): Boolean = shouldResetBandwidth
    fun setShouldResetBandwidth(reset: Boolean) { shouldResetBandwidth = reset }

    /**
     * Also true by default. Only the setter is renamed, since setShouldResetStoredSessionTime is
     * declared explicitly.
     */
    @set:JvmName("shouldResetStoredSessionTimeValue")
    var shouldResetStoredSessionTime: Boolean
        get() = prefs.getBoolean("shouldResetStoredSessionTime", true)
        set(value) = put("shouldResetStoredSessionTime", value)
    fun setShouldResetStoredSessionTime(reset: Boolean) { shouldResetStoredSessionTime = reset }

    val speedTestThroughVpnEnabled: Boolean get() = prefs.getBoolean("speedTestThroughVpnEnabled", false)

    // Free quota, ads, rating

    fun getFirstTimeUserQuotaStartTime(): Long = prefs.getLong("firstTimeUserQuotaStartTime", 0L)
    fun setFirstTimeUserQuotaStartTime(time: Long) = put("firstTimeUserQuotaStartTime", time)
    fun setIsFirstTimeUserFreeQuota(firstTime: Boolean) = put("isFirstTimeUserFreeQuota", firstTime)
    fun getVpnDailyResetDate(): String? = prefs.getString("vpnDailyResetDate", null)
    /**
     * A null date removes the key.
     */
    fun setVpnDailyResetDate(date: String?) = put("vpnDailyResetDate", date)
    /**
     * contains() tells an unset timestamp from a stored 0: null means never set, while 0 is a real
     * stored value.
     */
    fun getVpnDailyResetTimestamp(): Long? =
        if (prefs.contains("vpnDailyResetTimestamp")) prefs.getLong("vpnDailyResetTimestamp", 0L) else null
    /**
     * Passing null removes the key through put, so the getter returns null again.
     */
    fun setVpnDailyResetTimestamp(timestamp: Long?) = put("vpnDailyResetTimestamp", timestamp)

    @get:JvmName("watchAdDailyCountValue") @set:JvmName("watchAdDailyCountValue")
    var watchAdDailyCount: Int
        get() = prefs.getInt("watchAdDailyCount", 0)
        set(value) = put("watchAdDailyCount", value)
    fun getWatchAdDailyCount(): Int = watchAdDailyCount
    fun setWatchAdDailyCount(count: Int) { watchAdDailyCount = count }

    /**
     * A null date key removes the entry.
     */
    @set:JvmName("watchAdLastDateKeyValue")
    var watchAdLastDateKey: String?
        get() = prefs.getString("watchAdLastDateKey", null)
        set(value) = put("watchAdLastDateKey", value)
    fun setWatchAdLastDateKey(dateKey: String?) { watchAdLastDateKey = dateKey }

    /**
     * Defaults to 0, so canSyncAdExtensionRemote is true on its first check: any current time
     * minus 0 exceeds the five-minute interval.
     */
    @set:JvmName("adExtensionLastSyncTimestampValue")
    var adExtensionLastSyncTimestamp: Long
        get() = prefs.getLong("adExtensionLastSyncTimestamp", 0L)
        set(value) = put("adExtensionLastSyncTimestamp", value)
    fun setAdExtensionLastSyncTimestamp(timestamp: Long) { adExtensionLastSyncTimestamp = timestamp }

    @set:JvmName("adExtensionRemoteCountValue")
    var adExtensionRemoteCount: Int
        get() = prefs.getInt("adExtensionRemoteCount", 0)
        set(value) = put("adExtensionRemoteCount", value)
    fun setAdExtensionRemoteCount(count: Int) { adExtensionRemoteCount = count }

    /**
     * Defaults to "" rather than null. Setting null removes the key, so the getter reads "" again
     * afterwards, not null.
     */
    @set:JvmName("adExtensionRemoteDateValue")
    var adExtensionRemoteDate: String?
        get() = prefs.getString("adExtensionRemoteDate", "")
        set(value) = put("adExtensionRemoteDate", value)
    fun setAdExtensionRemoteDate(date: String?) { adExtensionRemoteDate = date }

    /** The remote ad-extension count is synced at most once per [AD_EXTENSION_SYNC_INTERVAL_MS]. */
    fun canSyncAdExtensionRemote(): Boolean =
        System.currentTimeMillis() - adExtensionLastSyncTimestamp >= AD_EXTENSION_SYNC_INTERVAL_MS

    /**
     * Both read 0 when never stored.
     */
    var lastWallClockMs: Long
        get() = prefs.getLong("lastWallClockMs", 0L)
        set(value) = put("lastWallClockMs", value)
    var lastElapsedRealtimeMs: Long
        get() = prefs.getLong("lastElapsedRealtimeMs", 0L)
        set(value) = put("lastElapsedRealtimeMs", value)

    val chatPromptAdCount: Int get() = prefs.getInt("chatPromptAdCount", 0)
    /**
     * Reads, increments and writes back; the first call turns 0 into 1.
     */
    fun incrementChatPromptAdCount() = put("chatPromptAdCount", chatPromptAdCount + 1)
    /** Whether the chat's "Let's start" sheet has been shown (once per install). */
    var isStartChatSheetShown: Boolean
        get() = prefs.getBoolean("isStartChatSheetShown", false)
        set(value) = put("isStartChatSheetShown", value)
    fun getDomainBypassCount(): Int = prefs.getInt("domainBypassCount", 0)
    fun incrementDomainBypassCount() = put("domainBypassCount", getDomainBypassCount() + 1)
    /**
     * Resets by storing 0 rather than removing the key; both read the same afterwards.
     */
    fun resetDomainBypassCount() = put("domainBypassCount", 0)

    var ratingLastPromptDate: String?
        get() = prefs.getString("ratingLastPromptDate", null)
        set(value) = put("ratingLastPromptDate", value)
    var ratingUserHasRated: Boolean
        get() = prefs.getBoolean("ratingUserHasRated", false)
        set(value) = put("ratingUserHasRated", value)
    /**
     * 0 until a rating value is stored.
     */
    var ratingUserRatingValue: Int
        get() = prefs.getInt("ratingUserRatingValue", 0)
        set(value) = put("ratingUserRatingValue", value)
    var ratingUserCompletedStoreRedirect: Boolean
        get() = prefs.getBoolean("ratingUserCompletedStoreRedirect", false)
        set(value) = put("ratingUserCompletedStoreRedirect", value)

    // Bypass lists, ad blocker, parental control

    fun getBypassedDomains(): List<String> = fromJson<List<String>>(prefs.getString("bypassedDomains", null)) ?: emptyList()
    /**
     * Appends only when absent and keeps first-seen order. With [a.com] stored, saving a.com
     * writes nothing, and saving b.com stores [a.com, b.com].
     */
    fun saveBypassedDomain(domain: String) {
        val domains = getBypassedDomains()
        if (domain !in domains) put("bypassedDomains", domains + domain)
    }
    /**
     * List minus removes the first match only. saveBypassedDomain keeps entries unique, so one
     * removal clears the domain.
     */
    fun deleteBypassedDomain(domain: String) = put("bypassedDomains", getBypassedDomains() - domain)

    /**
     * The ArrayList type token returns an ArrayList as declared. Missing or bad JSON gives a new
     * empty one.
     */
    fun getBypassedApps(): ArrayList<String> =
        fromJson<ArrayList<String>>(prefs.getString("bypassedApps", null)) ?: ArrayList()
    /**
     * Replaces the whole stored list with the one given, without removing duplicates.
     */
    fun saveBypassedApps(packageNames: ArrayList<String>) = put("bypassedApps", packageNames)
    /**
     * Removes the first matching package name, as List minus does, and stores the rest as JSON.
     */
    fun removeBypassedApp(packageName: String) = put("bypassedApps", getBypassedApps() - packageName)

    fun getAdBlockerEnabled(): Boolean = prefs.getBoolean("adBlockerEnabled", false)
    fun setAdBlockerEnabled(enabled: Boolean) = put("adBlockerEnabled", enabled)

    /**
     * Falls back to DEFAULT_BLOCKING_CATEGORY ("default") when unset. Both accessors are renamed
     * because explicit get and set functions exist.
     */
    @get:JvmName("adBlockerSelectedCategoryValue") @set:JvmName("adBlockerSelectedCategoryValue")
    var adBlockerSelectedCategory: String
        get() = prefs.getString("adBlockerSelectedCategory", null) ?: DEFAULT_BLOCKING_CATEGORY
        set(value) = put("adBlockerSelectedCategory", value)
    fun getAdBlockerSelectedCategory(): String = adBlockerSelectedCategory
    fun setAdBlockerSelectedCategory(category: String) { adBlockerSelectedCategory = category }

    /**
     * Unlike the ad-blocker category it has no default, and it reads null until
     * setParentalControlBlockingCategory stores one.
     */
    @get:JvmName("parentalControlBlockingCategoryValue")
    val parentalControlBlockingCategory: String? get() = prefs.getString("parentalControlBlockingCategory", null)
    fun getParentalControlBlockingCategory(): String? = parentalControlBlockingCategory

    val isParentalControlEnabled: Boolean get() = prefs.getBoolean("isParentalControlEnabled", false)
    fun setIsParentalControlEnabled(enabled: Boolean) = put("isParentalControlEnabled", enabled)
    /**
     * Null until setParentalControlPin has run.
     */
    val parentalControlPin: String? get() = prefs.getString("parentalControlPin", null)
    fun setParentalControlPin(pin: String) = put("parentalControlPin", pin)
    var isVoicePrintEnabled: Boolean
        get() = prefs.getBoolean("isVoicePrintEnabled", false)
        set(value) = put("isVoicePrintEnabled", value)
    val isVoicePrintEnrollmentCompleted: Boolean get() = prefs.getBoolean("isVoicePrintEnrollmentCompleted", false)
    fun setIsVoicePrintEnrollmentCompleted(completed: Boolean) = put("isVoicePrintEnrollmentCompleted", completed)
    fun setLastVerifiedUserRole(role: String) = put("lastVerifiedUserRole", role)

    // Speed-test server cache

    fun getCachedSpeedTestServers(): String? = prefs.getString("cachedSpeedTestServers", null)
    fun getCachedOptimizedSpeedTestServer(): String? = prefs.getString("cachedOptimizedSpeedTestServer", null)
    fun getSpeedTestCacheTimestamp(): Long = prefs.getLong("speedTestCacheTimestamp", 0L)

    /**
     * Both JSON strings and the current time are written in one apply, so the timestamp always
     * belongs to the lists stored with it. A null optimizedServerJson removes that key.
     */
    fun saveSpeedTestServersCache(serversJson: String, optimizedServerJson: String?) {
        prefs.edit()
            .putString("cachedSpeedTestServers", serversJson)
            .putString("cachedOptimizedSpeedTestServer", optimizedServerJson)
            .putLong("speedTestCacheTimestamp", System.currentTimeMillis())
            .apply()
    }

    /** The cache holds for [SPEED_TEST_CACHE_DURATION_MS]; an empty cache counts as expired. */
    fun isSpeedTestCacheExpired(): Boolean {
        val timestamp = getSpeedTestCacheTimestamp()
        // The comparison is strict: a cache saved exactly 30 minutes (1,800,000 ms) ago still
        // counts as fresh, while one saved 31 minutes (1,860,000 ms) ago is expired.
        return timestamp == 0L || System.currentTimeMillis() - timestamp > SPEED_TEST_CACHE_DURATION_MS
    }

    fun clearSpeedTestServersCache() {
        // Removing the timestamp together with the data makes isSpeedTestCacheExpired report true
        // at once.
        prefs.edit()
            .remove("cachedSpeedTestServers").remove("cachedOptimizedSpeedTestServer").remove("speedTestCacheTimestamp")
            .apply()
    }

    // Other settings

    var isUrlMonitoringActive: Boolean
        get() = prefs.getBoolean("isUrlMonitoringActive", false)
        set(value) = put("isUrlMonitoringActive", value)
    val isSocketLoggingEnabled: Boolean get() = prefs.getBoolean("isSocketLoggingEnabled", false)
    fun setSocketLoggingEnabled(enabled: Boolean) = put("isSocketLoggingEnabled", enabled)
    /**
     * Takes JSON already built by the caller. getSecuritySettings parses it back into
     * SecuritySettings, or returns null if it does not parse.
     */
    fun saveSecuritySettings(json: String) = put("securitySettings", json)
    fun isSpeechAutoSendEnabled(): Boolean = prefs.getBoolean("isSpeechAutoSendEnabled", false)
    var appLanguage: String?
        get() = prefs.getString("appLanguage", null)
        set(value) = put("appLanguage", value)

    /**
     * Falls back to DEFAULT_APP_LOG_MAX_LINES, 1000, until setAppLogMaxLines stores a limit.
     */
    @get:JvmName("appLogMaxLinesValue")
    val appLogMaxLines: Int get() = prefs.getInt("appLogMaxLines", DEFAULT_APP_LOG_MAX_LINES)
    fun getAppLogMaxLines(): Int = appLogMaxLines

    fun getLastSyncDate(): String? = prefs.getString("lastSyncDate", null)
    fun setLastSyncDate(date: String) = put("lastSyncDate", date)
    fun getDeviceInstallationCache(): String? = prefs.getString("deviceInstallationCache", null)
    fun setDeviceInstallationCache(data: String) = put("deviceInstallationCache", data)
    fun setDeviceInstallationCacheTimestamp(time: Long) = put("deviceInstallationCacheTimestamp", time)
    /**
     * False until the check is marked completed.
     */
    fun getDeviceInstallationCheckCompleted(): Boolean = prefs.getBoolean("deviceInstallationCheckCompleted", false)
    fun setDeviceInstallationCheckCompleted(completed: Boolean) = put("deviceInstallationCheckCompleted", completed)

    // Storage

    /** Writes one value: null removes the key; objects and lists are stored as JSON. */
    private fun put(key: String, value: Any?) {
        // Each call opens its own editor for one key. apply updates the in-memory values at once
        // and writes the file in the background.
        val editor = prefs.edit()
        // A Float or Double matches none of the typed branches, so it falls to Gson and is stored
        // as a string such as "1.5", which must be read back with getString.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value.mapTo(HashSet()) { it.toString() })
            else -> editor.putString(key, gson.toJson(value))
        }
        editor.apply()
    }

    /**
     * A null input gives null without touching Gson. Any exception while parsing, such as
     * malformed JSON or a type mismatch, is caught by runCatching and also gives null.
     */
    private fun <T> fromJson(json: String?, type: Class<T>): T? =
        json?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }

    /**
     * The reified TypeToken keeps generic arguments such as List<ServerResponse>, which a plain
     * Class loses. Without it, Gson would build LinkedTreeMap objects instead of ServerResponse.
     */
    private inline fun <reified T> fromJson(json: String?): T? =
        json?.let { runCatching { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }.getOrNull() }


    companion object {
        private const val PREFS_NAME = "app_preferences"
        private const val DEFAULT_SERVER_CATEGORY = "Global"
        private const val DEFAULT_BLOCKING_CATEGORY = "default"
        private const val DEFAULT_APP_LOG_MAX_LINES = 1000
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
         */
        private const val SPEED_TEST_CACHE_DURATION_MS = 30 * 60 * 1000L
        /**
         * 5 × 60 × 1000 = 300,000 ms, which is five minutes.
         */
        private const val AD_EXTENSION_SYNC_INTERVAL_MS = 5 * 60 * 1000L

        @Volatile
        private var instance: SharedPreferenceManager? = null

        @JvmStatic
        fun getInstance(context: Context): SharedPreferenceManager =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both missed on the
                // fast path from creating two instances. The first caller's context is kept, and
                // later contexts are ignored.
                instance ?: SharedPreferenceManager(context).also { instance = it }
            }
    }

    // Part G (parental control): the restriction category ConfigureRestrictionFragment saves
    // ("adult", "social", "adult_social" or "default"), read by TunnelConfigBuilder.
    fun setParentalControlBlockingCategory(category: String) = put("parentalControlBlockingCategory", category)

    // Part F (chat, voice mode, security settings): the silent-alarm settings saved by saveSecuritySettings.
    fun getSecuritySettings(): SecuritySettings? = fromJson(prefs.getString("securitySettings", null), SecuritySettings::class.java)

    // App logs tab: the rolling log's line limit set from the max-lines dialog.
    fun setAppLogMaxLines(maxLines: Int) = put("appLogMaxLines", maxLines)
}
