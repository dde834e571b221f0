package com.mirera.vgep.fragment.chat

/**
 * Collect security settings from flow
 */
internal suspend fun SecuritySettingsFragment.collectSecuritySettings() {
    // collect suspends until the flow completes or the calling coroutine is cancelled, so this
    // should run in a scope tied to the fragment's lifecycle.
    securitySettingsViewModel.settingsFlow.collect(SecuritySettingsCollector(this))
}
