/*
 * Reacts to PackageInstaller status broadcasts for an update install. Intents whose action differs
 * from this instance's random installAction are ignored; the rest branch on EXTRA_STATUS. On
 * success, Updater is switched to COMPLETE and the receiver unregisters. On pending user action,
 * the system confirmation screen is launched, progress is switched to a new UpdateProgress, and
 * the receiver stays registered for the later final status. On any other status, the session is
 * abandoned, the error is logged, progress is switched to a new UpdateProgress and the receiver
 * unregisters.
 */
package update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.os.Parcelable
import android.util.Log
import com.bumptech.glide.f_2
import crash.CrashReporter
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CancellationException

class InstallStatusReceiver : BroadcastReceiver() {
    /**
     * Random per instance, so an intent passes the check below only if its sender used this
     * instance's value.
     */
    val installAction: String = UUID.randomUUID().toString()
    override fun onReceive(context: Context, intent: Intent) {
        if (installAction != intent.action) {
            return
        }
        // A missing status extra reads as STATUS_FAILURE_INVALID and so takes the failure branch.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE_INVALID)
        if (status == PackageInstaller.STATUS_SUCCESS) {
            // The switch runs in a launched coroutine, so the unregister below may happen before
            // it.
            f_2.W(this).launch {
                Updater.switchTo(UpdateProgress.COMPLETE, false)
            }
            try {
                context.applicationContext.unregisterReceiver(this)
            } catch (e: CancellationException) {
                f_2.logError(this, e)
                throw e
            } catch (e: Exception) {
                f_2.logError(this, e)
                try {
                    CrashReporter.getInstance().report(e)
                } catch (reportError: Exception) {
                }
            }
        } else if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // Reads 0 when the extra is missing.
            val sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, 0)
            try {
                // A SecurityException is swallowed so the failure handling below still runs.
                context.applicationContext.packageManager.packageInstaller.abandonSession(sessionId)
            } catch (e: SecurityException) {
            }
            val errorMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
            val messageCapture =
                errorMessage ?: "Installation error $status"
            f_2.W(this).launch {
                val exception = Exception(messageCapture)
                Log.e("WireGuard/Updater", "Update failure", exception)
                Updater.switchTo(UpdateProgress(), false)
            }
            try {
                context.applicationContext.unregisterReceiver(this)
            } catch (e: CancellationException) {
                f_2.logError(this, e)
                throw e
            } catch (e: Exception) {
                f_2.logError(this, e)
                try {
                    CrashReporter.getInstance().report(e)
                } catch (reportError: Exception) {
                }
            }
        } else {
            val sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, 0)
            // API 34 and later use the typed getter; older versions use the deprecated one with a
            // safe cast, and the `!!` throws if no Intent is present.
            val confirmationIntent = if (Build.VERSION.SDK_INT >= 34) {
                intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>(Intent.EXTRA_INTENT) as? Intent
            }!!
            // Needed because startActivity is called from a non-Activity context.
            confirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The receiver is not unregistered here, so it can still receive the status that
            // follows the user's choice.
            context.applicationContext.startActivity(confirmationIntent)
            f_2.W(this).launch {
                Updater.switchTo(UpdateProgress(), false)
            }
        }
    }
}
