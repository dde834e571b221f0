/*
 * Dispatches a completed result to the object that owns it, with the integer kind choosing the
 * branch. Most kinds cast target and payload to fixed types and post a runnable carrying both onto
 * that owner's executor. Other kinds act inline: they unregister a network callback, remove a
 * constraint listener, run a transaction and then schedule, sort a permission result into granted,
 * denied and partial sets, or resolve a preferences file. A kind that doesn't match the types of
 * target and payload fails with ClassCastException at the first cast.
 */
package app.callback

import android.content.Context
import android.os.Build
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialResponse
import app.core.Done
import app.create.AdDailyExtensionPolicy
import app.create.CreateResultRunnable
import app.datastore.DataStoreFiles
import app.error.ErrorHolder
import app.error.ErrorResponse
import app.error.ErrorResult
import app.error.ProviderException
import kotlin.jvm.functions.Function0
import app.handlers.IndexedRunnable
import app.host.CallbackHost
import app.host.HostRunnable
import app.logging.WorkLogger
import app.password.PasswordController
import app.permission.CorePermissionScope
import app.permission.PermissionRequestFragment
import app.permission.SettingsPermissionScope
import ng.DispatchRunnable
import app.settings.DataStoreDelegate
import app.tasks2.DispatchTask
import app.util.AiAutoDisconnectCoroutine
import app.constraints.ConstraintController
import app.constraints.Listener
import app.work.impl.SchedulerHelper
import app.work.impl.Store2
import app.work.network.ConstraintNetworkCallback
import app.work.network.NetworkConstraints
import app.work.network.NetworkRequestConstraintController
import app.wrapper.CredentialWrapper
import app.wrapper.WrapperRunnable
import java.util.UUID
import kotlin.jvm.internal.Lambda

/**
 * Target and payload are held untyped and are cast only inside the branch that kind selects, so
 * one class serves every owner type below.
 */
class ResultDispatcher(val kind: Int, val target: Any, val payload: Any) : Lambda<Any?>(0), Function0 {
    /**
     * Every numbered branch returns Done, but the fallback returns whatever preferencesFile
     * yields, so callers can't assume the result is Done.
     */
    override fun invoke() = when (kind) {
        0 -> {
            val controller = target as ChildVoiceClickListener
            controller.getExecutor().execute(DispatchTask(7, controller, payload as GetCredentialResponse))
            Done.INSTANCE
        }

        1 -> {
            val controller = target as ChildVoiceClickListener
            controller.getExecutor().execute(ResultRunnable(controller, payload as ErrorHolder, 1))
            Done.INSTANCE
        }

        2 -> {
            val controller = target as ChildVoiceClickListener
            controller.getExecutor().execute(DispatchTask(9, controller, payload as ErrorResult))
            Done.INSTANCE
        }

        3 -> {
            val controller = target as PasswordController
            controller.executor.execute(DispatchTask(14, controller, payload as CreatePasswordResponse))
            Done.INSTANCE
        }

        4 -> {
            val other = target as AdDailyExtensionPolicy
            other.executor.execute(CreateResultRunnable(other, payload as ProviderException, 1))
            Done.INSTANCE
        }

        5 -> {
            val other = target as AdDailyExtensionPolicy
            other.executor.execute(DispatchTask(18, other, payload as CreatePublicKeyCredentialResponse))
            Done.INSTANCE
        }

        6 -> {
            val wrapper = target as CredentialWrapper
            wrapper.getExecutor().execute(IndexedRunnable(28, wrapper, payload as GetCredentialResponse))
            Done.INSTANCE
        }

        7 -> {
            val wrapper = target as CredentialWrapper
            wrapper.getExecutor().execute(WrapperRunnable(wrapper, payload as ErrorHolder, 1))
            Done.INSTANCE
        }

        8 -> {
            // The log line is written before unregistering, so it appears even if the unregister
            // call throws.
            WorkLogger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister callback")
            (target as NetworkRequestConstraintController).connManager.unregisterNetworkCallback(payload as ConstraintNetworkCallback)
            Done.INSTANCE
        }

        9 -> {
            val host = target as CallbackHost
            host.getExecutor().execute(DispatchRunnable(3, host, payload as GetCredentialResponse))
            Done.INSTANCE
        }

        10 -> {
            val host = target as CallbackHost
            host.getExecutor().execute(HostRunnable(host, payload as ErrorHolder, 1))
            Done.INSTANCE
        }

        11 -> {
            val host = target as CallbackHost
            host.getExecutor().execute(DispatchRunnable(5, host, payload as ErrorResult))
            Done.INSTANCE
        }

        12 -> {
            val host = target as CallbackHost
            host.getExecutor().execute(DispatchRunnable(6, host, payload as ErrorResponse))
            Done.INSTANCE
        }

        13 -> {
            // Only the controller's tracker is used here. Holding the tracker's lock makes the
            // removal and the emptiness check one step with respect to other code that locks it.
            val tracker = (target as ConstraintController).tracker
            val listener = payload as Listener
            synchronized(tracker.lock) {
                // remove returns false for a listener that isn't present, so removing the same
                // listener twice stops tracking at most once. With two listeners, the first
                // removal keeps tracking and the second stops it.
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking()
                }
            }
            Done.INSTANCE
        }

