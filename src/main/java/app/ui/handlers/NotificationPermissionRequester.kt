/*
 * Makes sure the POST_NOTIFICATIONS permission is handled before consent management starts. If the
 * permission is already held, it goes straight to ConsentInitializer on the main thread. Otherwise
 * it requests the permission through PermissionHelper. DevModeState then launches ConsentLauncher
 * from lifecycleScope.
 */
package app.ui.handlers

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.mirera.vgep.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import logging.Logger

class NotificationPermissionRequester(private val activity: MainActivity) {
    suspend fun run(scope: CoroutineScope) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            Logger.debug(scope, "Notification permission already granted, proceeding to consent management")
            withContext(Dispatchers.Main) { ConsentInitializer(this, activity).run() }
        } else {
            // This re-checks the permission. In this branch it was just found missing, so the
            // value is only logged and passed along to DevModeState.
            val alreadyGranted = ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
            activity.info("Permission check - already granted: $alreadyGranted")
            val permissionHelper = PermissionHelper(17, false)
            permissionHelper.activity = activity
            val request = permissionHelper.permission(permissionsOf("android.permission.POST_NOTIFICATIONS"))
            // The same kind of callback is set as onGranted and is also passed to request().
            request.onGranted = DevModeState(alreadyGranted, activity)
            request.onDenied = DenyHandler(23)
            request.request(DevModeState(alreadyGranted, activity))
        }
    }
}

/**
 * Answer to the notification permission request: logs the grant and goes on to consent
 * management, as when the permission was already held.
 */
class DevModeState(private val alreadyGranted: Boolean, private val activity: MainActivity) : (Boolean) -> Unit {
    /**
     * This runs whatever value granted has, so consent management always follows.
     */
    override fun invoke(granted: Boolean) {
        activity.info("Notification permission granted: $granted (already granted: $alreadyGranted), proceeding to consent management")
        // invoke cannot suspend, so the work is launched in lifecycleScope; ConsentLauncher then
        // switches to the main thread.
        activity.lifecycleScope.launch { ConsentLauncher(activity).run() }
    }
}
