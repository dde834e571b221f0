/*
 * Sends a text straight from the device. It checks for a ready SIM, picks the SMS manager that
 * suits the API level, and sends the text as one part or several.
 */
package app.vpn

import android.content.Context
import android.os.Build
import android.telephony.SmsManager
import android.telephony.TelephonyManager

/**
 * Sends the silent-alarm text through the platform SMS manager, split into parts when it is long.
 * Needs SEND_SMS; a SecurityException reaches the caller.
 */
class SmsSender(private val context: Context) {

    /** False when the device has no ready SIM, so the caller can fall back to the SMS app. */
    fun sendSms(phoneNumber: String, message: String): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        if (telephony == null || telephony.simState != TelephonyManager.SIM_STATE_READY) return false
        // From API 31 the manager comes from the system service, and earlier versions use the
        // deprecated default; a null manager returns false.
        val smsManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(SmsManager::class.java)
        } else {
            @Suppress("DEPRECATION") SmsManager.getDefault()
        } ?: return false
        val parts = smsManager.divideMessage(message)
        if (parts.size > 1) {
            smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null)
        } else {
            smsManager.sendTextMessage(phoneNumber, null, message, null, null)
        }
        // No sent or delivery intents are passed, so true means only that the text was handed to
        // the manager.
        return true
    }
}
