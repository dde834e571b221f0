/*
 * Handles clicks for several screens through one `View.OnClickListener`, with `kind` choosing the
 * branch. `target` and `payload` are untyped and are cast inside each branch, so whoever
 * constructs the handler must pair them with the matching `kind`. Kinds 2, 3, 8 and 9 are handled.
 * Any other value throws only when a click happens, not at construction.
 */
package com.mirera.vgep.fragment.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.adapters.LinkedDevicesAdapter
import com.mirera.domain.model.AppLog
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.Session
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.model.LinkedDevices
import com.bumptech.glide.f_2
import databinding.SubscriptionActivityBinding

/** Click listener shared by several screens; [kind] selects which handler runs. */
internal class ViewClickHandler(
  private val kind: Int,
  private val target: Any,
  private val payload: Any,
) : View.OnClickListener {
  /**
   * A `target` or `payload` that does not match `kind` fails here with a `ClassCastException`.
   */
  override fun onClick(anotherView: View) {
    when (kind) {
      // For kind 2, `target` is the subscription binding and `payload` is the activity. The branch
      // opens the store's subscription page for this package.
      2 -> {
        val binding = target as SubscriptionActivityBinding
        val activity = payload as SubscriptionActivity
        val manageSubscriptionTextView = binding.manageSubscriptionTextView
        f_2.performHapticClick(manageSubscriptionTextView)
        f_2.logDebug(activity, "Manage subscription button clicked")
        activity.analyticsManager.logEvent(
            "paywall",
            mapOf("button" to "manage subscription"),
            EventCategory.UI_INTERACTION,
        )
        // `startActivity` throws when no app can handle the VIEW intent, and that case is caught
        // below.
        try {
          activity.startActivity(
              Intent(
                  "android.intent.action.VIEW",
                  Uri.parse(
                      "https://play.google.com/store/account/subscriptions?package=" +
                          activity.packageName
                  ),
              )
          )
        } catch (e: ActivityNotFoundException) {
          // `e.message` may be null, and the string resource formats whatever value it receives.
          val message = activity.getString(R.string.error_occurred, e.message)
          activity.showError(message)
        }
      }

      3 -> {
        // Kind 3 ignores `target`. If the text currently shows the formatted time, a click sets
        // the date. Any other text, including the date, is replaced by the time.
        val log = payload as AppLog
        // The listener sits on the holder's time text, which is the clicked view.
        val timeTextView = anotherView as TextView
        // Toggles between the log's time and date.
        timeTextView.text =
            if (timeTextView.text == log.formattedTime()) log.formattedDate()
            else log.formattedTime()
      }

      // For kind 8, the adapter's callback decides what happens to the device. This branch only
      // forwards the device to it.
      8 -> {
        val adapter = target as LinkedDevicesAdapter
        val devices = payload as LinkedDevices
        f_2.performHapticClick(anotherView)
        adapter.onDeleteLinkedDevice.invoke(devices)
      }

      // Kind 9 expects `target` to be a `(Session) -> Unit`. The cast checks only that `target` is
      // a one-argument function, so a parameter type that does not match fails only when the
      // function is invoked.
      9 -> {
        @Suppress("UNCHECKED_CAST")
        (target as (Session) -> Unit).invoke(payload as Session)
      }

      else -> throw IllegalArgumentException("Unknown ViewClickHandler kind $kind")
    }
  }
}
