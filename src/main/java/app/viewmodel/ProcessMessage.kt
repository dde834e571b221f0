/*
 * Passes the text to chatMessageUseCase.sendQuery with this view model, its isStreaming value, the
 * server view model and the input type.
 */
package app.viewmodel

import android.content.Context

import com.mirera.domain.model.MessageInputType

internal suspend fun ChatViewModel.processMessage(
    text: String,
    context: Context,
    viewModel: ServerViewModel,
    inputType: MessageInputType) {
    chatMessageUseCase.sendQuery(text, context, this, isStreaming, viewModel, inputType)
}
