/*
 * Runs a CountDownTimer whose tick and finish behaviour is chosen by timerKind, which depends on
 * the public constructor used: 0 for VpnTimerManager with 1 s ticks, 1 for AiVpnTimerService with
 * 10 s ticks, and 2 for VpnSessionTimerService with the caller's interval. Each branch re-reads
 * the saved session end time on every callback instead of relying on the timer's own count, so an
 * end time changed elsewhere is picked up. Kind 0 publishes the remaining time to the manager's
 * state holders. Kind 1 disconnects and stops the service once time runs out. Kind 2 keeps a
 * reminder notification updated near the end and, at zero, posts an ended notification. When a
 * timer finishes while saved time is still left, it restarts the countdown, except kind 0 with an
 * active subscription.
 */
package com.mirera.vpn

import app.fraud.DelayedDisconnectTask
import app.fraud.DisconnectOnCancelBlock
import app.fraud.DisconnectOnFinishBlock
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import com.mirera.data.constants.Constants
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.vgep.Application
import com.mirera.vgep.R
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.activity.SubscriptionActivity
import com.mirera.vgep.service.AiVpnTimerService
import com.mirera.vgep.service.VpnSessionTimerService
import com.mirera.vgep.util.NotificationDismissedReceiver
import com.bumptech.glide.f_2
import helpers.StringFormatter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.task.TaskRunner
import theme.ThemeColors
import app.vpn.VpnConnectionChecker

/**
 * The private constructor takes owner as Any, and each branch casts it to the type that matches
 * timerKind, so only the public constructors keep kind and owner consistent.
 */
