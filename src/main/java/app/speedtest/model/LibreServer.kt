/*
 * Built directly from one JSON object of a server list. The six address fields are final after
 * construction, while ping stays writable so a measured latency can be stored on the same
 * instance.
 */
package app.speedtest.model

import org.json.JSONException
import org.json.JSONObject

/**
 * One LibreSpeed test point: its base address, the paths of its download, upload, ping and IP
 * endpoints, and the best ping measured to it (-1 until a ping succeeds).
 */
class LibreServer(json: JSONObject) {
    @JvmField val name: String
    @JvmField val server: String
    @JvmField val dlURL: String
    @JvmField val ulURL: String
    @JvmField val pingURL: String
    @JvmField val getIpURL: String

    /** Best ping in milliseconds; written by the ping threads, read by the selector. */
    @JvmField @Volatile var ping: Float = -1f

    init {
        // A missing required key makes getString throw JSONException, which is rethrown as
        // IllegalArgumentException, so callers handle one exception type. A ping value that is not
        // numeric also falls back to -1.
        try {
            name = json.getString("name")
            server = json.getString("server")
            dlURL = json.getString("dlURL")
            ulURL = json.getString("ulURL")
            pingURL = json.getString("pingURL")
            getIpURL = json.getString("getIpURL")
            // Present only in cached entries, so a cache hit keeps the latency it measured.
            ping = json.optDouble("ping", -1.0).toFloat()
        } catch (e: JSONException) {
            throw IllegalArgumentException("Invalid JSON ($e)")
        }
    }
}
