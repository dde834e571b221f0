/*
 * Keeps a list of speed-test servers and the server chosen among them. It serves them from
 * SharedPreferences while the stored copy is unexpired, and otherwise probes the servers again.
 * loadServersWithCache tries the stored JSON first and falls back to refreshServers.
 * refreshServers reads two asset configs, builds a new SelectionState, feeds it the servers from
 * remote config, and waits for its callback through selectOptimalServer. A successful pick is
 * serialized by saveToCache, so later loads return the ping values stored at that time. The
 * speedTest field is shared state: it is assigned only inside refreshServers and must exist before
 * selectOptimalServer runs.
 */
package app.speedtest.cache

import android.content.Context
import app.serverselect.SelectionState
import app.serverselect.ServerSelectionCallback
import app.speedtest.config.SpeedtestConfig
import app.speedtest.config.TelemetryConfig
import app.speedtest.model.LibreServer
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.config.RemoteConfigManager
import com.bumptech.glide.f_2
import com.google.gson.Gson
import app.util.StringFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.EOFException
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Manages server cache for optimal LibreSpeed server selection
 * Stores selected optimal server to SharedPreferences to avoid repeated server discovery
 */
class ServerCacheManager(
    private val context: Context,
    private val remoteConfig: RemoteConfigManager,
    val preferences: SharedPreferenceManager
) {

    /**
     * A new instance is assigned on every refreshServers call. Reading it before the first call
     * throws UninitializedPropertyAccessException. The private selectOptimalServer is reached only
     * after that assignment.
     */
    private lateinit var speedTest: SelectionState

    private val gson = Gson()

    /**
     * Turns the list and the chosen server into JSON text for preferences. Unlike the
     * remote-config mapping in refreshServers, it also writes each server's ping, which lets
     * cached loads report ping times without probing again. Any exception is swallowed, so a
     * failed save never fails the refresh that called it.
     */
    private fun saveToCache(serverData: CacheServer) {
        val libreServers = serverData.libreServerList
        try {
            val serversJsonArray = JSONArray()
            // Each server becomes one object with the same seven keys. Cached loads read these
            // back with the LibreServer(JSONObject) constructor, so these key names must stay in
            // step with that constructor.
            libreServers.forEach { server ->
                val serverJsonObject = JSONObject().apply {
                    put("name", server.name)
                    put("server", server.server)
                    put("dlURL", server.dlURL)
                    put("ulURL", server.ulURL)
                    put("pingURL", server.pingURL)
                    put("getIpURL", server.getIpURL)
                    put("ping", server.ping)
                }
                serversJsonArray.put(serverJsonObject)
            }

            // When no server was chosen this is null, and null is passed on instead of JSON text.
            val optimizedServerJson = serverData.optimizedLibreServer?.let { optimized ->
                JSONObject().apply {
                    put("name", optimized.name)
                    put("server", optimized.server)
                    put("dlURL", optimized.dlURL)
                    put("ulURL", optimized.ulURL)
                    put("pingURL", optimized.pingURL)
                    put("getIpURL", optimized.getIpURL)
                    put("ping", optimized.ping)
                }.toString()
            }

            // Save serialized servers to SharedPreferences
            preferences.saveSpeedTestServersCache(
                serversJson = serversJsonArray.toString(),
                optimizedServerJson = optimizedServerJson
            )

            f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers cached ${libreServers.size} servers successfully")
        } catch (e: Exception) {
            f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers failed to cache server data: ${e.message}")
        }
    }

    /**
     * Load SpeedtestConfig from assets, overriding the defaults
     */
    private fun loadSpeedtestConfig(): SpeedtestConfig {
        f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers loading SpeedtestConfig.json")
        // The asset read and the JSONObject parse run before the try below. A missing file or
        // malformed text therefore escapes as its own exception, and only getter type errors
        // become IllegalArgumentException.
        val configJson = readFileFromAssets("SpeedtestConfig.json")
        val configJSON = JSONObject(configJson)
        f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers SpeedtestConfig loaded successfully")

        // Defaults are set first and then overwritten key by key. An asset holding only
        // {"dl_ckSize": 50} yields dlChunkSize 50, with every other field left at the value
        // assigned here.
        val config = SpeedtestConfig()
        // Set default values - LibreSpeed Defaults
            config.dlChunkSize = 100
        config.ulChunkSize = 20
        config.dlParallelStreams = 3
        config.ulParallelStreams = 3
        config.dlStreamDelay = 300
        config.ulStreamDelay = 300
        config.dlGraceTime = 1.5
        config.ulGraceTime = 1.5
        config.dlConnectTimeout = 5000
        config.dlSoTimeout = 10000
        config.ulConnectTimeout = 5000
        config.ulSoTimeout = 10000
        config.pingConnectTimeout = 2000
        config.pingSoTimeout = 5000
        config.dlRecvBuffer = -1
        config.dlSendBuffer = -1
        config.ulRecvBuffer = -1
        config.ulSendBuffer = 16384
        config.pingRecvBuffer = -1
        config.pingSendBuffer = -1
        config.errorHandlingMode = "attempt-restart"
        config.timeDlMax = 15
        config.timeUlMax = 15
        // None of the overrides below reads a key for enablePing, so it stays true whatever the
        // asset contains.
        config.enablePing = true
        config.countPing = 10
        config.telemetryExtra = ""
        config.overheadCompensationFactor = 1.06
        config.getIpIsp = true
        config.getIpDistance = "km"
        config.useMebibits = false
        config.testOrder = "IP_D_U" // GetIP, Download, Upload

        // Try to parse and override with JSON values
        try {
            // JSON keys use their own spelling, e.g. dl_ckSize for dlChunkSize and getIP_isp for
            // getIpIsp. Renaming either side silently drops that override. A key that is present
            // but cannot be read as the requested type throws JSONException, which is converted
            // below.
            if (configJSON.has("dl_ckSize")) config.dlChunkSize = configJSON.getInt("dl_ckSize")
            if (configJSON.has("ul_ckSize")) config.ulChunkSize = configJSON.getInt("ul_ckSize")
            if (configJSON.has("dl_parallelStreams")) config.dlParallelStreams = configJSON.getInt("dl_parallelStreams")
            if (configJSON.has("ul_parallelStreams")) config.ulParallelStreams = configJSON.getInt("ul_parallelStreams")
            if (configJSON.has("dl_streamDelay")) config.dlStreamDelay = configJSON.getInt("dl_streamDelay")
            if (configJSON.has("ul_streamDelay")) config.ulStreamDelay = configJSON.getInt("ul_streamDelay")
            if (configJSON.has("dl_graceTime")) config.dlGraceTime = configJSON.getDouble("dl_graceTime")
            if (configJSON.has("ul_graceTime")) config.ulGraceTime = configJSON.getDouble("ul_graceTime")
            if (configJSON.has("dl_connectTimeout")) config.dlConnectTimeout = configJSON.getInt("dl_connectTimeout")
            if (configJSON.has("ul_connectTimeout")) config.ulConnectTimeout = configJSON.getInt("ul_connectTimeout")
            if (configJSON.has("ping_connectTimeout")) config.pingConnectTimeout = configJSON.getInt("ping_connectTimeout")
            if (configJSON.has("dl_soTimeout")) config.dlSoTimeout = configJSON.getInt("dl_soTimeout")
            if (configJSON.has("ul_soTimeout")) config.ulSoTimeout = configJSON.getInt("ul_soTimeout")
            if (configJSON.has("ping_soTimeout")) config.pingSoTimeout = configJSON.getInt("ping_soTimeout")
            if (configJSON.has("dl_recvBuffer")) config.dlRecvBuffer = configJSON.getInt("dl_recvBuffer")
            if (configJSON.has("ul_recvBuffer")) config.ulRecvBuffer = configJSON.getInt("ul_recvBuffer")
            if (configJSON.has("ping_recvBuffer")) config.pingRecvBuffer = configJSON.getInt("ping_recvBuffer")
            if (configJSON.has("dl_sendBuffer")) config.dlSendBuffer = configJSON.getInt("dl_sendBuffer")
            if (configJSON.has("ul_sendBuffer")) config.ulSendBuffer = configJSON.getInt("ul_sendBuffer")
            if (configJSON.has("ping_sendBuffer")) config.pingSendBuffer = configJSON.getInt("ping_sendBuffer")
            if (configJSON.has("errorHandlingMode")) config.errorHandlingMode = configJSON.getString("errorHandlingMode")
            if (configJSON.has("time_dl_max")) config.timeDlMax = configJSON.getInt("time_dl_max")
            if (configJSON.has("time_ul_max")) config.timeUlMax = configJSON.getInt("time_ul_max")
            if (configJSON.has("count_ping")) config.countPing = configJSON.getInt("count_ping")
            if (configJSON.has("telemetry_extra")) config.telemetryExtra = configJSON.getString("telemetry_extra")
            if (configJSON.has("overheadCompensationFactor")) config.overheadCompensationFactor = configJSON.getDouble("overheadCompensationFactor")
            if (configJSON.has("getIP_isp")) config.getIpIsp = configJSON.getBoolean("getIP_isp")
            if (configJSON.has("getIP_distance")) config.getIpDistance = configJSON.getString("getIP_distance")
            if (configJSON.has("test_order")) config.testOrder = configJSON.getString("test_order")
            if (configJSON.has("useMebibits")) config.useMebibits = configJSON.getBoolean("useMebibits")

            // Validate the config
            config.validate()
        } catch (e: JSONException) {
            // Only JSONException is converted here, and its text is kept in the message. Any other
            // exception from this block, including from validate(), propagates unchanged.
            throw IllegalArgumentException("Invalid JSON (${e.toString()})")
        }

        return config
    }

    /**
     * Load TelemetryConfig from assets, overriding the defaults
     */
    private fun loadTelemetryConfig(): TelemetryConfig {
        f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers loading TelemetryConfig.json")
        val telemetryJson = readFileFromAssets("TelemetryConfig.json")
        // As with the speedtest config, read and parse failures here occur before the try and
        // escape unconverted.
        val telemetryJSON = JSONObject(telemetryJson)
        f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers TelemetryConfig loaded successfully")

        // Telemetry starts at "disabled" with no server, path or share URL. An asset with none of
        // the four keys leaves it that way.
        val telemetryConfig = TelemetryConfig()
        // Set default telemetry config - disabled
        telemetryConfig.telemetryLevel = "disabled"
        telemetryConfig.server = null
        telemetryConfig.path = null
        telemetryConfig.shareUrl = null
            // Parse TelemetryConfig.json overrides
        try {
            if (telemetryJSON.has("telemetryLevel")) {
                telemetryConfig.telemetryLevel = telemetryJSON.getString("telemetryLevel")
            }
            if (telemetryJSON.has("server")) {
                telemetryConfig.server = telemetryJSON.getString("server")
            }
            if (telemetryJSON.has("path")) {
                telemetryConfig.path = telemetryJSON.getString("path")
            }
            // The asset key is shareURL while the field is shareUrl.
            if (telemetryJSON.has("shareURL")) {
                telemetryConfig.shareUrl = telemetryJSON.getString("shareURL")
            }
            // Validate the config
            telemetryConfig.validate()
        } catch (e: JSONException) {
            throw IllegalArgumentException("Invalid JSON (${e.toString()})")
        }

        return telemetryConfig
    }

    /**
     * Perform server selection using LibreSpeed
     */
    private suspend fun selectOptimalServer(): CacheServer? = suspendCancellableCoroutine { continuation ->
        f_2.logDebug(this, "Sampleapp/ui/CacheLibreSpeedServers selectOptimalServer starting server selection")

        // Suspends until this callback fires. No cancellation handler is registered, so a
        // cancelled caller only stops waiting. The selection call itself is left running.
        speedTest.selectServer(object : ServerSelectionCallback {
            override fun serverSelectionDone(server: LibreServer?) {
                val result = if (server != null) {
                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers optimal server selected: ${server.name} (${server.server}) with ${server.ping}ms ping"
                    )
                    // The full server list is read from speedTest after selection finishes and
                    // paired with the chosen server. A null server gives a null result, which
                    // refreshServers treats as nothing to cache.
                    CacheServer(speedTest.servers().toCollection(arrayListOf()), server)
                } else {
                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers server selection returned null"
                    )
                    null
                }

                // If the waiting coroutine was already cancelled, the result is dropped and the
                // callback returns without resuming it.
                if (continuation.isCancelled) {
                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers continuation already cancelled"
                    )
                    return
                }

                try {
                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers selectOptimalServer completed with result: ${result?.optimizedLibreServer?.name ?: "null"}"
                    )
                    // The resumed value becomes the return of selectOptimalServer inside
                    // refreshServers, which saves it only when non-null.
                    continuation.resume(result)
                } catch (e: Exception) {
                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers selectOptimalServer failed to resume continuation: ${e.message}"
                    )
                    continuation.resumeWithException(e)
                }
            }
        })
    }

    /**
     * Read file from assets
     */
    fun readFileFromAssets(fileName: String): String {
        f_2.logDebug(
            this@ServerCacheManager,
            "Sampleapp/ui/CacheLibreSpeedServers readFileFromAssets starting to read file: $fileName"
        )
        // assets.open runs outside the try, so a missing file throws straight to the caller and
        // skips both catch blocks. Through the config loaders, that exception ends in
        // refreshServers' catch as a null result.
        var bufferedReader = BufferedReader(InputStreamReader(context.assets.open(fileName)))
        var content = ""
        try {
            do {
                // Lines are joined with no separator: a file of the two lines { and "a":1} reads
                // as {"a":1}. JSON that uses line breaks only as whitespace between tokens parses
                // the same way afterwards.
                val line = bufferedReader.readLine() ?: break
                content += line
            } while (true)
            f_2.logDebug(
                this@ServerCacheManager,
                "Sampleapp/ui/CacheLibreSpeedServers readFileFromAssets successfully read file: $fileName, content length: ${content.length}"
            )
        } catch (_: EOFException) {
            f_2.logDebug(
                this@ServerCacheManager,
                "Sampleapp/ui/CacheLibreSpeedServers readFileFromAssets reached EOF for file: $fileName"
            )
            // An EOFException returns the text gathered so far instead of failing the read.
            return content
        } catch (e: Exception) {
            f_2.logDebug(
                this@ServerCacheManager,
                "Sampleapp/ui/CacheLibreSpeedServers readFileFromAssets failed to read file: $fileName, error: ${e.message}"
            )
            // Any other error is rethrown unchanged to the config loaders.
            throw e
        }
        return content
    }

    /**
     * Check if cached servers need background refresh
     */
    fun needsBackgroundRefresh(): Boolean {
        // Compares the stored cache timestamp with the current clock. Any exception while doing so
        // counts as needing a refresh.
        return try {
            val cacheTimestamp = preferences.getSpeedTestCacheTimestamp()
            // A stored value of 0 is treated as nothing cached yet, so it always asks for a
            // refresh.
            if (cacheTimestamp == 0L) return true

            // 1,800,000 ms × 0.75 = 1,350,000 ms, or 22.5 minutes. A cache written 25 minutes ago
            // has age 1,500,000, which exceeds the threshold and needs a refresh. One written 20
            // minutes ago (1,200,000) does not.
            val backgroundRefreshTime = (1800000L * 0.75).toLong() // 75% of 30 minutes
            val currentTime = System.currentTimeMillis()
            val age = currentTime - cacheTimestamp
            // A timestamp later than the current clock gives a negative age, which never exceeds
            // the threshold. The answer stays false until the clock passes that timestamp.
            val needsRefresh = age > backgroundRefreshTime

            f_2.logDebug(
                this@ServerCacheManager,
                "Sampleapp/ui/CacheLibreSpeedServers cache age: ${age / 1000 / 60}min, background refresh needed: $needsRefresh"
            )
            needsRefresh
        } catch (e: Exception) {
            f_2.logDebug(
                this@ServerCacheManager,
                "Sampleapp/ui/CacheLibreSpeedServers error checking background refresh need: ${e.message}"
            )
            true
        }
    }

    /**
     * Returns stored data with no selection run when preferences report it unexpired and a
     * non-empty server string exists. In every other case it runs refreshServers. It returns
     * whatever either path produced, which may be null.
     */
    suspend fun loadServersWithCache(scope: CoroutineScope) : CacheServer? {

        f_2.logDebug(
            scope,
            "Sampleapp/ui/CacheLibreSpeedServers loadServersWithCache starting"
        )

        // Try to load from cache first
        val cachedData = try {
            // Expiry is decided entirely inside preferences. This method never compares timestamps
            // itself, unlike needsBackgroundRefresh.
            val isExpired = preferences.isSpeedTestCacheExpired()
            if (isExpired) {
                f_2.logDebug(
                    this@ServerCacheManager,
                    "Sampleapp/ui/CacheLibreSpeedServers cache is expired or empty"
                )
                null
            } else {
                val serversJsonString = preferences.getCachedSpeedTestServers()
                val optimizedServerJsonString = preferences.getCachedOptimizedSpeedTestServer()

                // An absent or empty string leads to a fresh load. The text "[]" is not empty,
                // though, so it returns a CacheServer with an empty list, which is then treated as
                // valid cache.
                if (!serversJsonString.isNullOrEmpty()) {
                    val serversJsonArray = JSONArray(serversJsonString)
                    val libreServerList: ArrayList<LibreServer> = ArrayList()
                    for (i in 0 until serversJsonArray.length()) {
                        val serverJson = serversJsonArray.getJSONObject(i)
                        libreServerList.add(LibreServer(serverJson))
                    }

                    // A missing optimized entry still returns the cached list, with
                    // optimizedLibreServer null, rather than forcing a refresh.
                    val optimizedLibreServer = if (!optimizedServerJsonString.isNullOrEmpty()) {
                        LibreServer(JSONObject(optimizedServerJsonString))
                    } else null

                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers loaded ${libreServerList.size} servers from cache, optimized: ${optimizedLibreServer?.name ?: "none"}"
                    )

                    // Return loaded cache data
                    CacheServer(libreServerList, optimizedLibreServer)
                } else {
                    f_2.logDebug(
                        this@ServerCacheManager,
                        "Sampleapp/ui/CacheLibreSpeedServers no cached servers found"
                    )
                    null
                }
            }
        } catch (e: Exception) {
            f_2.logDebug(
                this@ServerCacheManager,
                "Sampleapp/ui/CacheLibreSpeedServers failed to load from cache: ${e.message}"
            )
            // A JSON or constructor failure in any stored entry clears the stored cache through
            // preferences. The null result then sends the flow to refreshServers below, so the
            // same bad text is not parsed on the next call.
            preferences.clearSpeedTestServersCache()
            null
        }

        // Cached data carries the ping values written by saveToCache at the last successful
        // refresh. Nothing is measured again on this path.
        val cacheServer = if (cachedData != null) {
            val servers = cachedData.libreServerList
            f_2.logDebug(
                scope,
                "Sampleapp/ui/CacheLibreSpeedServers returning cached servers with existing ping results (${servers.size} servers)"
            )
            // Log the cached servers with their ping times
            val pingInfo = servers.map { "${it.name}(${it.ping}ms)" }
            f_2.logDebug(
                scope,
                "Sampleapp/ui/CacheLibreSpeedServers cached servers ping times: $pingInfo"
            )
            cachedData
        } else {
            f_2.logDebug(
                scope,
                "Sampleapp/ui/CacheLibreSpeedServers no valid cache found, performing fresh load with server ping tests"
            )
            // A fresh load can still return null, for example when remote config has no servers, a
            // config asset fails, or selection picks nothing. That null is passed on to the
            // caller.
            refreshServers()
        }

        return cacheServer;
    }

    /**
     * Pings the servers from remote config afresh and caches the outcome, whatever the cache
     * holds; returns null on any failure, leaving the previous cache in place.
     */
    suspend fun refreshServers(): CacheServer? =
            withContext(Dispatchers.IO) {
                f_2.logDebug(
                    this@withContext,
                    "Sampleapp/ui/CacheLibreSpeedServers refreshServersData starting fresh reload"
                )
                // The steps depend on each other in this order: both configs are loaded, a new
                // SelectionState is configured, telemetry is set under its lock, servers are
                // added, and only then does selection start. selectOptimalServer reads the
                // speedTest field assigned just below.
                try {
                    // Create config and telemetry
                    val speedtestConfig = loadSpeedtestConfig()
                    val telemetryConfig = loadTelemetryConfig()

                    // Configure speedtest
                    speedTest = SelectionState()
                    // A new instance per call means a refresh never reuses the servers or state of
                    // an earlier run.
                    speedTest.configure(speedtestConfig)

                    synchronized(speedTest.lock) {
                        // The check runs while holding speedTest.lock. Any state other than 0
                        // throws IllegalStateException, which the catch below turns into a null
                        // result.
                        if (speedTest.state != 0) throw IllegalStateException("Cannot change config at this moment")
                        // The loaded values are copied into a separate TelemetryConfig and
                        // validated again before being attached to the selection state.
                        speedTest.telemetry = TelemetryConfig().apply {
                            telemetryLevel = telemetryConfig.telemetryLevel
                            server = telemetryConfig.server
                            path = telemetryConfig.path
                            shareUrl = telemetryConfig.shareUrl
                            validate()
                        }
                    }

                    f_2.logDebug(
                        this@withContext,
                        "Sampleapp/ui/CacheLibreSpeedServers Speedtest instance configured"
                    )

                    // Refresh server data logic
                    val remoteServers = remoteConfig.getSpeedTestServers()
                    // An empty remote list throws, so this call returns null and the previously
                    // stored cache is not touched.
                    if (remoteServers.isEmpty()) {
                        f_2.logDebug(
                            this@withContext,
                            "Sampleapp/ui/CacheLibreSpeedServers no servers found in remote config"
                        )
                        throw Exception("No test points available")
                    } else {
                        f_2.logDebug(
                            this@withContext,
                            "Sampleapp/ui/CacheLibreSpeedServers found ${remoteServers.size} servers in remote config"
                        )

                        // Each remote entry is rebuilt as JSON for the LibreServer constructor.
                        // Unlike saveToCache, no ping key is written, so ping values come only
                        // from the selection run.
                        val libreServers = remoteServers.map { server ->
                            LibreServer(JSONObject().apply {
                                put("name", server.name)
                                put("server", server.server)
                                put("dlURL", server.dlURL)
                                put("ulURL", server.ulURL)
                                put("pingURL", server.pingURL)
                                put("getIpURL", server.getIpURL)
                            })
                        }.toTypedArray()

                        // Servers must be added before selectOptimalServer starts. Afterwards,
                        // speedTest.servers() in the callback returns this same set.
                        speedTest.addServers(libreServers)

                        f_2.logDebug(
                            this@withContext,
                            "Sampleapp/ui/CacheLibreSpeedServers added ${libreServers.size} test points to speedtest"
                        )

                        // Perform server selection and retrieve cache data
                        val result = selectOptimalServer()
                        // A null selection is returned without saving, so the earlier stored cache
                        // stays as it was.
                        if (result != null) {
                            saveToCache(result)
                            f_2.logDebug(
                                this@withContext,
                                "Sampleapp/ui/CacheLibreSpeedServers refreshServersData completed successfully and cached"
                            )
                        }
                        result
                    }

                } catch (e: Throwable) {
                    f_2.logDebug(
                        this@withContext,
                        "Sampleapp/ui/CacheLibreSpeedServers refreshServersData failed: ${e.message}"
                    )
                    StringFormatter.logWithPrefix(
                        "Sampleapp/ui/CacheLibreSpeedServers exception stack trace: ",
                        e.stackTraceToString(), this@withContext
                    )
                    null
                }
            }
}
