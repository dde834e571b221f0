/*
 * Runs one of many unrelated deferred tasks, chosen by the integer kind fixed at construction,
 * against the untyped target, which each branch casts to the type it expects. A kind that does not
 * match its target fails with a ClassCastException at run time, and any kind outside 0 to 28 falls
 * through to the last branch. Several branches finish a stored completer, run and clear a stored
 * runnable, or cancel a future or job. Others step spring animations by one frame, recreate an
 * activity, load emoji font metadata, or reset local sync state after a user change. Each branch
 * works only on state held by its target, so this object just carries the pair.
 */
package app.tasks

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import androidx.camera.core.q1_2
import androidx.camera.core.u0_2
import androidx.lifecycle.a0_2
import auth.User
import callbacks.SdkCallback
import camera.CameraSession
import camera.CameraStateCallback
import com.mirera.hysteria2.HysteriaService
import com.mirera.hysteria2.`HysteriaService$getStats$resultHolder$1`
import com.mirera.vgep.activity.CompanySplashActivity
import com.mirera.vgep.activity.SplashScreenActivity
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.sidesheet.SideSheetBehavior
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.C1
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import compat.EmojiMetadata
import credentials.CredentialCallback
import credentials.ResultCallback
import dispatch.PairedRunnable
import emoji.FontRequestLoader
import exceptions.CredentialException
import exceptions.CredentialRequestException
import firestore.FirestoreErrorCode
import firestore.FirestoreException
import futures.CancellableFuture
import java.util.Arrays
import local.LocalStoreTask
import logging.Logger
import metadata.MetadataReader
import model.DocumentKey
import mutation.MutationBatch
import provider.ProviderController
import recreate.ActivityRecreator
import recreate.LifecycleCheckCallbacks
import reporting.FullyDrawnExecutor
import reporting.FullyDrawnReporter
import scheduling.ReopenTask
import selector.SignInController
import settling.SettlingTracker
import spring.DurationScaleListener
import spring.FrameAnimationHandler
import spring.FrameCallbackAdapter
import spring.SpringAnimation
import sync.FirestoreClient
import task.JobHandle
import transition.SeekEndListener
import transition.TransitionEvents
import typeface.TypefaceFactory
import util.CompatUtils

