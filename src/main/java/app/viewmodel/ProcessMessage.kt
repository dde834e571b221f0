package app.viewmodel

import android.content.Context
import app.fraud.ChatMessageUseCases
import com.mirera.domain.model.MessageInputType

private suspend fun ChatViewModel.processMessage(
    text: String,
    context: Context,
    viewModel: ServerViewModel,
    inputType: MessageInputType) {
    // Passes this view model and its isStreaming value at call time.
    chatMessageUseCases.sendQuery(text, context, this, isStreaming, viewModel, inputType)
}
