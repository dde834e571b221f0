package com.mirera.vgep.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

object QueryResponseConfirmedCollector : FlowCollector<Boolean> {
    /**
     * Values are consumed only to keep the subscription active.
     */
    override suspend fun emit(value: Boolean) {
        // No action on each value
    }
}
