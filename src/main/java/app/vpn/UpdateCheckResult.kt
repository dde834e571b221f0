/*
 * Holds an update-check outcome with its config; currentVersion defaults to 422.
 */
package app.vpn

import com.mirera.domain.model.ForceUpdateConfig

data class UpdateCheckResult(
    val isUpdateRequired: Boolean,
    val config: ForceUpdateConfig,
    val currentVersion: Int = 422,
)
