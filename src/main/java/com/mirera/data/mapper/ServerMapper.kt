package com.mirera.data.mapper

import com.mirera.data.remote.dto.ChromeExtensionResponse
import com.mirera.data.remote.dto.HysteriaClientConfigDto
import com.mirera.data.remote.dto.HysteriaClientConfigResponseDto
import com.mirera.data.remote.dto.HysteriaClientRequest
import com.mirera.data.remote.dto.LinkedDeviceData
import com.mirera.data.remote.dto.LinkedDevicesResponse
import com.mirera.data.remote.dto.ServerResponse
import com.mirera.domain.model.ChromeExtensionAccessRequest
import com.mirera.domain.model.ClientResponse
import com.mirera.domain.model.HysteriaClientConfig
import com.mirera.domain.model.HysteriaClientConfigResponse
import com.mirera.domain.model.HysteriaObfsConfig
import com.mirera.domain.model.HysteriaSalamanderConfig
import com.mirera.domain.model.HysteriaTlsConfig
import com.mirera.domain.model.HysteriaUdpForwarding
import com.mirera.domain.model.LinkedDeviceSession
import com.mirera.domain.model.Server
import com.mirera.data.remote.dto.ChromeExtensionAccessRequest as ChromeExtensionAccessRequestDto
import com.mirera.data.remote.dto.ClientResponse as ClientResponseDto
import com.mirera.domain.model.LinkedDeviceData as LinkedDeviceDataDomain
import com.mirera.domain.model.LinkedDevicesResponse as LinkedDevicesResponseDomain

/**
 * Maps the server API's DTOs to domain models and back: Hysteria registration, Chrome-extension
 * access, linked devices and the Remote Config server list.
 */
class ServerMapper {

    /** Request body of the Hysteria registration; the server URL travels separately. */
    fun toDto(deviceId: String, type: String): HysteriaClientRequest =
        HysteriaClientRequest(device_id = deviceId, type = type)

    /** A null request has nothing to send, so it fails with IllegalArgumentException. */
    fun toDto(request: ChromeExtensionAccessRequest?): ChromeExtensionAccessRequestDto {
        // Besides failing on null, requireNotNull smart-casts request to non-null for the lines
        // below.
        requireNotNull(request) { "ChromeExtensionAccessRequest is null" }
        // serverDetails reuses toDto(Server) for each entry, so a server's null country and city
        // codes are sent as empty strings.
        return ChromeExtensionAccessRequestDto(
            isSubscriptionActive = request.isSubscriptionActive,
            serverDetails = request.serverDetails.map { toDto(it) },
            uuid = request.uuid,
            device_id = request.deviceId
        )
    }

    /** Missing country and city codes become empty strings; no category is selected. */
    fun toDto(server: Server): ServerResponse = ServerResponse(
        id = server.id,
        name = server.name,
        flag = server.flag,
        url = server.url,
        subsLevel = server.subsLevel,
        type = server.type,
        upToServers = server.upToServers,
        strength = server.strength,
        strengthValue = server.strengthValue,
        countryCode = server.countryCode.orEmpty(),
        cityCode = server.cityCode.orEmpty()
    )

    fun toDomain(response: HysteriaClientConfigResponseDto): HysteriaClientConfigResponse =
        HysteriaClientConfigResponse(
            message = response.message,
            clientConfig = toDomain(response.client_config)
        )

    /**
     * tls and udpForwarding are read without null checks, while obfs and its salamander block are
     * optional. A reply without obfs gives obfs = null. A reply with obfs but no salamander gives
     * a HysteriaObfsConfig whose salamander is null.
     */
    private fun toDomain(config: HysteriaClientConfigDto): HysteriaClientConfig = HysteriaClientConfig(
        server = config.server,
        auth = config.auth,
        tls = HysteriaTlsConfig(sni = config.tls.sni, insecure = config.tls.insecure),
        udpForwarding = HysteriaUdpForwarding(
            listen = config.udpForwarding.listen,
            remote = config.udpForwarding.remote,
            timeout = config.udpForwarding.timeout
        ),
        obfs = config.obfs?.let { obfs ->
            HysteriaObfsConfig(
                type = obfs.type,
                salamander = obfs.salamander?.let { HysteriaSalamanderConfig(password = it.password) }
            )
        }
    )

    /**
     * client_config is assigned straight across, with no parsing at this layer.
     */
    fun toDomain(response: ClientResponseDto): ClientResponse =
        ClientResponse(message = response.message, clientConfig = response.client_config)

    /** The access reply has no separate domain form; a copy of the DTO is returned. */
    fun toDomain(response: ChromeExtensionResponse): ChromeExtensionResponse =
        ChromeExtensionResponse(code = response.code, message = response.message)

    /**
     * Each device is mapped by the private overload below, so the list keeps its order and size.
     * An empty data list gives an empty result.
     */
    fun toDomain(response: LinkedDevicesResponse): LinkedDevicesResponseDomain =
        LinkedDevicesResponseDomain(
            code = response.code,
            data = response.data.map { toDomain(it) },
            status = response.status
        )

    /**
     * Copies every field and rebuilds the nested session as a LinkedDeviceSession. The DTO's
     * session is read without a null check.
     */
    private fun toDomain(device: LinkedDeviceData): LinkedDeviceDataDomain = LinkedDeviceDataDomain(
        browser = device.browser,
        city = device.city,
        country = device.country,
        createdAt = device.createdAt,
        deviceId = device.deviceId,
        id = device.id,
        ip = device.ip,
        os = device.os,
        region = device.region,
        session = LinkedDeviceSession(
            createdAt = device.session.createdAt,
            expiresAt = device.session.expiresAt,
            id = device.session.id,
            updatedAt = device.session.updatedAt,
            uuid = device.session.uuid
        ),
        updatedAt = device.updatedAt
    )

    /**
     * The inverse of toDto(Server), applied to a list. Codes are copied as received, so a null
     * code sent out by toDto comes back as an empty string, not null.
     */
    fun toDomainList(servers: List<ServerResponse>): List<Server> = servers.map { server ->
        Server(
            id = server.id,
            name = server.name,
            flag = server.flag,
            url = server.url,
            subsLevel = server.subsLevel,
            type = server.type,
            upToServers = server.upToServers,
            strength = server.strength,
            strengthValue = server.strengthValue,
            countryCode = server.countryCode,
            cityCode = server.cityCode
        )
    }
}
