/*
 * A developer screen that shows the remote notification config and lets a tester fire any of four
 * VPN reminder notifications on demand. In onCreate it builds a dialog manager whose accept
 * callback runs triggerDevModeNotification, then asks the view model to fetch the config. Once the
 * view exists it wires six buttons and renders each config state into a text view. Each notify
 * button records a notificationType before opening a confirmation dialog, so the stored type
 * decides which branch runs on acceptance. Those branches read config from the injected managers'
 * remoteConfig, not from the fragment's cached copy, and enqueue a one-time WorkManager request
 * carrying a title and body.
 */
package com.mirera.vgep.fragment.dev.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.notification.DailyReminderNotificationManager
import app.notification.DisconnectedProtectionNotificationManager
import app.notification.IdleSessionNotificationManager
import app.notification.WeeklyInactivityNotificationManager
import app.session.VpnConfigViewModel
import app.ui.binding.FragmentDevModeNotificationBinding
import app.vpn.DialogManager
import app.vpn.ErrorResult
import app.vpn.VpnConfigLoaded
import app.vpn.VpnConfigLoading
import com.mirera.domain.model.VPNNotificationConfig
import com.bumptech.glide.f_2
import com.mirera.vgep.R
import com.mirera.vgep.notifications.DailyReminderNotificationWorker
import com.mirera.vgep.notifications.DisconnectedProtectionNotificationWorker
import com.mirera.vgep.notifications.IdleSessionNotificationWorker
import com.mirera.vgep.notifications.WeeklyInactivityNotificationWorker
import com.mirera.vgep.util.hapticClick
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@AndroidEntryPoint(Fragment::class)
class DevModeNotificationFragment : Hilt_DevModeNotificationFragment() {

    /**
     * Prefix for the fragment's own log lines in the cancel and NONE paths.
     */
    private val TAG = "Sampleco/ui/DevModeNotificationFragment"
    /**
     * Last config delivered by the view model. It stays null until the first VpnConfigLoaded
     * state, and until then the daily-reminder dialog shows its fallback time.
     */
    var vpnNotificationConfig: VPNNotificationConfig? = null
    /**
     * fetchVpnNotificationConfig starts a load, and vpnConfigState delivers the loading, loaded
     * and error states that initializeObservers renders.
     */
    private val devModeNotificationViewModel by viewModels<VpnConfigViewModel>()

    /**
     * Nullable because it is created only if a context exists in onCreate and is cleared in
     * onDestroy. Every use goes through ?., so without it no confirmation dialog appears and no
     * trigger can run; refresh still works.
     */
    private var dialogManager: DialogManager? = null

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException,
     * which is why listeners, insets and observers are set up in onViewCreated.
     */
    private lateinit var binding: FragmentDevModeNotificationBinding

    /**
     * The idle, daily and weekly managers each supply a context, a remoteConfig and a cancel
     * method for their own kind. The disconnected manager is used only for its context and
     * remoteConfig.
     */
    @Inject
    lateinit var idleSessionNotificationManager: IdleSessionNotificationManager

    @Inject
    lateinit var disconnectedProtectionNotificationManager: DisconnectedProtectionNotificationManager

    @Inject
    lateinit var dailyReminderNotificationManager: DailyReminderNotificationManager

    @Inject
    lateinit var weeklyInactivityNotificationManager: WeeklyInactivityNotificationManager

    /**
     * Holds the action the next dialog acceptance performs. Each notify handler overwrites it
     * before showing its dialog, and refresh resets it to NONE.
     */
    private var notificationType = DevModeNotificationType.IDLE_SESSION

