package com.mirera.vgep.fragment.chat

import com.mirera.domain.model.SecuritySettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that updates UI when security settings change
 */
internal class SecuritySettingsCollector(
    private val fragment: SecuritySettingsFragment
) : FlowCollector<SecuritySettings?> {

    /**
     * A null emission is ignored, so the last non-null settings and the UI built from them stay in
     * place.
     */
    override suspend fun emit(value: SecuritySettings?) {
        value?.let { settings ->
            fragment.currentSettings = settings
            // currentSettings is assigned before the UI is populated, so anything
            // populateUIWithSettings reads from the fragment already sees the new value.
            fragment.populateUIWithSettings(settings)

            // Check if user has all required permissions for their settings
            fragment.hasMissingPermissions = !fragment.hasRequiredPermissionsForSettings(settings)
        }
    }
}
