/*
 * Saves to the repository the package names of the given items marked as bypassed; unmarked items
 * are left out of the saved list.
 */
package app.viewmodel

import app.adapters.AppInfo

internal class SelectedAppsCollector(
    private val viewModel: AppBypassViewModel,
    private val selectedItems: List<AppInfo>
) {
    suspend fun run() {
        val repository = viewModel.appBypassRepository
        val selectedApps = selectedItems.filter { it.isBypassed }.map { it.packageName }
        repository.saveBypassedApps(selectedApps)
    }
}
