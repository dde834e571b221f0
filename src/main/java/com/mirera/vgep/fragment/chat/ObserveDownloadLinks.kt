/*
 * Hands each session start value from the view model to DownloadLinksCollector.
 */
package com.mirera.vgep.fragment.chat

internal suspend fun ChatFragment.observeDownloadLinks() {
    chatViewModel.sessionStartedAt.collect(DownloadLinksCollector(this))
}
