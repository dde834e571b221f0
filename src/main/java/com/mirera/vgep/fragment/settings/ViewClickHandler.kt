package com.mirera.vgep.fragment.settings

import app.adapters.AppLogViewHolder
import app.adapters.AvatarAdapter
import app.adapters.AvatarViewHolder
import app.adapters.BindingViewHolder
import app.adapters.ChatMessageAdapter
import app.adapters.LinkedDevicesAdapter
import app.analytics.AnalyticsTracker
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import cn.x_2
import com.mirera.domain.model.AppLog
import com.mirera.domain.model.ChatVideo
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.MessageInputType
import com.mirera.domain.model.Session
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.fragment.chat.VideoPreviewDialogFragment
import com.mirera.vgep.model.LinkedDevices
import com.mirera.vpn.VpnAdController
import com.bumptech.glide.f_2
import com.inmobi.media.D7
import com.inmobi.media.d8_2
import com.unity3d.scar.adapter.common.h_2
import databinding.SubscriptionActivityBinding
import hm.p_2
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uj.a_2

/** Click listener shared by several screens; [kind] selects which handler runs. */
internal class ViewClickHandler(
  private val kind: Int,
  private val target: Any,
  private val payload: Any,
) : View.OnClickListener {
  /**
   * Each branch casts target and payload to the types its kind expects; a kind paired with other
   * types throws ClassCastException at click time.
   */
  override fun onClick(anotherView: View) {
    when (kind) {
      0 -> LanguageSettingsFragment.LanguageAdapter.LanguageViewHolder.onLanguageItemClick(
          target as LanguageSettingsFragment.LanguageAdapter,
          payload as LanguageSettingsFragment.Language,
          anotherView,
      )

      1 -> {
        val controller = target as VpnAdController
        val dialog = payload as AlertDialog
        AnalyticsTracker.logEvent(
            controller.context,
            "ads_concent_dialog",
            mapOf(
                "action" to "cancelled_background",
                "description" to "Ad consent dialog cancelled by clicking background",
            ),
        )
        controller.dismissDialog(dialog)
        // The timer is nullable, so a dialog shown without a countdown is dismissed without error.
        controller.countDownTimer?.cancel()
      }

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
        // If no app can open the store link, the error text is shown instead of crashing.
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
          val message = activity.getString(R.string.error_occurred, e.message)
          activity.showError(message)
        }
      }

      3 -> {
        val holder = target as AppLogViewHolder
        val log = payload as AppLog
        val timeTextView = holder.timeTextView
        // Toggles between the log's time and date.
        timeTextView.text =
            if (timeTextView.text == log.formattedTime()) log.formattedDate()
            else log.formattedTime()
      }

      4 -> {
        val adapter = target as AvatarAdapter
        val holder = payload as AvatarViewHolder
        f_2.performHapticClick(anotherView)
        // The old row is saved before it is overwritten so both old and new rows get redrawn.
        val previousPosition = adapter.selectedPosition
        // bindingAdapterPosition is -1 when the holder is no longer bound, which leaves no row
        // selected and skips the callback.
        adapter.selectedPosition = holder.bindingAdapterPosition
        if (previousPosition != -1) {
          adapter.notifyItemChanged(previousPosition)
        }
        val newPosition = adapter.selectedPosition
        if (newPosition != -1) {
          adapter.notifyItemChanged(newPosition)
          adapter.onAvatarSelected.invoke(adapter.selectedPosition)
        }
      }

      5 -> {
        val adapter = target as ChatMessageAdapter
        val url = payload as String
        f_2.performHapticClick(anotherView)
        adapter.resetSelection()
        // Store links are opened by the adapter itself; every other URL goes to the optional
        // onLinkClick callback, which may be null.
        if (x_2.O(url, "play.google.com/store", false)) {
          adapter.openPlayStoreLink(url)
        } else {
          adapter.onLinkClick?.invoke(url)
        }
      }

      6 -> {
        val adapter = target as ChatMessageAdapter
        val holder = payload as BindingViewHolder
        f_2.performHapticClick(anotherView)
        val viewModel = adapter.chatViewModel
        // Ignored while a reply is loading, so only one regeneration runs at a time.
        if (!viewModel.isLoading.value) {
          adapter.resetSelection()
          val position = holder.bindingAdapterPosition
          // The reply at position is regenerated from the message directly above it; position 0
          // has no earlier message and does nothing.
          val previousIndex = position - 1
          // Regenerates the reply by resending the user message before it.
          if (previousIndex >= 0 && adapter.messages[previousIndex].isUser) {
            adapter.messages[previousIndex].message
            val context = holder.itemView.context
            val serverViewModel = adapter.serverViewModel
            viewModel.isRegenerating = true
            val messages = viewModel.messages
            val currentMessages = messages.value
            if (previousIndex >= 0 && previousIndex < currentMessages.size) {
              // Recorded before messages are removed, so the view model knows which reply and
              // position are being replaced.
              viewModel.regeneratingMessageId = currentMessages[position].id
              viewModel.regeneratingPosition = position
              val latestMessages = messages.value
              if (previousIndex >= 0 && previousIndex < latestMessages.size) {
                if (viewModel.isRegenerating) {
                  val removedIds =
                      latestMessages.subList(position, latestMessages.size).map { it.id }
                  if (removedIds.isNotEmpty()) {
                    // Deletion runs in the view model's scope so it continues even if the clicked
                    // row is recycled.
                    viewModel.viewModelScope.launch { viewModel.deleteMessages(removedIds) }
                  }
                }
                viewModel._messages.update { p_2.j1(position, it) }
              }
              f_2.logDebug(viewModel, "Mirera/ui/ChatViewModel messages: " + messages.value)
              viewModel.sendMessage(
                  messages.value[previousIndex].message,
                  serverViewModel,
                  context,
                  MessageInputType.KEYBOARD,
              )
            }
          }
        }
      }

      7 -> {
        val video = target as ChatVideo
        val holder = payload as BindingViewHolder
        val dialog = VideoPreviewDialogFragment.newInstance(video.videoUrl)
        val context = holder.itemView.context
        // Assumes the item's context is an AppCompatActivity; any other context throws here.
        dialog.show((context as AppCompatActivity).supportFragmentManager, "VideoPreview")
      }

      8 -> {
        val adapter = target as LinkedDevicesAdapter
        val devices = payload as LinkedDevices
        f_2.performHapticClick(anotherView)
        adapter.onDeviceClick.invoke(devices)
      }

      9 -> {
        @Suppress("UNCHECKED_CAST")
        (target as (Session) -> Unit).invoke(payload as Session)
      }

      10 -> d8_2.a(target as d8_2, payload as D7, anotherView)

      else -> {
        // The dialog is dismissed before chainTask.d() runs, so that step executes with the dialog
        // already closed.
        val dialog: Dialog = target as a_2
        val chainTask = payload as h_2
        dialog.dismiss()
        chainTask.d()
      }
    }
  }
}
