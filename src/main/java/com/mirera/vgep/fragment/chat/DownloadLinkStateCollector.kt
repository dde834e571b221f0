/*
 * Handles each emitted link by opening it through DownloadLinkHandler: store links go to
 * openStoreLink and any other URL goes to openUrl. A failure to open shows a short toast when the
 * fragment still has a context, and is logged with the URL. Whatever the outcome, including a null
 * emission, pendingErrorState is then set to null.
 */
package com.mirera.vgep.fragment.chat

import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.links.DownloadLinkHandler

class DownloadLinkStateCollector(
    private val fragment: ChatFragment
) : FlowCollector<String?> {

    override suspend fun emit(url: String?) {

        if (url != null) {

            val handler = DownloadLinkHandler(fragment)

            try {
                if (url.contains(
                        "play.google.com",
                        ignoreCase = true
                    )
                    || url.contains(
                        "market://",
                        ignoreCase = true
                    )
                ) {
                    handler.openStoreLink(url)
                } else {
                    handler.openUrl(url)
                }
            } catch (e: Exception) {

                fragment.context?.let {
                    Toast.makeText(
                        it,
                        "Unable to open link",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                Log.d(
                    "DownloadLinkHandler",
                    "Error opening download link: $url",
                    e
                )
            }
        }

        fragment.chatViewModel.pendingErrorState.update {
            null
        }
    }
}
