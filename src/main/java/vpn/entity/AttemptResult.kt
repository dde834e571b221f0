/*
 * One success value and nine failure kinds. Stored rows keep these exact names, so renaming a
 * constant no longer matches existing rows.
 */
package vpn.entity

/**
 * Outcome of one VPN connection attempt; stored by name in vpn_connection_attempts.result.
 */
enum class AttemptResult {
    SUCCESS, TIMEOUT, PERMISSION_DENIED, NETWORK_ERROR, AD_CANCELLED, AD_FAILED, EXTERNAL_DISCONNECT, USER_CANCELLED, SERVER_ERROR, UNKNOWN_ERROR
}
