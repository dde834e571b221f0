/*
 * Turns each ChatState from the server state flow into view visibility changes on the fragment's
 * binding. Loading, Ready and Empty only toggle layouts. ServerStateData also takes recognised
 * speech text and sends it one of three ways. If the fragment cannot take new input, the text is
 * appended to the input field. If auto-send is off, it goes to handleSpeechRecognitionInput.
 * Otherwise it is checked as a silent alarm trigger or sent to the AI as a voice message. Every
 * view access goes through nullable binding, so states arriving without a view are ignored.
 */
package com.mirera.vgep.fragment.chat

import android.view.View
import android.widget.Toast
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.MessageInputType
import com.mirera.vgep.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.vpn.ChatState
import app.vpn.Empty
import app.vpn.Loading
import app.vpn.Ready
import app.vpn.ServerStateData

/**
 * Collector used by [collectServerState].
 */
internal class ChatStateCollector(
    private val fragment: ChatFragment,
    private val scope: CoroutineScope
) : FlowCollector<ChatState> {
    override suspend fun emit(value: ChatState) {
        when (value) {
            is Loading -> {
                // Loading sets only these three views; readyLayout and emptyLayout keep whatever
                // visibility the previous state left them with.
                fragment.binding?.stateDataLayout?.visibility = View.GONE
                fragment.binding?.chatContentLayout?.visibility = View.GONE
                fragment.binding?.loadingView?.visibility = View.VISIBLE
            }

            is Ready -> {
                // Ready is the exact mirror of Empty. Each view Empty shows is hidden here and the
                // reverse, so switching between them leaves no stale layout.
                fragment.binding?.readyLayout?.visibility = View.VISIBLE
                fragment.binding?.chatContentLayout?.visibility = View.VISIBLE
                fragment.binding?.readyListView?.visibility = View.VISIBLE
                fragment.binding?.readyInputView?.visibility = View.VISIBLE
                fragment.binding?.stateDataLayout?.visibility = View.GONE
                fragment.binding?.loadingView?.visibility = View.GONE
                fragment.binding?.emptyLayout?.visibility = View.GONE
                fragment.binding?.emptyMessageView?.visibility = View.GONE
            }

            is Empty -> {
                fragment.binding?.chatContentLayout?.visibility = View.VISIBLE
                fragment.binding?.emptyLayout?.visibility = View.VISIBLE
                fragment.binding?.emptyMessageView?.visibility = View.VISIBLE
                fragment.binding?.stateDataLayout?.visibility = View.GONE
                fragment.binding?.loadingView?.visibility = View.GONE
                fragment.binding?.readyListView?.visibility = View.GONE
                fragment.binding?.readyInputView?.visibility = View.GONE
                fragment.binding?.readyLayout?.visibility = View.GONE
            }

            is ServerStateData -> {
                // The layout swap runs for every ServerStateData, even when its text is null or
                // empty and the rest of this branch is skipped.
                fragment.binding?.stateDataLayout?.visibility = View.VISIBLE
                fragment.binding?.chatContentLayout?.visibility = View.GONE
                fragment.binding?.loadingView?.visibility = View.GONE

                // Process dynamic speech recognition data from state
                if (!value.text.isNullOrEmpty()) {
                    // When new input cannot be processed, speech is appended, not sent. Example:
                    // input "hello" and text " world " give "hello world". A blank input such as "
                    // " gives just "world".
                    if (!fragment.canProcessNewChatInput()) {
                        // Append the speech text to the input and show a toast
                        val currentText = fragment.binding?.messageInput?.text?.toString() ?: ""
                        val newText =
                            if (currentText.isBlank()) value.text.orEmpty().trim() else "$currentText ${value.text.orEmpty().trim()}".trim()
                        // Raised before setText so listeners reacting to this text change can
                        // check it. It is not reset anywhere in this method.
                        fragment.isProgrammaticChange = true
                        fragment.binding?.messageInput?.setText(newText)
                        // Places the caret after the last character of the merged text.
                        fragment.binding?.messageInput?.setSelection(newText.length)
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.speech_added_to_input),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Check if automatic submission is enabled
                        if (!fragment.sharedPreferenceManager.isSpeechAutoSendEnabled()) {
                            // Use existing method for speech recognition input
                            fragment.handleSpeechRecognitionInput()
                        } else {
                            // Process the complete text from speech recognition
                            val completeText = value.text?.trim() ?: ""
                            // Auto-send needs both non-empty trimmed text and an active stream.
                            // Otherwise this branch does nothing and the recognised text is not
                            // used.
                            if (completeText.isNotEmpty() && fragment.chatViewModel.isStreaming) {
                                // Check if this is a silent alarm trigger
                                if (fragment.securityActionHelper.isSilentAlarmTrigger(
                                        completeText,
                                        fragment.chatViewModel.securitySettings
                                    )
                                ) {
                                    // This is a silent alarm trigger, not an AI message
                                    fragment.triggerSecuritySettingsAction(

                                    )
                                    // The trigger phrase never becomes a chat message. The session
                                    // timestamp is cleared and the keyboard hidden, as on the
                                    // normal send path, and return skips the add and send steps.
                                    fragment.chatViewModel._sessionTimestamp.value = ""
                                    fragment.hideKeyboard()
                                    return
                                }

                                // Clean up any remaining placeholders before adding the real message
                                com.bumptech.glide.f_2.logDebug(scope, fragment.TAG + " download message deleted")
                                // Both placeholders are cleared before the user message is added,
                                // so they cannot appear after it in the chat list.
                                fragment.chatViewModel.clearPlayStoreUrl()
                                fragment.chatViewModel.removeDownloadPlaceholder()
                                // This suspends the collector itself, so the next serverState
                                // value is not handled until the 300 ms pass.
                                delay(300)

                                // Start tracking AI response time for speech input
                                fragment.aiRequestStartTime = System.currentTimeMillis()
                                // The start time is stamped before the message is added and sent,
                                // so the measured response time includes sending.
                                fragment.isTrackingAiResponse = true

                                // Add as user message and send to AI
                                fragment.chatViewModel.addUserMessage(
                                    completeText,
                                    true,
                                    MessageInputType.VOICE
                                )
                                // let only binds serverViewModel as it. The send runs only when
                                // context is non-null, so without a context the user message is
                                // added but never sent.
                                fragment.serverViewModel.let {
                                    fragment.context?.let { ct ->
                                        fragment.chatViewModel.sendMessage(
                                            completeText,
                                            it,
                                            ct,
                                            MessageInputType.VOICE
                                        )

                                        // Cleared only after sendMessage has been called, matching
                                        // the silent alarm path.
                                        fragment.chatViewModel._sessionTimestamp.value = ""

                                        // Hide keyboard
                                        fragment.hideKeyboard()

                                        // Log analytics for speech-to-AI-chat auto send
                                        fragment.logAnalytics.logEvent(
                                            "ai_send", mapOf("button" to "speech_auto_send"),
                                            category = EventCategory.UI_INTERACTION
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
