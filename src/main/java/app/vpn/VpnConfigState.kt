/*
 * Generic load state: Loading and ErrorResult extend VpnConfigState<Nothing>, which the out
 * variance lets stand in for any VpnConfigState<T>.
 */
package app.vpn

/**
 * State of a value loaded in the background (a remote config, a device list): loading, loaded
 * with the value, or failed with the exception.
 */
sealed class VpnConfigState<out T>

/** The load is running. */
object VpnConfigLoading : VpnConfigState<Nothing>()

/** The load finished with [value]; [config] names the same value for config loads. */
data class VpnConfigLoaded<out T>(val value: T) : VpnConfigState<T>() {
    /**
     * A getter over value, not a second stored field.
     */
    val config: T get() = value
}

/** The load failed with [exception]. */
data class ErrorResult(val exception: Exception) : VpnConfigState<Nothing>()
