/*
 * One function object with three bodies, chosen by kind. Kind 0 forwards the four captured values
 * and the argument to VpnConnectionManager.handleResult. Kind 1 records an install status and
 * either publishes a state at once or attaches a listener to the install task. Any other kind sets
 * a flag and navigates. The captured values are untyped, so each body casts them. A kind that does
 * not match the values given to the constructor throws ClassCastException.
 */
package com.mirera.vpn

import android.content.Context
import android.os.Bundle
import featureinstall.InstallStateListener
import featureinstall.InstallStatusHolder
import installrequest.PendingInstall
import installtask.InstallSessionState
import installtask.InstallTask
import navgraph.NavDestinationNode
import navgraph.NavEntry
import navhost.EntryNavigator
import kotlin.jvm.internal.Ref

/**
 * Several single-argument callbacks sharing one class: [kind] selects which body runs
 * and how the captured values are interpreted.
 */
class VpnCallbackAdapter(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> VpnConnectionManager.handleResult(first as Ref.BooleanRef, second as Ref.BooleanRef, third as VpnConnectionManager, fourth as Ref.ObjectRef<*>, p1 as Boolean?)
            1 -> {
                val statusHolder = first as InstallStatusHolder
                val pendingInstall = second as PendingInstall
                val statusLiveData = third as androidx.lifecycle.b1_2
                val className = fourth as String
                val status = p1 as Int

                // The status and task are stored on the holder before branching, so both branches
                // and the listener see them.
                statusHolder.sessionId = status
                val task = pendingInstall.task as InstallTask
                statusHolder.task = task

                // Status 0 publishes at once a state built from status 0, the fixed numbers 5, 0,
                // 0L, 0L and className. Any other status is followed through a listener on the
                // task.
                if (status == 0) {
                    statusLiveData.k(
                        InstallSessionState.create(
                            status,
                            5,
                            0,
                            0L,
                            0L,
                            com.bumptech.glide.f_2.toSingletonList(className),
                            emptyList(),
                        ),
                    )

                    // Checked after publishing, so the state is already out when this throws.
                    if (statusLiveData.e()) {
                        throw IllegalStateException(
                            "This DynamicInstallMonitor will not emit any more status updates. " +
                                "You should remove all Observers after null has been emitted.",
                        )
                    }
                } else {
                    task.addListener(InstallStateListener(pendingInstall.context as Context, statusLiveData, statusHolder))
                }
                Unit
            }
            else -> {
                val canceled = first as Ref.BooleanRef
                val navigator = second as EntryNavigator
                val destination = third as NavDestinationNode
                val args = fourth as Bundle
                val entry = p1 as NavEntry
                // Set before navigating, so whoever holds this Ref sees the flag even if navigate
                // throws.
                canceled.element = true
                navigator.navigate(destination, args, entry, emptyList())
                Unit
            }
        }
    }
}
