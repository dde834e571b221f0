/*
 * Routes several unrelated callback interfaces through one object: each override casts `target` to
 * the type that callback needs, and `kind` picks the branch in `execute` and `attachCompleter`.
 * Calling an override whose expected type does not match `target` fails with a ClassCastException.
 * The navigation handler builds options from the selected item and checks where navigation ended
 * up. The `execute` branches run EventStore SQL work inside transactions that commit only when
 * every statement succeeds. The completer branches store or forward a completer and return a tag
 * string.
 */
package app.core2

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.MenuItem
import androidx.navigation.ui.R
import app.concurrent.Callback2
import app.concurrent.CompleterResolver
import app.vpn.InAppReviewHelper
import builders.MetricsBuilder
import callbacks.CompleterAdapter
import camera.ImageAvailableListener
import camera.ImageReaderSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import firestore.proto.CursorUtil
import futures.ObservableFuture
import metrics.ClientMetricsData
import metrics.DropReason
import navhelpers.NavGraphHelpers
import navigation.ActivityDestination
import navigation.DestinationNames
import navigation.NavController
import navigation.NavigationOptions
import navui.ItemSelectedListener
import persistence.EventStore
import persistence.RowHandler
import persistence.RowMapper
import preview.TextureFrameView
import review.ReviewDetails
import scheduling.Uploader
import scheduling.WorkInitializer
import support.IndexedWrapper
import sync.GuardedWork
import transforms.AsyncTransform
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal._UtilJvmKt

/**
 * `target` is cast anew in every override, and `kind` is read only by `execute` and
 * `attachCompleter`, so one instance serves exactly one callback role.
 */
