/*
 * notify builds a high-priority, auto-cancelling warning from a FraudScanResult, titles it by
 * status, shows the URL as its text, and posts it under an id taken from the URL's hash.
 */
package app.fraud

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.mirera.domain.model.FraudScanResult
import com.mirera.domain.model.ScanStatus

/** Posts a system notification when a scanned URL is found malicious or suspicious. */
class FraudNotifier {
    fun notify(context: Context, result: FraudScanResult) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on; creating the same id again on each call keeps one
        // channel rather than adding more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Fraud alerts", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        // Any status other than MALICIOUS gets the suspicious title, so the caller decides which
        // results reach this point.
        val title = if (result.status == ScanStatus.MALICIOUS) "Malicious link detected" else "Suspicious link detected"
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setContentTitle(title)
            .setContentText(result.url)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
        // One notification per URL: a repeat alert for the same link replaces the earlier one.
        manager.notify(result.url.hashCode(), notification)
    }

    companion object {
        /**
         * The same id names the channel created above and the builder's channel, so both must stay
         * in step.
         */
        private const val CHANNEL_ID = "fraud_alerts"
    }
}
