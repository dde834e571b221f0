/*
 * Runs one of many unrelated callbacks, chosen by the integer kind given at construction. These
 * cover chat and ad event logging, fragment value forwarding, splash and voice-session
 * bookkeeping, navigation option setup and back-stack mapping, and Room reads and writes on a
 * SQLiteConnection. The two constructor values stay fixed per instance, and the single call
 * argument arrives on each invoke; all three are cast to the types the chosen branch expects. The
 * secondary constructor fixes kind to 27, and any kind outside 0 to 27 falls through to the fraud
 * scan insert.
 */
package app.viewmodel

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.mirera.domain.model.EventCategory
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.fragment.auth.CreateAccountFragment
import com.mirera.vgep.fragment.auth.ForgotPasswordFragment
import com.mirera.vgep.fragment.auth.LoginFragment
import com.mirera.vgep.fragment.auth.ResetPasswordFragment
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment
import com.mirera.vpn.AdFailureReason
import com.mirera.vpn.AdShownCallback
import com.mirera.vpn.RewardedAdCallback
import com.mirera.vpn.VpnAdController
import java.io.IOException
import java.util.ArrayList
import okhttp3.internal.cache.DiskLruCache
import kotlin.jvm.internal.Ref
import app.voice.VoiceSessionService
import app.data.dao.AppLogDao
import app.data.dao.SocketSessionLogDao
import app.data.dao.CallbackDispatcher
import app.data.dao.ChatMessageDao
import app.data.dao.ChildProfileDao
import app.data.dao.VpnPerformanceSummaryDao
import app.data.dao.SecurityCheckDao
import app.data.dao.EventDao
import app.data.dao.FirestoreLogDao
import app.data.dao.ServerConnectionDao
import app.data.dao.SessionDao
import vpn.entity.AppLogEntity
import vpn.entity.ChatMessageEntity
import vpn.entity.ChildProfileEntity
import vpn.entity.EventEntity
import vpn.entity.FirestoreLogEntity
import vpn.entity.SecurityCheckRecord
import vpn.entity.ServerConnectionEntity
import vpn.entity.SessionEntity
import vpn.entity.SessionType2
import vpn.entity.SocketSessionLogEntity
import vpn.entity.VpnPerformanceSummaryEntity
import app.fraud2.FraudScanDao
import app.fraud2.FraudScanEntity
import app.ui.binding.FragmentCreateAccountBinding
import app.ui.binding.FragmentForgotPasswordBinding
import app.ui.binding.FragmentLoginBinding
import app.ui.binding.FragmentReferralDashboardBinding
import app.ui.binding.FragmentResetPasswordBinding

/**
 * Glue-layer task runner.
 * Dispatches work depending on the [kind] discriminator.
 */
