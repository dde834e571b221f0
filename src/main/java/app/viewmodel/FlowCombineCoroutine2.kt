/*
 * Keeps the app-log screen's visible list in step with four inputs: the stored lines and the
 * level, search and saved-only filters. A new emission from any of them triggers a fresh filtering
 * pass.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * The app-log screen's filtering: combines the stored lines with the level, search and saved
 * filters and publishes the lines that pass as the view model's visible list.
 */
class FlowCombineCoroutine2(private val viewModel: AppLogViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            combine(appLogRepository.flow(), filterLevel, searchQuery, isFiltered) { logs, level, query, savedOnly ->
                allLogLines.value = logs
                // A null level shows every level and a blank query skips the text test. Otherwise
                // the query matches tag or message, ignoring case, so "net" matches the tag
                // "Network".
                logs.filter { log ->
                    (level == null || log.level == level) &&
                        (!savedOnly || log.isSaved) &&
                        (query.isBlank() || log.tag.contains(query, ignoreCase = true) ||
                            log.message.contains(query, ignoreCase = true))
                }
            }.collect { visibleLogsState.value = it }
        }
    }
}
