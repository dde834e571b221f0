/*
 * Packs several unrelated callbacks into one single-argument function object. The integer id fixed
 * at construction selects which body runs, and receiver is cast to whatever that body expects, so
 * a mismatched id and receiver fails with a ClassCastException only when invoked. Ids 17, 23 and
 * 24 drive reward, navigation and subscription UI actions. Ids 26 to 28 read a table through a
 * SQLiteConnection passed as the argument and return entity lists. Any other id forwards a Boolean
 * argument plus a consent flag to a two-argument callback. Instances keep no state beyond the two
 * constructor values, so one object can be invoked repeatedly.
 */
package app.dispatch

import android.app.Activity

import androidx.cardview.widget.CardView
import androidx.navigation.Navigation
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import app.ads.ConsentManager
import app.billing.BillingProviderImpl

import kotlin.jvm.functions.Function2

import com.mirera.domain.model.SubscriptionStatus
import com.mirera.vgep.R
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vpn.RewardCallbackRouter

import app.data.dao.ChatMessageDao
import app.data.dao.FirestoreLogDao
import app.data.dao.ServerConnectionDao

import vpn.entity.ChatMessageEntity
import vpn.entity.FirestoreLogEntity
import vpn.entity.ServerConnectionEntity

import app.vpn.RewardTimePeriod

import subscription.SubscriptionItem

/**
 * Single function object that runs one of several callback bodies, chosen by [id],
 * on the captured [receiver].
 */
public class DispatchFunction(public val receiver: kotlin.Any, public val id: kotlin.Int) :
    (kotlin.Any?) -> kotlin.Any? {
  /**
   * Returns Unit for the callback ids and an ArrayList of entities for the query ids. The argument
   * p0 is ignored by ids 17 and 23, read as a nullable SubscriptionItem by 24, and read as an open
   * SQLiteConnection by 26 to 28. Any other id casts it to a non-null Boolean, so a null argument
   * throws there.
   */
  public override fun invoke(p0: kotlin.Any?): kotlin.Any? {
    return when (id) {
      17 -> {
        // The reward is always granted for the video period, whatever period was passed in.
        (receiver as RewardCallbackRouter).invoke(RewardTimePeriod.VIDEO_PERIOD)
        kotlin.Unit
      }
      23 -> {
        // The receiver must be an Activity whose layout hosts nav_host_fragment, because
        // findNavController throws when no NavController is found for that view id.
        val activity: Activity = receiver as Activity
        // Close the activity when the navigation graph has nothing left to pop.
        if (!Navigation.findNavController(activity, R.id.nav_host_fragment).navigateUp()) {
          activity.finish()
        }
        kotlin.Unit
      }
      24 -> {
        val activity = receiver as SubscriptionActivity
        val item = p0 as SubscriptionItem?
        activity.selectedItem = item
        val binding = activity.binding
        if (binding != null) {
          val card = binding.subscribeCard as CardView
          val productId = (activity.billingProvider() as BillingProviderImpl).currentProductId()
          // The card is disabled only when three conditions all hold: the item's product id equals
          // the billing provider's current product id, the stored flag says a subscription is
          // active, and the stored status is ACTIVE. Every other path re-enables it with the
          // normal colour. For example, a matching item with the flag true but a status other than
          // ACTIVE stays enabled. A null item matches only when the current product id is also
          // null.
          if (item?.productId == productId) {
            val manager = activity.sharedPreferenceManager()
            // A null preference manager counts as inactive, because comparing null with true is
            // false.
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
          // A null selection still updates the card state but skips showSelectedPlan.
          if (item != null) {
            com.bumptech.glide.f_2.logDebug(activity, "${com.bumptech.glide.f_2.toSingletonList(item)}xyxyxy")
            activity.showSelectedPlan(com.bumptech.glide.f_2.toSingletonList(item))
          }
        }
        kotlin.Unit
      }
      26 -> {
        val chatMessageDao = receiver as ChatMessageDao
        val connection = p0 as SQLiteConnection
        // Rows come back oldest first by timestamp. The finally block closes the statement even
        // when a column lookup or a converter throws.
        val statement = connection.prepare("SELECT * FROM chat_messages ORDER BY timestamp ASC")
        try {
          // Column positions are resolved by name once, before stepping. A missing column
          // therefore throws before any row is read.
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
            // Booleans are stored as integers, so a stored 1 reads as true and 0 reads as false.
            val isUser = statement.getLong(isUserIndex).toInt() != 0
            // Nullable columns are checked with isNull first, so the converters receive null
            // rather than text for an empty column.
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
            val userInputMode = converters.toUserInputMode(statement.getText(userInputModeIndex))
            val maliciousUrlCheckText = if (statement.isNull(maliciousUrlCheckResponseIndex)) {
              null
            } else {
              statement.getText(maliciousUrlCheckResponseIndex)
            }
            val maliciousUrlCheckResponse = converters.toMaliciousUrlCheckResponse(maliciousUrlCheckText)
            // Arguments are positional and must follow the ChatMessageEntity constructor order
            // exactly. If that constructor is reordered with the same types, this call would still
            // compile but would fill the fields wrongly.
            list.add(ChatMessageEntity(messageId, message, isUser, citations, images, videos, relatedQuestions,
                timestamp, isWelcomeMessage, tool, isError, fromVoiceMode, websiteMetaData, isSecurityMessage,
                server, serverCategory, userInputMode, maliciousUrlCheckResponse))
          }
          // The whole result set is built in memory, and an empty table yields an empty list, not
          // null.
          list
        } finally {
          statement.close()
        }
      }
      27 -> {
        val firestoreLogDao = receiver as FirestoreLogDao
        val connection = p0 as SQLiteConnection
        // DESC combined with LIMIT returns at most the 100 newest log rows, newest first.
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
            // Unlike the chat and connection tables, this id column is read as a Long rather than
            // as text.
            val logId = statement.getLong(idIndex)
            val actionText = statement.getText(firestoreActionIndex)
            val firestoreAction = FirestoreLogDao.parseAccessType(actionText)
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
        // Only rows whose status text is exactly ACTIVE are returned, and with no ORDER BY their
        // order is not fixed.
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
            // End time and duration stay null when their columns are NULL, while dataUp and
            // dataDown are read as plain longs.
            val connectionEndTime: kotlin.Long? =
                if (statement.isNull(connectionEndTimeIndex)) null else statement.getLong(connectionEndTimeIndex)
            val connectionDuration: kotlin.Long? =
                if (statement.isNull(connectionDurationIndex)) null else statement.getLong(connectionDurationIndex)
            val dataUp = statement.getLong(dataUpIndex)
            val dataDown = statement.getLong(dataDownIndex)
            val statusText = statement.getText(connectionStatusIndex)
            // The WHERE clause already fixes the status text, but it still passes through the
            // dao's converters, so the entity receives the converted value rather than raw text.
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
        // This branch handles every id not listed above. The receiver must be a two-argument
        // function, called with the Boolean argument first and
        // ConsentManager.isPrivacyOptionsRequired() second. The callback's own return value is
        // dropped and Unit is returned instead.
        val callback = receiver as Function2<kotlin.Any?, kotlin.Any?, kotlin.Any?>
        val value = p0 as kotlin.Boolean
        callback.invoke(value, ConsentManager.isPrivacyOptionsRequired())
        kotlin.Unit
      }
    }
  }
}
