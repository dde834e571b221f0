/*
 * Builds the list of installed apps that have a launch intent, leaving out the package named by
 * viewModel.vgepPackageName, and marks each app the repository already stores as bypassed. It then
 * publishes the list, sorted by label, and clears the loading flag through the view model's flows.
 * An empty result or any exception also emits a Unit event.
 */
package app.viewmodel

import android.content.pm.PackageManager
import app.adapters.AppInfo

internal class AppListLoader(
    private val viewModel: AppBypassViewModel,
    private val packageManager: PackageManager
) {
    suspend fun load() {
        try {
            // A hash set keeps each per-app membership test below at constant time.
            val bypassPackagesSet = viewModel.appBypassRepository.readOnIo().toHashSet()

            val candidateApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
                .filter { app ->
                    app.packageName != viewModel.vgepPackageName &&
                            packageManager.getLaunchIntentForPackage(app.packageName) != null
                }

            val appInfoList = candidateApps.map { app ->
                AppInfo(
                    app.packageName,
                    packageManager.getApplicationLabel(app).toString(),
                    null,
                    bypassPackagesSet.contains(app.packageName)
                )
            }.sortedBy { it.appName }

            viewModel.isLoading.value = false
            viewModel.appsState.value = appInfoList

            if (appInfoList.isEmpty()) {
                viewModel.events.emit(Unit)
            }
        } catch (e: Exception) {
            viewModel.isLoading.value = false
            viewModel.appsState.value = emptyList()
            viewModel.events.emit(Unit)
        }
    }
}
