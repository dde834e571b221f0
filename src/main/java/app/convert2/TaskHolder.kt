/*
 * Adapts one delegate object to many listener, loader and converter interfaces, so a single class
 * can be handed to camera, menu, SQLite, Glide, Firestore, Crashlytics and scanner code. Each
 * constructor stores a numeric type and a delegate, and each interface method casts the delegate
 * to the one class that method needs. Calling a method on a holder built around a different
 * delegate therefore throws ClassCastException rather than doing nothing. The Firestore converters
 * decode stored protos into documents, query targets and mutation batches, and decodeValue and
 * convertMap call each other to turn nested field values into plain Kotlin objects.
 */
package app.convert2

import android.content.res.AssetManager
import android.content.res.Resources
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk

import com.mirera.vpn.ControllerChain
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.protobuf.ByteString
import com.google.zxing.client.android.R.id

import firestore.proto.Document
import firestore.proto.DocumentState
import firestore.proto.DocumentsTarget
import firestore.proto.FieldValue
import firestore.proto.Precondition
import firestore.proto.QueryTarget
import protos.StructuredQuery
import firestore.proto.Write
import firestore.proto.WriteItem

import settings.StringFormatter

import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import values.BytesValue
import values.DocumentRef
import values.DoubleVector
import values.GeoLocation

import comparators.Bound
import comparators.BypassAppsClickListener
import comparators.ChatMessageUseCase
import comparators.CompositeFilter
import comparators.LimboResolution
import comparators.OrderBy
import comparators.Query2
import comparators.SyncEngineProvider

import menu.DevModeState
import menu.MenuModel
import menu.SessionStore

import presenter.MenuHost

import app.core.Timestamp2
import app.core2.LogFormatter
import core.VpnCategoryBinding

import app.sqlite2.SqliteProgram
import app.sqlite2.SqliteQuery
import room.BoundQuery

import reports.CrashHandler
import reports.CrashlyticsCore

import loader.AssetLoader
import loader.ChildVoiceBindingRunnable
import loader.ClickDelegate
import loader.DashboardEventRouter
import loader.FetcherFactory
import loader.ModelLoader
import loaders.DelegatingLoader

import ng.QueryData
import ng.ResumeToken

import model.DatabaseId
import model.DocumentKey
import model.FieldPath
import model.MutableDocument
import model.ObjectValue
import model.ResourcePath
import model.ServerTimestampValues
import model.SnapshotVersion
import model.SortKey
import model.ValueTypes

import remote.Tunnel

import insets.AdTimerCoroutine
import insets.InsetsListener

import collection.ImmutableSortedSet
import collection.SetIterator

import persistence.MaybeDocument
import persistence.NoDocument
import persistence.TargetProto
import persistence.UnknownDocument
import persistence.WriteBatchProto

import mutation.MutationBatch

import compat.CharacteristicsCompat
import compat.HandlerParams
import compat.SessionCompatApi28
import sessions.SessionCompatBase

import analytics.EventConnectorImpl
import crash.EventLogger
import provider.ValueProvider
import util.ContextClient
import util.Logger
import modules.AppModule
import scanner.PreviewState
import kotlin.jvm.functions.Function1
import executors.CameraExecutor
import index.IndexOrder
import index.IndexProto
import checks.Checks
import capture.RequestOptionsBuilder

/**
 * Only createLoader reads type directly; every other method depends on the delegate alone, so a
 * holder must be built with the constructor that sets the delegate that method expects.
 */
