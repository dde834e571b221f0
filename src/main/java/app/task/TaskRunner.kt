package app.task

import analytics.AnalyticsLogger
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.adapters.SessionAdapter
import app.vpn.analytics.VpnAnalyticsDelegate
import appbar.ToolbarMenuHost
import billing.BillingResults
import billing.BillingSetupCallback
import cache.ActiveReferences
import callbacks.Completion
import com.mirera.domain.model.EventCategory
import com.mirera.domain.model.Session
import com.mirera.vgep.Application
import com.mirera.vgep.service.VpnSessionTimerService
import com.mirera.vpn.VpnTimerManager
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.AppStartTrace
import completions.CompletionTask
import continuations.ContinuationTask
import dispatch.ChannelTask
import drag.DragHelper
import dropdown.DropDownList
import executors.CancellableRunnable
import executors.SerialExecutor
import framing.TransportState
import futures.PendingFuture
import holders.PairHolder
import installations.InstallationsClient
import logging.Logs
import menus.MenuModel
import realtime.RealtimeClient
import refs.TrackedReference
import rpc.RpcStatus
import scheduling.ScheduledCallback
import shared.backend.TunnelState
import streams.ManagedStream
import streams.StreamState
import tracing.Tracer
import transports.CallbackRelay
import transports.ChannelConnection
import transports.ChannelCore
import transports.DeframerRequest
import transports.NotificationRelay
import transports.ResolverRefreshTask
import transports.SubchannelTask
import java.lang.ref.ReferenceQueue
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Runnable that performs one of several small tasks on [target], selected by [kind]. */
public class TaskRunner(public val target: Any?, public val kind: Int) : Runnable {

