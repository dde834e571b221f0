/*
 * Each DispatchTask wraps one small job that runs later: run picks the job by kind and casts first
 * and second back to the types that job needs. The jobs include running a task and then advancing
 * a serial executor, attaching a source to mapped live data, releasing a latch, and passing
 * credential results or errors to callbacks. Others notify work listeners, stop work, hand values
 * to providers and rebuild a subscription product list. A kind that does not match its arguments
 * fails with ClassCastException only when run is called.
 */
package app.tasks2

import android.content.Context
import android.media.ImageWriter
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.GetCredentialResponse
import androidx.lifecycle.p_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.z0_2
import androidx.recyclerview.widget.r_2
import app.actions.Action
import app.adapters.SortComparator
import app.callbacks.Callback2
import app.callbacks.CredentialCallback
import app.camera.RefreshSource
import app.collections.EmptyItems
import app.collections.IterableSupport
import app.collections.ListSupport
import app.components.LazyValueSet
import app.components.OptionalValueProvider
import app.errors.CreateErrorResult
import app.errors.ErrorResult
import app.executor.SerialTaskExecutor
import app.futures.CompleterFuture
import app.futures.FutureCompleter
import app.inject.ProviderHandler
import app.inject.ValueProvider
import app.livedata.MappedLiveData2
import app.observers.ValueForwarder
import app.passwords.CreatePasswordController
import app.perfdata.ProcessState
import app.perfdata.TraceRecord
import app.perfdata.TraceRecordBuilder
import app.processing.ExecutionListener
import app.processing.StopToken
import app.processing.WorkProcessor
import subscription.SubscriptionItem
import app.publickeys.CreatePublicKeyController
import app.query.WorkId
import app.query.WorkLauncher
import app.retrieval.GetCredentialController
import app.scheduling.WorkScheduler
import app.structures.LinkedEntry
import app.sync.CountedTask
import app.text.TextSupport
import com.mirera.vgep.activity.SubscriptionActivity
import com.bumptech.glide.f_2
import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.perf.metrics.AppStartTrace
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.B1
import com.inmobi.media.C1
import com.inmobi.media.C7
import com.inmobi.media.G6
import com.inmobi.media.I0
import com.inmobi.media.Ic
import com.inmobi.media.Mc
import com.inmobi.media.P7
import com.inmobi.media.Q0
import com.inmobi.media.md_2
import com.unity3d.services.store.core.api.Store
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

// Runs one of several deferred actions, selected by kind
class DispatchTask(val kind: Int, val first: Any?, val second: Any?) : Runnable {

    /**
     * Stores kind 5 with the executor in first and the runnable in second, the order that branch 5
     * casts them in.
     */
    constructor(runnable: Runnable, executor: SerialTaskExecutor) : this(5, executor, runnable)

