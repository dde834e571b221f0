/*
 * Runtime permission requests in three steps: set activity, build a Request with permission, and
 * set its onGranted and onDenied before calling request. If every permission is already held,
 * request calls the callback passed to it with true. Otherwise it registers a one-shot launcher
 * keyed by requestCode and launches the system prompt. The answer then goes only to onGranted or
 * onDenied, never to that callback.
 */
package app.ui.handlers

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** The permissions of one request, in order. */
fun permissionsOf(vararg permissions: String): List<String> = permissions.toList()

/**
 * Runtime-permission requests for [activity]; [requestCode] keys the request in the activity's
 * result registry.
 */
class PermissionHelper(val requestCode: Int, val explainFirst: Boolean) {
    var activity: ComponentActivity? = null

    // activity must be set first; the !! throws NullPointerException while it is null.
    fun permission(permissions: List<String>): Request = Request(activity!!, permissions, requestCode)

    /**
     * One request: [request] answers its callback at once when every permission is held, else asks
     * the user and answers [onGranted] or [onDenied] (with the permissions refused).
     */
    class Request(private val activity: ComponentActivity, private val permissions: List<String>, private val requestCode: Int) {
        var onGranted: ((Boolean) -> Unit)? = null
        var onDenied: ((List<String>) -> Unit)? = null

        fun request(callback: (Boolean) -> Unit) {
            if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
                callback(true)
                return
            }
            // Declared before registering so the result lambda can refer to its own launcher and
            // unregister it.
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            // The registry's keyed register without a LifecycleOwner may be called at any time but
            // stays registered until unregister, which the callback does on its first result.
            // Requests with the same requestCode share one key.
            launcher = activity.activityResultRegistry.register(
                "permission_request_$requestCode", ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                // A permission counts as denied unless the result maps it to true, so one missing
                // from the map is denied. For example, asking for [CAMERA, RECORD_AUDIO] when only
                // CAMERA is granted gives onDenied([RECORD_AUDIO]).
                val denied = permissions.filter { result[it] != true }
                // If the matching handler is unset, the answer is dropped.
                if (denied.isEmpty()) onGranted?.invoke(true) else onDenied?.invoke(denied)
            }
            launcher.launch(permissions.toTypedArray())
        }
    }
}
