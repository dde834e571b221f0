/*
 * Supplies the argument-free navigation action from the device-linking QR screen to the QR scanner
 * screen.
 */
package com.mirera.vgep.fragment.settings

import com.mirera.vgep.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class QrScannerDeviceLinkingFragmentDirections private constructor() {
    companion object {
        fun actionQrScannerDeviceLinkingFragmentToQrScannerFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_qrScannerDeviceLinkingFragment_to_qrScannerFragment)
    }
}
