package app.tasks

import ads.ConsentDismissHandler

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.os.Trace
import android.view.MenuItem
import android.view.View

import androidx.camera.core.SurfaceRequest
import androidx.camera.core.c0_2
import androidx.camera.core.c2_2
import androidx.camera.core.d2_2
import androidx.camera.core.t1_2
import androidx.camera.core.v_2
import androidx.camera.core.x_2

import async.CancellationFlagSetter
import async.DirectExecutor
import async.FutureCoroutineBlock

import collection.ArrayBackedMap

import com.mirera.domain.model.EventCategory
import com.mirera.vgep.R
import com.mirera.vgep.activity.MainActivity
import com.mirera.vgep.fragment.auth.CreateAccountFragment
import com.mirera.vgep.fragment.auth.ForgotPasswordFragment
import com.mirera.vgep.fragment.auth.LoginFragment
import com.mirera.vgep.fragment.auth.ResetPasswordFragment
import com.mirera.vgep.fragment.auth.VerifyEmailFragment
import com.mirera.vgep.fragment.referral.ReferAndEarnIntroFragment
import com.mirera.vgep.fragment.referral.ReferralDashboardFragment
import com.mirera.vgep.fragment.settings.ProfileFragment
import com.bumptech.glide.f_2
import com.google.android.datatransport.runtime.k_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseCommonRegistrar
import com.google.protobuf.ByteString

import common.JobHandle
import common.JobKey
import common.StringFormatter

import components.ComponentLookup
import components.ComponentSpec
import components.InstanceFactory

import consent.ConsentFormLoadListener
import consent.LoadedConsentForm

import coroutinecontext.ExecutionContext

import coroutines.CoroutineBuilders
import coroutines.CoroutineScopes
import coroutines.JobKeyHolder
import coroutines.ParentJob

import firestore.proto.ScopedContainer

import dualsurface.DualSurfaceProcessor

import encoding.PathEncoder

import enums.OrdinalCompare

import eventstore.DatabaseFunction
import eventstore.MetadataEntry
import eventstore.SqlEventStore
import eventstore.StoredEvent
import eventstore.ValueExtractor

import functions.NoArgFunction
import functions.OneArgFunction
import functions.TwoArgFunction

import futures.Completer
import futures.CompleterResolver

import gc.GcDelegate

import gl.GlChecks
import gl.InputFormat

import helpers.Concat
import helpers.GlInitRunnable

import insets.OnApplyWindowInsetsListener
import insets.WindowInsetsCompat

import lang.Unit

import local.GcParams
import local.GcResult
import local.LocalCache
import local.OrphanRemover
import local.SequenceBuffer
import local.SequenceCollector
import local.SqlPersistence
import local.TargetRemover

import logging.DebugLog

import mediation.RewardedAdapter

import model.DocKey
import model.Path
import model.StoredDocument
import model.Version

import mutation.PendingBatch
import mutation.PendingWrite
import mutation.WriteOutcome

import nav.HostNavigationController
import nav.NavigationController

import navbar.OnNavigationItemSelectedListener

import persist.DocumentStore
import persist.Statement

import query.DocumentQuery

import sinks.Sink
import sinks.SinkItem

import sorted.SortedLookup

import surfaceprocessing.SurfaceProcessor

import transport.EventPriority

import viewbinding.FragmentCreateAccountBinding
import viewbinding.FragmentForgotPasswordBinding
import viewbinding.FragmentLoginBinding
import viewbinding.FragmentProfileBinding
import viewbinding.FragmentReferAndEarnIntroBinding
import app.ui.binding.FragmentReferralDashboardBinding
import viewbinding.FragmentResetPasswordBinding
import viewbinding.FragmentVerifyEmailBinding

import java.util.PriorityQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback object; [kind] selects which behaviour the callback methods run.
 */