class VpnTimerCountdown private constructor(
	private val timerKind: Int,
	private val owner: Any,
	millis: Long,
	interval: Long,
) : CountDownTimer(millis, interval) {

	constructor(millis: Long, owner: VpnTimerManager) : this(0, owner, millis, 1000L)
	constructor(millis: Long, owner: AiVpnTimerService) : this(1, owner, millis, 10_000L)
	/**
	 * Only the session-service kind takes its tick interval from the caller.
	 */
	constructor(owner: VpnSessionTimerService, millis: Long, interval: Long) : this(2, owner, millis, interval)

	override fun onTick(millisUntilFinished: Long) {
		when (timerKind) {
			0 -> {
				val manager = owner as VpnTimerManager
				val preferences = manager.preferences
				val savedEndTime = preferences.vpnSessionEndTimeInMillis
				val currentTime = System.currentTimeMillis()
				val savedRemainingTime = savedEndTime - currentTime
				// Shows the larger of the timer's own count and the saved end minus now, floored
				// at 0. For example, a timer at 60000 ms with 90000 ms saved shows 90000, and if
				// both values are negative it shows 0.
				val actualRemainingTime = maxOf(millisUntilFinished, savedRemainingTime).coerceAtLeast(0L)
				val formattedTime = VpnTimerManager.formatDuration(actualRemainingTime)
				manager.remainingTimeMs.value = actualRemainingTime
				manager.remainingTimeText.value = formattedTime
				f_2.logDebug(
					manager,
					buildString {
						append("Mirera/ui/VpnTimerManager countdown timer ticking - timer: ")
						append(millisUntilFinished)
						append(": ")
						append(VpnTimerManager.formatDuration(millisUntilFinished))
						append(" - saved: ")
						append(savedRemainingTime)
						append(": ")
						append(VpnTimerManager.formatDuration(savedRemainingTime.coerceAtLeast(0L)))
						append(" - using: ")
						append(formattedTime)
					},
				)
			}
			1 -> {
				val service = owner as AiVpnTimerService
				val tag = service.tag
				val preferences = service.sharedPreferenceManager
				val endTime = preferences.aiVpnSessionEndTimeInMillis
				val currentTime = System.currentTimeMillis()
				val remainingTime = endTime - currentTime
				when {
					// A non-positive end time is treated as no session: the service stops and the
					// timer cancels without any disconnect.
					endTime <= 0L -> {
						service.stopTimerService()
						cancel()
					}
					// The saved end has passed while the timer still runs. If a VPN is connected,
					// it is disconnected, a DisconnectOnCancelBlock is launched in the service
					// scope, and a DelayedDisconnectTask is posted 1 s later on the main looper.
					// Otherwise the service just stops.
					remainingTime <= 0L -> {
						f_2.logDebug(this, "$tag AI VPN timer cancelled externally, stopping service")
						try {
							if (!VpnConnectionChecker.instance.isVpnConnected()) {
								service.stopTimerService()
							} else {
								AiVpnTimerService.disconnectVpn(service)
								service.scope.launch(block = DisconnectOnCancelBlock(service, null))
								Handler(Looper.getMainLooper()).postDelayed(
									DelayedDisconnectTask(service, 0),
									1000L,
								)
							}
						} catch (exception: Exception) {
							f_2.logDebug(
								this,
								"$tag Error during VPN disconnect on timer cancel: ${exception.message}",
							)
							// Any failure in the disconnect path falls back to stopping the
							// service.
							service.stopTimerService()
						}
						// Cancelling in both outcomes stops further ticks, and a cancelled
						// CountDownTimer does not call onFinish.
						cancel()
					}
					else -> {
						f_2.logDebug(
							this,
							"$tag AI VPN timer still active, remaining time: ${remainingTime / 1000} seconds",
						)
						// Restarts only when the saved remaining time exceeds the timer's own
						// count by more than one 10 s tick. For example, 700000 ms saved against
						// 600000 ms on the timer restarts, while 605000 against 600000 does not.
						if (remainingTime - millisUntilFinished > 10_000L) {
							f_2.logDebug(this, "$tag Timer end time was extended significantly, restarting countdown")
							// Cancelling first means this timer sends no further ticks once
							// monitoring restarts.
							cancel()
							service.startTimerMonitoring()
						}
					}
				}
			}
			else -> {
				val service = owner as VpnSessionTimerService
				val preferences = service.sharedPreferenceManager
				val endTime = preferences.vpnSessionEndTimeInMillis
				val currentTime = System.currentTimeMillis()
				// The floor at 0 makes a past end time read as 0, which falls into the reminder
				// branch while the VPN is active.
				val remainingTime = maxOf(0L, endTime - currentTime)
				when {
					// A VPN that is no longer active stops the service before any notification
					// work.
					!service.isVpnActive() -> service.stopService()
					// The reminder is built only within NOTIFICATION_VPN_TIME_OUT_INTERVAL of the
					// end. Earlier ticks take the last branch, which removes it.
					remainingTime <= Constants.NOTIFICATION_VPN_TIME_OUT_INTERVAL -> {
						if (service.isVpnActive() && !SharedPreferenceManager.getInstance(service).isSubscriptionActive) {
							val notificationHelper = service.notificationHelper
							// Once the user has dismissed the reminder, as recorded under
							// dismissedPreferenceKey in the vpn_notifications preferences, later
							// ticks neither rebuild it nor log the event.
							if (!notificationHelper.context.getSharedPreferences("vpn_notifications", 0)
									.getBoolean(notificationHelper.dismissedPreferenceKey, false)
							) {
								val activeNotifications = notificationHelper.notificationManager.activeNotifications
								// The reminder counts as displayed unless it is already on screen
								val isReminderShowing =
									!SharedPreferenceManager.getInstance(notificationHelper.context).isSubscriptionActive &&
										activeNotifications.any { it.id == 999 }
								// The displayed event fires only when no notification with id 999
								// is up, so ticks that merely refresh an existing reminder do not
								// log it again.
								if (!isReminderShowing) {
									StringFormatter.logAnalyticsEvent(
										"reminder",
										"displayed",
										service.logAnalytics,
										"local_notification",
									)
								}
								val remainingTimeText = VpnSessionTimerService.formatTime(remainingTime)
								val context = notificationHelper.context
								if (!SharedPreferenceManager.getInstance(context).isSubscriptionActive &&
									!context.getSharedPreferences("vpn_notifications", 0)
										.getBoolean(notificationHelper.dismissedPreferenceKey, false)
								) {
									val smallView = RemoteViews(context.packageName, R.layout.notification_small)
									val largeView = RemoteViews(context.packageName, R.layout.notification_large)
									f_2.logDebug(notificationHelper, " UPDATING NOTIFICATION OF VPN COUNT DOWN TIMER")
									val adConsentIntent = Intent(context, MainActivity::class.java)
									adConsentIntent.putExtra("extra_launch_ad_consent_key", true)
									// The timestamped action makes each tick's intent differ from
									// the last, so its PendingIntent does not match one made
									// earlier with request code 0.
									adConsentIntent.action = "ACTION_LAUNCH_AD_CONSENT_" + System.currentTimeMillis()
									adConsentIntent.flags = 32768
									val flags = if (Build.VERSION.SDK_INT >= 31) 67108864 else 134217728
									val adConsentPendingIntent = PendingIntent.getActivity(context, 0, adConsentIntent, flags)
									val splashIntent = Intent(context, CompanySplashActivity::class.java).setFlags(32768)
									f_2.logDebug(notificationHelper, " CREATING MAIN ACTIVITY PENDING INTENT")
									val mainPendingIntent = PendingIntent.getActivity(context, 0, splashIntent, flags)
									val subscriptionIntent = Intent(context, SubscriptionActivity::class.java).setFlags(32768)
									val subscriptionPendingIntent =
										PendingIntent.getActivity(context, 0, subscriptionIntent, flags)
									smallView.setTextViewText(R.id.tv_count_down_timer, remainingTimeText)
									largeView.setTextViewText(R.id.tv_count_down_timer, remainingTimeText)
									smallView.setOnClickPendingIntent(R.id.btn_30_min, adConsentPendingIntent)
									largeView.setOnClickPendingIntent(R.id.btn_30_min, adConsentPendingIntent)
									largeView.setOnClickPendingIntent(R.id.btn_get_premium, subscriptionPendingIntent)
									val dismissIntent = Intent(context, NotificationDismissedReceiver::class.java)
									dismissIntent.action = "com.mirera.vgep.ACTION_NOTIFICATION_DISMISSED"
									dismissIntent.putExtra("notification_id", 999)
									// Removing the notification broadcasts to
									// NotificationDismissedReceiver with id 999. Request code 999
									// keeps this PendingIntent apart from the activity ones built
									// with code 0.
									val deleteIntent = PendingIntent.getBroadcast(context, 999, dismissIntent, flags)
									val builder = Notification.Builder(context, notificationHelper.channelId)
										.setSmallIcon(R.drawable.vpn_express_notification_logo)
										.setColor(ThemeColors.resolveColor(R.attr.notificationIconBackgroundColor, context))
										.setVisibility(1)
										.setStyle(Notification.DecoratedCustomViewStyle())
										.setContentTitle(context.resources.getString(R.string.app_name))
										.setContentText(context.getString(R.string.remaining_time, remainingTimeText))
										.setOngoing(true)
										.setCustomContentView(smallView)
										.setCustomBigContentView(largeView)
										.setOnlyAlertOnce(true)
										.setContentIntent(mainPendingIntent)
										.setDeleteIntent(deleteIntent)
									// Re-posting under id 999 on each tick replaces the earlier
									// reminder with fresh time text, and setOnlyAlertOnce stops it
									// from alerting again.
									notificationHelper.notificationManager.notify(999, builder.build())
								}
								f_2.logDebug(service, " VpnSessionTimerService REMINDER NOTIFICATION UPDATED---------((((")
							}
						} else {
							// Subscribers get no reminder, and the service stops instead.
							service.stopService()
						}
					}
					else -> {
						val notificationHelper = service.notificationHelper
						// Outside the reminder window any id 999 notification is removed, for
						// example after the end time has been extended.
						notificationHelper.notificationManager.cancel(999)
					}
				}
			}
		}
	}

	override fun onFinish() {
		when (timerKind) {
			0 -> {
				val manager = owner as VpnTimerManager
				val preferences = manager.preferences
				// With an active subscription nothing is checked or restarted, and only the timer
				// reference is cleared.
				if (!preferences.isSubscriptionActive) {
					f_2.logDebug(manager, "Mirera/ui/VpnTimerManager countdown timer finished")
					val endTime = preferences.vpnSessionEndTimeInMillis
					val currentTime = System.currentTimeMillis()
					val remainingTime = endTime - currentTime
					when {
						// Time within 1 s of the saved end counts as finished: the callback runs
						// and the shown time is zeroed. For example, 800 ms left finishes, while
						// 5000 ms left takes the next branch and restarts the countdown.
						remainingTime <= TimeUnit.SECONDS.toMillis(1L) -> {
							val callback = manager.onCountdownFinished
							callback?.invoke()
							manager.remainingTimeMs.value = 0L
							manager.remainingTimeText.value = "00:00:00"
						}
						remainingTime > TimeUnit.SECONDS.toMillis(1L) -> {
							manager.startCountdown2("from onCountDownTimeFinish")
						}
					}
				}
				// The manager's timer reference is cleared on every finish, subscribed or not.
				manager.countdownTimer = null
			}
			1 -> {
				val service = owner as AiVpnTimerService
				val tag = service.tag
				val preferences = service.sharedPreferenceManager
				val endTime = preferences.aiVpnSessionEndTimeInMillis
				val currentTime = System.currentTimeMillis()
				val remainingTime = endTime - currentTime
				// Up to 5 s left still counts as ended. For example, 3000 ms left disconnects or
				// stops the service, while 60000 ms left restarts monitoring.
				if (remainingTime <= 5000L) {
					f_2.logDebug(this, "$tag AI VPN timer finished, stopping service")
					try {
						if (!VpnConnectionChecker.instance.isVpnConnected()) {
							service.stopTimerService()
						} else {
							AiVpnTimerService.disconnectVpn(service)
							// Same sequence as the early-end path in onTick, but with
							// DisconnectOnFinishBlock and DelayedDisconnectTask kind 1.
							service.scope.launch(block = DisconnectOnFinishBlock(service, null))
							Handler(Looper.getMainLooper()).postDelayed(
								DelayedDisconnectTask(service, 1),
								1000L,
							)
						}
					} catch (exception: Exception) {
						f_2.logDebug(
							this,
							"$tag Error during VPN disconnect on timer finish: ${exception.message}",
						)
						service.stopTimerService()
					}
					// Returning here means only an extended end time reaches the restart below.
					return
				}
				f_2.logDebug(
					this,
					"$tag Timer end time was extended, restarting monitoring with remaining time: ${remainingTime / 1000} seconds",
				)
				service.startTimerMonitoring()
			}
			else -> {
				val service = owner as VpnSessionTimerService
				val preferences = service.sharedPreferenceManager
				val endTime = preferences.vpnSessionEndTimeInMillis
				val currentTime = System.currentTimeMillis()
				val remainingTime = endTime - currentTime
				// Non-positive remaining time ends the session. A positive value means the end was
				// extended, and the timer is rebuilt.
				if (remainingTime <= 0) {
					val isActive = service.sharedPreferenceManager.isSubscriptionActive
					// The ended notification is attempted only for a non-subscriber whose VPN is
					// still active; otherwise the service stops.
					if (!isActive && service.isVpnActive()) {
						try {
							f_2.logDebug(service, " VpnSessionTimerService Showing persistent VPN disconnection notification")
							val notificationManager =
								Application.getAppContext().getSystemService("notification") as NotificationManager
							// An existing notification with id 1001 suppresses a new one
							val isNotificationVisible = try {
								// If active notifications cannot be read, the notification counts
								// as not visible, so it is still posted.
								notificationManager.activeNotifications.any { it.id == 1001 }
							} catch (e: Exception) {
								f_2.logDebug(service, " VpnSessionTimerService Error checking notification visibility: ${e.message}")
								false
							}
							if (isNotificationVisible) {
								f_2.logDebug(service, " VpnSessionTimerService Disconnection notification already exists, skipping")
							} else {
								val intent = Intent(Application.getAppContext(), CompanySplashActivity::class.java)
									.setFlags(268468224)
								val flags = if (Build.VERSION.SDK_INT >= 31) 67108864 else 134217728
								val contentIntent = PendingIntent.getActivity(Application.getAppContext(), 0, intent, flags)
								notificationManager.notify(
									1002,
									Notification.Builder(Application.getAppContext(), "notification_reminder_channel")
										.setContentTitle("Your VPN Session has Ended!")
										.setContentText("Please Click here to Resume Your Connection!")
										.setSmallIcon(R.drawable.vpn_express_notification_logo)
										.setAutoCancel(true)
										.setContentIntent(contentIntent)
										.setPriority(1)
										.setDefaults(-1)
										.setOngoing(false)
										.build(),
								)
								f_2.logDebug(service, " VpnSessionTimerService Persistent VPN Disconnection Notification Shown")
							}
						} catch (exception: Exception) {
							// Notification failures are only logged, so the follow-up task below
							// is still scheduled.
							f_2.logDebug(service, " VpnSessionTimerService Error showing persistent disconnection notification: ${exception.message}")
						}
						// Posted 1 s later on the main looper whether or not the notification
						// succeeded. TaskRunner kind 12 runs with the service.
						Handler(Looper.getMainLooper()).postDelayed(
							TaskRunner(service, 12),
							1000L,
						)
					} else {
						service.stopService()
					}
				} else {
					f_2.logDebug(
						this,
						" VpnSessionTimerService Timer finished but time was extended, restarting timer",
					)
					// The new timer is sized from service.remainingTimeMs as it stands after
					// resetTimer and ticks every 1 s. The previous timer is cancelled first so it
					// stops ticking before the replacement starts.
					service.resetTimer()
					service.countdownTimer?.cancel()
					service.countdownTimer = VpnTimerCountdown(
						service,
						service.remainingTimeMs,
						TimeUnit.SECONDS.toMillis(1L),
					).also(CountDownTimer::start)
				}
			}
		}
	}
}
