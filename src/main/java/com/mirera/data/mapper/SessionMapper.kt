/*
 * Converts session records between the vpn.entity storage types and the domain models, in both
 * directions, for sessions, server connections and their enum fields. Each pair of methods copies
 * the object field by field. Only the identifier is renamed (sessionId or connectionId becomes
 * id), and enum fields go through a dedicated when-based translator. The class holds no state, so
 * one instance can be shared and its methods called in any order.
 */
package com.mirera.data.mapper

import com.mirera.domain.model.ConnectionStatus
import com.mirera.domain.model.ServerConnection
import com.mirera.domain.model.Session
import com.mirera.domain.model.SessionType
import vpn.entity.ConnectionStatusEntity
import vpn.entity.ServerConnectionEntity
import vpn.entity.SessionEntity
import vpn.entity.SessionTypeEntity

/**
 * Round trips keep every field: for an entity e, mapToEntity(mapToDomain(e)) yields the same field
 * values as e, and the same holds for the connection pair.
 */
class SessionMapper {

    // Session mapping
    fun mapToDomain(entity: SessionEntity): Session {
        // The entity's sessionId becomes the domain id. Every other field, including both parent
        // session ids, is copied unchanged, with no lookup or validation.
        return Session(
            id = entity.sessionId,
            sessionType = mapToDomainType(entity.sessionType),
            startTime = entity.startTime,
            endTime = entity.endTime,
            duration = entity.duration,
            isActive = entity.isActive,
            totalDataUp = entity.totalDataUp,
            totalDataDown = entity.totalDataDown,
            serverSwitchCount = entity.serverSwitchCount,
            parentAppSessionId = entity.parentAppSessionId,
            parentHomeSessionId = entity.parentHomeSessionId
        )
    }

    fun mapToEntity(domain: Session): SessionEntity {
        // Inverse of mapToDomain. sessionType goes through mapToEntityType, so the storage and
        // domain enums stay separate types.
        return SessionEntity(
            sessionId = domain.id,
            sessionType = mapToEntityType(domain.sessionType),
            startTime = domain.startTime,
            endTime = domain.endTime,
            duration = domain.duration,
            isActive = domain.isActive,
            totalDataUp = domain.totalDataUp,
            totalDataDown = domain.totalDataDown,
            serverSwitchCount = domain.serverSwitchCount,
            parentAppSessionId = domain.parentAppSessionId,
            parentHomeSessionId = domain.parentHomeSessionId
        )
    }

    // SessionType mapping
    fun mapToDomainType(entityType: SessionTypeEntity): SessionType {
        // The when has no else branch, so adding a constant to SessionTypeEntity stops compilation
        // until it is mapped here. Constants are matched by name, for example HOME to HOME.
        return when (entityType) {
            SessionTypeEntity.APP -> SessionType.APP
            SessionTypeEntity.VPN -> SessionType.VPN
            SessionTypeEntity.HOME -> SessionType.HOME
        }
    }

    /**
     * Mirror of mapToDomainType. The two must change together so that every type maps back to the
     * constant it came from.
     */
    fun mapToEntityType(domainType: SessionType): SessionTypeEntity {
        return when (domainType) {
            SessionType.APP -> SessionTypeEntity.APP
            SessionType.VPN -> SessionTypeEntity.VPN
            SessionType.HOME -> SessionTypeEntity.HOME
        }
    }

    // ServerConnection mapping
    fun mapConnectionToDomain(entity: ServerConnectionEntity): ServerConnection {
        // connectionId becomes id, while sessionId keeps its name and ties the connection to its
        // session. The status goes through the private translator below.
        return ServerConnection(
            id = entity.connectionId,
            sessionId = entity.sessionId,
            serverId = entity.serverId,
            serverName = entity.serverName,
            serverFlag = entity.serverFlag,
            serverUrl = entity.serverUrl,
            serverCategory = entity.serverCategory,
            connectionStartTime = entity.connectionStartTime,
            connectionEndTime = entity.connectionEndTime,
            connectionDuration = entity.connectionDuration,
            dataUp = entity.dataUp,
            dataDown = entity.dataDown,
            connectionStatus = mapConnectionStatusToDomain(entity.connectionStatus),
            disconnectReason = entity.disconnectReason,
            adBlockType = entity.adBlockType
        )
    }

    fun mapConnectionToEntity(domain: ServerConnection): ServerConnectionEntity {
        // Inverse of mapConnectionToDomain. disconnectReason and adBlockType are copied as they
        // are, with no translation.
        return ServerConnectionEntity(
            connectionId = domain.id,
            sessionId = domain.sessionId,
            serverId = domain.serverId,
            serverName = domain.serverName,
            serverFlag = domain.serverFlag,
            serverUrl = domain.serverUrl,
            serverCategory = domain.serverCategory,
            connectionStartTime = domain.connectionStartTime,
            connectionEndTime = domain.connectionEndTime,
            connectionDuration = domain.connectionDuration,
            dataUp = domain.dataUp,
            dataDown = domain.dataDown,
            connectionStatus = mapConnectionStatusToEntity(domain.connectionStatus),
            disconnectReason = domain.disconnectReason,
            adBlockType = domain.adBlockType
        )
    }

    // ConnectionStatus mapping (entity to domain)
    private fun mapConnectionStatusToDomain(status: ConnectionStatusEntity): ConnectionStatus {
        // Used only by mapConnectionToDomain. The exhaustive when over the four statuses means a
        // new ConnectionStatusEntity constant fails compilation here.
        return when (status) {
            ConnectionStatusEntity.ACTIVE -> ConnectionStatus.ACTIVE
            ConnectionStatusEntity.DISCONNECTED -> ConnectionStatus.DISCONNECTED
            ConnectionStatusEntity.FAILED -> ConnectionStatus.FAILED
            ConnectionStatusEntity.TIMEOUT -> ConnectionStatus.TIMEOUT
        }
    }

    // ConnectionStatus mapping (domain to entity)
    private fun mapConnectionStatusToEntity(status: ConnectionStatus): ConnectionStatusEntity {
        // Used only by mapConnectionToEntity. Keeping it in step with the function above makes
        // ACTIVE, DISCONNECTED, FAILED and TIMEOUT round-trip to themselves.
        return when (status) {
            ConnectionStatus.ACTIVE -> ConnectionStatusEntity.ACTIVE
            ConnectionStatus.DISCONNECTED -> ConnectionStatusEntity.DISCONNECTED
            ConnectionStatus.FAILED -> ConnectionStatusEntity.FAILED
            ConnectionStatus.TIMEOUT -> ConnectionStatusEntity.TIMEOUT
        }
    }
}
