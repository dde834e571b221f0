/*
 * Deletes one linked device through the view model's repository and moves deleteDeviceState from
 * loading to either a success state holding the device uuid or an error state. On success it
 * reloads the device list, and the scope parameter only feeds the debug log.
 */
package app.viewmodel

import app.state.ChildVoiceClickListener
import app.state.DeleteDeviceLoading
import app.state.VpnConfigError
import com.mirera.vgep.model.LinkedDevices
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class DeleteLinkedDeviceAction(
    private val viewModel: DeviceViewModel,
    private val devices: LinkedDevices,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val devices = this.devices
        val viewModel = this.viewModel
        com.bumptech.glide.f_2.logDebug(scope, "${viewModel.tag} deleteLinkedDevice: ${devices.deviceId}")
        viewModel.deleteDeviceState.value = DeleteDeviceLoading
        // The deletion is keyed by uuid, while the reload after it uses deviceId.
        val apiResponse: Response<Unit?> = viewModel.repository.deleteLinkedDevice(devices.uuid)
        if (apiResponse.isSuccessful) {
            viewModel.deleteDeviceState.value = ChildVoiceClickListener(devices = devices.uuid)
            viewModel.fetchLinkedDevices(devices.deviceId)
        } else {
            viewModel.deleteDeviceState.value = VpnConfigError(exception = java.lang.Exception("response failure"))
        }
    }
}
