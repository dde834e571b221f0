package com.mirera.vgep.fragment.chat

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.mirera.domain.model.ChatMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to each chat message event in two steps: any message whose text starts with "Error:" is
 * shown as a toast when the fragment still has a context, and every non-user message is reported
 * to analytics. If the fragment is timing an AI request, the report adds the elapsed time and
 * error log, also goes to logAiSearchEvent, and then clears the timing flag, so later replies only
 * report their status.
 */
internal class MessageCollector(private val fragment: ChatFragment) : FlowCollector<ChatMessage> {
    override suspend fun emit(message: ChatMessage): Unit {
        // Error messages are also shown as a toast
        if (message != null) {
            val errorMessage: ChatMessage? =
                if (message.message.startsWith("Error:")) message else null

            if (errorMessage != null) {
                val context: Context? = fragment.context
                // A detached fragment has no context, and then the toast is skipped.
                if (context != null) {
                    Toast.makeText(context, errorMessage.message, 0).show()
                }
            }
        }

        // User messages skip analytics entirely.
        if (!message.isUser) {
            if (fragment.isTrackingAiResponse) {
                // Whole seconds by integer division: a start at 1000 ms and a reply at 3500 ms
                // gives 2.
                val elapsed = (System.currentTimeMillis() - fragment.aiRequestStartTime) / 1000

                val statusPair = fragment.getResponseStatusAndErrorLog(message.message)
                val responseStatus = statusPair.first
                val errorMsg = statusPair.second

                fragment.logAnalytics.let {
                    val bundle = Bundle().apply {
                        putString("response_generated", responseStatus)
                        putLong("response_time", elapsed)
                        // error_log is added only when a second value is present.
                        errorMsg?.let { putString("error_log", it) }
                    }
                    it.trackDefault("ai_response", bundle)
                }

                // Use the same errorMsg in logAiSearchEvent, with fallback
                fragment.logAiSearchEvent(
                    responseGenerated = responseStatus,
                    responseTime = elapsed,
                    errorLog = errorMsg ?: "no issue"
                )
                fragment.isTrackingAiResponse = false

            } else {
                // Not tracking timing
                val statusPair = fragment.getResponseStatusAndErrorLog(message.message)
                val responseStatus = statusPair.first

                fragment.logAnalytics.let {
                    it.trackDefault("ai_response", Bundle().apply { putString("response_generated", responseStatus) })
                }
            }
        }
    }
}