/**
 * Only kinds 8 and 21 cast target as a nullable type, so a null target with any other kind fails
 * its cast instead of being ignored.
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as CompletionHolder
                val completer = holder.pendingCompleter
                // The completer is set with null before the field is cleared, and a repeated run
                // finds the field null and does nothing, so completion happens at most once per
                // stored completer.
                if (completer != null) {
                    completer.set(null)
                    holder.pendingCompleter = null
                }
            }

            1 -> {
                val runnable = target as Runnable
                // Lower values are more favorable, so -3 raises the current thread above the
                // default of 0; the priority is not restored after the runnable returns and stays
                // on the thread.
                Process.setThreadPriority(-3)
                runnable.run()
            }

            2 -> {
                val analyzer = target as u0_2
                // Under the lock on w, y is cleared and any stored x is handed to f exactly once;
                // x is nulled before f is called, so a concurrent or reentrant run sees null and
                // passes nothing twice.
                synchronized(analyzer.w) {
                    analyzer.y = null
                    val cachedImage = analyzer.x
                    if (cachedImage != null) {
                        analyzer.x = null
                        analyzer.f(cachedImage)
                    }
                }
            }

            3 -> {
                (target as q1_2).p()
            }

            4 -> {
                val owner = target as androidx.lifecycle.i1_2
                val registry = owner.f
                // ON_PAUSE is dispatched, and c marked, only while counter b is zero.
                if (owner.b == 0) {
                    owner.c = true
                    registry.e(a0_2.ON_PAUSE)
                }
                // ON_STOP needs a zero and c set, either just above or by an earlier run, so stop
                // is never dispatched before pause has been recorded; d then records that stop was
                // sent.
                if (owner.a == 0 && owner.c) {
                    registry.e(a0_2.ON_STOP)
                    owner.d = true
                }
            }

            5 -> {
                // Advances every due spring animation by one frame and reschedules while any remain.
                val handler = (target as FrameAnimationHandler).dispatcher.owner as FrameAnimationHandler
                val frameTime = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks
                val currentTime = SystemClock.uptimeMillis()
                var index = 0
                // The size is read on every pass, so entries appended to this list during the loop
                // are visited in the same frame.
                while (index < callbacks.size) {
                    // Slots nulled by animations that finished earlier are skipped here and only
                    // removed in the compaction after the loop.
                    val animation = callbacks[index] as SpringAnimation?
                    if (animation != null) {
                        val delayedStartTimes = handler.delayedStartTimes
                        val startTime = delayedStartTimes.get(animation) as Long?
                        if (startTime == null || startTime < currentTime) {
                            if (startTime != null) {
                                delayedStartTimes.remove(animation)
                            }
                            val lastFrameTime = animation.lastFrameTime
                            // A zero lastFrameTime marks the first frame: the time is recorded and
                            // the current value pushed to the property without stepping the
                            // spring, so the first real step measures a true interval.
                            if (lastFrameTime == 0L) {
                                animation.lastFrameTime = frameTime
                                animation.setPropertyValue(animation.value)
                            } else {
                                animation.lastFrameTime = frameTime
                                val durationScale = SpringAnimation.getAnimationHandler().durationScale
                                // Elapsed time is divided by the system duration scale, e.g. 16 ms
                                // at scale 0.5 becomes 32 ms; a scale of zero gives Int.MAX_VALUE
                                // ms, so one step covers an effectively unbounded interval.
                                val deltaTime =
                                    if (durationScale == 0.0f) 2147483647L else ((frameTime - lastFrameTime) / durationScale).toLong()
                                val finished: Boolean
                                // An end request skips the physics: any pending final position is
                                // applied first, then the value snaps to the final position with
                                // zero velocity and the animation finishes on this frame.
                                if (animation.endRequested) {
                                    val pendingPosition = animation.pendingPosition
                                    // Float.MAX_VALUE serves as the marker for no pending final
                                    // position, so every branch resets it to that value after
                                    // consuming one.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        animation.spring.finalPosition = pendingPosition.toDouble()
                                        animation.pendingPosition = Float.MAX_VALUE
                                    }
                                    animation.value = animation.spring.finalPosition.toFloat()
                                    animation.velocity = 0.0f
                                    animation.endRequested = false
                                    finished = true
                                } else {
                                    // A final position changed mid-run is blended in by stepping
                                    // half the interval toward the old target and half toward the
                                    // new one; integer halving drops odd milliseconds, e.g. a 17
                                    // ms delta becomes two 8 ms steps.
                                    if (animation.pendingPosition != Float.MAX_VALUE) {
                                        val halfDelta = deltaTime / 2L
                                        val midState = animation.spring.updateValues(
                                            animation.value,
                                            animation.velocity.toDouble(),
                                            halfDelta
                                        )
                                        val force = animation.spring
                                        force.finalPosition = animation.pendingPosition.toDouble()
                                        animation.pendingPosition = Float.MAX_VALUE
                                        val endState = force.updateValues(midState.value, midState.velocity.toDouble(), halfDelta)
                                        animation.value = endState.value
                                        animation.velocity = endState.velocity
                                    } else {
                                        val state = animation.spring.updateValues(
                                            animation.value,
                                            animation.velocity.toDouble(),
                                            deltaTime
                                        )
                                        animation.value = state.value
                                        animation.velocity = state.velocity
                                    }
                                    // The value is clamped into the min to max range before the
                                    // rest test, so the thresholds compare the value that will
                                    // actually be shown.
                                    animation.value = Math.max(animation.value, animation.minValue)
                                    animation.value = Math.min(animation.value, animation.maxValue)
                                    val clampedValue = animation.value
                                    val velocity = animation.velocity
                                    val force = animation.spring
                                    // The animation counts as at rest only when both its speed and
                                    // its distance from the final position are under the spring's
                                    // thresholds; it then snaps exactly onto the final position.
                                    if (Math.abs(velocity) < force.velocityThreshold &&
                                        Math.abs(clampedValue - force.finalPosition.toFloat()) < force.valueThreshold
                                    ) {
                                        animation.value = animation.spring.finalPosition.toFloat()
                                        animation.velocity = 0.0f
                                        finished = true
                                    } else {
                                        finished = false
                                    }
                                }
                                // Clamped again because the end-request path above sets the final
                                // position without the earlier clamp, so every path leaves the
                                // value within range.
                                animation.value = Math.min(animation.value, animation.maxValue)
                                animation.value = Math.max(animation.value, animation.minValue)
                                // The property receives the new value on every stepped frame,
                                // including the finishing one, before any end listener runs.
                                animation.setPropertyValue(animation.value)
                                if (finished) {
                                    val endListeners = animation.endListeners
                                    animation.running = false
                                    val animationHandler = SpringAnimation.getAnimationHandler()
                                    animationHandler.delayedStartTimes.remove(animation)
                                    val handlerCallbacks = animationHandler.callbacks
                                    // The finished animation's slot is set to null rather than
                                    // removed so index-based walks over the list, like the loop
                                    // above, do not shift; listDirty asks for one compaction
                                    // afterwards.
                                    val callbackIndex = handlerCallbacks.indexOf(animation)
                                    if (callbackIndex >= 0) {
                                        handlerCallbacks[callbackIndex] = null
                                        animationHandler.listDirty = true
                                    }
                                    // Resetting lastFrameTime to zero makes the next start take
                                    // the first-frame path above, and the start value must be set
                                    // again.
                                    animation.lastFrameTime = 0L
                                    animation.startValueIsSet = false
                                    var listenerIndex = 0
                                    // Listeners are visited by index with null slots skipped, and
                                    // each non-null one is cast to SeekEndListener, so a listener
                                    // of any other type fails the cast.
                                    while (listenerIndex < endListeners.size) {
                                        if (endListeners[listenerIndex] != null) {
                                            val listener = endListeners[listenerIndex] as SeekEndListener
                                            val endValue = animation.value
                                            val controller = listener.controller
                                            val endNotification = TransitionEvents.END_NOTIFICATION
                                            val seekTransition = controller.transition
                                            // Below 1.0 the transition is driven through two
                                            // play-time updates ending at its total duration, the
                                            // controller's time is set to that total, the reset
                                            // runnable runs, the animators are cleared and the end
                                            // notification goes to the detached clone parent; at
                                            // 1.0 or above it goes to the transition itself.
                                            if (endValue < 1.0f) {
                                                val totalDuration = seekTransition.totalDurationMillis
                                                val child = seekTransition.getTransitionAt(0)
                                                val cloneParent = child.cloneParent
                                                child.cloneParent = null
                                                seekTransition.setCurrentPlayTimeMillis(-1L, controller.currentPlayTimeMillis)
                                                seekTransition.setCurrentPlayTimeMillis(totalDuration, -1L)
                                                controller.currentPlayTimeMillis = totalDuration
                                                val resetToStartState = controller.resetToStartState
                                                if (resetToStartState != null) {
                                                    resetToStartState.run()
                                                }
                                                seekTransition.animators.clear()
                                                if (cloneParent != null) {
                                                    cloneParent.notifyListeners(cloneParent, endNotification, true)
                                                }
                                            } else {
                                                seekTransition.notifyListeners(seekTransition, endNotification, false)
                                            }
                                        }
                                        listenerIndex++
                                    }
                                    // Null listener slots are removed walking backwards, so each
                                    // removal shifts only entries already checked.
                                    for (removeIndex in endListeners.size - 1 downTo 0) {
                                        if (endListeners[removeIndex] == null) {
                                            endListeners.removeAt(removeIndex)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    index++
                }
                // Compaction runs once per frame and only after the main loop, walking backwards
                // so removals never shift entries still to be checked.
                if (handler.listDirty) {
                    for (removeIndex in callbacks.size - 1 downTo 0) {
                        if (callbacks[removeIndex] == null) {
                            callbacks.removeAt(removeIndex)
                        }
                    }
                    // On API 33 and above, once no animations remain the duration scale listener
                    // is unregistered and its reference cleared; below 33 nothing is unregistered
                    // here.
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val registration = handler.durationScaleRegistration
                        ValueAnimator.unregisterDurationScaleChangeListener(registration.listener as DurationScaleListener)
                        registration.listener = null
                    }
                    handler.listDirty = false
                }
                // A frame callback fires only once per post, so posting another only while
                // animations remain lets the loop stop by itself when the list empties.
                if (callbacks.size > 0) {
                    val scheduler = handler.scheduler
                    val frameRunnable = handler.frameRunnable
                    (scheduler.choreographer as Choreographer).postFrameCallback(FrameCallbackAdapter(frameRunnable))
                }
            }

            6 -> {
                loadEmojiMetadata()
            }

            7 -> {
                // This and the following branches up to kind 15, plus kinds 17 and 24 and the
                // fallback, only hand the target to a static method; any work happens inside that
                // method.
                HysteriaService.collectStats(target as `HysteriaService$getStats$resultHolder$1`)
            }

            8 -> {
                // Cast as nullable, so a null target is passed on rather than failing the cast.
                UnityAdsImplementation.b(target as IUnityAdsTokenListener?)
            }

            9 -> {
                BiddingBaseManager.c(target as BiddingBaseManager)
            }

            10 -> {
                ShowOperationState.a(target as ShowOperationState)
            }

            11 -> {
                BannerView.a(target as BannerView)
            }

            12 -> {
                ScarBannerContainer.a(target as ScarBannerContainer)
            }

            13 -> {
                com.vungle.ads.internal.p_2.b(target as com.vungle.ads.internal.p_2)
            }

            14 -> {
                com.vungle.ads.internal.r_2.a(target as SdkCallback)
            }

            15 -> {
                com.vungle.ads.internal.load.b_2.a(target as com.vungle.ads.internal.load.b_2)
            }

            16 -> {
                val executor = target as FullyDrawnExecutor
                val runnable = executor.currentRunnable
                // The stored runnable runs at most once per store: the field is cleared after it
                // returns, and a null field makes the run a no-op.
                if (runnable != null) {
                    runnable.run()
                    executor.currentRunnable = null
                }
            }

            17 -> {
                FullyDrawnReporter.onReportPosted(target as FullyDrawnReporter)
            }

            18 -> {
                val callback = target as CameraStateCallback
                // Closes only while the camera's state is 4 or 5, so a run that arrives after the
                // state has moved to any other value leaves the camera alone.
                if (callback.camera.state == 4 || callback.camera.state == 5) {
                    callback.camera.closeCamera(false)
                }
            }

            19 -> {
                val task = target as ReopenTask
                // Reopens only if the session's state is still 10 when this runs; any other state
                // turns the run into a no-op.
                if ((task.camera as CameraSession).state == 10) {
                    (task.camera as CameraSession).openCameraDevice()
                }
            }

            20 -> {
                (target as CancellableFuture<*>).cancel(true)
            }

            21 -> {
                // A null target is accepted here and simply skipped instead of failing the cast.
                val job = target as JobHandle?
                if (job != null) {
                    job.cancel(null)
                }
            }

            22 -> {
                val target2: SettlingTracker = target as SettlingTracker
                // The posted flag is cleared before any other step, marking that this scheduled
                // step has run.
                target2.isSettlingPosted = false
                val behavior: SideSheetBehavior<*> = target2.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper reports more settling, the tracker continues toward
                // targetState; once it stops, the behavior is moved to targetState only if its h
                // is still 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    target2.continueSettlingToState(target2.targetState)
                } else if (behavior.h == 2) {
                    behavior.x(target2.targetState)
                }
            }

            23 -> {
                run {
                    // Fails the request with a CredentialException carrying code 3; the callback
                    // must also implement ResultCallback or the cast throws before the error is
                    // reported.
                    val callback: CredentialCallback = (target as SignInController).requireCallback()
                    val exception = CredentialException(
                        "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.",
                        3
                    )
                    (callback as ResultCallback).onError(exception)
                }
                return
            }

            24 -> {
                InMobiAudio.a(target as InMobiAudio)
            }

            25 -> {
                // Recreates the activity, relaunching it through the activity thread where the platform needs it.
                val activity = target as Activity
                // A finishing activity is left alone, so no recreation is attempted for it.
                if (!activity.isFinishing) {
                    val mainHandler = ActivityRecreator.mainHandler
                    val relaunchMethod = ActivityRecreator.requestRelaunchMethod
                    val sdkInt = Build.VERSION.SDK_INT
                    // On API 28 and above the platform recreate call is used directly, with none
                    // of the reflective handling below.
                    if (sdkInt >= 28) {
                        activity.recreate()
                    } else {
                        var recreated = false
                        // The reflective path needs a performStop handle of either arity and, on
                        // API 26 and 27, the relaunch method too; e.g. on API 25 with only a
                        // two-parameter performStop it runs without any relaunch method.
                        if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null) &&
                            (ActivityRecreator.performStopThreeParams != null || ActivityRecreator.performStopTwoParams != null)
                        ) {
                            try {
                                // The token is read reflectively, and the activity thread only
                                // when the token is non-null; both must be present or recreated
                                // stays false and the fallback below applies.
                                val token = ActivityRecreator.tokenField.get(activity)
                                val activityThread =
                                    if (token != null) ActivityRecreator.mainThreadField.get(activity) else null
                                if (token != null && activityThread != null) {
                                    val application = activity.application
                                    // The lifecycle callbacks are registered before the recreation
                                    // starts, and a runnable pairing them with the token is queued
                                    // on the main handler before the relaunch call.
                                    val callbacks = LifecycleCheckCallbacks(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    mainHandler.post(PairedRunnable(12, callbacks, token))
                                    // API 26 and 27 go through the reflective relaunch with fixed
                                    // arguments; the remaining versions, all below 26 here, call
                                    // recreate after the same setup.
                                    val useRelaunch = sdkInt == 26 || sdkInt == 27
                                    try {
                                        if (useRelaunch) {
                                            relaunchMethod!!.invoke(
                                                activityThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                        recreated = true
                                    } finally {
                                        // Queued in finally, so the follow-up runnable pairing the
                                        // application and the callbacks is posted whether or not
                                        // the relaunch throws.
                                        mainHandler.post(PairedRunnable(13, application, callbacks))
                                    }
                                }
                            } catch (th: Throwable) {
                                // Any reflective failure, including one thrown by the relaunch
                                // itself, leaves recreated false so the plain fallback below still
                                // runs.
                                recreated = false
                            }
                        }
                        // Whenever the reflective path was skipped or failed, the activity is
                        // still recreated the ordinary way.
                        if (!recreated) {
                            activity.recreate()
                        }
                    }
                }
            }

            26 -> {
                run {
                    val callback: CredentialCallback = (target as ProviderController).callback
                    val exception = CredentialRequestException(
                        "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.",
                        3
                    )
                    (callback as ResultCallback).onError(exception)
                }
                return
            }

            27 -> {
                val activity = target as SplashScreenActivity
                val intent = Intent(activity, CompanySplashActivity::class.java)
                // Extras are copied only when the launching intent has any, so the next activity
                // receives the same input.
                val extras = activity.intent.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
                activity.startActivity(intent)
                // Finishing right after startActivity removes this activity from the back stack,
                // so back navigation does not return to it.
                activity.finish()
            }

            28 -> {
                val client = target as FirestoreClient
                val user = User.UNAUTHENTICATED
                org.jsoup.helper.i.p(client.syncEngine != null, "SyncEngine not yet initialized")
                Logger.log("FirestoreClient", "Credential changed. Current user: %s", 1, null)
                val syncEngine = client.syncEngine
                // Everything up to the network restart runs only when the user actually changes;
                // an unchanged user skips straight to the remote store.
                val userUnchanged = syncEngine.currentUser == user
                syncEngine.currentUser = user
                if (!userUnchanged) {
                    // Every pending waitForPendingWrites task is failed with CANCELLED before the
                    // map is cleared, so none of them is left waiting.
                    val pendingCallbacks = syncEngine.pendingWritesCallbacks
                    for (entry in pendingCallbacks.entries) {
                        for (source in entry.value as List<TaskCompletionSource<*>>) {
                            source.setException(
                                FirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirestoreErrorCode.CANCELLED
                                )
                            )
                        }
                    }
                    pendingCallbacks.clear()
                    val localStore = syncEngine.localStore
                    val persistence = localStore.persistence
                    // Batches are captured before switching user components and again after, so
                    // keys from both the old and the new user's queues are known.
                    val oldBatches = localStore.mutationQueue.getAllMutationBatches()
                    localStore.initializeUserComponents(user)
                    // The IndexManager start runs before the MutationQueue start, each in its own
                    // transaction.
                    persistence.runTransaction("Start IndexManager", LocalStoreTask(localStore, 0))
                    persistence.runTransaction("Start MutationQueue", LocalStoreTask(localStore, 1))
                    val newBatches = localStore.mutationQueue.getAllMutationBatches()
                    // The key set is the union over both users' batches, e.g. old writes on A and
                    // new writes on B make both A and B re-read and emitted.
                    var changedKeys = DocumentKey.EMPTY_KEY_SET
                    for (batches in Arrays.asList(oldBatches, newBatches)) {
                        for (batch in batches) {
                            for (mutation in (batch as MutationBatch).mutations) {
                                changedKeys = changedKeys.insert(mutation.key)
                            }
                        }
                    }
                    syncEngine.emitNewSnapshots(localStore.localDocuments.getDocuments(changedKeys), null)
                }
                val remoteStore = syncEngine.remoteStore
                // Streams are restarted on every credential change while the network is enabled,
                // even when the user did not change.
                if (remoteStore.networkEnabled) {
                    Logger.log("RemoteStore", "Restarting streams for new credential.", 1)
                    remoteStore.restartNetwork()
                }
            }

            else -> {
                // Every kind without its own branch, including negative values and anything above
                // 28, lands here and casts the target to C1.
                C1.a(target as C1)
            }
        }
    }

    // Fetches the emoji font, builds its metadata and reports the result to the loader callback.
    private fun loadEmojiMetadata() {
        val fontRequestEmojiCompatConfig = target as FontRequestLoader
        // Returns before any work when the loader callback is already null, checked under the
        // lock.
        synchronized(fontRequestEmojiCompatConfig.lock) {
            if (fontRequestEmojiCompatConfig.loaderCallback == null) {
                return
            }
        }
        try {
            val buildFetchParams = fontRequestEmojiCompatConfig.fetchFont()
            val statusCode = buildFetchParams.resultCode
            if (statusCode == 2) {
                synchronized(fontRequestEmojiCompatConfig.lock) {
                }
            }
            // Any nonzero result code, 2 included, throws here and ends in the catch below, which
            // reports onFailed.
            if (statusCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
            }
            val create = try {
                // Each trace section is ended in a finally block, so the begin and end calls stay
                // balanced even when building the typeface or metadata throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = fontRequestEmojiCompatConfig.context
                val fonts = arrayOf(buildFetchParams)
                Trace.beginSection(CompatUtils.traceSectionName("TypefaceCompat.createFromFontInfo"))
                val typefaceFromFontParams = try {
                    TypefaceFactory.impl.createFromFontInfo(context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                // The font file is memory-mapped from its URI; both the mapped buffer and the
                // typeface are required before the metadata is read.
                val byteBuffer = CompatUtils.mmap(fontRequestEmojiCompatConfig.context, buildFetchParams.uri)
                if (byteBuffer == null || typefaceFromFontParams == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(typefaceFromFontParams, MetadataReader.read(byteBuffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            synchronized(fontRequestEmojiCompatConfig.lock) {
                // The callback is read again under the lock and skipped when null, so a callback
                // cleared during the fetch receives nothing.
                fontRequestEmojiCompatConfig.loaderCallback?.onLoaded(create)
            }
            // cleanUp runs after both success and failure, each time after the callback has been
            // notified.
            fontRequestEmojiCompatConfig.cleanUp()
        } catch (th: Throwable) {
            synchronized(fontRequestEmojiCompatConfig.lock) {
                fontRequestEmojiCompatConfig.loaderCallback?.onFailed(th)
            }
            fontRequestEmojiCompatConfig.cleanUp()
        }
    }
}
