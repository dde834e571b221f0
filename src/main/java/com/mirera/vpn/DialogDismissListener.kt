/*
 * Routes a dialog's dismissal by listenerKind: 0 cancels and clears a VpnAdController's
 * dialogTimer, 1 hands the dialog to h_2.b, and any other value nulls a PermissionRequest's
 * callback.
 */
package com.mirera.vpn

import android.content.DialogInterface
import com.vungle.ads.internal.presenter.h_2
import permission.PermissionRequest

class DialogDismissListener(private val target: Any, private val listenerKind: Int) : DialogInterface.OnDismissListener {

	override fun onDismiss(dialogInterface: DialogInterface) {
		when (listenerKind) {
			0 -> {
				val vpnAdController = target as VpnAdController
				vpnAdController.dialogTimer?.cancel()
				vpnAdController.dialogTimer = null
			}
			1 -> h_2.b(target as h_2, dialogInterface)
			else -> {
				val self = target as PermissionRequest
				self.callback = null
			}
		}
	}
}
