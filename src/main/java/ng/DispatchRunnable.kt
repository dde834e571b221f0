/*
 * Runs exactly one deferred action per call to run, chosen by the integer kind and applied to the
 * two objects stored at construction. The actions cover several areas: updating local document
 * references and target data, passing credential results to a callback, building a barcode scan
 * result intent, wiring camera surfaces into renderers, saving non-fatal crash events, logging
 * HTTP stream headers and closes, restarting network streams, and running tasks under semaphores
 * or timers. No state is shared between branches; each branch casts receiver and payload to the
 * types it needs and returns. A kind whose branch expects other types fails with a
 * ClassCastException, and any kind above 28 falls through to the callback-linking branch.
 */
package ng

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import app.tasks.DispatchListener
import ac.DeferredTask
import androidx.camera.core.SurfaceRequest
import androidx.credentials.GetCredentialResponse
import androidx.recyclerview.widget.h1_2
import b2.CredentialCallback
import bg.ImmutableSortedSet
import c1.Callback2
import c2.CredentialFailure
import c2.CredentialStateFailure
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.protobuf.ByteString
import billing.WorkCancellation
import comparators.Query2
import gm.Signal
import j0.FutureLinks
import j5.Store2
import jd.DecodeCallback
import k0.DispatchConsumer
import ki.MetadataKey
import kotlin.jvm.internal.Ref
import app.state.Event
import app.state.EventSink
import app.state.EventSinkImpl
import o2.CredentialController
import o5.UpdateListener
import og.DocumentKey
import oj.CaptureController
import oj.RemoteStoreState
import oj.ScanOutcome
import p0.PendingCapture
import p0.SurfaceOutput
import p0.SurfaceProcessor
import p0.SurfaceReleaseCallback
import p5.UpdateSource
import pk.MapHandler
import q0.DualSurfaceProcessor
import q0.DualSurfaceReleaseCallback
import r0.GlChecks
import rd.DebugLog
import rf.CrashCore
import rf.CrashReporter
import rg.CallbackTask
import rg.HeaderWhitelist
import rg.HttpStream
import rg.NetworkStatus
import rg.ReachabilityState
import rg.StreamState
import rk.MessageUtils
import sg.ReleasingRunner
import sg.SemaphoreRunner
import sg.TimedRunner
import sl.CallStatus
import sl.HeaderKey
import sl.Headers
import sl.KeyCharset
import tf.SessionEvent
import tf.SessionStore
import u.RequestTracker
import u.StateMatcher
import app.pool.ValueConsumer
import xf.EventPersistence
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one of several deferred actions; [kind] selects the action and
 * [receiver] and [payload] are its two arguments.
 */
class DispatchRunnable(val kind: Int, val receiver: Any?, val payload: Any?) : Runnable {
    /**
     * Fixes the kind at 17, so the throwable is later saved as a non-fatal event for the
     * reporter's current session.
     */
    constructor(receiver: CrashReporter?, payload: Throwable?) : this(17, receiver, payload) {
        val map = Collections.emptyMap<Any, Any>()
    }