    /**
     * The dialog manager must exist before its callback is wired, because
     * initializeDialogManagerCallbacks only sets onAccept on an existing instance. The fetch
     * starts before the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeDialogManager()
        initializeDialogManagerCallbacks()
        fetchInitialData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate using the fragment's layoutInflater
        val binding = layoutInflater.inflate(
            R.layout.fragment_dev_mode_notification,
            container,
            false
        )

        // Bind the inflated view
        this.binding = FragmentDevModeNotificationBinding.bind(binding)
        // This root is the view later padded by setupEdgeToEdgeInsets.
        return this.binding.root
    }

    /**
     * Dismisses any dialogs the manager still shows, then drops the reference so the fragment no
     * longer holds it.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialogManager?.dismissAllDialogs()
        dialogManager = null
    }

    /**
     * All three setup steps read binding, which onCreateView has just assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEdgeToEdgeInsets()
        initializeClickListeners()
        initializeObservers()
    }

    /**
     * Cancels every notification the app currently shows through NotificationManagerCompat,
     * whatever posted it. It leaves enqueued WorkManager requests alone, so queued work can still
     * post later. A null context does nothing, and any exception is logged and swallowed.
     */
    private fun cancelAllSessionNotifications() {
        try {
            context?.let {
                NotificationManagerCompat.from(it)
                    .cancelAll()
            }
        } catch (e: Exception) {
            f_2.logDebug(this, "$TAG canceling canceling the notifications")
        }
    }

    private fun fetchInitialData() {
        devModeNotificationViewModel.fetchVpnNotificationConfig()
    }

