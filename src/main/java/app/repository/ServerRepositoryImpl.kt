package app.repository

import com.mirera.domain.model.ServerDetailsResponse

import android.util.Log
import com.mirera.data.mapper.ServerMapper
import com.mirera.data.remote.api.ApiService
import com.mirera.data.remote.config.RemoteConfigManager
import com.mirera.data.remote.dto.ClientRequest
import com.mirera.data.remote.dto.ChromeExtensionResponse
import com.mirera.domain.model.LinkedDevicesResponse
import com.mirera.domain.model.ChromeExtensionAccessRequest
import com.mirera.domain.model.Server
import repository.ServerRepository
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Response

class ServerRepositoryImpl @Inject constructor(
    private val apiService: ApiService,
    internal val serverMapper: ServerMapper,
    private val remoteConfigManager: RemoteConfigManager,
) : ServerRepository {

    override fun registerHysteriaClient(
        serverUrl: String, deviceId: String, type: String
    ): MappedCall {
        // The request body carries only deviceId and type; serverUrl selects the host.
        val request = serverMapper.toDto(deviceId, type)
        // The path is appended directly, so a serverUrl ending in a slash yields a double slash.
        val call = apiService.registerHysteriaClient(
            "$serverUrl/register-hysteria", request = request
        )

        // Wraps the call so the response DTO is mapped to the domain model
        @Suppress("UNCHECKED_CAST")
        return MappedCall(call as Call<Any>, DtoToDomainMapper(this, 0))
    }

    override fun registerClient(serverUrl: String, deviceId: String, type: String): MappedCall {
        val call = apiService.registerClient("$serverUrl/register", ClientRequest(deviceId, type))
        @Suppress("UNCHECKED_CAST")
        return MappedCall(call as Call<Any>, DtoToDomainMapper(this, 1))
    }

    override suspend fun validateChromeExtensionAccess(
        access: ChromeExtensionAccessRequest?
    ): Response<ChromeExtensionResponse> {
        val accessDto = serverMapper.toDto(access)

        val response = apiService.validateChromeExtensionAccess(
            accessDto
        )

        // A successful status with an empty body yields a successful response with a null body.
        return if (response.isSuccessful) {
            // The raw response is reused so status and headers match the original call.
            Response.success(response.body()?.let { serverMapper.toDomain(it) }, response.raw())
        } else {
            // Throws NullPointerException when there is no error body.
            Response.error(response.errorBody()!!, response.raw())
        }

    }

    override suspend fun getLinkedDevices(userId: String?): Response<LinkedDevicesResponse> {
        val response = apiService.getLinkedDevices(requireNotNull(userId))

        return if (response.isSuccessful) {
            Response.success(response.body()?.let { serverMapper.toDomain(it) }, response.raw())
        } else {
            // Fails with NullPointerException whenever errorBody is null.
            Response.error(response.errorBody()!!, response.raw())
        }
    }

    /**
     * Fetch server list from Remote Config
     * @return List of servers from Remote Config
     */
    override suspend fun fetchServersFromRemoteConfig(): List<Server> {
        // Never throws an Exception: any failure, including in mapping, returns an empty list.
        return try {
            // Fetch latest remote config
            val isFetched = remoteConfigManager.fetchAndActivateConfig()

            // A failed fetch is not fatal; the values already active in Remote Config are read
            // instead.
            if (!isFetched) {
                Log.w("ServerRepositoryImpl", "Remote config fetch failed, using cached values")
            }

            // Get servers from Remote Config
            val servers = remoteConfigManager.getServers()
            Log.d(
                "ServerRepositoryImpl", "Fetched ${servers.size} servers from Remote Config"
            )

            // An empty server list returns a new empty mutable list without calling the mapper.
            if (servers.isNotEmpty()) {
                serverMapper.toDomainList(servers).toMutableList()
            } else {
                // Fallback to empty list
                Log.e("ServerRepositoryImpl", "No servers found in Remote Config")
                mutableListOf()
            }
        } catch (e: Exception) {
            Log.e("ServerRepositoryImpl", "Error fetching servers from Remote Config: ${e.message}")
            // Return empty list on error
            mutableListOf()
        }
    }

    // part B (server sheet, proxy)
    override fun startProxy(serverUrl: String): Call<ServerDetailsResponse> =
        apiService.startProxy("$serverUrl/start-proxy")

    // part s3W4 (device linking)
    override suspend fun deleteLinkedDevice(uuid: String): Response<Unit> = apiService.deleteLinkedDevice(uuid)
}