class MultiplexHandler(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : CompleterResolver, ImageAvailableListener, AsyncTransform,
    ItemSelectedListener, EventListener.Factory, OnCompleteListener<ReviewDetails>, GuardedWork {


    /**
     * Returns true only when, after navigating, the current destination matches the item's id.
     * Requires a current destination that has a parent graph, since both are read with `!!`.
     */
    override fun onItemSelected(item: MenuItem): Boolean {
        val navController: NavController = target as NavController
        val state = navController.state
        val currentDestination = state.currentDestination()!!
        val parent = currentDestination.parent!!
        val enterAnim: Int
        val exitAnim: Int
        val popEnterAnim: Int
        val popExitAnim: Int
        // activity destinations take view animations, all others take animators
        if (parent.findNode(item.itemId) is ActivityDestination) {
            enterAnim = R.anim.nav_default_enter_anim
            exitAnim = R.anim.nav_default_exit_anim
            popEnterAnim = R.anim.nav_default_pop_enter_anim
            popExitAnim = R.anim.nav_default_pop_exit_anim
        } else {
            enterAnim = R.animator.nav_default_enter_anim
            exitAnim = R.animator.nav_default_exit_anim
            popEnterAnim = R.animator.nav_default_pop_enter_anim
            popExitAnim = R.animator.nav_default_pop_exit_anim
        }
        val popUpToId: Int
        val popsToStart: Boolean
        // items outside the secondary category pop back to the graph's start destination
        if ((item.order and 0x30000) == 0) {
            popUpToId = NavGraphHelpers.findStartDestination(state.graph()).descriptor.id
            popsToStart = true
        } else {
            popUpToId = -1
            popsToStart = false
        }
        // The four animation ids chosen above fill the last four positions.
        val options = NavigationOptions(
            true, true, popUpToId, false, popsToStart,
            enterAnim, exitAnim, popEnterAnim, popExitAnim
        )
        return try {
            navController.navigate(item.itemId, null, options, null)
            // Success is judged by the destination actually reached, so a navigate call that lands
            // elsewhere still returns false.
            val destination = state.currentDestination()
            destination != null && NavGraphHelpers.matchesDestination(item.itemId, destination)
        } catch (exception: IllegalArgumentException) {
            // An id that cannot be reached from the current destination is logged together with
            // that destination, and the handler reports false instead of throwing.
            Log.i(
                "NavigationUI",
                com.google.android.gms.internal.mlkit_common.a_2.p(
                    "Ignoring onNavDestinationSelected for MenuItem ",
                    DestinationNames.displayName(IndexedWrapper(navController.context, 5, false), item.itemId),
                    " as it cannot be found from the current destination "
                ).append(state.currentDestination()).toString(),
                exception
            )
            false
        }
    }


    /**
     * Delegates to the target's `invoke`; a result that is not an ObservableFuture fails the cast.
     */
    override fun apply(input: Any?): ObservableFuture<*> =
        (target as okhttp3.internal.cache.a_2).invoke(input) as ObservableFuture<*>


    override fun create(call: Call): EventListener =
        _UtilJvmKt.b(target as EventListener, call)


    /**
     * Acquires only the newest image and queues it on the ZslController's buffer. A null image
     * means nothing is ready, so nothing is queued. An IllegalStateException from the reader is
     * logged and swallowed, so the callback returns normally.
     */
    override fun onImageAvailable(imageReader: ImageReaderSource) {
        val zslControl = target as ZslController

        try {
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                zslControl.imageBuffer.enqueue(image)
            }
        } catch (exception: IllegalStateException) {
            CursorUtil.log("ZslControlImpl", "Failed to acquire latest image " +
                        "IllegalStateException = " + exception.message)
        }
    }


    /**
     * Kinds 12, 13 and 14 each run one EventStore transaction, and every other kind schedules work
     * through a WorkInitializer.
     */
    override fun execute(): Any? {
        when (kind) {
            12 -> {
                val store = target as EventStore
                // The builder's fields are reset before the RowHandler receives it together with
                // the empty map while the dropped-event rows are read.
                val builder = MetricsBuilder(10)
                builder.primary = null
                builder.items = ArrayList<Any?>()
                builder.secondary = null
                builder.tag = ""
                val map = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.getDatabase()
                // `setTransactionSuccessful` is reached only if the query and mapping finish;
                // `endTransaction` in `finally` then commits, or rolls back after an exception.
                database.beginTransaction()
                val metrics = try {
                    val result = EventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        RowHandler(2, store, map, builder)
                    ) as ClientMetricsData
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            13 -> {
                val store = target as EventStore
                // Example: a clock time of 10000 and a maxEventAge of 3000 give a cutoff of 7000,
                // so only events with timestamp_ms below 7000 are counted and deleted.
                val cutoff = store.clock.time() - store.config.maxEventAge
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    // Per-transport counts are recorded as MESSAGE_TOO_OLD drops before the
                    // delete, inside the same transaction, so the recorded counts cover the same
                    // rows that are removed.
                    val cursor: Cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // Reuses `args`, so the delete applies the same cutoff as the count query; the
                    // number of deleted rows is returned.
                    val count = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            14 -> {
                val store = (target as Uploader).eventStore as EventStore
                val database: SQLiteDatabase = store.getDatabase()
                database.beginTransaction()
                try {
                    // Clearing the dropped counts and stamping the upload time happen in one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time()
                    ).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // Loads its elements through `runInTransaction` with RowMapper(0), then passes
                // each one to `schedule` with 1 and false.
                val initializer = target as WorkInitializer
                val contexts = (initializer.eventStore as EventStore).
                        runInTransaction(RowMapper(0)) as Iterable<com.google.android.datatransport.runtime.t_2>

                for (element in contexts) {
                    initializer.workScheduler.schedule(element, 1, false)
                }

                return null
            }
        }
    }


    /**
     * Kinds 0, 1 and 7 store the completer on the target, kinds 2 and 3 pass it to an executor
     * inside an AdLoadError, and any other kind treats the target as a RequestCompletionTracker.
     * The returned tag names the operation, and in the fallback it also embeds the tracker's
     * `toString`.
     */
    override fun attachCompleter(completer: Callback2): Any? {
        val tag: String
        when (kind) {
            0 -> {
                (target as ItemListener).completer = completer
                tag = "waitFor3AResult"
            }
            1 -> {
                (target as AtomicReference<Any?>)
                    .set(CompleterAdapter(completer, 1))
                tag = "OnScreenFlashUiApplied"
            }
            2 -> {
                val fetcher = target as androidx.camera.core.l1_2
                (fetcher.g as Executor).execute(AdLoadError(5, fetcher, completer))
                tag = "FetchData for CameraAvailability"
            }
            3 -> {
                val holder = target as AppLogQueryHolder
                holder.executor.execute(AdLoadError(6, holder, completer))
                tag = "triggerAePrecapture"
            }
            7 -> {
                (target as TextureFrameView).nextFrameCompleter.set(completer)
                tag = "textureViewImpl_waitForNextFrame"
            }
            else -> {
                val tracker = target as RequestCompletionTracker
                tracker.completer = completer
                tag = "RequestCompleteListener[" + tracker + "]"
            }
        }
        return tag
    }


    /**
     * A successful task returns without logging. On failure, the exception's message is logged,
     * and it prints as null when the task has no exception.
     */
    override fun onComplete(task: Task<ReviewDetails>) {
        val reviewHelper = target as InAppReviewHelper
        if (task.isSuccessful) {
            task.result
            return
        }
        val exp = task.exception
        com.bumptech.glide.f_2.logDebug(reviewHelper,
            " RateUs review info error message: " + exp?.message)
    }


}
