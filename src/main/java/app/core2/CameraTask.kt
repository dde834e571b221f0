/*
 * Runs one of several small camera, transport and job callbacks, chosen by kind, by casting target
 * and argument to the types that branch expects. A kind paired with the wrong objects therefore
 * fails with a ClassCastException only when run. The branches are independent and share no state
 * beyond the objects passed in. Kinds 0 to 11 each have their own body, and every other value,
 * negative ones included, falls through to finishing a scheduled job.
 */
package app.core2

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.media.ImageWriter
import android.util.Log
import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.camera.view.PreviewView
import app.concurrent.Callback2
import camera.ErrorBase
import camera.SessionError
import camera.SessionErrorListener
import camera.UseCaseAttachInfo
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import compat.CameraAccessError
import compat.CameraManagerWrapper
import preview.HandShakeManager
import quirks.Quirks
import reporting.EventSender
import surface.SurfaceSession
import transport.EventPriority
import writers.WriterState
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs one of several small camera and transport callbacks, chosen by [kind].
 */
class CameraTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Listeners whose onResult returns true are collected and removed after the loop,
                // because removing them from the HashSet during iteration would throw
                // ConcurrentModificationException. For example, with three listeners of which one
                // returns true, that one is removed and two remain.
                val listenerSet = target as ResultListenerSet
                val result = argument as TotalCaptureResult
                val set = HashSet<BillingFlowParamsBuilder>()
                for (listener in listenerSet.listeners as HashSet<BillingFlowParamsBuilder>) {
                    if (listener.onResult(result)) {
                        set.add(listener)
                    }
                }
                if (!set.isEmpty()) (listenerSet.listeners as HashSet<BillingFlowParamsBuilder>).removeAll(set)
            }
            // Reports the error object as needing a surface reset.
            1 -> (target as SessionErrorListener).onError(argument as ErrorBase, SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET)
            2 -> {
                val surface = target as Surface
                val texture = argument as SurfaceTexture
                // The surface is released before the texture that backs it.
                surface.release()
                texture.release()
            }
            3 -> {
                val holder = target as ContextHolder
                val s = argument as String
                holder.debugLog("Use case " + s + " INACTIVE", null)
                val infos = holder.useCaseTracker.attachInfoMap as LinkedHashMap<String, UseCaseAttachInfo>
                // An unknown name is skipped. A known entry is marked inactive and dropped only
                // when it is also no longer attached, so an attached but inactive use case keeps
                // its entry.
                if (infos.containsKey(s)) {
                    (infos[s] as UseCaseAttachInfo).active = false
                    if (!(infos[s] as UseCaseAttachInfo).attached) {
                        infos.remove(s)
                    }
                }
                // Runs even when the name was not in the map.
                holder.updateCaptureSession()
            }
            4 -> ((target as EnableParentalControlClickListener).owner.listeners as HashSet<Any?>).remove(argument as ItemListener)
            5 -> {
                val presence = target as androidx.camera.core.l1_2
                val callback = argument as Callback2
                try {
                    // Each camera id becomes its own single-element list. On success the list goes
                    // to presence.l with a null second argument and completes the callback. A
                    // CameraAccessError instead sends a wrapped error with a null list and fails
                    // the callback, so the callback is settled exactly once either way.
                    val cameraIds = (presence.f as CameraManagerWrapper).getCameraIdList()
                    val list = ArrayList<androidx.camera.core.s_2>(cameraIds.size)
                    for (s in cameraIds) {
                        val ids = arrayOf(s)
                        val idList = mutableListOf(*ids)
                        list.add(androidx.camera.core.s_2(idList, null))
                    }
                    Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: ${list.joinToString()}")
                    presence.l(list, null)
                    callback.complete(list)
                } catch (e: CameraAccessError) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    val error = androidx.camera.core.u_2(e)
                    presence.l(null, error)
                    callback.fail(error)
                }
                return
            }
            6 -> (target as AppLogQueryHolder).refresh(argument as Callback2)
            7 -> {
                val processor = target as androidx.camera.core.t1_2
                val state = argument as WriterState
                // processor.j() runs first, then the open flag is cleared before the writer is
                // closed. A null writer is simply skipped.
                processor.j()
                (state.open as AtomicBoolean).set(false)
                val writer = state.imageWriter as ImageWriter?
                if (writer != null) writer.close()
                return
            }
            8 -> {
                // A null quirks object is accepted and leaves the set empty.
                val quirks = target as Quirks?
                val presence = argument as androidx.camera.core.l1_2
                val set = HashSet<Any?>()
                if (quirks != null) {
                    set.addAll(quirks.all)
                }
                presence.g as androidx.camera.core.u1_2
                return
            }
            9 -> {
                val handShake = target as HandShakeManager
                val request = argument as SurfaceRequest
                (handShake.view as PreviewView).l.b(request)
            }
            10 -> {
                val session = target as SurfaceSession
                val request = argument as SurfaceRequest
                val current = session.request
                // Compared by identity, so the session's request and surface are cleared only when
                // this exact request is still current. A newer request is left untouched.
                if (current != null && current === request) {
                    session.request = null
                    session.surface = null
                }
                // The completion is called at most once, because it is set to null right after.
                val completion = session.completion
                if (completion != null) {
                    completion.complete()
                    session.completion = null
                }
                return
            }
            11 -> {
                // Only Exception subclasses are caught, so an Error raised while sending
                // propagates without reaching countDown.
                val sender = target as EventSender
                val latch = argument as CountDownLatch
                try {
                    val priority = EventPriority.HIGHEST
                    val transport = sender.transport
                    val context = transport.a.b(priority)
                    com.google.android.datatransport.runtime.w_2.a().d.a(context, 1)
                } catch (e: Exception) {
                    // Failures are ignored; the latch is released either way.
                }
                latch.countDown()
                return
            }
            else -> {
                // Finishes the job with false, which tells the scheduler not to reschedule it.
                val service = target as JobInfoSchedulerService
                val parameters = argument as JobParameters
                JobInfoSchedulerService.a
                service.jobFinished(parameters, false)
            }
        }
    }
}
