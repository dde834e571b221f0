/*
 * Process-wide mutable holder of two server choices as nullable strings. Every field starts null,
 * nothing is synchronised, and all values are lost when the process ends.
 */
package billing

/**
 * In-memory copy of the server the user picked (selected) and the one last applied by an explicit
 * choice; read before preferences when the VPN reconnects.
 */
object SelectedServerStore {
    var selectedServerId: String? = null
    var selectedServerFlag: String? = null
    var selectedServerName: String? = null
    var selectedServerUrl: String? = null
    var selectedServerCategory: String? = null

    var appliedServerId: String? = null
    var appliedServerFlag: String? = null
    var appliedServerName: String? = null
    var appliedServerUrl: String? = null
    var appliedServerCategory: String? = null
}
