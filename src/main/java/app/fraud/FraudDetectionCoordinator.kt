/*
 * Scans URLs seen in other apps for fraud by asking a chat API about each one, and acts on the
 * verdict in the background. inspectUrls removes duplicate URLs and starts one coroutine per URL
 * on a shared IO scope, and a three-permit semaphore gates the scans. scanUrl first asks the DAO
 * whether the URL was checked recently, then builds a request from device, network and
 * subscription data and turns the HTTP response into a ScanStatus through parseApiResponse. Only
 * definite verdicts are stored. Malicious or suspicious results raise a notification and may add a
 * chat message.
 */
package app.fraud

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.util.Log
import app.fraud2.FraudScanDao
import app.fraud2.FraudScanMapper
import app.network2.McpChatApi
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.dto.McpChatRequest
import com.mirera.domain.model.ChatMessage
import com.mirera.domain.model.FraudScanResult
import com.mirera.domain.model.ScanStatus
import com.mirera.domain.model.socket.chat.ChatResponse
import com.mirera.domain.model.socket.chat.MaliciousUrlCheckResponse
import com.mirera.vgep.repository.ChatRepository
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Single entry point for fraud detection: scans URLs through the chat API,
 * derives a [ScanStatus] from the response and records threats in the chat history.
 */
class FraudDetectionCoordinator(
    private val mcpChatApi: McpChatApi,
    private val fraudScanDao: FraudScanDao,
    private val mapper: FraudScanMapper,
    private val sharedPreferenceManager: SharedPreferenceManager,
    private val fraudAlertNotifier: FraudNotifier,
    private val chatRepository: ChatRepository,
    private val appContext: Context,
) {
    /**
     * SupervisorJob keeps one failed scan coroutine from cancelling its siblings, and
     * Dispatchers.IO suits the blocking DAO and network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gson = Gson()

    // Limits the number of scans running at the same time.
    private val scanSemaphore = Semaphore(3)

    /**
     * Scans each distinct URL seen in [sourceApp] in the background. A URL with a non-SAFE scan
     * in the last week is skipped; a malicious or suspicious verdict is notified and added to the
     * chat history.
     */
    fun inspectUrls(sourceApp: String, urls: List<String>) {
        // Duplicates are removed only within this one call.
        for (url in urls.distinct()) {
            // The permit is held for the whole scan, including the DAO check, the network call and
            // the follow-up steps, so a fourth URL suspends until one of three running scans ends.
            scope.launch { scanSemaphore.withPermit { scanUrl(sourceApp, url) } }
        }
    }

    private suspend fun scanUrl(sourceApp: String, url: String) {
        try {
            // The cutoff is now minus 604,800,000 ms. For example, a now of 1,000,000,000,000
            // gives 999,395,200,000.
            val oneWeekAgo = System.currentTimeMillis() - ONE_WEEK_MS
            if (fraudScanDao.wasCheckedThisWeek(url, oneWeekAgo)) {
                Log.d(TAG, "Already flagged this week: $url")
                return
            }
            // The arguments are positional: ANDROID_ID or an empty string, the VPN flag, the
            // selected server id or an empty string, a "paid" or "free" tier, and the prompt that
            // embeds the URL.
            val request = McpChatRequest(
                Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
                isVpnConnected(),
                sharedPreferenceManager.selectedServerId ?: "",
                if (sharedPreferenceManager.isSubscriptionActive) "paid" else "free",
                "Check if this URL is malicious: $url",
            )
            val httpResponse = mcpChatApi.sendRequest(request)
            // A non-2xx reply becomes ERROR here, while a null or unparseable body becomes
            // INCONCLUSIVE inside parseApiResponse.
            val apiResult = if (httpResponse.isSuccessful) {
                parseApiResponse(httpResponse.body())
            } else {
                Log.w(TAG, "Scan request failed with HTTP ${httpResponse.code()}")
                ScanApiResult(ScanStatus.ERROR)
            }
            // Uri.parse gives a null host for schemeless text such as "example.com/a", so the
            // whole URL then serves as the domain.
            val domain = Uri.parse(url).host ?: url
            val result = FraudScanResult(url, domain, sourceApp, apiResult.status)
            // ERROR and INCONCLUSIVE results are never written, so the next week check finds no
            // record of them.
            if (result.status != ScanStatus.ERROR && result.status != ScanStatus.INCONCLUSIVE) {
                fraudScanDao.insert(mapper.toEntity(result))
            }
            if (result.status == ScanStatus.MALICIOUS || result.status == ScanStatus.SUSPICIOUS) {
                fraudAlertNotifier.notify(appContext, result)
                // A chat entry needs the structured response, which is only present when the API
                // returned one. Its text is the summary, or the URL when there is none.
                apiResult.response?.let { addThreatToChatHistory(result, it, apiResult.summary ?: url) }
            }
        } catch (e: Exception) {
            // A failure is logged and dropped, with no retry.
            Log.e(TAG, "Scan failed for $url", e)
        }
    }

    /**
     * Only the currently active network is checked. If there are no capabilities, the device
     * counts as not on a VPN.
     */
    private fun isVpnConnected(): Boolean {
        val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * Errors are caught so that a failed save does not reach scanUrl. The notification has already
     * been sent by then.
     */
    private suspend fun addThreatToChatHistory(
        result: FraudScanResult,
        response: MaliciousUrlCheckResponse,
        text: String,
    ) {
        try {
            val message = ChatMessage(
                text,
                false,
                tool = "malicious_url_check",
                maliciousUrlCheckResponse = response,
            )
            chatRepository.saveMessage(message)
            Log.d(TAG, "Threat added to chat history: ${result.url}")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to add threat to chat history", e)
        }
    }

    /**
     * Converts the raw API body into a scan result. A structured malicious-URL response
     * wins; otherwise the verdict is guessed from keywords in the summary text.
     */
    private fun parseApiResponse(body: Any?): ScanApiResult {
        if (body == null) {
            Log.w(TAG, "API returned null body \u2014 marking INCONCLUSIVE")
            return ScanApiResult(ScanStatus.INCONCLUSIVE)
        }
        try {
            // Round-tripping through JSON converts the untyped body into a ChatResponse.
            val json = gson.toJson(body)
            Log.d(TAG, "API response JSON: $json")
            val response = gson.fromJson(json, ChatResponse::class.java)
            val summary = response.summary
            val maliciousUrlCheckResponse = response.data?.maliciousUrlCheckResponse
            if (maliciousUrlCheckResponse != null) {
                return ScanApiResult(mapVerdict(maliciousUrlCheckResponse), maliciousUrlCheckResponse, summary)
            }
            // Branch order matters. "not malicious" fails the first branch and matches SAFE.
            // "unsafe" and "not safe" also contain "safe", so SUSPICIOUS must be tested before
            // SAFE.
            val lowerSummary = (summary ?: "").lowercase(Locale.ROOT)
            val status = when {
                lowerSummary.contains("malicious") && !lowerSummary.contains("not malicious") -> ScanStatus.MALICIOUS
                lowerSummary.contains("suspicious") ||
                    lowerSummary.contains("phishing") ||
                    lowerSummary.contains("unsafe") ||
                    lowerSummary.contains("not safe") -> ScanStatus.SUSPICIOUS
                lowerSummary.contains("safe") ||
                    lowerSummary.contains("no threat") ||
                    lowerSummary.contains("not malicious") -> ScanStatus.SAFE
                else -> {
                    Log.w(TAG, "No verdict found in API response summary \u2014 marking INCONCLUSIVE. Summary: $summary")
                    ScanStatus.INCONCLUSIVE
                }
            }
            // No structured response is attached, so a keyword verdict never adds a chat entry.
            return ScanApiResult(status, summary = summary)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing API response \u2014 marking INCONCLUSIVE", e)
            return ScanApiResult(ScanStatus.INCONCLUSIVE)
        }
    }

    // Anything without a malicious, suspicious or phishing verdict counts as safe.
    private fun mapVerdict(response: MaliciousUrlCheckResponse): ScanStatus {
        // A null verdict becomes an empty string and maps to SAFE. "malicious" is tested first, so
        // "malicious phishing" yields MALICIOUS.
        val verdict = response.verdict?.lowercase(Locale.ROOT) ?: ""
        return when {
            verdict.contains("malicious") -> ScanStatus.MALICIOUS
            verdict.contains("suspicious") || verdict.contains("phishing") -> ScanStatus.SUSPICIOUS
            else -> ScanStatus.SAFE
        }
    }

    companion object {
        private const val TAG = "FraudDetectionCoord"
        private const val ONE_WEEK_MS = 7L * 24 * 60 * 60 * 1000
    }
}