class InsetsPaddingListener(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : DatabaseFunction, CompleterResolver, JobKey, InstanceFactory, OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>, Continuation<Any?, Any?>, OnNavigationItemSelectedListener, Sink,
    ConsentFormLoadListener, OnUserEarnedRewardListener, ValueSupplier, ValueFunction, d2_2 {

    /**
     * Kind 18 is the attachCompleter branch that runs action on executor and honours cancellation
     * through a shared flag.
     */
    constructor(executor: Executor, action: NoArgFunction) : this(18, executor, action)

    /**
     * Kind 17 is the attachCompleter branch that launches block as a coroutine tied to the
     * completer.
     */
    constructor(context: ExecutionContext, block: TwoArgFunction) : this(17, context, block)

    /**
     * Kinds 27 and 29 both initialise the GL renderer. They differ only in the processor type that
     * first is cast to.
     */
    constructor(processor: SurfaceProcessor, config: c0_2) : this(27, processor, config)

    constructor(processor: DualSurfaceProcessor, config: c0_2) : this(29, processor, config)

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController: NavigationController = first as HostNavigationController
        val activity = second as MainActivity
        val navState = navController.state
        val currentDestId: Int? = navState.currentDestination()?.let { it.node.id }

        when (item.itemId) {
            R.id.vpnConnectionFragment -> {
                // Tapping the tab that is already shown does nothing, so no repeat navigation and
                // no analytics event.
                if (currentDestId != R.id.vpnConnectionFragment) {
                    // The non-inclusive pop returns to an existing VPN entry. A new entry is
                    // pushed only when none is on the back stack.
                    if (!navState.popBackStack(R.id.vpnConnectionFragment, false)) {
                        navController.navigate(R.id.vpnConnectionFragment, null, null, null)
                    }
                    activity.analyticsHelper.log(
                        "nav_click_vpn",
                        StringFormatter.mapOfEntry("tab", "vpn"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.speedTestStartFragment -> {
                if (currentDestId != R.id.speedTestStartFragment) {
                    // testmainFragment is popped inclusively first, so the speed test always
                    // starts from a fresh entry rather than resuming an earlier one.
                    navController.popBackStack(R.id.testmainFragment, true)
                    navController.navigate(R.id.speedTestStartFragment, null, null, null)
                    activity.analyticsHelper.log(
                        "nav_click_speed_test",
                        StringFormatter.mapOfEntry("tab", "speed_test"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.chatFragment -> {
                if (currentDestId != R.id.chatFragment) {
                    // If chat is already in the back stack, return to it instead of adding a duplicate.
                    if (!navState.popBackStack(R.id.chatFragment, false)) {
                        navController.navigate(R.id.chatFragment, null, null, null)
                    }
                    activity.analyticsHelper.log(
                        "ai_search_assistant",
                        StringFormatter.mapOfEntry("tab", "chat"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.bypassFragment -> {
                if (currentDestId != R.id.bypassFragment) {
                    // Bypass and settings always push a new entry. They are not looked up on the
                    // back stack first.
                    navController.navigate(R.id.bypassFragment, null, null, null)
                    activity.analyticsHelper.log(
                        "nav_click_bypass",
                        StringFormatter.mapOfEntry("tab", "bypass"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
            R.id.settingsFragment -> {
                if (currentDestId != R.id.settingsFragment) {
                    navController.navigate(R.id.settingsFragment, null, null, null)
                    activity.analyticsHelper.log(
                        "nav_click_settings",
                        StringFormatter.mapOfEntry("tab", "settings"),
                        EventCategory.UI_INTERACTION
                    )
                }
            }
        }

        // This runs for every item id, including unmatched ones. The method always returns true,
        // so the tapped item is always shown as selected.
        val navView = activity.binding.bottomNavigationView as BottomNavigationView
        f_2.performHapticClick(navView)
        return true
    }

    override fun apply(input: Any?): Any? {
        when (kind) {
            1 -> {
                val eventStore = first as SqlEventStore
                val transportContext = second as k_2
                val database = input as SQLiteDatabase
                val config = eventStore.config
                // Events for the context's own priority are loaded first, up to maxBatch. The
                // other priorities only fill the room left over.
                val events = eventStore.loadEvents(database, transportContext, config.maxBatch)
                for (priority in EventPriority.values()) {
                    if (priority != transportContext.c) {
                        // With maxBatch 200 and 150 already loaded, the next priority gets 50.
                        // Once the batch is full the loop stops.
                        val remaining = config.maxBatch - events.size
                        if (remaining <= 0) {
                            break
                        }
                        events.addAll(eventStore.loadEvents(database, transportContext.b(priority), remaining))
                    }
                }
                val metadata = HashMap<Long, MutableSet<MetadataEntry>>()
                // Builds a single IN list of all loaded ids, for example "event_id IN (4,7,9)", so
                // metadata comes back in one query.
                val builder = StringBuilder("event_id IN (")
                for (index in 0 until events.size) {
                    builder.append((events[index] as StoredEvent).id)
                    if (index < events.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                val cursor = database.query(
                    "event_metadata", arrayOf("event_id", "name", "value"),
                    builder.toString(), null, null, null, null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        var entries = metadata[eventId]
                        if (entries == null) {
                            // Metadata is kept in a set per event, so duplicate name/value rows
                            // collapse into one entry.
                            entries = HashSet()
                            metadata[eventId] = entries
                        }
                        entries.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    cursor.close()
                }
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next() as StoredEvent
                    val eventId = event.id
                    // Events without metadata rows are left in place unchanged.
                    if (!metadata.containsKey(eventId)) {
                        continue
                    }
                    val eventBuilder = event.event.c()
                    for (entry in metadata[eventId]!!) {
                        eventBuilder.addMetadata(entry.name, entry.value)
                    }
                    // The event is replaced in place through the iterator, which keeps the order
                    // of the batch.
                    iterator.set(StoredEvent(eventId, event.context, eventBuilder.build()))
                }
                return events
            }
            else -> {
                val documentQuery = first as DocumentQuery
                val keys = second as Set<*>
                val document = input as StoredDocument
                // A document is kept if the query matches it or if its key is explicitly listed,
                // even when the query does not match.
                return documentQuery.matches(document) || keys.contains(document.key)
            }
        }
    }

    override fun b(info: c2_2) {
        val processor = first as SurfaceProcessor
        val request = second as SurfaceRequest
        // YUV input is chosen only when the request's dynamic range check and the d flag of info
        // both hold. Otherwise the default format is used.
        val format = if (request.dynamicRange.a() && (info as androidx.camera.core.l_2).d) {
            InputFormat.YUV
        } else {
            InputFormat.DEFAULT
        }
        val renderer = processor.renderer
        // Both checks run before the renderer is touched, so this must run on the renderer's GL
        // thread after initialisation.
        GlChecks.checkInitialized(renderer.initialized, true)
        GlChecks.checkGlThread(renderer.glThread)
        // The program is reapplied only when the format actually changes.
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.useProgram(renderer.currentProgram)
        }
    }

    override fun accept(item: SinkItem) {
        val firstSink = first as Sink
        val secondSink = second as Sink
        // Items go to the first sink, then the second. If the first throws, the second never
        // receives the item.
        firstSink.accept(item)
        secondSink.accept(item)
    }

    override fun create(container: ComponentLookup): Any? {
        when (kind) {
            5 -> {
                val sectionName = first as String
                val component = second as ComponentSpec
                // endSection runs in finally, so the trace section is closed even when the factory
                // throws.
                try {
                    Trace.beginSection(sectionName)
                    return component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
            else -> {
                val libraryName = first as String
                val extractor = second as ValueExtractor
                val context = (container as ScopedContainer).get(Context::class.java) as Context
                val value: String
                // The value is always a string. It is empty when applicationInfo is null, no
                // feature matches, or no installer is reported.
                when (extractor.kind) {
                    2 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        value = if (applicationInfo != null) {
                            applicationInfo.targetSdkVersion.toString()
                        } else {
                            ""
                        }
                    }
                    3 -> {
                        val applicationInfo: ApplicationInfo? = context.applicationInfo
                        value = if (applicationInfo != null) {
                            applicationInfo.minSdkVersion.toString()
                        } else {
                            ""
                        }
                    }
                    4 -> {
                        // Features are checked in this order and the first match wins, so a device
                        // reporting several types gets only one label.
                        value = if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        value = if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                return versions.VersionEntry(libraryName, value)
            }
        }
    }

    override fun notifyReady(handle: JobHandle) {
        val source = first as t1_2
        val listener = second as JobKey
        // The stored source is forwarded, not the handle passed in.
        listener.notifyReady(source)
    }

    override fun attachCompleter(completer: Completer): Any? {
        when (kind) {
            2 -> {
                val cameraX = first as x_2
                val context = second as Context
                val executor = cameraX.d
                val startTime = SystemClock.elapsedRealtime()
                executor.execute(v_2(cameraX, context, executor, 1, completer, startTime))
                // The returned strings act only as labels for the completer. The actual result
                // arrives through the completer from the executed task.
                return "CameraX initInternal"
            }
            4 -> return SurfaceRequest.g(first as SurfaceRequest, second as AtomicReference<Any?>, completer)
            17 -> {
                val context = first as ExecutionContext
                val block = second as TwoArgFunction
                val job = context.get(JobKeyHolder.KEY) as ParentJob?
                completer.addCancellationListener(DispatchRunnable(job, 21), DirectExecutor.INSTANCE)
                return CoroutineBuilders.launchDefault(
                    CoroutineBuilders.createScope(context), null, CoroutineScopes.DEFAULT,
                    FutureCoroutineBlock(block, completer, null), 1
                )
            }
            18 -> {
                val executor = first as Executor
                val action = second as NoArgFunction
                // The flag starts false and is set by the cancellation listener. The same flag is
                // handed to the task, which sees cancellation that happens before or while it
                // runs.
                val cancelled = AtomicBoolean(false)
                completer.addCancellationListener(CancellationFlagSetter(cancelled, 1), DirectExecutor.INSTANCE)
                executor.execute(androidx.fragment.app.e_2(cancelled, completer, action))
                return Unit.INSTANCE
            }
            27 -> {
                val processor = first as SurfaceProcessor
                val config = second as c0_2
                processor.executeSafely(GlInitRunnable(processor, config, completer), com.vungle.ads.o_2(18))
                return "Init GlRenderer"
            }
            else -> {
                val processor = first as DualSurfaceProcessor
                val config = second as c0_2
                processor.executeSafely(GlInitRunnable(processor, config, completer), com.vungle.ads.o_2(18))
                return "Init GlRenderer"
            }
        }
    }

    override fun get(): Any? {
        when (kind) {
            23 -> {
                val store = first as LocalCache
                val result = second as com.google.firebase.messaging.x_2
                val batch = result.b as PendingBatch
                val outcomes = result.d as ArrayList<*>
                val mutationQueue = store.mutationQueue
                val streamToken = result.e as ByteString
                // The stream token from the result is stored on the mutation queue before any
                // document is updated.
                mutationQueue.f = streamToken
                mutationQueue.w()
                val documents = store.documentStore
                val keys = batch.keys()
                val writes = batch.writes
                for (element in keys) {
                    val key = element as DocKey
                    val document = documents.read(key)
                    val ackVersion = (result.f as SortedLookup).find(key) as Version?
                    org.jsoup.helper.i.p(ackVersion != null, "docVersions should contain every doc in the write.")
                    // Results are applied only when the local document is older than the
                    // acknowledged version. Equal or newer documents are left alone.
                    if (document.version.compareWith(ackVersion) < 0) {
                        val size = writes.size
                        // Writes and outcomes are matched by index, so their counts must be equal.
                        org.jsoup.helper.i.p(
                            outcomes.size == size,
                            "Mismatch between mutations length (%d) and results length (%d)", size, outcomes.size
                        )
                        for (index in 0 until size) {
                            val write = writes[index] as PendingWrite
                            // Every write in the batch that touches this key is applied, in batch
                            // order.
                            if (write.key == document.key) {
                                write.applyResult(document, outcomes[index] as WriteOutcome)
                            }
                        }
                        if (!OrdinalCompare.same(document.documentType, 1)) {
                            documents.add(document, result.c as Version)
                        }
                    }
                }
                // The batch is removed and its overlays dropped only after all documents are
                // updated.
                store.mutationQueue.t(batch)
                store.mutationQueue.o()
                store.overlays.removeForBatch(batch.batchId)
                val localDocuments = store.localDocuments
                val transformedKeys = HashSet<DocKey>()
                // Only writes whose outcome carries transform results have their overlays
                // recomputed.
                for (index in 0 until outcomes.size) {
                    if (!(outcomes[index] as WriteOutcome).transformResults.isEmpty()) {
                        transformedKeys.add((writes[index] as PendingWrite).key)
                    }
                }
                localDocuments.saveOverlays((localDocuments.source as DocumentStore).lookup(transformedKeys))
                return store.localDocuments.documentsFor(batch.keys())
            }
            else -> {
                val store = first as LocalCache
                val params = second as GcParams
                val activeTargets = store.activeTargets
                val delegate = params.delegate
                val persistence = (delegate as GcDelegate).persistence as SqlPersistence
                val pageCount: Long = persistence.query("PRAGMA page_count").open().use { cursor ->
                    if (cursor.moveToFirst()) cursor.getLong(0) else null
                }!!
                val pageSize: Long? = persistence.query("PRAGMA page_size").open().use { cursor ->
                    if (cursor.moveToFirst()) cursor.getLong(0) else null
                }
                // Size in bytes is page_size × page_count. For example, 4096 × 25600 = 104857600.
                val cacheSize = pageSize!! * pageCount
                // 104857600 is 100 × 1024 × 1024. Below that threshold nothing is collected and
                // only a log line is written.
                if (cacheSize >= 104857600L) {
                    val startTime = System.currentTimeMillis()
                    val countingPersistence = (delegate as GcDelegate).persistence as SqlPersistence
                    val targetCount = countingPersistence.targets.targetCount
                    val orphanCount: Long? = countingPersistence
                        .query("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)")
                        .open()
                        .use { cursor ->
                            if (cursor.moveToFirst()) cursor.getLong(0) else null
                        }
                    // Collects 10% of orphaned documents plus targets. For example, 3000 + 7000
                    // gives 1000, and 25000 gives 2500, which is capped to 1000.
                    var sequenceCount = (10 / 100.0f * (orphanCount!! + targetCount)).toInt()
                    if (sequenceCount > 1000) {
                        DebugLog.write(
                            "LruGarbageCollector",
                            Concat.withInt(
                                sequenceCount,
                                "Capping sequence numbers to collect down to the maximum of 1000 from "
                            ), 1
                        )
                        sequenceCount = 1000
                    }
                    val countedTime = System.currentTimeMillis()
                    val upperBound: Long
                    // With nothing to collect the bound is -1, so only rows with a sequence number
                    // of -1 or less qualify.
                    if (sequenceCount == 0) {
                        upperBound = -1L
                    } else {
                        val buffer = SequenceBuffer()
                        buffer.capacity = sequenceCount
                        buffer.queue = PriorityQueue<Long>(sequenceCount, SequenceBuffer.COMPARATOR)
                        // Target sequence numbers and orphan sequence numbers feed the same
                        // buffer. The bound is taken across both.
                        val targetCollector = SequenceCollector(buffer, 0)
                        val targets = ((delegate as GcDelegate).persistence as SqlPersistence).targets
                        targets.db.query("SELECT target_proto FROM targets").open().use { cursor ->
                            while (cursor.moveToNext()) {
                                targetCollector.accept(targets.decodeTarget(cursor.getBlob(0)))
                            }
                        }
                        val documentCollector = SequenceCollector(buffer, 1)
                        ((delegate as GcDelegate).persistence as SqlPersistence)
                            .query("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0")
                            .open()
                            .use { cursor ->
                                while (cursor.moveToNext()) {
                                    documentCollector.accept(cursor.getLong(0))
                                }
                            }
                        // The head of the buffer's queue after both passes becomes the upper bound
                        // for removal.
                        upperBound = (buffer.queue as PriorityQueue<*>).peek() as Long
                    }
                    val boundTime = System.currentTimeMillis()
                    val targets = ((delegate as GcDelegate).persistence as SqlPersistence).targets
                    val removedTargetCount = IntArray(1)
                    // Targets at or below the bound are removed, except those in activeTargets.
                    // The removed count comes back through the one-element array.
                    val targetQuery = targets.db.query("SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?")
                    targetQuery.bind(upperBound)
                    targetQuery.forEach(TargetRemover(targets, activeTargets, removedTargetCount, 1))
                    // Target metadata is rewritten once after all removals rather than per target.
                    targets.writeMetadata()
                    val targetsRemoved = removedTargetCount[0]
                    val targetsRemovedTime = System.currentTimeMillis()
                    val gcDelegate = delegate as GcDelegate
                    val orphanPersistence = gcDelegate.persistence as SqlPersistence
                    val removedDocumentCount = IntArray(1)
                    val removedPaths = ArrayList<DocKey>()
                    // lastPath holds the last path seen, so each page continues after it. This is
                    // keyset paging, not an offset.
                    val lastPath = arrayOf(Path.EMPTY)
                    var orphanQuery: Statement
                    // Removes orphaned documents in pages of 100 until a page comes back short.
                    do {
                        orphanQuery = orphanPersistence.query("select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? AND path > ? LIMIT ?")
                        orphanQuery.bind(upperBound, PathEncoder.encode(lastPath[0]), 100)
                    } while (orphanQuery.forEach(OrphanRemover(gcDelegate, removedDocumentCount, removedPaths, lastPath)) == 100)
                    // Remote documents are removed in one call after every orphan page has been
                    // read.
                    orphanPersistence.remoteDocuments.removeDocuments(removedPaths)
                    val documentsRemoved = removedDocumentCount[0]
                    val endTime = System.currentTimeMillis()
                    val summary = com.google.android.gms.internal.mlkit_common.a_2.o(
                        Concat.appendLong(
                            StringBuilder("LRU Garbage Collection:\n\tCounted targets in "),
                            countedTime - startTime, "ms\n"
                        )
                    )
                    DebugLog.write(
                        "LruGarbageCollector",
                        com.google.android.gms.internal.mlkit_common.a_2.o(
                            com.google.android.gms.internal.mlkit_common.a_2.o(
                                com.google.android.gms.internal.mlkit_common.a_2.o(
                                    summary.append(
                                        "\tDetermined least recently used " + sequenceCount + " sequence numbers in " +
                                            (boundTime - countedTime) + "ms\n"
                                    ).toString()
                                ).append(
                                    "\tRemoved " + targetsRemoved + " targets in " + (targetsRemovedTime - boundTime) + "ms\n"
                                ).toString()
                            ).append(
                                "\tRemoved " + documentsRemoved + " documents in " + (endTime - targetsRemovedTime) + "ms\n"
                            ).toString()
                        ).append("Total Duration: " + (endTime - startTime) + "ms").toString(),
                        1
                    )
                    // Both the collected and the skipped paths return an empty GcResult, so the
                    // outcome is reported only through the log.
                    return GcResult()
                }
                DebugLog.write(
                    "LruGarbageCollector",
                    "Garbage collection skipped; Cache size " + cacheSize + " is lower than threshold 104857600", 1
                )
                return GcResult()
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (first as com.google.firebase.messaging.g_2).a(second as Intent)
    }

    override fun onConsentFormLoadSuccess(form: LoadedConsentForm) {
        val activity = first as Activity
        val onDismissed = second as OneArgFunction
        // Any failure to load the form never reaches this listener, so the dismiss callback is
        // only wired up after a successful load.
        form.show(activity, ConsentDismissHandler(onDismissed, 1))
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val adapter = first as RewardedAdapter
        val onReward = second as TwoArgFunction
        // The reward is always logged, but the callback runs only while the adapter is active.
        f_2.logDebug(
            adapter,
            "User earned reward through mediation: " + item.amount + " " + item.type
        )
        if (adapter.isActive) {
            val amount = item.amount
            val type = item.type
            onReward.invoke(amount, type)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val requests = first as com.google.firebase.messaging.j
        val key = second as String
        // The key is removed while holding the lock on requests, so concurrent lookups never see a
        // finished entry.
        synchronized(requests) {
            (requests.b as ArrayBackedMap<Any?, Any?>).remove(key)
            // The same task is returned, so the continuation passes the original result through
            // unchanged.
            return task
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Each kind delegates to one fragment's inset handler. Any kind not listed, including 11,
        // goes to ProfileFragment.
        return when (kind) {
            6 -> CreateAccountFragment.applyInsets(
                first as FragmentCreateAccountBinding, second as CreateAccountFragment, view, insets
            )
            7 -> ForgotPasswordFragment.applyInsets(
                first as FragmentForgotPasswordBinding, second as ForgotPasswordFragment, view, insets
            )
            8 -> LoginFragment.applyInsetsPadding(
                first as FragmentLoginBinding, second as LoginFragment, view, insets
            )
            9 -> ResetPasswordFragment.applyImeInsetsPadding(
                first as FragmentResetPasswordBinding, second as ResetPasswordFragment, view, insets
            )
            10 -> VerifyEmailFragment.onApplyWindowInsets(
                first as FragmentVerifyEmailBinding, second as VerifyEmailFragment, view, insets
            )
            12 -> ReferAndEarnIntroFragment.applyInsetsPadding(
                first as FragmentReferAndEarnIntroBinding, second as ReferAndEarnIntroFragment, view, insets
            )
            13 -> ReferralDashboardFragment.applyInsetsPadding(
                first as FragmentReferralDashboardBinding, second as ReferralDashboardFragment, view, insets
            )
            else -> ProfileFragment.onApplyWindowInsets(
                first as FragmentProfileBinding, second as ProfileFragment, view, insets
            )
        }
    }
}
