package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

object SystemProcessingCollector : FlowCollector<Boolean> {
    /**
     * Collecting keeps the flow subscribed; each value is dropped.
     */
    override suspend fun emit(value: Boolean) {
        // No action on each value
    }
}