class TaskDispatcher(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : (Any?) -> Any? {
    // Navigator back-stack mapping; the third argument is not kept
    constructor(first: p3.v0_2, second: p3.k0_2, third: q3.c_2?) : this(27, first, second)

    /**
     * Each branch casts first, second and third to its own expected types before use, so a kind
     * paired with the wrong values throws at the cast rather than running the wrong task. The
     * value of the when, or an early return inside it, becomes the call's result: a row id, a
     * list, a row count, a nullable entity or Unit.
     */
    override fun invoke(third: Any?): Any? = when (kind) {
        0 -> {
            val chatViewModel = first as ChatViewModel
            // maxDuration may be null, and the string template then prints the text null in place
            // of a number.
            val maxDuration = second as Double?
            val serverName = third as String

            com.bumptech.glide.f_2.logDebug(
                chatViewModel,
                "ExampleCo/ui/ChatViewModel Successfully connected to $serverName with $maxDuration minute timer"
            )
            Unit
        }

        // Cases 1 to 5 differ only in fragment and binding types; each forwards the nullable Int
        // call argument unchanged and returns whatever onValueChanged returns.
        1 -> CreateAccountFragment.onValueChanged(
            first as CreateAccountFragment,
            second as FragmentCreateAccountBinding,
            third as Int?
        )
        2 -> ForgotPasswordFragment.onValueChanged(
            first as ForgotPasswordFragment,
            second as FragmentForgotPasswordBinding,
            third as Int?
        )
        3 -> LoginFragment.onValueChanged(first as LoginFragment, second as FragmentLoginBinding, third as Int?)
        4 -> ResetPasswordFragment.onValueChanged(
            first as ResetPasswordFragment,
            second as FragmentResetPasswordBinding,
            third as Int?
        )
        5 -> ReferralDashboardFragment.onValueChanged(
            first as ReferralDashboardFragment,
            second as FragmentReferralDashboardBinding,
            third as Int?
        )
        6 -> {
            val vpnAdController = first as VpnAdController
            val onDismiss = second as AdShownCallback
            val adSource = third as String

            // The shown event goes to the ad tracker, with placement and location looked up for
            // the fixed "watch_button" trigger, and to analytics under category ADS. Both happen
            // before onDismiss runs.
            val adEventTracker = vpnAdController.adEventTracker
            adEventTracker.logAdShown(
                adEventTracker.placementFor("watch_button"),
                adEventTracker.locationFor("watch_button"),
                "rewarded"
            )
            val bundle = g0.j0_2.g("ad_type", "rewarded", "trigger_source", "watch_button")
            // adSource is added under "source" on the object returned from the four strings passed
            // above it.
            bundle.putString("source", adSource)
            vpnAdController.analyticsTracker.logEvent("ad_shown", bundle, EventCategory.ADS)
            onDismiss.invoke()
            com.bumptech.glide.f_2.logDebug(vpnAdController, "rewarded ad started")
            Unit
        }
        7 -> {
            val vpnAdController = first as VpnAdController
            val triggerSource = second as String
            val adSource = third as String

            // Unlike the rewarded cases, the trigger source here comes from second rather than the
            // fixed "watch_button", and no ad tracker call is made.
            val bundle = g0.j0_2.g("ad_type", "interstitial", "trigger_source", triggerSource)
            bundle.putString("source", adSource)
            vpnAdController.analyticsTracker.logEvent("ad_clicked", bundle, EventCategory.ADS)
            com.bumptech.glide.f_2.logDebug(vpnAdController, "interstitial ad clicked")
            Unit
        }
        8 -> {
            val vpnAdController = first as VpnAdController
            val onPermissionRequired = second as RewardedAdCallback
            val errorMessage = third as String

            // The showing flag is cleared first, so it is already false while the failure is
            // reported and when the callback runs.
            vpnAdController.isRewardedAdShowing = false
            com.bumptech.glide.f_2.logDebug(vpnAdController, "Failed to show rewarded ad: $errorMessage")

            val adEventTracker = vpnAdController.adEventTracker
            adEventTracker.logAdShowFailed(
                adEventTracker.placementFor("watch_button"),
                adEventTracker.locationFor("watch_button"),
                "rewarded",
                errorMessage
            )
            val bundle = g0.j0_2.g("ad_type", "rewarded", "trigger_source", "watch_button")
            bundle.putString("error_message", errorMessage)
            vpnAdController.analyticsTracker.logEvent("ad_show_failed", bundle, EventCategory.ADS)

            // This is a case-sensitive substring test: "Load error: Connection timed out" gives
            // CONNECTION_TIMEOUT, while "connection timed out" or any other text gives
            // AD_SHOW_FAILED, and exactly one reason is sent per failure.
            if (errorMessage.contains("Connection timed out"))
                onPermissionRequired.invoke(AdFailureReason.CONNECTION_TIMEOUT)
            else
                onPermissionRequired.invoke(AdFailureReason.AD_SHOW_FAILED)

            com.bumptech.glide.f_2.logDebug(vpnAdController, "rewarded ad failed ")
            Unit
        }
        9 -> {
            // third is not read here, and the result of removeCallbacks becomes the call's result.
            val mainThread = first as gn.d_2
            val r = second as androidx.camera.core.d_2?

            mainThread.b.removeCallbacks(r)
        }
        10 -> {
            val activity = first as CompanySplashActivity
            val splashAdFailed = second as Ref.BooleanRef
            val error = third as String
            
            com.bumptech.glide.f_2.logDebug(
                activity,
                "ExampleCo/CompanySplashActivity: Ad failed to load during splash: $error"
            )
            // splashAdFailed is shared with the code that passed it in, so setting element here
            // lets that code see the failure after this callback returns.
            splashAdFailed.element = true
            Unit
        }
        11 -> {
            val voiceSessionService = first as VoiceSessionService
            val job = second as kotlinx.coroutines.Job
            // Only the given job is removed from activeJobs; third is ignored and the result is
            // Unit.
            voiceSessionService.activeJobs.remove(job)
            Unit
        }
        12 -> {
            val dao = first as AppLogDao
            val log = second as AppLogEntity
            val tx = third as SQLiteConnection

            // insertAndReturnId yields the new row's id as the call's result; cases 14, 16, 23 and
            // the else branch do the same for their entities.
            dao.insertAdapter.insertAndReturnId(tx, log)
        }
        13 -> {
            val level = first as String?
            val queryPattern = second as String
            val tx = third as SQLiteConnection

            // A null level binds NULL to both of the first two markers, so "? IS NULL" holds and
            // every level passes; a non-null level must equal the column. queryPattern is wrapped
            // in % and matched against tag or message. For level "ERROR" and pattern "vpn", only
            // ERROR rows whose tag or message contains "vpn" come back, newest timestamp first.
            // SQLite's LIKE ignores ASCII case by default, and any % or _ inside queryPattern
            // still acts as a wildcard.
            val _stmt = tx.prepare("SELECT * FROM app_logs WHERE (? IS NULL OR level = ?) AND (tag LIKE '%' || ? || '%' OR message LIKE '%' || ? || '%') ORDER BY timestamp DESC")
            try {
                var _argIndex = 1
                // The same value is bound twice because the SQL reads level at two markers;
                // markers are numbered from 1.
                if (level == null) _stmt.bindNull(_argIndex) else _stmt.bindText(_argIndex, level)
                _argIndex = 2
                if (level == null) _stmt.bindNull(_argIndex) else _stmt.bindText(_argIndex, level)
                _argIndex = 3
                _stmt.bindText(_argIndex, queryPattern)
                _argIndex = 4
                _stmt.bindText(_argIndex, queryPattern)
                // Column indexes are looked up by name once before the loop, and a missing column
                // throws instead of reading the wrong field.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfLevel = getColumnIndexOrThrow(_stmt, "level")
                val _columnIndexOfTag = getColumnIndexOrThrow(_stmt, "tag")
                val _columnIndexOfMessage = getColumnIndexOrThrow(_stmt, "message")
                val _columnIndexOfIsSaved = getColumnIndexOrThrow(_stmt, "isSaved")
                val _result: MutableList<AppLogEntity> = ArrayList()
                // Each step moves to the next row until none remain; with no matching rows the
                // result is an empty list, not null.
                while (_stmt.step()) {
                    val _item: AppLogEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpLevel: String
                    _tmpLevel = _stmt.getText(_columnIndexOfLevel)
                    val _tmpTag: String
                    _tmpTag = _stmt.getText(_columnIndexOfTag)
                    val _tmpMessage: String
                    _tmpMessage = _stmt.getText(_columnIndexOfMessage)
                    val _tmpIsSaved: Boolean
                    val _tmp: Int
                    // isSaved is stored as an integer; any non-zero value maps to true and 0 maps
                    // to false.
                    _tmp = _stmt.getLong(_columnIndexOfIsSaved).toInt()
                    _tmpIsSaved = _tmp != 0
                    _item =
                        AppLogEntity(_tmpId,_tmpTimestamp,_tmpLevel,_tmpTag,_tmpMessage,_tmpIsSaved)
                    _result.add(_item)
                }
                // The finally block closes the statement both on this return and on any thrown
                // exception.
                return _result
            } finally {
                _stmt.close()
            }
        }
        14 -> {
            val dao = first as ChatMessageDao
            val message = second as ChatMessageEntity
            val tx = third as SQLiteConnection

            dao.insertAdapter.insertAndReturnId(tx, message)
        }
        15 -> {
            // Markers are filled in list order from index 1, so _sql needs one ? per server id;
            // for ids ["a", "b"], "a" binds to 1 and "b" to 2.
            var _argIndex = 1
            val _sql = first as String
            val serverIds = second as ArrayList<String>
            val tx = third as SQLiteConnection

            val _stmt = tx.prepare(_sql)
            try {
                for (item in serverIds) {
                    _stmt.bindText(_argIndex, item)
                    _argIndex++
                }
                // One step runs the statement; the count is then read from the connection, giving
                // the number of rows that statement changed.
                _stmt.step()
                return getTotalChangedRows(tx)
            } finally {
                _stmt.close()
            }
        }
        16 -> {
            val dao = first as ChildProfileDao
            val profile = second as ChildProfileEntity
            val tx = third as SQLiteConnection

            dao.insertAdapter.insertAndReturnId(tx, profile)
        }
        17 -> {
            val dao = first as EventDao
            val event = second as EventEntity
            val tx = third as SQLiteConnection

            // For cases 17 to 21 and 24, insert is called without asking for a row id, unlike the
            // insertAndReturnId branches.
            dao.insertAdapter.insert(tx, event)
        }
        18 -> {
            val dao = first as FirestoreLogDao
            val entity = second as FirestoreLogEntity
            val tx = third as SQLiteConnection

            dao.insertAdapter.insert(tx, entity)
        }
        19 -> {
            val dao = first as SecurityCheckDao
            val check = second as SecurityCheckRecord
            val tx = third as SQLiteConnection

            dao.insertAdapter.insert(tx, check)
        }
        20 -> {
            val dao = first as ServerConnectionDao
            val connection = second as ServerConnectionEntity
            val tx = third as SQLiteConnection

            dao.insertAdapter.insert(tx, connection)
        }
        21 -> {
            val database = first as SessionDao
            val session = second as SessionEntity
            val tx = third as SQLiteConnection

            database.insertAdapter.insert(tx, session)
        }
        22 -> {
            val sessionId = first as String
            val database = second as SessionDao
            val tx = third as SQLiteConnection

            // Only the first matching row is read; when the id matches nothing, step returns false
            // and the result is null.
            val _stmt = tx.prepare("SELECT * FROM sessions WHERE id = ?")
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, sessionId)
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSessionType = getColumnIndexOrThrow(_stmt, "sessionType")
                val _columnIndexOfStartTime = getColumnIndexOrThrow(_stmt, "startTime")
                val _columnIndexOfEndTime = getColumnIndexOrThrow(_stmt, "endTime")
                val _columnIndexOfDuration = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfIsActive = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfTotalDataUp = getColumnIndexOrThrow(_stmt, "totalDataUp")
                val _columnIndexOfTotalDataDown = getColumnIndexOrThrow(_stmt, "totalDataDown")
                val _columnIndexOfServerSwitchCount = getColumnIndexOrThrow(_stmt, "serverSwitchCount")
                val _columnIndexOfParentAppSessionId = getColumnIndexOrThrow(_stmt, "parentAppSessionId")
                val _columnIndexOfParentHomeSessionId = getColumnIndexOrThrow(_stmt, "parentHomeSessionId")
                val _result: SessionEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpSessionType: SessionType2
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfSessionType)
                    // sessionType is stored as text and turned into SessionType2 by
                    // database.converters, so the value read depends on that converter.
                    _tmpSessionType = database.converters.toSessionType(_tmp)
                    val _tmpStartTime: Long
                    _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                    val _tmpEndTime: Long?
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null
                    } else {
                        _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                    }
                    val _tmpDuration: Long?
                    if (_stmt.isNull(_columnIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
                    }
                    val _tmpIsActive: Boolean
                    val _tmp_1: Int
                    // isActive follows the same integer rule as isSaved: non-zero is true.
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp_1 != 0
                    val _tmpTotalDataUp: Long
                    _tmpTotalDataUp = _stmt.getLong(_columnIndexOfTotalDataUp)
                    val _tmpTotalDataDown: Long
                    _tmpTotalDataDown = _stmt.getLong(_columnIndexOfTotalDataDown)
                    val _tmpServerSwitchCount: Int
                    // serverSwitchCount is read as a Long and narrowed with toInt, which keeps
                    // only the low 32 bits of values outside the Int range.
                    _tmpServerSwitchCount = _stmt.getLong(_columnIndexOfServerSwitchCount).toInt()
                    val _tmpParentAppSessionId: String?
                    if (_stmt.isNull(_columnIndexOfParentAppSessionId)) {
                        _tmpParentAppSessionId = null
                    } else {
                        _tmpParentAppSessionId = _stmt.getText(_columnIndexOfParentAppSessionId)
                    }
                    val _tmpParentHomeSessionId: String?
                    if (_stmt.isNull(_columnIndexOfParentHomeSessionId)) {
                        _tmpParentHomeSessionId = null
                    } else {
                        _tmpParentHomeSessionId = _stmt.getText(_columnIndexOfParentHomeSessionId)
                    }
                    _result =
                        SessionEntity(_tmpId,_tmpSessionType,_tmpStartTime,_tmpEndTime,_tmpDuration,_tmpIsActive,_tmpTotalDataUp,_tmpTotalDataDown,_tmpServerSwitchCount,_tmpParentAppSessionId,_tmpParentHomeSessionId)
                } else {
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }
        23 -> {
            val dao = first as SocketSessionLogDao
            val log = second as SocketSessionLogEntity
            val tx = third as SQLiteConnection

            dao.insertAdapter.insertAndReturnId(tx, log)
        }
        24 -> {
            val logQueryHolder = first as VpnPerformanceSummaryDao
            val summary = second as VpnPerformanceSummaryEntity
            val tx = third as SQLiteConnection

            logQueryHolder.insertAdapter.insert(tx, summary)
        }
        25 -> DiskLruCache.Editor.a(
            first as DiskLruCache,
            second as DiskLruCache.Editor,
            third as IOException
        )
        26 -> {
            val target = first as androidx.navigation.NavDestination
            val controllerImpl = (second as androidx.navigation.NavController).b
            val navOptions = third as p3.l0_2

            // -1 means no animation resource until the anim block sets one
            val animBuilder = p3.d_2()
            animBuilder.a = -1
            animBuilder.b = -1
            // This runs on animBuilder after both defaults are set and before they are copied, so
            // whatever it assigns to a or b reaches optionsBuilder f and g.
            CallbackDispatcher(20).invoke(animBuilder)
            val optionsBuilder = navOptions.a
            optionsBuilder.f = animBuilder.a
            optionsBuilder.g = animBuilder.b
            optionsBuilder.h = -1
            optionsBuilder.i = -1

            // Only targets of type p3.f0_2 reach the pop-up check; any other target leaves
            // navOptions d and e as they were.
            if (target is p3.f0_2) {
                // Pop up to the start destination unless the target's hierarchy holds the current destination's parent
                val hierarchy = bn.l_2.B(CallbackDispatcher(25), target).iterator()
                var inCurrentGraph = false
                // The loop stops at the first match and calls controllerImpl.g() again for each
                // destination it compares.
                while (hierarchy.hasNext()) {
                    val destination = hierarchy.next()
                    if (destination == controllerImpl.g()?.c) {
                        inCurrentGraph = true
                        break
                    }
                }
                if (!inCurrentGraph) {
                    val startDestinationId = rd.b_2.n(controllerImpl.h()).b.a
                    navOptions.d = startDestinationId
                    val popUpToBuilder = p3.x0_2()
                    // popUpToBuilder.a is read only after CallbackDispatcher(21) has run on the
                    // builder, so its value comes from that step.
                    CallbackDispatcher(21).invoke(popUpToBuilder)
                    navOptions.e = popUpToBuilder.a
                }
            }
            Unit
        }
        27 -> {
            val navigator = first as p3.v0_2
            val navOptions = second as p3.k0_2
            val backstackEntry = third as androidx.navigation.NavBackStackEntry

            // An entry with no destination gives a null result without calling the navigator.
            val destination = backstackEntry.b
            val args = backstackEntry.h
            if (destination != null) {
                // A null from navigator.c also gives null. If the same destination comes back (by
                // equals), the existing entry is returned unchanged. A different one is passed,
                // with the entry's args, to navigator.b().b to produce the result.
                navigator.c(destination, args.a(), navOptions)?.let {
                    if (it == destination) backstackEntry
                    else navigator.b().b(it, it.a(args.a()))
                }
            } else null
        }
        else -> {
            // Every kind not matched above lands here, so an unknown kind is treated as a fraud
            // scan insert and fails at the cast unless the values fit.
            val fraudScanDao = first as FraudScanDao
            val scan = second as FraudScanEntity
            val tx = third as SQLiteConnection

            fraudScanDao.insertAdapter.insertAndReturnId(tx, scan)
        }
    }
}
