/*
 * Loads the devices linked to one user and publishes each outcome to the view model's
 * mutableDeviceName state. The state is first set to loading, then the server call decides between
 * a loaded list and an error. A successful response with devices becomes a list of LinkedDevices
 * with formatted names. An empty or missing body, an unsuccessful response and any thrown
 * exception each end in an ErrorResult, so the state never stays on loading once the call returns
 * or throws.
 */
package app.viewmodel

import app.vpn.ErrorResult
import app.vpn.VpnConfigLoaded
import app.vpn.VpnConfigLoading
import com.mirera.domain.model.auth.log
import com.mirera.vgep.model.LinkedDevices
import kotlinx.coroutines.CoroutineScope

class LinkedDevicesFetchCoroutine(
    private val repository: DeviceLinkingViewModel,
    private val userId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val logTag = repository.logTag
        try {
            scope.log("$logTag getLinkedDevices: $userId")
            // Set before the suspending request so that observers see loading while it runs.
            repository.mutableDeviceName.value = VpnConfigLoading

            val response = repository.serverRepository.getLinkedDevices(userId)

            if (response.isSuccessful) {
                val devices =
                    response.body()?.data
                // A null body, null data and an empty list all take the same no-data branch.
                if (!devices.isNullOrEmpty()) {
                    repository.mutableDeviceName.value =
                        VpnConfigLoaded(devices.map { device ->
                            LinkedDevices(
                                repository.formatDeviceName(device.os, device.browser),
                                device.deviceId,
                                device.session.uuid
                            )
                        })
                } else {
                    repository.mutableDeviceName.value =
                        ErrorResult(
                            Exception("no data!")
                        )
                }

            } else {
                scope.log("$logTag linked devices: $response")
                repository.mutableDeviceName.value = ErrorResult(Exception("response failure"))
            }

        } catch (e: Exception) {
            // The exception itself is published, so observers can read its message.
            repository.mutableDeviceName.value =
                ErrorResult(e)
            scope.log("$logTag exception: ${e.message}")
        }
    }
}
