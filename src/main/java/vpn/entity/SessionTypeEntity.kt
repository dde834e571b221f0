/*
 * Three session kinds. Rows hold the names, so renaming one no longer matches rows already stored.
 */
package vpn.entity

/**
 * Kind of a stored session; stored by name in sessions.sessionType.
 */
enum class SessionTypeEntity {
    APP, VPN, HOME
}
