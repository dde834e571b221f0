package app.dispatch

import android.app.Activity

import androidx.cardview.widget.CardView
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import app.billing.BillingProviderImpl

import kotlin.jvm.functions.Function1 as BooleanCallback
import callbacks.IntCallback

import com.mirera.domain.model.AppLog
import com.mirera.domain.model.ChatMessage
import com.mirera.domain.model.SubscriptionStatus
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.fragment.auth.CreateAccountFragment
import com.mirera.vgep.fragment.auth.LoginFragment
import com.mirera.vgep.fragment.auth.ResetPasswordFragment
import com.mirera.vgep.fragment.bypass.BypassFragment
import com.mirera.vgep.fragment.dev.tabs.DevModeAppLogsFragment
import com.mirera.vgep.fragment.settings.AdBlockerFragment
import com.mirera.vgep.fragment.settings.LanguageSettingsFragment
import com.mirera.vgep.fragment.settings.ProxyConnectionFragment
import com.mirera.vgep.fragment.settings.ProxySettingFragment
import com.mirera.vgep.fragment.settings.QrScannerDeviceLinkingFragment
import com.mirera.vgep.fragment.settings.QrScannerFragment
import com.mirera.vgep.fragment.speedtest.start.SpeedTestGoFragment
import com.mirera.vgep.fragment.vpn.VpnServerChangeFragment
import com.mirera.vgep.model.LinkedDevices
import com.mirera.vpn.RewardCallbackRouter

import app.data.dao.ChatMessageDao
import dao.FirestoreLogDao
import dao.ServerConnectionDao

import database.DatabaseConfig
import app.credentials.async.RoomDatabase

import databinding.FragmentLoginBinding
import databinding.FragmentResetPasswordBinding

import entity.ChatMessageEntity
import vpn.entity.FirestoreLogEntity
import vpn.entity.ServerConnectionEntity

import io.NavigationHelper

import kotlin.jvm.internal.TypeReference

import app.util.MappedLiveData

import app.vpn.GoogleAuthResult
import app.vpn.RewardTimePeriod

import query.QueryCallable

import reflection.TypeProjection

import settings.SettingsOption

import sqlite.Database

import state.AppState

import storage.DatabaseHolder

import subscription.SubscriptionItem

import viewmodel.ChatViewModel

/**
 * Single function object that runs one of several callback bodies, chosen by [id],
 * on the captured [receiver].
 */
