/*
 * Both check methods pass the caller's list through configured, then hand it, together with this
 * service, to ValidateServerTimes or FetchFromAllSources. The override is read from PROPERTY anew
 * on every access, so whether a check is redirected can change between calls.
 */
package app.timebomb

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the current time from the Date header of public web hosts (HEAD requests). The system
 * property [PROPERTY] (comma-separated URLs) replaces every host, the default and the configured
 * ones, so that runs ask this machine instead.
 */
class ServerTimeService {

    /** Sequential check of up to three sources: median of agreeing times, else the earliest. */
    suspend fun validateServerTimes(urls: List<String>, timeout: Int): Date? =
        ValidateServerTimes(configured(urls), this, timeout).validate()

    /** Asks every source at once and returns the first time that comes back, in source order. */
    suspend fun fetchFromAllServers(urls: List<String>, timeout: Int): Date? =
        FetchFromAllSources(ArrayList(configured(urls)), this, timeout).fetch()

    /** Parses an HTTP Date header (RFC 1123, GMT); null when it is malformed. */
    fun parseServerDate(header: String): Date? = try {
        // A new SimpleDateFormat is created per call, since that class is not safe to share across
        // threads. Locale.US makes the English day and month names parse on any device locale.
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .parse(header)
    } catch (e: ParseException) {
        Log.w("ServerTimeService", "Unparseable Date header: $header", e)
        null
    }

    /**
     * With an override set, the caller's list is dropped entirely, and defaultSources returns the
     * override instead of the built-in hosts.
     */
    private fun configured(urls: List<String>): List<String> = if (override != null) emptyList() else urls

    companion object {
        /**
         * The value is split on commas, trimmed, and blank entries dropped: " a, ,b " gives [a,
         * b]. A value such as "," leaves no entries and counts as unset, so the built-in hosts are
         * used.
         */
        const val PROPERTY = "vgep.timeservers"

        /** Read on each check, so a run can point it at its own server at any time. */
        private val override: List<String>?
            get() = System.getProperty(PROPERTY)
                ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }

        /** Hosts asked before the configured ones. */
        val defaultSources: List<String>
            get() = override ?: listOf(
                "https://www.google.com",
                "https://www.cloudflare.com",
                "https://www.microsoft.com"
            )
    }
}
