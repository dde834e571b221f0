/*
 * Four connection states, one active and three not. Stored rows depend on these exact names.
 */
package vpn.entity

/**
 * State of a stored server connection; stored by name in server_connections.connectionStatus.
 */
enum class ConnectionStatusEntity {
    ACTIVE, DISCONNECTED, FAILED, TIMEOUT
}
