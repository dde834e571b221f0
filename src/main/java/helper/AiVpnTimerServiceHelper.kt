/*
 * Tracks how the handshake service is bound for one context. It can be a plain bind or a
 * foreground start followed by a bind. Each records the ServiceConnection to undo later, and the
 * stop unbinds it, clears all state and stops the service. Both connection objects receive this
 * helper so they can report back through service and onServiceReady. The timer service is only
 * started and stopped, never bound.
 */
package helper

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.mirera.vgep.service.AiVpnTimerService
import com.mirera.vpn.VpnServerSwitchService
import com.mirera.vpn.VpnServiceConnection
import com.mirera.vpn.VpnServiceReadyConnection

/**
 * Starts, binds and stops the app's two foreground services: the handshake-monitoring
 * VpnServerSwitchService and the AI session's AiVpnTimerService.
 */
class AiVpnTimerServiceHelper(val context: Context) {

    /** The bound handshake service, set by its connection. */
    var service: VpnServerSwitchService? = null

    private val connection = VpnServiceConnection(this)
    private val readyConnection = VpnServiceReadyConnection(this)
    /**
     * Each bind overwrites this, so stopHandshakeService unbinds only the most recent connection.
     */
    private var bound: android.content.ServiceConnection? = null

    /**
     * The start-monitoring action goes on both the start intent and the bind intents.
     */
    private fun switchServiceIntent() = Intent(context, VpnServerSwitchService::class.java)
        .setAction(VpnServerSwitchService.ACTION_START_HANDSHAKE_MONITORING)

    /** Set once the service started in the foreground is bound and ready. */
    private var ready = false

    /**
     * True once either connection has reported: the bound service was set, or the ready flag was
     * raised.
     */
    fun isServiceRunning(): Boolean = service != null || ready

    fun bindService() {
        context.bindService(switchServiceIntent(), connection, Context.BIND_AUTO_CREATE)
        bound = connection
    }

    /** Starts the service in the foreground, then binds; [onServiceReady] runs once it is up. */
    fun bindForegroundService() {
        // After startForegroundService the service must call startForeground soon, or the system
        // stops the app. Check canStartForegroundService first on Android 12 and later.
        ContextCompat.startForegroundService(context, switchServiceIntent())
        // Binding after the start keeps the service alive across unbinds until stopService is
        // called.
        context.bindService(switchServiceIntent(), readyConnection, Context.BIND_AUTO_CREATE)
        bound = readyConnection
    }

    /** From Android 12 a foreground service may only be started while the app is in front. */
    fun canStartForegroundService(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /**
     * Also replaces bound, so a later stop unbinds the connection that reported ready.
     */
    fun onServiceReady(connection: android.content.ServiceConnection) {
        bound = connection
        ready = true
    }

    fun stopHandshakeService() {
        // runCatching absorbs the exception from unbinding a connection the system no longer
        // holds, so the stop goes on.
        bound?.let { runCatching { context.unbindService(it) } }
        bound = null
        service = null
        ready = false
        // An intent without the action still names the same service component, so it stops it.
        context.stopService(Intent(context, VpnServerSwitchService::class.java))
    }

    fun startTimerService() {
        // As with the switch service, the timer service must then promote itself with
        // startForeground.
        ContextCompat.startForegroundService(context, Intent(context, AiVpnTimerService::class.java))
    }

    fun stopTimerService() {
        // stopService has no effect when the service is not running.
        context.stopService(Intent(context, AiVpnTimerService::class.java))
    }
}
