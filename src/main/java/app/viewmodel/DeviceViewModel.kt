/*
 * View model holding two state flows that both start at IdleState and are exposed read-only, plus
 * a helper that builds a display name from manufacturer and model text.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import repository.ServerRepository
import app.common.IdleState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceViewModel(
    private val serverRepository: ServerRepository
) : ViewModel() {

    private val logTag = "Brightlane/ui/QrScannerDeviceLinkingViewModel"
    private val _deviceName = MutableStateFlow(IdleState)
    val deviceName = _deviceName.asStateFlow()
    private val _linkStatus = MutableStateFlow(IdleState)
    val linkStatus = _linkStatus.asStateFlow()

    /** Builds "Manufacturer - Model", stripping version numbers, slashes and other non-letters from the model. */
    fun formatDeviceName(manufacturer: String?, model: String?): String {
        return try {
            val cleanManufacturer = manufacturer?.trim() ?: ""
            val cleanModel = model?.let {
                var s = it
                // Digit runs, dotted ones such as 2.1 included, go first; for example the model
                // "Pixel 7a/Pro 2.1" ends as "Pixel aPro" after the three passes and trim.
                s = s.replace(Regex("\\d+(\\.\\d+)*"), "")
                s = s.replace(Regex("[/\\\\]"), "")
                s = s.replace(Regex("[^A-Za-z\\s]"), "")
                s.trim()
            } ?: ""

            val fullName = listOf(cleanManufacturer, cleanModel)
                .filter { it.isNotBlank() }
                .joinToString(" - ")
            // Null or blank input for both parts gives "Unknown Device", and the catch returns the
            // same text.
            if (fullName.isBlank()) "Unknown Device" else fullName
        } catch (e: Exception) {
            e.printStackTrace()
            "Unknown Device"
        }
    }
}
