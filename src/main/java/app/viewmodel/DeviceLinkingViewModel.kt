/*
 * Holds two state flows for the device-linking screen: the linked-device list and the result of
 * the last unlink, and both start at loading. A successful unlink reloads the list, so the two
 * flows change in turn. Display names are built locally from manufacturer and model.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.vpn.ErrorResult
import app.vpn.VpnConfigLoaded
import app.vpn.VpnConfigLoading
import app.vpn.VpnConfigState
import com.bumptech.glide.f_2
import com.mirera.vgep.model.LinkedDevices
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repository.ServerRepository

/**
 * View model of the device-linking screen: lists the browsers linked to this device
 * ([deviceName]) and unlinks one ([linkStatus]), through the extension endpoints of [serverRepository].
 */
class DeviceLinkingViewModel(
    val serverRepository: ServerRepository
) : ViewModel() {

    val logTag = "Brightlane/ui/QrScannerDeviceLinkingViewModel"

    /**
     * Internal rather than private, so code elsewhere in this module can publish the list; the
     * screen reads [deviceName].
     */
    internal val mutableDeviceName = MutableStateFlow<VpnConfigState<List<LinkedDevices>>>(VpnConfigLoading)
    val deviceName = mutableDeviceName.asStateFlow()

    private val mutableLinkStatus = MutableStateFlow<VpnConfigState<String>>(VpnConfigLoading)
    val linkStatus = mutableLinkStatus.asStateFlow()

    /** Loads the devices linked to [id] (this device's ANDROID_ID) into [deviceName]. */
    fun fetchLinkedDevices(id: String) {
        viewModelScope.launch { LinkedDevicesFetchCoroutine(this@DeviceLinkingViewModel, id).invoke(this) }
    }

    /** Unlinks [device] by its session UUID; on success the list is loaded again. */
    fun deleteLinkedDevice(device: LinkedDevices) {
        viewModelScope.launch {
            f_2.logDebug(this, "$logTag deleteLinkedDevice: ${device.deviceId}")
            // Set to loading first, so an earlier unlink's result is not shown while this one
            // runs.
            mutableLinkStatus.value = VpnConfigLoading
            try {
                val response = serverRepository.deleteLinkedDevice(device.uuid)
                // An unsuccessful response and a thrown exception both end in ErrorResult: the
                // first with a fixed message, the second with the exception itself.
                if (response.isSuccessful) {
                    mutableLinkStatus.value = VpnConfigLoaded(device.uuid)
                    fetchLinkedDevices(device.deviceId)
                } else {
                    mutableLinkStatus.value = ErrorResult(Exception("response failure"))
                }
            } catch (e: Exception) {
                mutableLinkStatus.value = ErrorResult(e)
            }
        }
    }

    /** "Manufacturer - Model" with digits, slashes and other non-letters taken out of the model. */
    fun formatDeviceName(manufacturer: String?, model: String?): String {
        // Digit groups go first, so a version such as 2.1 disappears whole, dot included. Example:
        // model "Tab/10" loses "10", then "/", giving "Tab", and with manufacturer "Acme" the
        // result is "Acme - Tab".
        val cleanModel = model
            ?.replace(Regex("\\d+(\\.\\d+)*"), "")
            ?.replace(Regex("[/\\\\]"), "")
            ?.replace(Regex("[^A-Za-z\\s]"), "")
            ?.trim() ?: ""
        // Blank parts are dropped before joining, so a missing model gives only the manufacturer,
        // with no dash.
        val fullName = listOf(manufacturer?.trim() ?: "", cleanModel)
            .filter { it.isNotBlank() }
            .joinToString(" - ")
        return if (fullName.isBlank()) "Unknown Device" else fullName
    }
}
