package com.mirera.vgep.fragment.settings

import com.mirera.vgep.R
import p3.a_2
import p3.e0_2

class QrScannerDeviceLinkingFragmentDirections private constructor() {
    companion object {
        /**
         * Builds a navigation action with no arguments that leads to the QR scanner.
         */
        fun actionQrScannerDeviceLinkingFragmentToQrScannerFragment(): e0_2 = a_2(R.id.action_qrScannerDeviceLinkingFragment_to_qrScannerFragment)
    }
}
