/*
 * Passes each emitted string unchanged to securityActionHelper.handleLinkEvent. The collector
 * keeps no state of its own.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [collectLinkEvents].
 */
internal class LinkEventCollector(
    private val fragment: ChatFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.securityActionHelper.handleLinkEvent(value)
    }
}
