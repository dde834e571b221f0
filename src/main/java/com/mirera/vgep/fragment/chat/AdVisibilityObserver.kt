/*
 * Routes every cycleEvents value to an AdVisibilityCollector bound to this fragment.
 */
package com.mirera.vgep.fragment.chat

internal suspend fun ChatFragment.collectAdVisibility() {
    chatViewModel.cycleEvents.collect(AdVisibilityCollector(this))
}
