/*
 * Brings a kernel module preference in line with the backend the application now holds. An
 * AmneziaBackend means ENABLED and any other backend means DISABLED. Nothing is written when the
 * stored state already matches.
 */
package app.version

import backend.AmneziaBackend
import com.mirera.vgep.Application
import com.mirera.vgep.preference.KernelModuleEnablerPreference

suspend fun KernelModuleStateSync(preference: KernelModuleEnablerPreference) {
    val backend: Any? = Application.holder.fetchSuspend()
    val newState = if (backend is AmneziaBackend) TunnelStateChange.ENABLED else TunnelStateChange.DISABLED
    if (preference.state != newState) {
        preference.state = newState
        // the flags only change when they differ from the new state
        if (preference.active != newState.active) {
            preference.active = newState.active
        }
        if (preference.autoLoad != newState.autoLoad) {
            preference.autoLoad = newState.autoLoad
        }
    }
}