    /**
     * Nothing is cached between calls; each run casts receiver and payload again, so one instance
     * can be run more than once with the same effect.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val runnable = receiver as LocalStore
                val payload = payload as ArrayList<LocalViewChanges>
                val targetDataById = runnable.targetDataById
                val viewChanges = runnable.viewChanges
                // Each change is handled in list order. For one target, adds are applied first,
                // then removals, then the snapshot version update. An empty list changes nothing.
                for (change in payload) {
                    val targetId = change.targetId
                    for (item in change.addedDocuments) {
                        val documentKey = item as DocumentKey
                        val keyTargetPair = KeyTargetPair(documentKey, targetId)
                        // The sorted sets are immutable, so insert returns a new set that must be
                        // stored back. Both indexes, by key and by target, are updated with the
                        // same pair so they stay in step.
                        viewChanges.referencesByKey = (viewChanges.referencesByKey as ImmutableSortedSet).insert(keyTargetPair)
                        viewChanges.referencesByTarget = (viewChanges.referencesByTarget as ImmutableSortedSet).insert(keyTargetPair)
                    }
                    val removedDocuments = change.removedDocuments
                    // Every removed key is first passed to the reference delegate. A second loop
                    // then drops the pair from both indexes, so the delegate runs before the index
                    // entries go.
                    for (item in removedDocuments) {
                        val documentKey = item as DocumentKey
                        runnable.persistence.referenceDelegate().removeReference(documentKey)
                    }
                    for (item in removedDocuments) {
                        val documentKey = item as DocumentKey
                        val keyTargetPair = KeyTargetPair(documentKey, targetId)
                        viewChanges.referencesByKey = (viewChanges.referencesByKey as ImmutableSortedSet).remove(keyTargetPair)
                        viewChanges.referencesByTarget = (viewChanges.referencesByTarget as ImmutableSortedSet).remove(keyTargetPair)
                    }
                    // Only changes that are not current reach this step. The target must already
                    // be in targetDataById, or the precondition check on the next line fails with
                    // the target id in its message.
                    if (!change.current) {
                        val queryData = targetDataById.get(targetId) as QueryData?
                        org.jsoup.helper.i.p(queryData != null, "Can't set limbo-free snapshot version for unknown target: %s", targetId)
                        val snapshotVersion = queryData!!.snapshotVersion
                        val query = queryData.query
                        val sequenceNumber = queryData.sequenceNumber
                        val lastListenSequenceNumber = queryData.lastListenSequenceNumber
                        val purpose = queryData.purpose
                        val resumeToken = queryData.resumeToken
                        val expectedCount = queryData.expectedCount
                        // Copies every field of the old target data but passes snapshotVersion in
                        // both version positions. For example, a snapshot version of 500 fills
                        // both slots with 500.
                        val queryData2 = QueryData(query, sequenceNumber, lastListenSequenceNumber, purpose, snapshotVersion, snapshotVersion, resumeToken, expectedCount)
                        targetDataById.put(targetId, queryData2)
                        // The in-memory map always gets the new data. The target cache is written
                        // only when shouldPersistTargetData accepts the old and new pair.
                        if (LocalStore.shouldPersistTargetData(queryData, queryData2, null)) {
                            runnable.targetCache.updateTargetData(queryData2)
                        }
                    }
                }
                return
            }
            1 -> {
                val runnable = receiver as LocalStore
                val payload = payload as ByteString
                val builder = runnable.mutationQueue
                // The byte string is stored in the queue's field before w() is called, so w() sees
                // the new value.
                builder.f = payload
                builder.w()
                return
            }
            2 -> {
                val payload = payload as Event
                val eventService = receiver as EventSink
                val type = Signal.INSTANCE
                (eventService as EventSinkImpl).deliver(payload, type)
                return
            }
            3 -> {
                val response = payload as GetCredentialResponse
                val okHttpRestClient = receiver as CredentialController
                (okHttpRestClient.getCallback() as CredentialCallback).onResult(response)
                return
            }
            4 -> {
                // The element is read from the reference when this runs, not when the runnable was
                // built, so a later change to the reference is what reaches onError.
                val ref = payload as Ref.ObjectRef<*>
                val okHttpRestClient = receiver as CredentialController
                val callback = okHttpRestClient.getCallback()
                val element = ref.element
                (callback as CredentialCallback).onError(element)
                return
            }
            5 -> {
                val payload = payload as CredentialFailure
                val okHttpRestClient = receiver as CredentialController
                (okHttpRestClient.getCallback() as CredentialCallback).onError(payload as Any)
                return
            }
            6 -> {
                val payload = payload as CredentialStateFailure
                val okHttpRestClient = receiver as CredentialController
                (okHttpRestClient.getCallback() as CredentialCallback).onError(payload as Any)
                return
            }
            7 -> {
                val payload = payload as ScanOutcome
                val callback = receiver as DecodeCallback
                val controller = callback.owner as CaptureController
                val captureActivity = controller.activity
                val saveBitmapToCache = controller.returnImagePath
                var imagePath: String? = null
                // The captured frame is turned into an image file only when the controller asks
                // for an image path. Otherwise the intent carries no image extra.
                if (saveBitmapToCache) {
                    val rawResult = payload.frame
                    val image = rawResult.image
                    val rotation = rawResult.rotation
                    val width = image.width
                    val height = image.height
                    val rect = Rect(0, 0, width, height)
                    val data = image.data
                    val imageFormat = rawResult.imageFormat
                    val width2 = image.width
                    val height2 = image.height
                    val yuvImage = YuvImage(data, imageFormat, width2, height2, null)
                    val stream = ByteArrayOutputStream()
                    // The full frame rectangle is compressed to JPEG at quality 90. This step only
                    // serves to get a format that BitmapFactory can decode.
                    yuvImage.compressToJpeg(rect, 90, stream)
                    val byteArray = stream.toByteArray()
                    val options = BitmapFactory.Options()
                    // A sample size of 2 halves each side. A 640 by 480 frame becomes a 320 by 240
                    // bitmap.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
                    // Rotation is applied only when it is not zero. A rotation of 90 turns the 320
                    // by 240 bitmap into 240 by 320.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        // Each scan gets a new uniquely named temp file in the activity's cache
                        // directory, written as JPEG at quality 100.
                        val createTempFile = File.createTempFile("barcodeimage", ".jpg", captureActivity.cacheDir)
                        val fileStream = FileOutputStream(createTempFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream)
                        fileStream.close()
                        imagePath = createTempFile.absolutePath
                    } catch (e: IOException) {
                        Log.w("h", "Unable to create temporary file and store bitmap! $e")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                intent.putExtra("SCAN_RESULT", payload.barcode.text)
                val barcode = payload.barcode
                intent.putExtra("SCAN_RESULT_FORMAT", barcode.format.toString())
                val rawBytes = barcode.rawBytes
                // Raw bytes are added only when they are present and not empty. A zero-length
                // array is left out.
                if (rawBytes != null && rawBytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = barcode.metadata
                if (metadata != null) {
                    if (metadata.containsKey(MetadataKey.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[MetadataKey.UPC_EAN_EXTENSION].toString())
                    }
                    metadata[MetadataKey.ORIENTATION]?.let {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", (it as Number).toInt())
                    }
                    metadata[MetadataKey.ERROR_CORRECTION_LEVEL]?.let {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", it as String)
                    }
                    // Each byte segment gets its own numbered extra, counting from 0. Two segments
                    // produce extras ending in _0 and _1.
                    metadata[MetadataKey.BYTE_SEGMENTS]?.let { segments ->
                        for ((i, segment) in (segments as Iterable<ByteArray>).withIndex()) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$i", segment)
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
                }
                // The result is set before closeAndFinish, so the intent is in place when the
                // activity finishes.
                captureActivity.setResult(-1, intent)
                controller.closeAndFinish()
                return
            }
            8 -> {
                val payload = payload as SurfaceRequest
                val processor = receiver as SurfaceProcessor
                // The input surface count goes up before the checks below, so it rises even if a
                // check fails.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                // The renderer must be initialized and this code must run on its GL thread before
                // a SurfaceTexture is bound to the renderer's texture.
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val textureName = renderer.textureId
                val surfaceTexture = SurfaceTexture(textureName)
                // The texture buffer is sized to the request. A 1920 by 1080 request gets a buffer
                // of the same size.
                surfaceTexture.setDefaultBufferSize(payload.resolution.width, payload.resolution.height)
                val surface = Surface(surfaceTexture)
                val executor = processor.executor
                // The transformation listener and the surface release callback run on the
                // processor's executor. The release callback gets the texture and surface so it
                // can handle them once the request lets go.
                payload.setTransformationInfoListener(executor, DispatchListener(26, processor, payload))
                payload.provideSurface(surface, executor, SurfaceReleaseCallback(processor, payload, surfaceTexture, surface))
                // Frame-available events are sent to the processor on its own handler's thread.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.handler)
                return
            }
            9 -> {
                val payload = payload as PendingCapture
                val processor = receiver as SurfaceProcessor
                // Only queues the capture; nothing here renders or completes it.
                processor.pendingCaptures.add(payload)
                return
            }
            10 -> {
                val surfaceOutputImpl = payload as SurfaceOutput
                val processor = receiver as SurfaceProcessor
                val executor = processor.executor
                val listener = DispatchConsumer(1, processor, surfaceOutputImpl)
                // The DispatchConsumer with kind 1 is attached as the listener when the output
                // hands over its surface.
                val surface = surfaceOutputImpl.getSurface(executor, listener)
                processor.renderer.registerOutputSurface(surface)
                // The output is kept mapped to its surface so the same surface can be found again
                // later from the output object.
                processor.outputSurfaces.put(surfaceOutputImpl, surface)
                return
            }
            11 -> {
                val surfaceOutputImpl = receiver as SurfaceOutput
                val payload = payload as AtomicReference<*>
                // The consumer is read from the reference at run time and is given a value built
                // from the surface output.
                val consumer = payload.get() as ValueConsumer
                consumer.accept(androidx.camera.core.j(surfaceOutputImpl))
                return
            }
            12 -> {
                val receiver = receiver as List<UpdateListener>
                val payload = payload as UpdateSource
                // Each listener gets payload.latest, read again on each pass of the loop. An empty
                // list does nothing.
                for (request in receiver) {
                    request.onUpdate(payload.latest)
                }
                return
            }
            13 -> {
                val payload = payload as HashMap<*, *>
                MapHandler.handle(receiver as MapHandler, payload)
                return
            }
            14 -> {
                val payload = payload as SurfaceRequest
                val processor = receiver as DualSurfaceProcessor
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                // The request's isPrimary flag decides which of the renderer's two textures backs
                // the new surface.
                val primary = payload.isPrimary
                GlChecks.checkInitialized(renderer.initialized, true)
                GlChecks.checkGlThread(renderer.glThread)
                val textureName = if (primary) renderer.primaryTextureId else renderer.secondaryTextureId
                val surfaceTexture = SurfaceTexture(textureName)
                surfaceTexture.setDefaultBufferSize(payload.resolution.width, payload.resolution.height)
                val surface = Surface(surfaceTexture)
                payload.provideSurface(surface, processor.executor, DualSurfaceReleaseCallback(processor, surfaceTexture, surface))
                // Only the secondary texture gets a frame-available listener. The primary texture
                // is stored without one, so frames from the secondary input are what notify the
                // processor.
                if (payload.isPrimary) {
                    processor.primaryTexture = surfaceTexture
                } else {
                    processor.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.handler)
                }
                return
            }
            15 -> {
                val payload = payload as SurfaceOutput
                val processor = receiver as DualSurfaceProcessor
                val executor = processor.executor
                // Same steps as for the single-input processor, but the listener is a
                // DispatchConsumer with kind 2.
                val listener = DispatchConsumer(2, processor, payload)
                val surface = payload.getSurface(executor, listener)
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(payload, surface)
                return
            }
            16 -> {
                val payload = payload as String
                val crashlyticsCore = receiver as CrashCore
                // Finalizes sessions using the given string and an explicit false flag.
                crashlyticsCore.finalizeSessions(payload, java.lang.Boolean.FALSE)
                return
            }
            17 -> {
                val payload = payload as Throwable
                val controller = receiver as CrashReporter
                val map: Map<String, String> = Collections.emptyMap()
                val core = controller.core
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val crashlyticsBackgroundWorker = core.exceptionHandler
                // The event is skipped while the exception handler reports that it is already
                // handling an exception. When there is no handler, the event is always considered.
                if (crashlyticsBackgroundWorker == null || !crashlyticsBackgroundWorker.handlingException.get()) {
                    // Converts milliseconds to whole seconds by integer division. For example,
                    // 12345678 ms becomes 12345 s.
                    val timestampSeconds = currentTimeMillis / 1000L
                    val sessionId = core.currentSessionId()
                    // With no open session the throwable is dropped after a warning; nothing is
                    // persisted.
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                    } else {
                        val sessionEventData = SessionEvent(sessionId, timestampSeconds, map)
                        val crashlyticsReportDataCapture = core.eventPersistence
                        val message = "Persisting non-fatal event for session " + sessionId
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                            Log.v("FirebaseCrashlytics", message, null)
                        }
                        // Persisted with the type "error", the calling thread, an empty
                        // custom-value map and a false final flag.
                        crashlyticsReportDataCapture.persistEvent(payload, thread, "error", sessionEventData, false)
                    }
                }
                return
            }
            18 -> {
                val payload = payload as Headers
                val streamListener = receiver as h1_2
                val httpStream = streamListener.d as HttpStream
                val map = HashMap<String, String>()
                val set: Set<String>
                // Header names are collected into a set, so a name that appears more than once is
                // logged only once. With zero headers the set is empty and nothing is logged.
                if (payload.count == 0) {
                    set = Collections.emptySet()
                } else {
                    val hashSet = HashSet<String>(payload.count)
                    for (index in 0 until payload.count) {
                        val nameBytes = payload.nameAt(index)
                        hashSet.add(java.lang.String(nameBytes, 0).toString())
                    }
                    set = Collections.unmodifiableSet(hashSet)
                }
                // Only headers on the whitelist are logged
                for (str in set) {
                    // Names are lowercased with the English locale before the whitelist check, so
                    // "Content-Type" matches a lowercase entry. The map still keeps the name as
                    // received.
                    if (HeaderWhitelist.LOGGED_HEADERS.contains(str.lowercase(Locale.ENGLISH))) {
                        val marshaller = Headers.ASCII_MARSHALLER
                        val validChars = KeyCharset.VALID_CHARS
                        map[str] = payload.get(HeaderKey(str, marshaller)) as String
                    }
                }
                // A log line is written only when at least one whitelisted header was found. The
                // stream's identity hash is shown in hex to tell streams apart.
                if (!map.isEmpty()) {
                    val nameWithoutExtension = httpStream.javaClass.simpleName
                    val level = 1
                    DebugLog.log(nameWithoutExtension, "(%x) Stream received headers: %s", level, Integer.valueOf(System.identityHashCode(httpStream)), map)
                }
                return
            }
            19 -> {
                val payload = payload as CallStatus
                val streamListener = receiver as h1_2
                val httpStream = streamListener.d as HttpStream
                // An OK status logs at level 1 without the status. Any other status logs at level
                // 2 and includes it.
                if (payload.isOk()) {
                    DebugLog.log(httpStream.javaClass.simpleName, "(%x) Stream closed.", 1, Integer.valueOf(System.identityHashCode(httpStream)))
                } else {
                    DebugLog.log(httpStream.javaClass.simpleName, "(%x) Stream closed with status: %s.", 2, Integer.valueOf(System.identityHashCode(httpStream)), payload)
                }
                // The stream must already be started, or the precondition check fails before close
                // is called.
                org.jsoup.helper.i.p(httpStream.isStarted(), "Can't handle server close on non-started stream!")
                // The stream is closed in the Error state with the received status, whether or not
                // that status was OK.
                httpStream.close(StreamState.Error, payload)
                return
            }
            20 -> {
                val payload = payload as NetworkStatus
                val remoteStoreState = receiver as RemoteStoreState
                val reachabilityState = remoteStoreState.reachability as ReachabilityState
                // Streams restart only when networking is enabled and the new status differs from
                // the recorded state. They do not restart when a REACHABLE status arrives and the
                // state already matches 2, or an UNREACHABLE status arrives and the state matches
                // 3.
                if ((payload != NetworkStatus.REACHABLE || !StateMatcher.matches(reachabilityState.state, 2))
                    && (payload != NetworkStatus.UNREACHABLE || !StateMatcher.matches(reachabilityState.state, 3))
                    && remoteStoreState.networkEnabled
                ) {
                    DebugLog.log("RemoteStore", "Restarting streams for network reachability change.", 1)
                    remoteStoreState.restartNetwork()
                }
                return
            }
            21 -> {
                val payload = payload as String
                MessageUtils.handle(receiver as MessageUtils, payload)
                return
            }
            22 -> {
                val payload = payload as UUID
                val store = receiver as Store2
                // The work id is passed as its string form.
                val uuid = payload.toString()
                WorkCancellation.cancel(store, uuid)
                return
            }
            23 -> {
                val callable = payload as Callable<*>
                val tcs = receiver as TaskCompletionSource<Any?>
                try {
                    // The task gets the callable's return value. If the call throws, the exception
                    // is set on the task and also rethrown wrapped in a RuntimeException.
                    tcs.setResult(callable.call())
                } catch (e: Exception) {
                    tcs.setException(e)
                    throw RuntimeException(e)
                }
                return
            }
            24 -> {
                val receiver = receiver as ReleasingRunner
                val payload = payload as Runnable
                payload.run()
                // The semaphore is released after the wrapped runnable returns, so a permit is
                // handed back only once that work is done.
                receiver.semaphore.release()
                return
            }
            25 -> {
                val receiver = receiver as TimedRunner
                val payload = payload as CallbackTask
                // The start time is recorded in epoch milliseconds before the task runs.
                receiver.lastRunTime = Date().time
                payload.run()
                return
            }
            26 -> {
                val receiver = receiver as SemaphoreRunner
                val payload = payload as Runnable
                payload.run()
                receiver.semaphore.release()
                return
            }
            27 -> {
                val payload = payload as List<*>
                val receiver = receiver as EventPersistence
                (receiver.store as SessionStore).write(receiver.sessionId as String, payload)
                return
            }
            28 -> {
                val payload = payload as Query2
                val receiver = receiver as RequestTracker
                val requestSet = receiver.requestSet
                (requestSet.pending as HashSet<Any?>).remove(payload)
                (requestSet.pendingMap as ArrayMap<Any?, Any?>).remove(payload)
                return
            }
            else -> {
                val payload = payload as Callback2
                val receiver = receiver as RequestTracker
                // Any kind not matched above lands here. It takes a fresh id from the tracker,
                // wraps it in a DeferredTask, and links the resulting future's outcome to the
                // callback.
                val id = receiver.nextId()
                val task = DeferredTask(receiver, id)
                val future = com.bumptech.glide.d_2.k(task)
                FutureLinks.propagate(future, payload)
                return
            }
        }
    }
}
