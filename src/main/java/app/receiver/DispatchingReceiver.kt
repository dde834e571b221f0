package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.query.ResultHolder
import app.tasks.BatteryTask
import battery.BatteryHost
import com.mirera.vgep.activity.FraudDetectionActivity
import device.DeviceHolder
import androidx.work.Logger
import monitor.BatteryLevelTags
import monitor.PowerEventHandler
import monitor.PowerStateTags
import monitor.StorageLevelTags
import splitcompat.SplitCompatState
import splitinstall.ListenerRegistry
import splitinstall.ServiceLocator
import splitinstall.SessionState

/**
 * BroadcastReceiver shared by several registrations; [kind] selects which body runs
 * and [target] is the object that body works on.
 */
class DispatchingReceiver(@JvmField val target: Any, @JvmField val kind: Int) :
    BroadcastReceiver() {
    /**
     * kind picks the branch and the type target is cast to, so a kind paired with the wrong target
     * fails with ClassCastException on the first broadcast rather than at construction.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (this.kind) {
            0 -> {
                val registry = this.target as ListenerRegistry
                val bundle = intent.getBundleExtra("session_state")
                // A broadcast without a "session_state" bundle is dropped without logging.
                if (bundle != null) {
                    val state = SessionState.fromBundle(bundle)
                    registry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", state)
                    val ingestion = ServiceLocator.billing.get() as BillingManager?
                    // Status 3 sessions are handed to the ingestion executor when one is available.
                    if (state.status == 3 && ingestion != null) {
                        val splitFiles = state.splitFiles
                        val callback = ResultHolder(registry, state, intent, context)
                        // The check runs before anything is queued, so outside SplitCompat mode
                        // the receiver throws and the callback never runs.
                        if (SplitCompatState.current.get() == null) {
                            throw IllegalStateException("Ingestion should only be called in SplitCompat mode.")
                        }
                        ingestion.executor.execute(ChildVoiceClickListener(0, ingestion, splitFiles, callback))
                    } else {
                        // Every other status, and status 3 when no ingestion object is available,
                        // is handed straight to the registry.
                        registry.dispatch(state)
                    }
                }
            }

            1 -> {
                val deviceHolder = this.target as DeviceHolder
                deviceHolder.refresh()
            }

            2 -> {
                val activity = this.target as FraudDetectionActivity
                // Any other action reaching this receiver is ignored.
                if (intent.action == "com.mirera.vgep.action.URL_INSPECTOR_MONITORING_STATE_CHANGED") {
                    val mode = FraudDetectionActivity.MODE_DEFAULT
                    activity.getViewModel().refreshMonitoringState()
                    activity.refreshPermissionStatus()
                }
            }

            3 -> {
                if ("android.intent.action.BATTERY_CHANGED" == intent.action) {
                    // A missing "plugged" extra defaults to -1, so an absent extra and 0 both
                    // count as unplugged; only a positive value counts as plugged.
                    val unplugged = intent.getIntExtra("plugged", -1) <= 0
                    (this.target as BatteryHost).handler.post(BatteryTask(6, this, unplugged))
                }
            }

            else -> {
                val eventHandler = this.target as PowerEventHandler
                // 0 handles power connect and charging actions, 1 battery low and okay, and any
                // other value storage low and ok.
                when (eventHandler.eventType) {
                    0 -> {
                        // A null action returns before logging, so only broadcasts with an action
                        // show up in the debug log.
                        if (intent.action == null) {
                            return
                        }

                        Logger.get().debug(PowerStateTags.TAG, "Received " + intent.action)
                        val str = intent.action
                        if (str != null) {
                            // Unlisted actions are logged but leave the handler's state unchanged.
                            when (str) {
                                "android.intent.action.ACTION_POWER_DISCONNECTED" -> eventHandler.update(false)
                                "android.os.action.DISCHARGING" -> eventHandler.update(false)
                                "android.os.action.CHARGING" -> eventHandler.update(true)
                                "android.intent.action.ACTION_POWER_CONNECTED" -> eventHandler.update(true)
                            }
                        }
                    }

                    1 -> {
                        if (intent.action == null) {
                            return
                        }

                        Logger.get().debug(BatteryLevelTags.TAG, "Received " + intent.action)
                        val str = intent.action
                        if (str != null) {
                            var state:Boolean
                            // The else branch returns, so update is reached only when state has
                            // been assigned.
                            when (str) {
                                "android.intent.action.BATTERY_LOW" -> {
                                    state = false
                                }
                                "android.intent.action.BATTERY_OKAY" -> {
                                    state = true
                                } else -> {
                                    return
                                }
                            }
                            eventHandler.update(state)
                        }
                    }

                    else -> {
                        if (intent.action == null) {
                            return
                        }

                        val state: Boolean
                        Logger.get().debug(StorageLevelTags.TAG, "Received " + intent.action)
                        val str = intent.action
                        if (str != null) {
                            // As with battery level, only the two storage actions reach update;
                            // anything else returns.
                            when (str) {
                                "android.intent.action.DEVICE_STORAGE_LOW" -> {
                                    state = false
                                }
                                "android.intent.action.DEVICE_STORAGE_OK" -> {
                                    state = true
                                } else -> {
                                    return
                                }
                            }
                            eventHandler.update(state)
                        }
                    }
                }
            }
        }
    }
}
