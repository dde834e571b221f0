/*
 * onReceive joins the message parts of the SMS intent into one text and extracts every web URL
 * with the platform pattern. It calls the fraud check with source "SMS" only when at least one URL
 * is found. Because the receiver takes its use case in the constructor, it is created and
 * registered in code rather than from the manifest.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import android.util.Patterns
import fraudcheck.FraudCheckUseCase

/** Receives incoming SMS while fraud monitoring is on and hands the links they carry to the fraud check. */
class SmsBroadcastReceiver(private val fraudCheckUseCase: FraudCheckUseCase) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
        // A null message or body adds an empty piece, so it does not break the join.
        val text = messages.joinToString(" ") { it?.messageBody.orEmpty() }
        val matcher = Patterns.WEB_URL.matcher(text)
        // The sequence calls find until it fails and collects each match in text order; duplicate
        // URLs are kept.
        val urls = generateSequence { if (matcher.find()) matcher.group() else null }.toList()
        if (urls.isNotEmpty()) fraudCheckUseCase("SMS", urls)
    }
}
