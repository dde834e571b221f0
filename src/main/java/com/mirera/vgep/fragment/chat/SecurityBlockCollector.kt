package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each emitted value to the security action helper.
 */
class SecurityBlockCollector(private val fragment: VoiceModeFragment) : FlowCollector<String> {
    /**
     * Each emitted string goes straight to blockAccess, in emission order, with no filtering.
     */
    override suspend fun emit(value: String) {
        fragment.securityActionHelper.blockAccess(value)
    }
}