    override fun run() {
        when (kind) {
            0 -> {
                val executor = first as SerialTaskExecutor
                val runnable = second as Runnable
                // scheduleNext runs in finally, so the executor moves on even when the runnable
                // throws, and the exception still propagates.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val liveData = first as MappedLiveData2<Any?>
                val source = second as w0_2?
                val forwarder = ValueForwarder(liveData, 18)
                val observerWrapper = p_2(forwarder, 1)
                // The null check comes after the wrapper objects are built but before sources is
                // touched, so a null source leaves the list unchanged.
                if (source == null) {
                    throw NullPointerException("source cannot be null")
                }
                val mediatorObserver = z0_2(source, observerWrapper)
                val sources = liveData.sources
                // An existing entry supplies its stored observer for the duplicate check below.
                // Otherwise a new entry is linked at the tail and count goes up by one.
                val entry = sources.getEntry(source)
                val existing: Any?
                if (entry != null) {
                    existing = entry.value
                } else {
                    val newEntry = LinkedEntry(source, mediatorObserver)
                    sources.count++
                    val tail = sources.tail
                    // In an empty list the new entry becomes both head and tail.
                    if (tail == null) {
                        sources.head = newEntry
                        sources.tail = newEntry
                    } else {
                        tail.next = newEntry
                        newEntry.previous = tail
                        sources.tail = newEntry
                    }
                    existing = null
                }
                val previous = existing as z0_2?
                if (previous != null && previous.b !== observerWrapper) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // Only a newly added source is subscribed at once, and only while the live data
                // has active observers.
                if (previous == null && liveData.hasActiveObservers()) {
                    source.g(mediatorObserver)
                }
            }
            2 -> {
                val task = first as CountedTask
                val latch = second as CountDownLatch
                // countDown sits in finally, so a thread waiting on the latch is released even if
                // the task throws.
                try {
                    task.run()
                } finally {
                    latch.countDown()
                }
            }
            3 -> {
                val appStartTrace = first as AppStartTrace
                val builder = second as TraceRecordBuilder
                // The built record is cast to TraceRecord and passed on with FOREGROUND_BACKGROUND
                // as its process state.
                appStartTrace.b.c(builder.build() as TraceRecord, ProcessState.FOREGROUND_BACKGROUND)
            }
            4 -> {
                val callback = first as Callback2
                (callback as CredentialCallback).onError(second)
            }
            5 -> {
                val r = second as Runnable
                val executor = first as SerialTaskExecutor
                try {
                    r.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val completer = first as FutureCompleter<Any?>
                val future = second as CompleterFuture<*>
                // The completer receives null before the future is cancelled with interruption
                // allowed.
                completer.set(null)
                future.cancel(true)
            }
            7 -> ((first as GetCredentialController).getCallback() as CredentialCallback)
                .onResult(second as GetCredentialResponse)
            // element is read when run executes, so a value stored in the ref after construction
            // is the one delivered.
            8 -> ((first as GetCredentialController).getCallback() as CredentialCallback)
                .onError((second as Ref.ObjectRef<*>).element)
            9 -> ((first as GetCredentialController).getCallback() as CredentialCallback)
                .onError(second as ErrorResult)
            10 -> {
                val processor = first as WorkProcessor
                val workId = second as WorkId
                // Listeners are iterated under processor.lock, and each one gets the same workId
                // with false.
                synchronized(processor.lock) {
                    @Suppress("UNCHECKED_CAST")
                    for (listener in processor.listeners as ArrayList<ExecutionListener>) {
                        listener.onExecuted(workId, false)
                    }
                }
            }
            11 -> InMobiBanner.a(first as InMobiBanner, second as Action)
            12 -> Store.a(first as Int, second as String)
            13 -> ((first as CreatePasswordController).callback as CredentialCallback)
                .onError(second as CreateErrorResult)
            14 -> ((first as CreatePasswordController).callback as CredentialCallback)
                .onResult(second as CreatePasswordResponse?)
            // The scheduler's launcher stops the work for this token with 3 as the reason
            // argument.
            15 -> ((first as WorkScheduler).launcher as WorkLauncher).stopWork(second as StopToken, 3)
            16 -> {
                val activity = first as SubscriptionActivity
                @Suppress("UNCHECKED_CAST")
                val products = second as ArrayList<SubscriptionItem>
                SubscriptionActivity.screenMode
                val binding = activity.binding
                // If binding is null the visibility changes are skipped, but the product list is
                // still rebuilt.
                if (binding != null) {
                    (binding.planImage as ImageFilterView).visibility = View.VISIBLE
                    (binding.titleText as TextView).visibility = View.VISIBLE
                    (binding.featureFlow as Flow).visibility = View.VISIBLE
                    (binding.loadingSpinner as SpinKitView).visibility = View.GONE
                }
                activity.subscriptionRecyclerViewAdapter.displayItems = activity.buildDisplayItems(products)
                val loadedProducts = ArrayList<SubscriptionItem>(IterableSupport.sizeOrDefault(products, 10))
                // Every product is copied into loadedProducts in its original order. One also
                // becomes the special offer if it is tagged "bumper-offer", the feature is on, and
                // its price is non-empty, not "free" in any case and has no "$0". A later match
                // replaces an earlier one, with a refresh each time.
                for (product in products) {
                    val offerTags = product.offerTags
                    val price = product.price
                    if ((offerTags as List<*>).contains("bumper-offer") && activity.bumperOfferEnabled &&
                        price != null && price.length != 0 && !price.equals("free", ignoreCase = true) &&
                        !TextSupport.containsText(price, "\$0", true)
                    ) {
                        val offerAdapter = activity.subscriptionRecyclerViewAdapter
                        offerAdapter.specialOfferProduct = product
                        offerAdapter.notifyDataSetChanged()
                    }
                    loadedProducts.add(product)
                }
                val adapter = activity.subscriptionRecyclerViewAdapter
                val productList = adapter.productList
                val size = productList.size
                val selected = adapter.selectedPosition
                // The id of the selected product is saved before the list is cleared, so the
                // selection can follow that product after reordering. A position outside 0 to
                // size-1 saves null.
                val selectedId: String? =
                    if (selected >= 0 && selected < size) productList[selected].productId else null
                // sortedItems stays empty unless the ordering step returns a non-empty collection.
                var sortedItems: Collection<SubscriptionItem> = EmptyItems.instance
                productList.clear()
                if (loadedProducts.isEmpty()) {
                    f_2.logDebug(adapter, "SubscriptionAdapter: updateProductList: empty list")
                } else {
                    f_2.logDebug(adapter, "SubscriptionAdapter: updateProductList: size=" + loadedProducts.size)
                    val ordered: Collection<SubscriptionItem> = run ordering@{
                        if (loadedProducts.isEmpty()) {
                            return@ordering sortedItems
                        }
                        // The yearly plan is promoted only with three or more products. With one
                        // or two, the list goes straight to the comparator sort at the end of this
                        // block.
                        if (loadedProducts.size > 2) {
                            // Locate the first yearly plan
                            var yearlyIndex = 0
                            val iterator = loadedProducts.iterator()
                            while (true) {
                                if (!iterator.hasNext()) {
                                    yearlyIndex = -1
                                    break
                                }
                                val item = iterator.next()
                                if (item.productId == "yearly_subscription_plan" ||
                                    TextSupport.containsText(item.title, "yearly", true) ||
                                    TextSupport.containsText(item.description, "yearly", true)
                                ) {
                                    break
                                }
                                yearlyIndex++
                            }
                            if (yearlyIndex != -1) {
                                val yearly = loadedProducts[yearlyIndex]
                                val others = ArrayList<SubscriptionItem>()
                                var index = 0
                                for (item in loadedProducts) {
                                    val next = index + 1
                                    // index goes negative only if the count overflows
                                    // Int.MAX_VALUE.
                                    if (index < 0) {
                                        IterableSupport.indexOverflow()
                                        throw NullPointerException()
                                    }
                                    if (index != yearlyIndex) {
                                        others.add(item)
                                    }
                                    index = next
                                }
                                // The result is built from the yearly plan, the first of the other
                                // products and the remaining others, joined with ListSupport.plus.
                                val firstPart = ListSupport.firstItems(1, others)
                                val withYearly = ListSupport.plus(f_2.toSingletonList(yearly), firstPart)
                                return@ordering ListSupport.plus(ListSupport.remainingItems(others), withYearly)
                            }
                        }
                        // Without a yearly match, or with fewer than three products, the products
                        // are simply sorted.
                        ListSupport.sorted(SortComparator(r_2(9), 0), loadedProducts)
                    }
                    if (!ordered.isEmpty()) {
                        // Two further sorts decide the final order, whatever arrangement the
                        // yearly step produced.
                        val byTier = ListSupport.sorted(r_2(11), ordered)
                        sortedItems = ListSupport.sorted(SortComparator(r_2(10), 1), byTier)
                    }
                    productList.addAll(sortedItems)
                }
                // The selection is cleared first, so it is set again only by the restore or the
                // fallback below.
                adapter.selectedPosition = -1
                adapter.hasSelection = false
                if (selectedId != null) {
                    // Restore the previous selection by product id
                    var restoredIndex = 0
                    val iterator = productList.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            restoredIndex = -1
                            break
                        }
                        if (iterator.next().productId == selectedId) {
                            break
                        }
                        restoredIndex++
                    }
                    if (restoredIndex >= 0) {
                        adapter.selectedPosition = restoredIndex
                        adapter.hasSelection = true
                    }
                }
                // When nothing was restored, the first product is selected, and only on this path
                // is onProductSelected called. A restored selection does not call it.
                if (adapter.selectedPosition == -1 && !productList.isEmpty()) {
                    adapter.selectedPosition = 0
                    adapter.hasSelection = true
                    adapter.onProductSelected.invoke(productList[0])
                }
                adapter.notifyDataSetChanged()
                // showProducts gets loadedProducts in fetch order, not the sorted productList.
                activity.showProducts(loadedProducts)
            }
            17 -> (first as RefreshSource).onImageReleased(second as ImageWriter)
            18 -> ((first as CreatePublicKeyController).callback as CredentialCallback)
                .onResult(second as CreatePublicKeyCredentialResponse)
            19 -> {
                val optionalProvider = first as OptionalValueProvider
                val provider = second as ValueProvider
                // provide may succeed only once: a second call finds delegate no longer
                // NOT_PROVIDED and throws.
                if (optionalProvider.delegate !== OptionalValueProvider.NOT_PROVIDED) throw IllegalStateException("provide() can be called only once.")
                val handler: ProviderHandler?
                synchronized(optionalProvider) {
                    handler = optionalProvider.handler
                    optionalProvider.handler = null
                    optionalProvider.delegate = provider
                }
                // If no handler was pending, this throws NullPointerException after the delegate
                // has already been stored.
                handler!!.handle(provider)
            }
            20 -> {
                val lazySet = first as LazyValueSet
                val provider = second as ValueProvider
                // While values is null the provider is queued in pendingProviders. Once values
                // exists, the provider's value is fetched with get and added at once.
                synchronized(lazySet) {
                    if (lazySet.values == null) lazySet.pendingProviders.add(provider)
                    else lazySet.values!!.add(provider.get())
                }
            }
            21 -> {
                // Kinds 21 to 28 each pass first and second, cast, to a static a method on the
                // named class.
                C1.a(first as C1, second as RelativeLayout)
            }
            22 -> {
                val callbackWithResult = second as md_2
                C7.a(first as C7, callbackWithResult)
            }
            23 -> {
                val layoutContainer = second as Context
                G6.a(first as G6, layoutContainer)
            }
            24 -> {
                I0.a(first as P7, second as Q0)
            }
            25 -> {
                Ic.a(first as Ic, second)
            }
            26 -> {
                val string = second as String
                Mc.a(first as Mc, string)
            }
            27 -> {
                Mc.a(first as Mc, second as B1)
            }
            28 -> {
                Mc.a(first as Mc, second as ByteArray)
            }
            else -> {
                // Every kind not matched above, including negative kinds and kinds over 28, ends
                // here with these casts.
                Mc.a(first as Mc, second as AdMetaInfo)
            }
        }
    }
}
