/*
 * Declares the VPN's server-facing calls. Client registration and proxy start return call objects
 * for the caller to run. Extension access, linked devices and unlinking are suspend functions that
 * return Retrofit responses, and the server list comes back already parsed.
 */
package repository

import app.repository.MappedCall
import com.mirera.data.remote.dto.ChromeExtensionResponse
import com.mirera.domain.model.LinkedDevicesResponse
import com.mirera.domain.model.ChromeExtensionAccessRequest
import com.mirera.domain.model.Server
import retrofit2.Response

/**
 * Server-side calls of the VPN: Hysteria client registration, Chrome-extension access, linked
 * devices and the server list from Remote Config. Implemented by ServerRepositoryImpl.
 */
interface ServerRepository {
    /**
     * Takes the same arguments as registerClient.
     */
    fun registerHysteriaClient(serverUrl: String, deviceId: String, type: String): MappedCall

    /** Registers the device with a VPN server; the call's body maps to a domain ClientResponse (WireGuard text). */
    fun registerClient(serverUrl: String, deviceId: String, type: String): MappedCall

    /**
     * The request may be null. The raw Response is returned, so the caller checks its status code
     * and body.
     */
    suspend fun validateChromeExtensionAccess(request: ChromeExtensionAccessRequest?): Response<ChromeExtensionResponse>

    /**
     * Also accepts a null user id.
     */
    suspend fun getLinkedDevices(userId: String?): Response<LinkedDevicesResponse>

    /**
     * Returns the parsed list directly, with no Response wrapper to check.
     */
    suspend fun fetchServersFromRemoteConfig(): List<Server>

    // part B (server sheet, proxy)
    /** Asks the VPN server at [serverUrl] to open a proxy for this device: host and port. */
    fun startProxy(serverUrl: String): retrofit2.Call<com.mirera.domain.model.ServerDetailsResponse>

    // part s3W4 (device linking)
    /** Unlinks the browser session [uuid] from this device. */
    suspend fun deleteLinkedDevice(uuid: String): Response<Unit>
}
