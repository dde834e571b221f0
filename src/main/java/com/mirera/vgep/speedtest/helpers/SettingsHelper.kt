/*
 * Supplies the speed-test configuration, parsed from a bundled JSON asset on first access and
 * cached in a private field. The public setter replaces the cached value, so later reads return
 * whatever was set instead of the asset's values.
 */
package com.mirera.vgep.speedtest.helpers

import android.app.Application
import android.util.Log
import app.speedtest.config.SpeedtestConfig
import org.json.JSONObject

/** Speed-test settings of the start screen, read against the application. */
class SettingsHelper(val application: Application) {

    /**
     * Null until the first read or an explicit set; a failed read caches the defaults too, so the
     * asset is not opened again.
     */
    private var loaded: SpeedtestConfig? = null

    /**
     * The test's settings: LibreSpeed's defaults overridden by the keys of the SpeedtestConfig.json
     * asset (the defaults alone when the asset is missing or invalid). Read once.
     */
    var speedtestConfig: SpeedtestConfig
        get() = loaded ?: readAsset().also { loaded = it }
        set(value) {
            loaded = value
        }

    private fun readAsset(): SpeedtestConfig {
        val config = SpeedtestConfig()
        try {
            // use closes the reader even when reading throws; a missing asset or malformed JSON
            // throws here and falls through to the catch.
            val json = JSONObject(application.assets.open("SpeedtestConfig.json").bufferedReader().use { it.readText() })
            // Each opt call keeps the current default when the key is absent or cannot be
            // converted, so the asset may list any subset of keys.
            config.dlChunkSize = json.optInt("dl_ckSize", config.dlChunkSize)
            config.ulChunkSize = json.optInt("ul_ckSize", config.ulChunkSize)
            config.dlParallelStreams = json.optInt("dl_parallelStreams", config.dlParallelStreams)
            config.ulParallelStreams = json.optInt("ul_parallelStreams", config.ulParallelStreams)
            config.dlStreamDelay = json.optInt("dl_streamDelay", config.dlStreamDelay)
            config.ulStreamDelay = json.optInt("ul_streamDelay", config.ulStreamDelay)
            config.dlConnectTimeout = json.optInt("dl_connectTimeout", config.dlConnectTimeout)
            config.dlSoTimeout = json.optInt("dl_soTimeout", config.dlSoTimeout)
            config.ulConnectTimeout = json.optInt("ul_connectTimeout", config.ulConnectTimeout)
            config.ulSoTimeout = json.optInt("ul_soTimeout", config.ulSoTimeout)
            config.pingConnectTimeout = json.optInt("ping_connectTimeout", config.pingConnectTimeout)
            config.pingSoTimeout = json.optInt("ping_soTimeout", config.pingSoTimeout)
            config.timeDlMax = json.optInt("time_dl_max", config.timeDlMax)
            config.timeUlMax = json.optInt("time_ul_max", config.timeUlMax)
            config.countPing = json.optInt("count_ping", config.countPing)
            config.overheadCompensationFactor = json.optDouble("overheadCompensationFactor", config.overheadCompensationFactor)
            config.useMebibits = json.optBoolean("useMebibits", config.useMebibits)
            // If validate throws, the catch discards this partly filled config.
            config.validate()
        } catch (e: Exception) {
            Log.w("SettingsHelper", "SpeedtestConfig.json not used: ${e.message}")
            // A fresh instance is returned instead of config, so no value read before the failure
            // survives.
            return SpeedtestConfig()
        }
        return config
    }
}