        14 -> {
            val store = target as Store2
            // Scheduling runs only after runInTransaction returns, so it follows the transactional
            // work. If the transaction throws, nothing is scheduled.
            store.workDatabase.runInTransaction(DispatchRunnable(22, store, payload as UUID))
            SchedulerHelper.schedule(store.configuration, store.workDatabase, store.schedulers)
            Done.INSTANCE
        }

        15 -> {
            val fragment = target as PermissionRequestFragment
            val grantResults = payload as Map<*, *>
            // When canHandleResult is false, the whole result is ignored and every permission set
            // is left as it was.
            if (fragment.canHandleResult()) {
                // grantedPermissions is rebuilt from scratch on each result, while the denied sets
                // keep earlier entries unless this result moves them.
                fragment.pb.grantedPermissions.clear()
                val showReasonList = ArrayList<String>()
                val forwardList = ArrayList<String>()
                for ((key, value) in grantResults) {
                    val permission = key as String
                    // Example: {CAMERA=true, LOCATION=false} with a rationale available for
                    // LOCATION gives granted [CAMERA], deniedPermissions [LOCATION] and
                    // showReasonList [LOCATION].
                    if (value as Boolean) {
                        fragment.pb.grantedPermissions.add(permission)
                        fragment.pb.deniedPermissions.remove(permission)
                        fragment.pb.permanentDeniedPermissions.remove(permission)
                    } else if (fragment.shouldShowRequestPermissionRationale(permission)) {
                        showReasonList.add(permission)
                        fragment.pb.deniedPermissions.add(permission)
                    } else {
                        forwardList.add(permission)
                        fragment.pb.permanentDeniedPermissions.add(permission)
                        fragment.pb.deniedPermissions.remove(permission)
                    }
                }
                // With partial media access granted, images and videos are set aside instead of counted as denied
                if (Build.VERSION.SDK_INT >= 34) {
                    if (fragment.pb.grantedPermissions.contains("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                        // Each media type leaves only the set it was in, together with its
                        // matching list, so a partially granted type triggers neither the explain
                        // callback nor the settings callback below.
                        if (fragment.pb.deniedPermissions.contains("android.permission.READ_MEDIA_IMAGES")) {
                            fragment.pb.deniedPermissions.remove("android.permission.READ_MEDIA_IMAGES")
                            showReasonList.remove("android.permission.READ_MEDIA_IMAGES")
                            fragment.pb.partialPermissions.add("android.permission.READ_MEDIA_IMAGES")
                        } else if (fragment.pb.permanentDeniedPermissions.contains("android.permission.READ_MEDIA_IMAGES")) {
                            fragment.pb.permanentDeniedPermissions.remove("android.permission.READ_MEDIA_IMAGES")
                            forwardList.remove("android.permission.READ_MEDIA_IMAGES")
                            fragment.pb.partialPermissions.add("android.permission.READ_MEDIA_IMAGES")
                        }
                        if (fragment.pb.deniedPermissions.contains("android.permission.READ_MEDIA_VIDEO")) {
                            fragment.pb.deniedPermissions.remove("android.permission.READ_MEDIA_VIDEO")
                            showReasonList.remove("android.permission.READ_MEDIA_VIDEO")
                            fragment.pb.partialPermissions.add("android.permission.READ_MEDIA_VIDEO")
                        } else if (fragment.pb.permanentDeniedPermissions.contains("android.permission.READ_MEDIA_VIDEO")) {
                            fragment.pb.permanentDeniedPermissions.remove("android.permission.READ_MEDIA_VIDEO")
                            forwardList.remove("android.permission.READ_MEDIA_VIDEO")
                            fragment.pb.partialPermissions.add("android.permission.READ_MEDIA_VIDEO")
                        }
                    }
                }
                // Both denied sets are copied first so that deniedPermissions can be changed
                // inside the loop. Any permission that isPermissionGranted now reports as granted
                // counts as granted, even if the result map said otherwise.
                val deniedList = ArrayList<String>()
                deniedList.addAll(fragment.pb.deniedPermissions)
                deniedList.addAll(fragment.pb.permanentDeniedPermissions)
                for (permission in deniedList) {
                    if (AiAutoDisconnectCoroutine.isPermissionGranted(fragment.requireContext(), permission)) {
                        fragment.pb.deniedPermissions.remove(permission)
                        fragment.pb.grantedPermissions.add(permission)
                    }
                }
                // Completion compares counts, not contents. With 3 requested and 3 granted,
                // task.d() is called at once and neither callback runs.
                if (fragment.pb.grantedPermissions.size == fragment.pb.requestedPermissions.size) {
                    fragment.task.d()
                } else {
                    // shouldFinish stays true only when neither callback is invoked.
                    var shouldFinish = true
                    // The explain callback takes precedence over the settings callback. It
                    // receives every entry in deniedPermissions, not just those in showReasonList,
                    // and the permanently denied ones are kept in forwardPermissions for a later
                    // result.
                    if (fragment.pb.explainCallback != null && showReasonList.isNotEmpty()) {
                        shouldFinish = false
                        fragment.pb.explainCallback!!.onExplainReason(
                            fragment.task.c as CorePermissionScope,
                            ArrayList(fragment.pb.deniedPermissions)
                        )
                        fragment.pb.forwardPermissions.addAll(forwardList)
                    } else if (fragment.pb.settingsCallback != null &&
                        (forwardList.isNotEmpty() || fragment.pb.forwardPermissions.isNotEmpty())
                    ) {
                        // The settings path also fires for permissions kept in forwardPermissions
                        // by an earlier explain round, and it clears that set before calling out.
                        shouldFinish = false
                        fragment.pb.forwardPermissions.clear()
                        fragment.pb.settingsCallback!!.onForwardToSettings(
                            fragment.task.d as SettingsPermissionScope,
                            ArrayList(fragment.pb.permanentDeniedPermissions)
                        )
                    }
                    // Even after a callback, the result is finished here unless dialogShown was
                    // set. Partial permissions are then folded back into deniedPermissions, so the
                    // final denied set includes them.
                    if (shouldFinish || !fragment.pb.dialogShown) {
                        for (permission in fragment.pb.partialPermissions) {
                            fragment.pb.deniedPermissions.add(permission)
                        }
                        fragment.pb.partialPermissions.clear()
                        fragment.task.d()
                    }
                    // dialogShown is reset on every incomplete result, so each round that shows a
                    // dialog must set it again.
                    fragment.pb.dialogShown = false
                }
            }
            Done.INSTANCE
        }

        else -> {
            // This fallback handles every kind outside 0 to 15. It resolves the preferences file
            // named by the delegate for the given context and returns it instead of Done.
            val context = target as Context
            DataStoreFiles.preferencesFile(context, (payload as DataStoreDelegate).name)
        }
    }
}