open class TaskHolder : InsetsListener, OnSuccessListener<Any?>, SessionStore, ChildVoiceBindingRunnable, FetcherFactory,
    EventLogger, ValueProvider, SuccessContinuation<Any?, Any?>, VpnCategoryBinding, SqliteQuery {
    /**
     * Its runtime class depends on the constructor used: an AssetManager, Resources, MenuHost,
     * BoundQuery, Tunnel, FirebaseFirestore, CrashHandler, Function1 and so on. It is null after
     * the (type, z) constructor and for type 23.
     */
    var delegate: Any? = null
    val type: Int

    /**
     * Leaves delegate null, so only methods that do not touch the delegate can be used on this
     * holder.
     */
    constructor(type: Int, z: Boolean) {
        this.type = type
    }

    constructor(obj: Any?, type: Int) {
        this.type = type
        this.delegate = obj
    }

    /**
     * Type 11 builds an asset loader that uses this holder as its fetcher factory, which routes
     * back into buildFetcher. Type 13 builds a Resources-backed loader whose inner loader comes
     * from the factory for Uri to InputStream. Every other type wraps the delegate, which must
     * then itself be a TaskHolder.
     */
    override fun createLoader(factory: DashboardEventRouter): ModelLoader {
        val i = this.type
        if (i == 11) {
            return AssetLoader(0, this.delegate as AssetManager, this)
        }
        return if (i != 13) {
            DelegatingLoader(this.delegate as TaskHolder)
        } else AssetLoader(delegate as Resources, factory.build(Uri::class.java, InputStream::class.java))
    }

    /**
     * Called back by the asset loader that type 11 creates in createLoader, with the asset manager
     * and path of each request.
     */
    override fun buildFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.d_2 {
        return com.bumptech.glide.load.data.j(manager, path, 1)
    }

    /**
     * Type 2 holders forward Task success results to this function in onSuccess.
     */
    constructor(b: Function1) {
        this.type = 2
        this.delegate = b
    }


    companion object {
        @JvmStatic
        fun buildOrderByList(index: IndexProto): ArrayList<SortKey> {
            val arrayList = ArrayList<SortKey>()
            for (field in index.getFieldsList()) {
                val path: FieldPath = FieldPath.parse(field.getFieldPath())
                arrayList.add(SortKey(
                    when {
                        // Tested before the order, so an array field never becomes kind 1 or 2.
                        LogFormatter.matches(field.getArrayConfig(), 2) -> 3
                        field.getOrder() == IndexOrder.ASCENDING -> 1
                        else -> 2
                    },
                    path
                ))
            }
            return arrayList
        }
    }


    /**
     * Type 26 holds a counter that starts at zero in place of a real delegate.
     */
    constructor(executor: CameraExecutor) {
        this.type = 26
        this.delegate = AtomicInteger(0)
    }

    /**
     * Type 16 nests another holder built with type 12. That type 12 holder falls into the else
     * branch, so the chain is holder(16) to holder(12) to ClickDelegate(500). Type 23 keeps no
     * delegate, and every other type gets its own ClickDelegate with a 500 millisecond value.
     */
    constructor(i: Int) {
        this.type = i
        when (i) {
            16 -> {
                this.delegate = TaskHolder(12)
            }

            23 -> {
                this.delegate = null
            }

            else -> {
                val clickDelegate = ClickDelegate(500L)
                this.delegate = clickDelegate
            }
        }
    }

    constructor(u2: ControllerChain) {
        this.type = 10
        // The delegate is whatever the chain returns for this quirk class, and methods that cast
        // it must accept that result.
        this.delegate = u2.findInstanceOf(IncorrectJpegMetadataQuirk::class.java)
    }

    /**
     * On API 28 and later the session wrapper does not take the handler. Older versions wrap the
     * handler in HandlerParams. The early return keeps the second assignment from overwriting the
     * API 28 wrapper.
     */
    constructor(cameraCaptureSession: CameraCaptureSession, handler: Handler) {
        this.type = 28
        if (Build.VERSION.SDK_INT >= 28) {
            this.delegate = SessionCompatApi28(cameraCaptureSession, null)
            return
        }
        this.delegate = SessionCompatBase(cameraCaptureSession, HandlerParams(handler))
    }

    constructor(b: CrashHandler?, str: String?) {
        this.type = 22
        this.delegate = b
    }

    /**
     * Reads the maximum digital zoom from the camera characteristics and never reports less than
     * 1.0. A missing key or a value such as 0.5 yields 1.0, while 4.0 is returned unchanged.
     * Together with getMinZoom this gives a zoom range of at least 1.0 to 1.0.
     */
    override fun getMaxZoom(): Float {
        val floatValue = (this.delegate as CharacteristicsCompat).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        var f3 = 1.0f
        if (floatValue == null || floatValue < 1.0f) {
            return f3
        }
        f3 = floatValue
        return f3
    }

    override fun getMinZoom(): Float {
        return 1.0f
    }

    /**
     * These three camera callbacks do nothing for this holder.
     */
    override fun onCaptureCompleted(result: TotalCaptureResult) {}

    override fun resetZoom() {}

    override fun addRequestOption(builder: RequestOptionsBuilder) {}

    /**
     * When a DevModeState menu changes, its whole menu tree is closed first, and only then is the
     * change passed to the host callback. A null callback skips the forwarding.
     */
    override fun onMenuChanged(menu: MenuModel?, z: Boolean) {
        if (menu is DevModeState) {
            menu.parentMenu.getRootMenu().close(false)
        }
        (this.delegate as MenuHost).callback?.onMenuChanged(menu, z)
    }

    /**
     * Selecting the host's own top-level menu returns false without any other effect. Any other
     * menu must be a DevModeState, or the cast throws. Its item id is recorded as the open
     * sub-menu before the callback runs, and a missing callback also yields false.
     */
    override fun onNavigationItemSelected(menu: MenuModel): Boolean {
        val host = this.delegate as MenuHost
        if (menu === host.menu) {
            return false
        }
        host.openSubMenuId = (menu as DevModeState).menuItem.itemId
        val callback = host.callback
        return callback?.onNavigationItemSelected(menu) ?: false
    }

    /**
     * Maps a Firestore FieldValue to a Kotlin value chosen by its type order. Arrays and maps
     * recurse through this method and convertMap, so nested values decode depth-first. The
     * delegate must be a FirebaseFirestore, because references are bound to it. Type order 0
     * yields null.
     */
    fun decodeValue(value: FieldValue): Any? {

        val typeOrder = ValueTypes.typeOrder(value)


        val result = when (typeOrder) {
            0 -> null
            1 -> value.getBooleanValue()
            // Numbers share one type order, so the value-type case decides whether the integer or
            // the double field is read.
            2 -> if (LogFormatter.matches(value.getValueTypeCase(), 3)) value.getIntegerValue() else value.getDoubleValue()
            3 -> {
                val timestamp = value.getTimestampValue()
                Timestamp2(timestamp.getSeconds(), timestamp.getNanos())
            }

            4 -> {

                // How a pending server timestamp is shown depends on the global StringFormatter
                // mode. Ordinal 1 gives the local write time, ordinal 2 gives the decoded previous
                // value or null if there is none, and any other mode gives null.
                val serverTimestamp = when (LogFormatter.ordinal(StringFormatter.mode)) {
                    1 -> {
                        val timestamp = ServerTimestampValues.getLocalWriteTime(value)
                        Timestamp2(timestamp.getSeconds(), timestamp.getNanos())
                    }

                    2 -> {
                        val previous = ServerTimestampValues.getPreviousValue(value)

                        if (previous != null) {
                            decodeValue(previous)
                        } else {
                            null
                        }
                    }

                    else -> null
                }


                serverTimestamp
            }

            5 -> value.getStringValue()
            6 -> {
                val string: ByteString = value.getBytesValue()
                // A null ByteString is rejected here with the given message before BytesValue is
                // built.
                Checks.checkNotNull(string, "Provided ByteString must not be null.")
                BytesValue(string)
            }

            7 -> {
                val firestore = delegate as FirebaseFirestore
                val resourcePath = ResourcePath.fromString(value.getReferenceValue())
                // A valid name has more than three segments, with "projects" at index 0 and
                // "databases" at index 2. For example, projects/p1/databases/d1/documents/users/u7
                // gives project p1 and database d1.
                org.jsoup.helper.i.p(
                    resourcePath.segments.size > 3 && resourcePath.getSegment(0) == "projects" && resourcePath.getSegment(2) == "databases",
                    "Tried to parse an invalid resource name: %s",
                    resourcePath
                )
                val projectId = resourcePath.getSegment(1)
                val databaseId = resourcePath.getSegment(3)
                val referencedDatabase = DatabaseId(projectId, databaseId)
                val key = DocumentKey.fromName(value.getReferenceValue())
                val current = firestore.c

                // A reference into another database is not rejected. The message is logged and the
                // DocumentRef is still bound to the current Firestore instance.
                if (!referencedDatabase.equals(current)) {
                    Logger.log(
                        "DocumentSnapshot",
                        "Document %s contains a document reference within a different database (%s/%s) which is not supported. It will be treated as a reference in the current database (%s/%s) instead.",
                        2,
                        key.path,
                        projectId,
                        databaseId,
                        current.projectId,
                        current.databaseId
                    )
                }
                DocumentRef(
                    key,
                    firestore
                )
            }

            8 -> {


                GeoLocation(
                    value.getGeoPointValue().getLatitude(),
                    value.getGeoPointValue().getLongitude()
                )
            }

            9 -> {


                // Output order matches the array order, and each element is decoded recursively,
                // so an array of maps becomes a list of HashMaps.
                val arrayValue = value.getArrayValue()
                val emptyList = ArrayList<Any?>(arrayValue.getValuesCount())
                val list = arrayValue.getValuesList()
                for (nextEntry in list) {
                    val element: FieldValue = nextEntry as FieldValue

                    val decoded = this.decodeValue(element)
                    emptyList.add(decoded)
                }
                emptyList
            }

            // A vector is stored as a map whose "value" entry is an array, and each element is
            // read as a double. For example, [1.0, 2.5, -3.0] becomes a DoubleVector of length 3.
            // A missing "value" entry makes the cast fail.
            10 -> {

                val fields = value.getMapValue().getFieldsMap()
                val fieldValue = (fields["value"] as FieldValue)

                val list = fieldValue.getArrayValue()
                val valuesList = list.getValuesList()
                val vectorValues = DoubleArray(valuesList.size)

                var idx = 0
                for (nextEntry in valuesList) {
                    val element = nextEntry as FieldValue
                    vectorValues[idx] = element.getDoubleValue()
                    idx += 1
                }
                val vectorValue = DoubleVector(
                    vectorValues
                )
                vectorValue
            }

            11 -> {

                val fields = value.getMapValue().getFieldsMap()
                val decodeValueMap: HashMap<String, Any?> = this.convertMap(fields)

                decodeValueMap
            }

            else -> {
                org.jsoup.helper.i.h("Unknown value type: " + com.google.android.gms.internal.mlkit_common.a_2.z(value.getValueTypeCase()))
                throw NullPointerException()
            }
        }


        return result

    }

    /**
     * Binds the arguments held in the BoundQuery to the statement, where each type code at a
     * position picks the matching typed array at that same position. SQLite bind indexes are
     * 1-based, so the loop starts at 1 and argTypes index 0 is never read. Codes outside 1 to 5
     * leave that parameter unbound. A string or blob slot marked 3 or 4 must be non-null, or the
     * !! throws.
     */
    override fun bindTo(statement: SqliteProgram) {
        val b = delegate as BoundQuery
        val length = b.argTypes.size

        for (i in 1 until length) {
            val i2: Int = b.argTypes[i]
            when (i2) {
                1 -> statement.bindLong(
                    i,
                    b.longArgs[i]
                )

                2 -> statement.bindDouble(i, b.doubleArgs[i])
                3 -> {

                    val text: String = b.stringArgs[i]!!
                    statement.bindString(i, text)
                }

                4 -> {
                    val bytes: ByteArray = b.blobArgs[i]!!
                    statement.bindBlob(i, bytes)
                }

                5 -> statement.bindNull(i)
            }
        }
    }

    /**
     * Returns the document keys linked to a target id. If a limbo resolution for the id has
     * already received its document, the result is just that one key. Otherwise it is the union of
     * the synced keys of every query view listening to the target, and an empty set is returned
     * when none exist. The sets are immutable, so each insert returns a new set, which is why the
     * result is reassigned.
     */
    fun getKeysForTarget(i: Int): ImmutableSortedSet {
        val engine = (delegate as SyncEngineProvider).getSyncEngine()
        val queryViews = engine.queryViews
        val queriesByTarget = engine.queriesByTarget
        val limbo = engine.limboResolutions.get(i) as LimboResolution?
        var keys: ImmutableSortedSet

        if (limbo != null && limbo.receivedDocument) {
            keys = DocumentKey.emptyKeySet.insert(limbo.key)
        } else {
            keys = DocumentKey.emptyKeySet

            if (queriesByTarget.containsKey(i)) {
                for (query in queriesByTarget.get(i) as List<ChatMessageUseCase>) {
                    if (queryViews.containsKey(query)) {
                        var other = (queryViews.get(query) as BypassAppsClickListener).view.syncedKeys as ImmutableSortedSet
                        // insert the smaller set into the larger one
                        if (keys.map.size() >= other.map.size()) {
                            val swap = other
                            other = keys
                            keys = swap
                        }
                        // Walks the set's underlying iterator directly and inserts each key into
                        // the larger set. Duplicate keys collapse because the target is a set.
                        val iterator = keys.iterator()
                        while (true) {
                            val setIterator = iterator as SetIterator
                            if (!(setIterator.source as Iterator<*>).hasNext()) {
                                break
                            }
                            other = other.insert(setIterator.next())
                        }
                        keys = other
                    }
                }
            }
        }
        return keys
    }

    /**
     * Every event goes out under the same fixed origin and name, and only the bundle varies.
     */
    override fun logAnalyticsEvent(bundle: Bundle?) {
        (delegate as EventConnectorImpl).logEvent(
            "clx",
            "_ae", bundle
        )
    }

    /**
     * The running flag is read while holding the preview lock, so a stop that clears it under the
     * same lock cannot race with sending the message. When the preview is not running, nothing is
     * sent.
     */
    fun notifyPreviewFailed() {
        synchronized((delegate as PreviewState).lock) {
            val state = delegate as PreviewState
            if (state.running) {
                (state.handler as Handler).obtainMessage(id.zxing_preview_failed).sendToTarget()
            }
        }
    }

    /**
     * Copies the left, top and right insets into the ad policy and reapplies them. The same insets
     * object is returned unchanged, so it is not consumed for other listeners.
     */
    override fun onApplyWindowInsets(view: View?, insets: AdTimerCoroutine): AdTimerCoroutine {
        val ad: AdDailyExtensionPolicy = (delegate as AdDailyExtensionPolicy)
        ad.leftInset = insets.getLeftInset()
        ad.topInset = insets.getTopInset()
        ad.rightInset = insets.getRightInset()
        ad.applyInsets()
        return insets
    }

    fun onPageScrollStateChanged(i: Int) {}

    fun onPageScrolled(i: Int, f2: Float) {}

    /**
     * Continues a Task that yields Crashlytics settings. Null settings log a warning and end in an
     * already-completed task with a null result, so nothing is sent. Otherwise, pending reports
     * are sent and the report manager submits on the core's background executor. The returned task
     * completes only when both finish, and it fails if either fails.
     */
    override fun then(result: Any?): Task<Any?> {
        val settings = result as com.google.firebase.crashlytics.internal.settings.d_2?
        val core: CrashlyticsCore = (delegate as CrashHandler).core

        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult<Any?>(null)
        }
        val reportsToSend = CrashlyticsCore.sendReports(core)
        val submitted = core.reportManager.submit(core.backgroundWorker.executor, null)
        val whenAll = Tasks.whenAll(reportsToSend, submitted)
        return whenAll as Task<Any?>
    }

    fun onPageSelected(i: Int) {}

    /**
     * Used by type 2 holders: every successful result is passed straight to the stored function.
     */
    override fun onSuccess(result: Any?) {
        (this.delegate as Function1).invoke(result)
    }


    /**
     * Builds a new ContextClient on each call from the application module's context, so callers do
     * not share one instance.
     */
    override fun provide(): Any? {

        val context = ((this.delegate as ModuleHolder).module as AppModule).context
        return ContextClient(context)

    }

    /**
     * Decodes a stored MaybeDocument case by case. Case 0 is a deleted document at its read time,
     * case 1 is a found document with its fields at its update time, and case 2 is an unknown
     * document with a version but empty data. Any other case is an error. Committed mutations set
     * document state 2, and unknown documents always get state 2. The delegate must be the Tunnel
     * serializer used for keys.
     */
    fun toMaybeDocument(maybeDocument: MaybeDocument): MutableDocument {
        val serializer = delegate as Tunnel
        val n = LogFormatter.ordinal(maybeDocument.getDocumentTypeCase())
        return if (n == 0) {
            val noDocument: NoDocument = maybeDocument.getNoDocument()
            val hasCommittedMutations = maybeDocument.getHasCommittedMutations()
            val document: MutableDocument = MutableDocument.newNoDocument(
                serializer.decodeKey(noDocument.getName()),
                Tunnel.decodeVersion(noDocument.getReadTime())
            )
            if (hasCommittedMutations) {
                document.documentState = 2
            }
            document
        } else if (n != 1) {
            if (n != 2) {
                org.jsoup.helper.i.h("Unknown MaybeDocument %s", maybeDocument)
                throw NullPointerException()
            }
            val unknownDocument: UnknownDocument = maybeDocument.getUnknownDocument()
            val key: DocumentKey = serializer.decodeKey(unknownDocument.getName())
            val version: SnapshotVersion = Tunnel.decodeVersion(unknownDocument.getVersion())
            val document = MutableDocument(key)
            document.version = version
            document.documentType = 4
            document.data = ObjectValue()
            document.documentState = 2
            document
        } else {
            val stored: DocumentState = maybeDocument.getDocument()
            val hasCommittedMutations: Boolean = maybeDocument.getHasCommittedMutations()
            val key: DocumentKey = serializer.decodeKey(stored.getName())
            val version: SnapshotVersion = Tunnel.decodeVersion(stored.getUpdateTime())
            val data: ObjectValue = ObjectValue.fromMap(stored.getFieldsMap())
            val document = MutableDocument(key)
            document.convertToFoundDocument(version, data)
            if (hasCommittedMutations) {
                document.documentState = 2
            }
            document
        }
    }


    /**
     * Rebuilds a QueryData from a persisted target. Ordinal 0 holds a structured query, and
     * ordinal 1 holds a single-document target that is turned into a query at that document's
     * path. Snapshot versions, resume token and sequence number are copied as stored, and the
     * purpose is always ResumeToken.LISTEN.
     */
    fun toQueryTarget(target: TargetProto): QueryData {
        val targetId: Int = target.getTargetId()
        val version: SnapshotVersion = Tunnel.decodeVersion(target.getSnapshotVersion())
        val limboFreeVersion: SnapshotVersion = Tunnel.decodeVersion(target.getLastLimboFreeSnapshotVersion())
        val resumeToken: ByteString = target.getResumeToken()
        val sequenceNumber: Long = target.getLastListenSequenceNumber()
        val ordinal = target.getTargetTypeCase().ordinal
        val query2: Query2

        if (ordinal != 0) {
            if (ordinal != 1) {
                org.jsoup.helper.i.h("Unknown targetType %d", target.getTargetTypeCase())
                throw NullPointerException()
            }
            val documents: DocumentsTarget = target.getDocuments()
            val documentsCount = documents.getDocumentsCount()
            org.jsoup.helper.i.p(
                documentsCount == 1,
                "DocumentsTarget contained other than 1 document %d",
                documentsCount
            )
            val path = Tunnel.decodeResourceName(documents.getDocuments(0))
            query2 = ChatMessageUseCase.atPath(
                if (path.segments.size == 4) ResourcePath.EMPTY else Tunnel.extractLocalPath(path)
            ).toTarget()
        } else {
            val queryTarget: QueryTarget = target.getQuery()
            val parent = queryTarget.getParent()
            val structuredQuery: StructuredQuery = queryTarget.getStructuredQuery()
            val parentPath = Tunnel.decodeResourceName(parent)
            // The same root rule as for document targets: a four-segment parent means the query
            // runs against top-level collections.
            var path: ResourcePath = if (parentPath.segments.size == 4) {
                ResourcePath.EMPTY
            } else {
                Tunnel.extractLocalPath(parentPath)
            }

            val fromCount = structuredQuery.getFromCount()
            var collectionId: String? = null
            // A descendant query keeps the path as the parent and records the collection id as a
            // collection group. A plain query appends the id to the path instead. For example,
            // parent rooms with collection messages becomes rooms/messages.
            if (fromCount > 0) {
                org.jsoup.helper.i.p(fromCount == 1, "StructuredQuery.from with more than one collection is not supported.")
                val from: Precondition = structuredQuery.getFrom()
                if (from.getAllDescendants()) {
                    collectionId = from.getCollectionId()
                } else {
                    path = path.append(from.getCollectionId()) as ResourcePath
                }
            }

            // a flat composite filter without nested composites is stored as its parts
            val filters: List<*> = if (structuredQuery.hasWhere()) {
                val filter = Tunnel.decodeFilter(structuredQuery.getWhere())
                if (filter is CompositeFilter && filter.filters.none { it is CompositeFilter } && filter.isFlatten()) {
                    Collections.unmodifiableList(filter.filters)
                } else {
                    Collections.singletonList(filter)
                }
            } else {
                Collections.EMPTY_LIST
            }

            val orderByCount = structuredQuery.getOrderByCount()
            // Directions are mapped by enum ordinal, 1 to 1 and 2 to 2. Any other ordinal,
            // including 0, is treated as an error.
            val orderBys: List<*> = if (orderByCount > 0) {
                val arrayList = ArrayList<OrderBy>(orderByCount)
                for (i2 in 0 until orderByCount) {
                    val order: Document = structuredQuery.getOrderBy(i2)
                    val fieldPath: FieldPath = FieldPath.parse(order.getField().getFieldPath())
                    val direction = when (order.getDirection().ordinal) {
                        1 -> 1
                        2 -> 2
                        else -> {
                            org.jsoup.helper.i.h("Unrecognized direction %d", order.getDirection())
                            throw NullPointerException()
                        }
                    }
                    arrayList.add(OrderBy(direction, fieldPath))
                }
                arrayList
            } else {
                Collections.EMPTY_LIST
            }

            // A value of -1 means the query has no limit.
            val limit: Long = if (structuredQuery.hasLimit()) {
                structuredQuery.getLimit().getValue().toLong()
            } else {
                -1L
            }
            val startAt: Bound? =
                if (structuredQuery.hasStartAt()) {
                    Bound(
                        structuredQuery.getStartAt().getValuesList(),
                        structuredQuery.getStartAt().getBefore()
                    )
                } else {
                    null
                }
            // The end bound stores the inverse of the proto's before flag, while startAt keeps the
            // flag as it is. Changing either side flips which boundary documents are included.
            val endAt: Bound? =
                if (structuredQuery.hasEndAt()) {
                    Bound(
                        structuredQuery.getEndAt().getValuesList(),
                        !structuredQuery.getEndAt().getBefore()
                    )
                } else {
                    null
                }
            query2 = Query2(
                path,
                collectionId,
                filters,
                orderBys,
                limit,
                startAt,
                endAt
            )
        }



        return QueryData(query2, targetId, sequenceNumber, ResumeToken.LISTEN, version, limboFreeVersion, resumeToken, null)
    }

    /**
     * Decodes a persisted batch. Base writes are decoded one by one in their stored order. In the
     * main writes, a write followed by a transform-only write is merged into one mutation. For
     * example, [set A, transform A, patch B] becomes two mutations: set A carrying A's field
     * transforms, then patch B.
     */
    fun toMutationBatch(batch: WriteBatchProto): MutationBatch {
        val n = batch.getBatchId()
        val serializer = delegate as Tunnel
        val timestamp = batch.getLocalWriteTime()
        val localWriteTime = Timestamp2(timestamp.getSeconds(), timestamp.getNanos())
        val m = batch.getBaseWritesCount()
        val baseMutations = ArrayList<Any?>(m)


        for (i in 0 until m) {
            val mutation = serializer.decodeMutation(batch.getBaseWrites(i))
            baseMutations.add(mutation)
        }

        val mutations = ArrayList<Any?>(batch.getWritesCount())

        var j = 0
        while (j < batch.getWritesCount()) {
            val patchMutation = batch.getWrites(j)
            val next: Int = j + 1
            // The next write is checked first, so the last write in the batch is never merged.
            if (next < batch.getWritesCount() && batch.getWrites(next).hasTransform()) {
                org.jsoup.helper.i.p(
                    batch.getWrites(j).hasUpdate(), "TransformMutation should be preceded by a patch or set mutation"
                )
                // Copies the current write into a builder, so the transforms are added without
                // changing the stored proto.
                val writeBuilder: Write = WriteItem.newBuilder(patchMutation)
                for (transform in batch.getWrites(next).getTransform().getFieldTransformsList()) {
                    writeBuilder.addUpdateTransforms(transform)
                }
                val merged = serializer.decodeMutation(writeBuilder.build() as WriteItem)
                mutations.add(merged)
                // the transform write has been merged into the previous one
                j = next
            } else {
                val mutation = serializer.decodeMutation(patchMutation)
                mutations.add(mutation)
            }
            // Together with j = next above, this skips over the transform write after a merge.
            // Without a merge it simply advances by one.
            j++
        }

        return MutationBatch(n, localWriteTime, baseMutations, mutations)
    }


    /**
     * Supplies the SQL that bindTo's arguments belong to; both read the same BoundQuery delegate.
     */
    override fun getSql(): String {
        return (this.delegate as BoundQuery).sql
    }

    /**
     * Decodes each map entry through decodeValue, so nested maps and arrays recurse. Every key
     * must be a String and every value a FieldValue, or the cast throws. An empty input gives an
     * empty HashMap.
     */
    fun convertMap(map: Map<*, *>): HashMap<String, Any?> {
        val m = HashMap<String, Any?>()
        val entries = map.entries

        for (obj in entries) {

            val decodedValue = this.decodeValue(obj.value as FieldValue)
            m.put(obj.key as String, decodedValue)
        }
        return m
    }

}