    /**
     * Builds the 12-hour time for the daily-reminder dialog in the default locale; for example,
     * hour 14 and minute 30 give "02:30 PM" in an English locale. The Calendar keeps today's date
     * and only hour and minute are replaced, and the pattern prints nothing else. A missing
     * config, a missing value or a thrown exception yields "10 AM".
     */
    private fun formatDailyNotificationTime(vpnNotificationConfig: VPNNotificationConfig?): String {
        return try {
            val hour = vpnNotificationConfig?.dailyReminderNotification?.triggerHour
            val minute = vpnNotificationConfig?.dailyReminderNotification?.triggerMinute

            if (hour != null && minute != null) {
                val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())

                val c = Calendar.getInstance()
                // Calendar is lenient by default, so out-of-range input rolls over instead of
                // throwing. For example, hour 25 with minute 30 becomes 1:30 the next day and
                // prints as "01:30 AM".
                c.set(Calendar.HOUR_OF_DAY, hour)
                c.set(Calendar.MINUTE, minute)

                sdf.format(c.time)
            } else {
                "10 AM"
            }
        } catch (e: Exception) {
            "10 AM"
        }
    }

    /**
     * Zero-pads a 24-hour time, so (9, 5) gives "09:05". Any null or out-of-range part, such as
     * hour 24 or minute 60, gives "N/A".
     */
    private fun formatTime(hour: Int?, minute: Int?): String {
        return try {
            if (hour != null && minute != null && hour in 0..23 && minute in 0..59) {
                String.format("%02d:%02d", hour, minute)
            } else {
                "N/A"
            }
        } catch (e: Exception) {
            "N/A"
        }
    }

    /**
     * Renders the config as plain text, one block per notification kind, with blocks separated by
     * blank lines. A missing block prints "Not Configured", and missing fields fall back to false,
     * 0 or "N/A". enabled reads as On only when it is exactly true, so null shows Off.
     */
    private fun formatVpnNotificationConfig(config: VPNNotificationConfig): String {
        return buildString {

            /* ---------------- Global Flag ---------------- */

            append("Notifications Enabled: ${config.enabled ?: false}")
            // append followed by two appendLine calls ends the line and then leaves one blank
            // line, giving "Notifications Enabled: false" and then an empty line.
            appendLine()
            appendLine()

            /* ---------------- Idle Session ---------------- */

            val idle = config.idleSessionNotification

            if (idle != null) {
                // A null delay prints as 0, producing for example "Idle Session: On | Delay: 0m".
                val delayMinutes = try {
                    idle.productionDelayMinutes ?: 0
                } catch (e: Exception) {
                    0
                }

                append(
                    "Idle Session: " +
                            (if (idle.enabled == true) "On" else "Off") +
                                    " | Delay: ${delayMinutes}m"
                )
                appendLine()

                append("Title: ${idle.title ?: "N/A"}")
                appendLine()
            } else {
                append("Idle Session: Not Configured")
                appendLine()
            }

            appendLine()

            /* ---------------- Disconnection Protection ---------------- */

            val disconnect = config.disconnectedProtectionNotification

            if (disconnect != null) {
                // Same rule as the idle block: a null delay prints as 0m.
                val delayMinutes = try {
                    disconnect.productionDelayMinutes ?: 0
                } catch (e: Exception) {
                    0
                }

                append(
                    "Disconnection Warning: " +
                            (if (disconnect.enabled == true) "On" else "Off") +
                                    " | Delay: ${delayMinutes}m"
                )
                appendLine()

                append("Title: ${disconnect.title ?: "N/A"}")
                appendLine()
            } else {
                append("Disconnection Warning: Not Configured")
                appendLine()
            }

            appendLine()

            /* ---------------- Daily Reminder ---------------- */

            val daily = config.dailyReminderNotification

            // The daily and weekly blocks show a trigger time through formatTime instead of a
            // delay. This list therefore shows 24-hour time, while the daily dialog shows 12-hour
            // time.
            if (daily != null) {
                append("Daily Reminder: ${if (daily.enabled == true) "On" else "Off"}")
                appendLine()

                append(
                    "Trigger Time: ${
                        formatTime(
                            daily.triggerHour,
                            daily.triggerMinute
                        )
                    }"
                )
                appendLine()

                append("Title: ${daily.title ?: "N/A"}")
                appendLine()
            } else {
                append("Daily Reminder: Not Configured")
                appendLine()
            }

            appendLine()

            /* ---------------- Weekly Inactivity ---------------- */

            val weekly = config.weeklyInactivityNotification

            // This is the final block, so it ends with a single newline and no blank line.
            if (weekly != null) {
                append("Weekly Inactivity: ${if (weekly.enabled == true) "On" else "Off"}")
                appendLine()

                append(
                    "Trigger Time: ${
                        formatTime(
                            weekly.triggerHour,
                            weekly.triggerMinute
                        )
                    }"
                )
                appendLine()

                append("Title: ${weekly.title ?: "N/A"}")
                appendLine()
            } else {
                append("Weekly Inactivity: Not Configured")
                appendLine()
            }
        }
    }

    /**
     * Method references bind each button to a handler that takes the clicked View, which the
     * handler uses for haptic feedback.
     */
    private fun initializeClickListeners() {
        with(binding) {
            btnRefreshRemoteConfig.setOnClickListener(::onRefreshRemoteConfigClicked)
            btnNotifyIdleSession.setOnClickListener(::onNotifyIdleSessionClicked)
            btnNotifyDisconnection.setOnClickListener(::onNotifyDisconnectionClicked)
            btnNotifyDailyReminder.setOnClickListener(::onNotifyDailyReminderClicked)
            btnNotifyWeeklyInactivity.setOnClickListener(::onNotifyWeeklyInactivityClicked)
            btnCancelNotifications.setOnClickListener(::onCancelNotificationsClicked)
        }
    }

    /**
     * After attach, context is normally present in onCreate. If it is null, dialogManager stays
     * null.
     */
    private fun initializeDialogManager() {
        context?.let {
            dialogManager = DialogManager(it)
        }
    }

    /**
     * The lambda reads notificationType at acceptance time, not when it is wired, so one callback
     * serves every notify button.
     */
    private fun initializeDialogManagerCallbacks() {
        dialogManager?.onAccept = {
            triggerDevModeNotification()
        }
    }

    /**
     * Maps each state to text in tvConfigurationDetails, and a loaded state also caches the
     * config. Collection runs in the fragment's lifecycleScope and ends when the fragment is
     * destroyed.
     */
    private fun initializeObservers() {
        lifecycleScope.launch {
            devModeNotificationViewModel.vpnConfigState.collect { state ->
                when (state) {
                    is VpnConfigLoading -> {
                        binding.tvConfigurationDetails.text = "Fetching VPN notification config..."
                    }

                    is VpnConfigLoaded -> {
                        val config = state.config
                        // Cached so the daily-reminder dialog can format its time without
                        // refetching.
                        vpnNotificationConfig = config

                        // If formatting throws, the config's toString is shown instead, so a
                        // loaded config is still visible.
                        binding.tvConfigurationDetails.text = try {
                            formatVpnNotificationConfig(config)
                        } catch (e: Exception) {
                            f_2.logDebug(this@DevModeNotificationFragment, "Failed to format config: ${e.localizedMessage}")
                            config.toString() // Fallback
                        }
                    }

                    is ErrorResult -> {
                        // localizedMessage can be null, and then the text reads "Unknown error
                        // occurred".
                        binding.tvConfigurationDetails.text =
                            "Failed to load config:\n${state.exception.localizedMessage ?: "Unknown error occurred"}"
                    }
                }
            }
        }
    }

    /**
     * Setting the type before showing the dialog is what routes acceptance to
     * cancelAllSessionNotifications.
     */
    private fun onCancelNotificationsClicked(view: View) {
        view.hapticClick()
        notificationType = DevModeNotificationType.CANCEL_SESSIONS

        dialogManager?.showDevModeDialog(
            titleText = getString(R.string.title_reset_vpn_notifications),
            descriptionText = getString(R.string.desc_reset_vpn_notifications)
        )
    }

    /**
     * The description is built from the cached config at click time, so before the first load it
     * shows "10 AM".
     */
    private fun onNotifyDailyReminderClicked(view: View) {
        view.hapticClick()
        notificationType = DevModeNotificationType.DAILY_REMINDER

        dialogManager?.showDevModeDialog(
            titleText = getString(R.string.title_daily_reminder),
            descriptionText = getString(
                R.string.desc_daily_reminder,
                formatDailyNotificationTime(vpnNotificationConfig = vpnNotificationConfig)
            )
        )
    }

    private fun onNotifyDisconnectionClicked(view: View) {
        view.hapticClick()
        notificationType = DevModeNotificationType.DISCONNECTED_SESSION

        dialogManager?.showDevModeDialog(
            titleText = getString(R.string.title_disconnection_warning),
            descriptionText = getString(R.string.desc_disconnection_warning)
        )
    }

    /**
     * Same pattern as the other notify handlers: record the type, then ask for confirmation.
     * Nothing fires until the dialog is accepted.
     */
    private fun onNotifyIdleSessionClicked(view: View) {
        view.hapticClick()
        notificationType = DevModeNotificationType.IDLE_SESSION

        dialogManager?.showDevModeDialog(
            titleText = getString(R.string.title_idle_session),
            descriptionText = getString(R.string.desc_idle_session)
        )
    }

    /**
     * The description argument is the fixed string "5", whatever the config says.
     */
    private fun onNotifyWeeklyInactivityClicked(view: View) {
        view.hapticClick()
        notificationType = DevModeNotificationType.WEEKLY_REMINDER

        dialogManager?.showDevModeDialog(
            titleText = getString(R.string.title_weekly_inactivity),
            descriptionText = getString(
                R.string.desc_weekly_inactivity,
                "5"
            )
        )
    }

    /**
     * Refresh needs no confirmation. It refetches directly, and the state flow then updates the
     * details text.
     */
    private fun onRefreshRemoteConfigClicked(view: View) {
        view.hapticClick()
        notificationType = DevModeNotificationType.NONE

        devModeNotificationViewModel.fetchVpnNotificationConfig()
    }

    /**
     * Pads only the bottom, by the system bars inset, so content clears the navigation bar; the
     * top and sides are set to 0. Returning the insets unchanged lets child views receive them
     * too.
     */
    private fun setupEdgeToEdgeInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.setPadding(
                0,
                0,
                0,
                navBar.bottom
            )

            insets
        }
    }

    /**
     * Runs the action stored in notificationType. Each notify branch cancels earlier notifications
     * or queued work of its own kind, reads its block from the manager's remote config, and checks
     * enabled. If enabled, it enqueues a one-time worker with title and body input. A return
     * inside a branch exits the whole function, so a disabled check enqueues nothing.
     */
    fun triggerDevModeNotification() {
        when (notificationType) {
            DevModeNotificationType.IDLE_SESSION -> {
                // Cancelling happens before the enabled check, so even a disabled config clears
                // existing idle notifications.
                idleSessionNotificationManager.cancelNotifications()
                val context = idleSessionNotificationManager.context

                val vpnNotificationConfig =
                    idleSessionNotificationManager.remoteConfig.vpnNotificationConfig

                val vpnNotificationConfigResponse: VPNNotificationConfig? =
                    vpnNotificationConfig.VPNNotificationConfig

                // A missing title or body falls back to string resources, not literals.
                val title =
                    (vpnNotificationConfigResponse?.idleSessionNotification?.title
                        ?: context.getString(R.string.vpn_protection_reminder_title))

                val body =
                    (vpnNotificationConfigResponse?.idleSessionNotification?.body
                        ?: context.getString(R.string.vpn_protection_reminder_body))

                // A missing enabled flag counts as disabled here and in the disconnected branch.
                // The daily and weekly branches treat it as enabled.
                val vpnNotificationsEnabled: Boolean =
                    (vpnNotificationConfigResponse?.idleSessionNotification?.enabled ?: false)

                if (!vpnNotificationsEnabled) {
                    f_2.logDebug(idleSessionNotificationManager, "IdleSessionNotificationManager: Notification is disabled in Remote Config")
                    return
                }

                // RUN_AS_NON_EXPEDITED_WORK_REQUEST makes the request run as regular work when
                // expedited quota is exhausted, instead of being rejected.
                OneTimeWorkRequest.Builder(IdleSessionNotificationWorker::class.java)
                    .setInputData(
                        workDataOf(
                            "title" to title,
                            "body" to body
                        )
                    )
                    .addTag(
                        "IDLE_SESSION_NOTIFICATION"
                    )
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
                    .let { workRequest ->
                        WorkManager.getInstance(context)
                            .enqueue(workRequest)
                    }
            }

            DevModeNotificationType.DISCONNECTED_SESSION -> {
                f_2.logDebug(disconnectedProtectionNotificationManager, "DisconnectedProtectionNotificationManager: Cancelling scheduled notifications")
                val context = disconnectedProtectionNotificationManager.context

                val workManager = WorkManager.getInstance(context)
                // Cancels queued work by tag instead of through the manager. The tag must match
                // the one added below for a repeat tap to cancel a still-pending earlier request.
                workManager.cancelAllWorkByTag("DISCONNECTED_PROTECTION_NOTIFICATION")

                val vpnNotificationConfig =
                    disconnectedProtectionNotificationManager.remoteConfig.vpnNotificationConfig
                val vpnNotificationConfigResponse = vpnNotificationConfig.VPNNotificationConfig

                val config = vpnNotificationConfigResponse?.disconnectedProtectionNotification

                // These fallbacks are literal strings, unlike the resources used by the idle
                // branch.
                val title = config?.title ?: "VPN Disconnected"
                val body = config?.body ?: "VPN disconnected — reconnect to stay protected."

                val notificationsEnabled: Boolean = config?.enabled ?: false

                if(!notificationsEnabled) {
                    f_2.logDebug(disconnectedProtectionNotificationManager, "DisconnectedProtectionNotificationManager: Notification is disabled in Remote Config")
                    return
                }

                OneTimeWorkRequest.Builder(DisconnectedProtectionNotificationWorker::class.java)
                    .setInputData(workDataOf(
                            "title" to title,
                            "body" to body)
                    ).addTag("DISCONNECTED_PROTECTION_NOTIFICATION")
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
                    .let { workRequest ->
                        WorkManager.getInstance(context)
                            .enqueue(workRequest)
                    }
            }

            DevModeNotificationType.DAILY_REMINDER -> {
                // Any exception in this branch is logged, and no request is enqueued after the
                // point of failure.
                try {

                    dailyReminderNotificationManager.cancelReminders()

                    val vpnNotificationConfig =
                        dailyReminderNotificationManager.remoteConfig.vpnNotificationConfig
                    val vpnNotificationConfigResponse = vpnNotificationConfig.VPNNotificationConfig

                    val config = vpnNotificationConfigResponse?.dailyReminderNotification

                    // A missing enabled flag counts as enabled, so a config without a daily block
                    // still sends with the default texts.
                    val notificationsEnabled: Boolean = config?.enabled ?: true

                    if (!notificationsEnabled) {
                        f_2.logDebug(dailyReminderNotificationManager, "Sampleco/ui/DailyReminderNotificationManager Daily reminder notifications are disabled in remote config")
                        return
                    }

                    val title: String = config?.title ?: "Stay Protected"
                    val body: String =
                        config?.body ?: "Don't forget to turn on your VPN for secure browsing."

                    // scheduled_time is the current epoch millis and expected_delay_millis is 0.
                    // Both are passed to the worker alongside the text.
                    val scheduledTime = System.currentTimeMillis()
                    val expectedDelay = 0L

                    f_2.logDebug(dailyReminderNotificationManager, "Sampleco/ui/DailyReminderNotificationManager Using title: '$title', body: '$body'")

                    // No setExpedited call here, so this request is queued as regular work, unlike
                    // the other three.
                    OneTimeWorkRequest.Builder(DailyReminderNotificationWorker::class.java)
                        .setInputData(workDataOf(
                                "title" to title,
                                "body" to body,
                                "scheduled_time" to scheduledTime,
                                "expected_delay_millis" to expectedDelay
                            )
                        ).addTag("DAILY_REMINDER_NOTIFICATION")
                        .build()
                        .let { workRequest ->
                            WorkManager.getInstance(dailyReminderNotificationManager
                                .context)
                                .enqueue(workRequest)
                        }

                } catch (e: Exception) {
                    f_2.logDebug(dailyReminderNotificationManager, "Sampleco/ui/DailyReminderNotificationManager Failed to schedule daily reminder: ${e.message}")
                }
            }

            DevModeNotificationType.WEEKLY_REMINDER -> {
                try {
                    // The weekly branch follows the daily one: cancel, read config, default
                    // enabled to true, then enqueue.
                    weeklyInactivityNotificationManager.cancelWeeklyNotifications()

                    val vpnNotificationConfig =
                        weeklyInactivityNotificationManager.remoteConfig.vpnNotificationConfig
                    val vpnNotificationConfigResponse =
                        vpnNotificationConfig.VPNNotificationConfig

                    val config = vpnNotificationConfigResponse?.weeklyInactivityNotification

                    val notificationsEnabled: Boolean = config?.enabled ?: true

                    if (!notificationsEnabled) {
                        f_2.logDebug(weeklyInactivityNotificationManager, "WeeklyInactivityNotificationManager Weekly inactivity notification is disabled in remote config")
                        return
                    }

                    val title: String = config?.title ?: "Your VPN Protection Has Been Off"
                    val body: String = config?.body
                        ?: "It's been a while since you used VPN protection. Stay secure online."

                    // Calculate scheduling information
                    val scheduledTime = System.currentTimeMillis()
                    val expectedDelay = 0L

                    // Same input keys as the daily branch, but this request also asks to be
                    // expedited, falling back to regular work when out of quota.
                    OneTimeWorkRequest.Builder(WeeklyInactivityNotificationWorker::class.java)
                        .setInputData(
                            workDataOf(
                                "title" to title,
                                "body" to body,
                                "scheduled_time" to scheduledTime,
                                "expected_delay_millis" to expectedDelay
                            )
                        )
                        .addTag("WEEKLY_INACTIVITY_NOTIFICATION")
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build()
                        .let { workRequest ->
                            WorkManager.getInstance(weeklyInactivityNotificationManager.context)
                                .enqueue(workRequest)
                        }

                } catch (e: Exception) {
                    f_2.logDebug(weeklyInactivityNotificationManager, "WeeklyInactivityNotificationManager Error scheduling notification: ${e.message}")
                }
            }

            DevModeNotificationType.CANCEL_SESSIONS -> {
                // Clears shown notifications only; queued requests from earlier triggers can still
                // post afterwards.
                cancelAllSessionNotifications()
            }

            DevModeNotificationType.NONE -> {
                // Reached after a refresh, and it only logs.
                f_2.logDebug(this, "$TAG display no notification!")
            }
        }
    }

    /**
     * One value per dialog-confirmed action, plus NONE, which the refresh button sets and which
     * triggers nothing.
     */
    enum class DevModeNotificationType {
        IDLE_SESSION,
        DISCONNECTED_SESSION,
        DAILY_REMINDER,
        WEEKLY_REMINDER,
        CANCEL_SESSIONS,
        NONE,
    }
}