    /**
     * Runs queued tasks until the queue is empty. Exits at once if another worker is already
     * running; restores the thread's interrupt flag if it was cleared while running tasks.
     */
    public fun workOnQueue() {
        var hasSetRunning = false
        var interruptedDuringTask = false
        try {
            while (true) {
                val executor = target as SerialExecutor
                // The worker claims the queue under its lock: state 4 marks a running worker, so a
                // second caller returns at once instead of running tasks in parallel.
                val task = synchronized(executor.queue) {
                    if (!hasSetRunning) {
                        if (executor.workerState == 4) {
                            return
                        }
                        executor.workerRunCount += 1L
                        executor.workerState = 4
                        hasSetRunning = true
                    }
                    val next = executor.queue.poll() as Runnable?
                    if (next == null) {
                        // Setting state 1 in the same lock as the empty poll means a task queued
                        // after this point sees no running worker and can start a new one.
                        executor.workerState = 1
                        return
                    }
                    next
                }
                // Thread.interrupted clears the flag so one task's interrupt does not leak into
                // the next; the flags are collected and restored once in the finally block.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    task.run()
                } catch (e: RuntimeException) {
                    Logs.error("SequentialExecutor", "Exception while executing runnable " + task, e)
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val helper = target as ListAutoScroller
                val view = helper.targetView
                val scroller = helper.scroller
                if (helper.animating) {
                    if (helper.needsReset) {
                        helper.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }
                    // Scrolling stops once the ramp-down after stopTime has passed or the helper
                    // no longer wants to animate; otherwise the runnable reposts itself for the
                    // next frame.
                    if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !helper.shouldAnimate()) {
                        helper.animating = false
                    } else {
                        if (helper.needsCancel) {
                            helper.needsCancel = false
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // Action 3 is ACTION_CANCEL, sent once so the view drops its pending
                            // touch handling before the list scrolls under it.
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }
                        // A deltaTime of zero means the reset block has never run, so no elapsed
                        // time can be measured.
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.getValueAt(currentAnimationTimeMillis)
                        val elapsed = currentAnimationTimeMillis - scroller.deltaTime
                        scroller.deltaTime = currentAnimationTimeMillis
                        // value*4 - 4*value² peaks at 1 when value is 0.5; for example elapsed 16
                        // ms, value 0.5 and velocity 2 give a scroll of 32 pixels.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.velocity).toInt()
                        helper.listView.scrollListBy(delta)
                        view.postOnAnimation(this)
                    }
                }
            }
            1 -> {
                val manager = target as VpnTimerManager
                com.bumptech.glide.f_2.logDebug(manager,
                        "Brightwave/ui/VpnTimerManager restarting VPN session timer service with extended time")
                manager.sessionTimer.restart()
            }
            2 -> {
                val manager = target as com.bumptech.glide.o_2
                manager.c.e(manager)
            }
            3 -> {
                val pager = target as ViewPager
                pager.y(0)
                pager.r()
            }
            4 -> {
                val callback = target as BillingSetupCallback
                val client = callback.client
                client.setState(0)
                val result = BillingResults.DISCONNECTED
                client.logResult(24, 6, result)
                callback.notifyResult(result)
            }
            5 -> (target as Completion).complete(null)
            6 -> {
                val host = target as ToolbarMenuHost
                val windowCallback = host.windowCallback
                val menu = host.getMenu()
                val builder: MenuModel? = menu
                // Item updates are paused while the menu is rebuilt, and resumed in finally even
                // if a callback throws.
                builder?.pauseItemUpdates()
                try {
                    menu.clear()
                    // If creating or preparing the panel menu fails, the menu is cleared so no
                    // half-built items remain shown.
                    if (!windowCallback.onCreatePanelMenu(0, menu) || !windowCallback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    builder?.resumeItemUpdates()
                }
            }
            7 -> {
                val trace = target as AppStartTrace
                if (trace.i_2 == null) {
                    trace.r = true
                }
            }
            8 -> {
                val scheduled = target as ScheduledCallback
                // getAndSet(null) claims the pending callback atomically, so removeCallbacks runs
                // at most once per pending value.
                if ((scheduled.callback as CancellableRunnable).pending.getAndSet(null) != null) {
                    (scheduled.handler as Handler).removeCallbacks(scheduled.callback as CancellableRunnable)
                }
            }
            9 -> try {
                workOnQueue()
            } catch (e: Error) {
                // An Error leaves the loop without resetting the state, so it is reset to 1 here;
                // otherwise the executor would stay marked as running and never drain again.
                synchronized((target as SerialExecutor).queue) {
                    (target as SerialExecutor).workerState = 1
                }
                throw e
            }
            10 -> (target as PendingFuture).cancel(true)
            11 -> {
                val pair = target as PairHolder
                pair.second = null
                pair.first = null
            }
            12 -> {
                val service = target as VpnSessionTimerService
                if (service.isSessionExpired()) {
                    val timerService = target as VpnSessionTimerService
                    try {
                        com.bumptech.glide.f_2.logDebug(timerService,
                                " VpnSessionTimerService Disconnecting VPN due to timer expiry")
                        // The tunnel is only brought down when both the backend and a current
                        // tunnel exist; failures are logged, and stopSession below still runs
                        // either way.
                        val backend = Application.instance.container().tunnelBackend
                        if (backend != null) {
                            val tunnel = backend.currentTunnel
                            if (tunnel != null) {
                                backend.setState(tunnel, TunnelState.DOWN, null)
                            }
                        }
                        val logger = timerService.logAnalytics
                        val bundle = Bundle()
                        bundle.putString("reason", "Timer expired")
                        bundle.putString("description", "VPN turned off automatically due to session timer expiry")
                        bundle.putString("context", "VpnSessionTimerService")
                        AnalyticsLogger.logEvent(logger, "vpn_turned_off", bundle)
                    } catch (e: Exception) {
                        com.bumptech.glide.f_2.logDebug(timerService,
                                " VpnSessionTimerService Error disconnecting VPN: " + e.message)
                    }
                }
                (target as VpnSessionTimerService).stopSession()
            }
            13 -> {
                val references = target as ActiveReferences
                // This loop never ends: remove() blocks for the next reference, and after an
                // interrupt the flag is restored and the wait resumes.
                while (true) {
                    try {
                        while (true) {
                            references.cleanup((references.referenceQueue as ReferenceQueue<*>).remove() as TrackedReference)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            14 -> {
                val adapter = target as SessionAdapter
                val itemCount = adapter.itemCount
                for (i in 0 until itemCount) {
                    if ((adapter.getItem(i) as Session).isActive) {
                        adapter.notifyItemChanged(i)
                    }
                }
                // The runnable reposts itself every 5 seconds, refreshing only the rows of active
                // sessions.
                adapter.handler.postDelayed(this, 5000L)
            }
            15 -> {
                val tracker = target as SettleTrackerTarget
                tracker.posted = false
                val behavior = tracker.owner as BottomSheetBehavior<*>
                val dragHelper: DragHelper? = behavior.O
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settle(tracker.targetState)
                } else if (behavior.N == 2) {
                    behavior.K(tracker.targetState)
                }
            }
            16 -> {
                val view: View = (target as TextInputLayout).c.f
                view.performClick()
                view.jumpDrawablesToCurrentState()
            }
            17 -> {
                val list = target as DropDownList
                list.hoverRunnable = null
                list.drawableStateChanged()
            }
            18 -> {
                val searchText = target as SearchView.SearchAutoComplete
                if (searchText.f) {
                    (searchText.context.getSystemService("input_method") as InputMethodManager).showSoftInput(searchText, 0)
                    searchText.f = false
                }
            }
            19 -> (target as Toolbar).A()
            20 -> {
                val delegate = target as VpnAnalyticsDelegate
                val vpnTimeMap: Map<String, String> = delegate.preferences.vpnTimeMap
                val map = vpnTimeMap.toMutableMap()
                val list = ArrayList<String>()
                for (entry in map.entries) {
                    val key: String? = entry.key
                    val value: String? = entry.value
                    try {
                        // Keys and values are epoch-millisecond strings; for example start 0 and
                        // end 3723000 format as 01:02:03.
                        if (key!!.isNotEmpty() && value!!.isNotEmpty()) {
                            val duration = value.toLong() - key.toLong()
                            val unit = TimeUnit.MILLISECONDS
                            val hours = unit.toHours(duration)
                            val minutes = unit.toMinutes(duration) % 60L
                            val seconds = unit.toSeconds(duration) % 60L
                            val formatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                            val bundle = Bundle()
                            bundle.putString("description", "The total duration for user VPN session is " + formatted)
                            bundle.putString("start_time", key)
                            bundle.putString("end_time", value)
                            bundle.putString("total_duration", formatted)
                            bundle.putString("vpn_protocol", delegate.currentProtocol())
                            delegate.analytics.logEvent("vpn_session_time", bundle, EventCategory.VPN)
                            com.bumptech.glide.f_2.logDebug(delegate,
                                    "VpnAnalyticsDelegate: VPN_SESSION Logged VPN session: Start: " + key
                                    + ", End: " + value + ", Duration: " + formatted)
                            list.add(key)
                        }
                    } catch (e: Exception) {
                        com.bumptech.glide.f_2.logDebug(delegate,
                                "VpnAnalyticsDelegate: VPN_SESSION Error parsing timestamps, skipping " + key + ": "
                                + e.message)
                    }
                }
                // Logged keys are removed after the loop, since removing them inside it would
                // change the map while it is being iterated.
                for (s in list) {
                    map.remove(s)
                }
                delegate.preferences.saveVpnTimeMap(map)
            }
            21 -> {
                val stream = target as ManagedStream
                if (stream.isOpen()) {
                    stream.close(StreamState.Initial, RpcStatus.OK)
                }
            }
            22 -> {
                val client = target as RealtimeClient
                // canMakeConnection and setting connectionRunning happen under one lock, so only
                // one caller starts a connection.
                val canConnect = synchronized(client) {
                    val allowed = client.canMakeConnection()
                    if (allowed) {
                        synchronized(client) {
                            client.connectionRunning = true
                        }
                    }
                    allowed
                }
                if (canConnect) {
                    val backoff = client.metadata.getBackoffMetadata()
                    // During a backoff window, a retry is scheduled instead of fetching the
                    // installation id and token.
                    if (Date(client.clock.currentTimeMillis()).before(backoff.backoffEndTime)) {
                        client.retryConnection()
                    } else {
                        val installationsClient = client.installations as InstallationsClient
                        val idTask = installationsClient.fetchId()
                        val tokenTask = installationsClient.fetchToken()
                        val combinedTask = Tasks.whenAllComplete(idTask, tokenTask)
                                .continueWithTask(client.executor, ContinuationTask(12, client, idTask, tokenTask))
                        Tasks.whenAllComplete(combinedTask).continueWith(client.executor, CompletionTask(5, client, combinedTask))
                    }
                }
            }
            23 -> (target as DragHelper).setDragState(0)
            24 -> {
                val request = target as DeframerRequest
                try {
                    Tracer.startTask()
                    val deframer = request.deframer
                    if (!deframer.isClosed()) {
                        // The pending delivery count grows only while the deframer is open; any
                        // failure is passed to deframeFailed rather than thrown on this thread.
                        deframer.pendingDeliveries += 1L
                        deframer.deliver()
                    }
                } catch (e: Throwable) {
                    (request as TransportState).deframeFailed(e)
                }
            }
            25 -> (target as CallbackRelay).delegate.dispatch()
            26 -> (target as NotificationRelay).delegate.notifyListener()
            27 -> {
                val connection = (target as SubchannelTask).subchannel as ChannelConnection
                val transport = connection.shutdownTransport
                // Both fields are cleared before the shutdown call, so the same transport is not
                // shut down a second time from this path.
                connection.shutdownTask = null
                connection.shutdownTransport = null
                transport.shutdown(RpcStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"))
            }
            28 -> ((target as ChannelTask).channel as ChannelCore).wakeUp()
            else -> {
                val channel = (target as ResolverRefreshTask).channel
                // checkInContext asserts that this runs inside the channel's synchronization
                // context before the resolver is touched.
                channel.syncContext.checkInContext()
                if (channel.resolverStarted) {
                    channel.resolver.refresh()
                }
            }
        }
    }
}
