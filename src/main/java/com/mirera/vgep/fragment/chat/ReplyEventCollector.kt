/*
 * Passes each emitted string unchanged to securityActionHelper.handleReplyEvent. The collector
 * keeps no state of its own.
 */
package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [collectReplyEvents].
 */
internal class ReplyEventCollector(
    private val fragment: ChatFragment
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.securityActionHelper.handleReplyEvent(value)
    }
}