public class DispatchFunction(public val receiver: kotlin.Any, public val id: kotlin.Int) :
    (kotlin.Any?) -> kotlin.Any? {
  /**
   * Each id fixes both the receiver type and the argument type; a mismatch fails with
   * ClassCastException at the cast, not at construction.
   */
  public override fun invoke(p0: kotlin.Any?): kotlin.Any? {
    return when (id) {
      0 -> (receiver as ForwardingFileSystem).onPathResult(p0 as Path, "listRecursively")
      1 -> {
        val viewModel = receiver as ChatViewModel
        val error = p0 as kotlin.String
        // The error text is appended after a fixed prefix before the user-facing reply is
        // replaced.
        com.bumptech.glide.f_2.logDebug(viewModel,
            "Brightline/ui/ChatViewModel Error connecting to recommended server: " + error)
        // The reply is always the same generic apology with isError set, whatever error string
        // arrived; the raw error goes only to the call above.
        viewModel.responseMessage = ChatMessage(
            "We are very sorry as we are facing some issues connecting to the server. Please try again later.",
            false, isError = true)
        // Emits only after responseMessage is assigned, so observers never see the previous
        // message.
        viewModel.emitResponse()
        kotlin.Unit
      }
      2 -> (receiver as IntCallback).onValue(p0 as kotlin.Int)
      3 -> CreateAccountFragment.onGoogleSignInResult(receiver as CreateAccountFragment, p0 as GoogleAuthResult)
      4 -> LoginFragment.onGoogleSignInResult(receiver as LoginFragment, p0 as GoogleAuthResult)
      5 -> LoginFragment.onEditorAction(receiver as FragmentLoginBinding, p0 as kotlin.Int)
      6 -> ResetPasswordFragment.onEditorAction(receiver as FragmentResetPasswordBinding, p0 as kotlin.Int)
      7 -> BypassFragment.handleBackPress(receiver as BypassFragment, p0 as SettingsOption)
      8 -> DevModeAppLogsFragment.onAppLogClicked(receiver as DevModeAppLogsFragment, p0 as AppLog)
      9 -> AdBlockerFragment.onItemClicked(receiver as AdBlockerFragment, p0 as kotlin.String)
      10 -> LanguageSettingsFragment.onLanguageSelected(receiver as LanguageSettingsFragment,
          p0 as LanguageSettingsFragment.Language)
      11 -> ProxyConnectionFragment.handleBackPress(receiver as ProxyConnectionFragment, p0 as SettingsOption)
      12 -> ProxySettingFragment.handleBackPressed(receiver as ProxySettingFragment, p0 as SettingsOption)
      13 -> QrScannerDeviceLinkingFragment.onLinkedDeviceSelected(receiver as QrScannerDeviceLinkingFragment,
          p0 as LinkedDevices)
      14 -> QrScannerFragment.BarcodeAnalyzer.onBarcodesDetected(receiver as QrScannerFragment.BarcodeAnalyzer,
          p0 as kotlin.collections.List<*>)
      15 -> SpeedTestGoFragment.handleBackPress(receiver as SpeedTestGoFragment, p0 as SettingsOption)
      16 -> VpnServerChangeFragment.handleBackPress(receiver as VpnServerChangeFragment, p0 as SettingsOption)
      17 -> {
        // The reward is always granted for the video period, whatever period was passed in.
        (receiver as RewardCallbackRouter).invoke(RewardTimePeriod.VIDEO_PERIOD)
        kotlin.Unit
      }
      18 -> {
        val liveData = receiver as MappedLiveData
        // Fails fast with NullPointerException when the live data has no source, before update
        // runs.
        liveData.source!!
        liveData.update(p0)
        kotlin.Unit
      }
      // Renders an element of a collection, printing "(this Collection)" instead of recursing when
      // the collection contains itself; a null element prints "null".
      19 -> if (p0 === (receiver as kotlin.collections.AbstractCollection<*>)) "(this Collection)" else p0.toString()
      20 -> (receiver as QueryCallable).call()
      21 -> {
        (receiver as DatabaseHolder).database = p0 as Database
        kotlin.Unit
      }
      // Returns the open helper built from the given config.
      22 -> (receiver as RoomDatabase).createOpenHelper(p0 as DatabaseConfig)
      23 -> {
        val activity: Activity = receiver as MainActivity
        // Close the activity when the navigation graph has nothing left to pop.
        if (!NavigationHelper.findNavController(activity, R.id.nav_host_fragment).navigateUp()) {
          activity.finish()
        }
        kotlin.Unit
      }
      24 -> {
        val activity = receiver as SubscriptionActivity
        // A null item is allowed: it clears the selection, leaves the card enabled, and skips
        // showing a plan.
        val item = p0 as SubscriptionItem?
        activity.selectedItem = item
        val binding = activity.binding
        // Without a binding nothing is updated, but selectedItem is still stored.
        if (binding != null) {
          val card = binding.subscribeCard as CardView
          val productId = (activity.billingProvider() as BillingProviderImpl).currentProductId()
          // The card is disabled in one case only: the selected item matches the current product,
          // the subscription flag is active and the stored status is ACTIVE. Every other path,
          // including a null preference manager, enables it.
          if (item?.productId == productId) {
            val manager = activity.sharedPreferenceManager()
            if (manager?.getIsSubscriptionActive() == true) {
              val manager1 = activity.sharedPreferenceManager()
              if (manager1?.getSubscriptionStatus() == SubscriptionStatus.ACTIVE) {
                card.isEnabled = false
                card.setCardBackgroundColor(activity.resources.getColor(R.color.sky_blue_light_disabled, null))
              } else {
                card.isEnabled = true
                card.setCardBackgroundColor(activity.resources.getColor(R.color.sky_blue_light, null))
              }
            } else {
              card.isEnabled = true
              card.setCardBackgroundColor(activity.resources.getColor(R.color.sky_blue_light, null))
            }
          } else {
            card.isEnabled = true
            card.setCardBackgroundColor(activity.resources.getColor(R.color.sky_blue_light, null))
          }
          if (item != null) {
            com.bumptech.glide.f_2.logDebug(activity, com.bumptech.glide.f_2.toSingletonList(item) + "xyxyxy")
            activity.showSelectedPlan(com.bumptech.glide.f_2.toSingletonList(item))
          }
        }
        kotlin.Unit
      }
      25 -> TypeReference.a(receiver as TypeReference, p0 as TypeProjection)
      26 -> {
        val chatMessageDao = receiver as ChatMessageDao
        val connection = p0 as SQLiteConnection
        // Oldest first, so the list keeps conversation order.
        val statement = connection.prepare("SELECT * FROM chat_messages ORDER BY timestamp ASC")
        // Column indices are resolved once per query; getColumnIndexOrThrow throws if a column is
        // missing from the table.
        try {
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val messageIndex = getColumnIndexOrThrow(statement, "message")
          val isUserIndex = getColumnIndexOrThrow(statement, "isUser")
          val citationsIndex = getColumnIndexOrThrow(statement, "citations")
          val imagesIndex = getColumnIndexOrThrow(statement, "images")
          val videosIndex = getColumnIndexOrThrow(statement, "videos")
          val relatedQuestionsIndex = getColumnIndexOrThrow(statement, "relatedQuestions")
          val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
          val isWelcomeMessageIndex = getColumnIndexOrThrow(statement, "isWelcomeMessage")
          val toolIndex = getColumnIndexOrThrow(statement, "tool")
          val isErrorIndex = getColumnIndexOrThrow(statement, "isError")
          val fromVoiceModeIndex = getColumnIndexOrThrow(statement, "fromVoiceMode")
          val websiteMetaDataIndex = getColumnIndexOrThrow(statement, "websiteMetaData")
          val isSecurityMessageIndex = getColumnIndexOrThrow(statement, "isSecurityMessage")
          val serverIndex = getColumnIndexOrThrow(statement, "server")
          val serverCategoryIndex = getColumnIndexOrThrow(statement, "serverCategory")
          val userInputModeIndex = getColumnIndexOrThrow(statement, "userInputMode")
          val maliciousUrlCheckResponseIndex = getColumnIndexOrThrow(statement, "maliciousUrlCheckResponse")
          val list = ArrayList<ChatMessageEntity>()
          while (statement.step()) {
            val messageId = statement.getText(idIndex)
            val message = statement.getText(messageIndex)
            // Booleans are stored as integers; any nonzero value reads as true.
            val isUser = statement.getLong(isUserIndex).toInt() != 0
            // Nullable text columns are checked with isNull first, so the converters receive null
            // rather than a text read of a NULL cell.
            val citationsText = if (statement.isNull(citationsIndex)) null else statement.getText(citationsIndex)
            val converters = chatMessageDao.converters
            val citations = converters.toStringList(citationsText)
            val images = converters.toStringList(
                if (statement.isNull(imagesIndex)) null else statement.getText(imagesIndex))
            val videos = converters.toVideoList(
                if (statement.isNull(videosIndex)) null else statement.getText(videosIndex))
            val relatedQuestions = converters.toStringList(
                if (statement.isNull(relatedQuestionsIndex)) null else statement.getText(relatedQuestionsIndex))
            val timestamp = statement.getLong(timestampIndex)
            val isWelcomeMessage = statement.getLong(isWelcomeMessageIndex).toInt() != 0
            val tool = if (statement.isNull(toolIndex)) null else statement.getText(toolIndex)
            val isError = statement.getLong(isErrorIndex).toInt() != 0
            val fromVoiceMode = statement.getLong(fromVoiceModeIndex).toInt() != 0
            val websiteMetaData = converters.toWebsiteMetaData(
                if (statement.isNull(websiteMetaDataIndex)) null else statement.getText(websiteMetaDataIndex))
            val isSecurityMessage = statement.getLong(isSecurityMessageIndex).toInt() != 0
            val server = if (statement.isNull(serverIndex)) null else statement.getText(serverIndex)
            val serverCategory = if (statement.isNull(serverCategoryIndex)) null else statement.getText(serverCategoryIndex)
            // userInputMode is read without a null check, so the column is expected never to hold
            // NULL.
            val userInputMode = converters.toUserInputMode(statement.getText(userInputModeIndex))
            val maliciousUrlCheckText = if (statement.isNull(maliciousUrlCheckResponseIndex)) {
              null
            } else {
              statement.getText(maliciousUrlCheckResponseIndex)
            }
            val maliciousUrlCheckResponse = converters.toMaliciousUrlCheckResponse(maliciousUrlCheckText)
            list.add(ChatMessageEntity(messageId, message, isUser, citations, images, videos, relatedQuestions,
                timestamp, isWelcomeMessage, tool, isError, fromVoiceMode, websiteMetaData, isSecurityMessage,
                server, serverCategory, userInputMode, maliciousUrlCheckResponse))
          }
          // An empty table yields an empty list, never null.
          list
        } finally {
          statement.close()
        }
      }
      27 -> {
        val firestoreLogDao = receiver as FirestoreLogDao
        val connection = p0 as SQLiteConnection
        // Newest first and capped at 100 rows, so older logs are never returned here.
        val statement = connection.prepare("SELECT * FROM firestore_logs ORDER BY timestamp DESC LIMIT 100")
        try {
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val firestoreActionIndex = getColumnIndexOrThrow(statement, "firestoreAction")
          val documentPathIndex = getColumnIndexOrThrow(statement, "documentPath")
          val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
          val successIndex = getColumnIndexOrThrow(statement, "success")
          val dataIndex = getColumnIndexOrThrow(statement, "data")
          val errorIndex = getColumnIndexOrThrow(statement, "error")
          val list = ArrayList<FirestoreLogEntity>()
          while (statement.step()) {
            // Log ids are numeric, unlike the text ids of chat messages and connections.
            val logId = statement.getLong(idIndex)
            val actionText = statement.getText(firestoreActionIndex)
            // The action text is mapped through the DAO's own converter.
            val firestoreAction = firestoreLogDao.stringToFirestoreAction(actionText)
            val documentPath = statement.getText(documentPathIndex)
            val timestamp = statement.getLong(timestampIndex)
            val success = statement.getLong(successIndex).toInt() != 0
            val data = if (statement.isNull(dataIndex)) null else statement.getText(dataIndex)
            val error = if (statement.isNull(errorIndex)) null else statement.getText(errorIndex)
            list.add(FirestoreLogEntity(logId, firestoreAction, documentPath, timestamp, success, data, error))
          }
          list
        } finally {
          statement.close()
        }
      }
      28 -> {
        val serverConnectionDao = receiver as ServerConnectionDao
        val connection = p0 as SQLiteConnection
        // Only rows whose status text is exactly 'ACTIVE' are returned; the filter runs in SQL
        // before the status converter.
        val statement = connection.prepare("SELECT * FROM server_connections WHERE connectionStatus = 'ACTIVE'")
        try {
          val idIndex = getColumnIndexOrThrow(statement, "id")
          val sessionIdIndex = getColumnIndexOrThrow(statement, "sessionId")
          val serverIdIndex = getColumnIndexOrThrow(statement, "serverId")
          val serverNameIndex = getColumnIndexOrThrow(statement, "serverName")
          val serverFlagIndex = getColumnIndexOrThrow(statement, "serverFlag")
          val serverUrlIndex = getColumnIndexOrThrow(statement, "serverUrl")
          val serverCategoryIndex = getColumnIndexOrThrow(statement, "serverCategory")
          val connectionStartTimeIndex = getColumnIndexOrThrow(statement, "connectionStartTime")
          val connectionEndTimeIndex = getColumnIndexOrThrow(statement, "connectionEndTime")
          val connectionDurationIndex = getColumnIndexOrThrow(statement, "connectionDuration")
          val dataUpIndex = getColumnIndexOrThrow(statement, "dataUp")
          val dataDownIndex = getColumnIndexOrThrow(statement, "dataDown")
          val connectionStatusIndex = getColumnIndexOrThrow(statement, "connectionStatus")
          val disconnectReasonIndex = getColumnIndexOrThrow(statement, "disconnectReason")
          val adBlockTypeIndex = getColumnIndexOrThrow(statement, "adBlockType")
          val list = ArrayList<ServerConnectionEntity>()
          while (statement.step()) {
            val connectionId = statement.getText(idIndex)
            val sessionId = statement.getText(sessionIdIndex)
            val serverId = statement.getText(serverIdIndex)
            val serverName = statement.getText(serverNameIndex)
            val serverFlag = if (statement.isNull(serverFlagIndex)) null else statement.getText(serverFlagIndex)
            val serverUrl = statement.getText(serverUrlIndex)
            val serverCategory = if (statement.isNull(serverCategoryIndex)) null else statement.getText(serverCategoryIndex)
            val connectionStartTime = statement.getLong(connectionStartTimeIndex)
            // End time and duration stay null for connections that have not recorded them; they
            // are not read as zero.
            val connectionEndTime: kotlin.Long? =
                if (statement.isNull(connectionEndTimeIndex)) null else statement.getLong(connectionEndTimeIndex)
            val connectionDuration: kotlin.Long? =
                if (statement.isNull(connectionDurationIndex)) null else statement.getLong(connectionDurationIndex)
            // Traffic counters are read as non-null longs.
            val dataUp = statement.getLong(dataUpIndex)
            val dataDown = statement.getLong(dataDownIndex)
            val statusText = statement.getText(connectionStatusIndex)
            val connectionStatus = serverConnectionDao.converters.toConnectionStatus(statusText)
            val disconnectReason = if (statement.isNull(disconnectReasonIndex)) null else statement.getText(disconnectReasonIndex)
            val adBlockType = if (statement.isNull(adBlockTypeIndex)) null else statement.getText(adBlockTypeIndex)
            list.add(ServerConnectionEntity(connectionId, sessionId, serverId, serverName, serverFlag, serverUrl,
                serverCategory, connectionStartTime, connectionEndTime, connectionDuration, dataUp, dataDown,
                connectionStatus, disconnectReason, adBlockType))
          }
          list
        } finally {
          statement.close()
        }
      }
      else -> {
        // Every id above 28 is treated as a Boolean callback.
        val callback = receiver as BooleanCallback
        val value = p0 as kotlin.Boolean
        // The current app state is read at call time, not when this function was created.
        callback.invoke(value, AppState.current())
        kotlin.Unit
      }
    }
  }
}
