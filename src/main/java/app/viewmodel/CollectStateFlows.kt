/*
 * Combines the session timestamp LiveData, read as a flow, with the loading flag, and turns each
 * pair into a month-and-year label on the view model.
 */
package app.viewmodel

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.combine
import java.util.Date

internal class CollectStateFlows(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        // combine waits until both sources have produced a value, then emits again whenever either
        // one changes.
        combine(
            viewModel.sessionTimestamp.asFlow(),
            viewModel.isLoading,
        ) { timestamp, isLoading ->
            ChatUiState(
                allMessages = emptyList(),
                selectedMonth = Date(timestamp),
                isLoading = isLoading,
            )
        }.collect { state ->
            viewModel.selectedMonthLabel.value =
                Timestamp().formatDate(
                    state.selectedMonth.time,
                    "MMMM yyyy",
                )
            viewModel.isLoading.value = state.isLoading
        }
    }
}
