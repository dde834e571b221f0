/*
 * Runs one of twenty-nine deferred actions on a single stored target, chosen by the integer which.
 * Each case casts target to the type that action needs, so pairing a target with the wrong which
 * fails with ClassCastException. Most cases call one or two methods on the target and return, and
 * some first guard the work with locks, null checks or state checks. Any which outside 0 to 28
 * falls through to the default registry refresh. Case 16 never returns normally; it always throws.
 */
package app.tasks4;

import android.hardware.camera2.CameraDevice;

import androidx.lifecycle.b2_2;
import androidx.recyclerview.widget.h1_2;

import credential.CredentialCallback;
import credential.Callback2;

import errors.ErrorResult;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.firebase.messaging.x_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.journeyapps.barcodescanner.BarcodeView;

import collect.ListenerMap;

import timers.AiVpnTimerServiceHelper;
import timers.ToolsInstaller;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import ads.AdLoadError;

import selector.CallbackHost;

import tunnel.Tunnel;
import tunnel.SessionStore;

import status.TunnelStateChange;

import org.jsoup.helper.i;

import surface.BillingFlowParamsBuilder;
import surface.PreviewSurfaceProvider;
import surface.SurfaceEntry;

import texture.TextureHolder;

import remote.ReachabilityState;
import remote.StreamState;
import remote.HttpStream;
import remote.TimeoutTask;

import logging.DebugLog;

import messages.MessageUtils;

import connection.ConnectionState;

import metadata.MetadataStore;
import metadata.SessionData;

import pairs.ObjectPair;

import camera.CameraController;
import camera.ThreeArgRequestHandler;
import camera.ErrorCallback;
import camera.ResultListener;

import cameraaccess.CameraCallbackHolder;

import registry.Entry;
import registry.Key;
import registry.Manager;
import registry.Registry;

import service.ServiceTask;
import service.RequestWrapper;
import service.RequestHolder;
import service.VpnController;
import service.Subscription;

import query.Query;

import analytics.AnalyticsLogger;

import scanner.ScannerHolder;

import work.Holder;
import work.Worker;

import scheduling.Scheduler;
import scheduling.TimeoutKind;

import checks.Reporter;

/** Runs one of several deferred tasks on {@code target}, chosen by {@code which}. */
public final class TaskRunner implements Runnable {
    /**
     * Selects the switch case in run; values outside 0 to 28 take the default branch.
     */
    public final int which;
    /**
     * Object the selected action works on; its required type depends on which.
     */
    public final Object target;

    /**
     * Argument order is target first, then the case number.
     */
    public TaskRunner(Object obj, int i) {
        this.which = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 14 reads this; it turns false when the reachability state is not 1.
        boolean valid = true;
        // Only case 18 fills this; it stays null unless a marked snapshot was taken, and a null
        // map skips the write.
        Map map = null;
        switch (this.which) {
            case 0:
                // Passes the target to a static helper on the service class.
                InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) this.target);
                return;
            case 1:
                Callback2 callback = ((CallbackHost) this.target).getCallback();
                // The failure goes to the host's callback, cast to CredentialCallback, with this
                // hint message and the number 3.
                ErrorResult error = new ErrorResult("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 3);
                ((CredentialCallback) callback).onError(error);
                return;
            case 2:
                Tunnel tunnel = (Tunnel) this.target;
                // The semaphore is held around reading the source and logging it, and on any
                // throwable other than an interruption it is released before rethrowing. Without a
                // logger nothing is read.
                Semaphore semaphore = tunnel.semaphore;
                AnalyticsLogger analyticsLogger = tunnel.logger;
                if (analyticsLogger != null) {
                    try {
                        semaphore.acquire();
                        analyticsLogger.log(tunnel.source.read());
                    } catch (InterruptedException interrupted) {
                    } catch (Throwable th) {
                        semaphore.release();
                        throw th;
                    }
                    semaphore.release();
                    return;
                }
                return;
            case 3:
                ((SessionStore) this.target).refresh();
                return;
            case 4:
                // The view reruns c and then d only when field a is non-null and the display's
                // current rotation differs from the stored field i.
                BarcodeView barcodeView = (BarcodeView) ((ScannerHolder) this.target).view;
                int ignored = BarcodeView.E;
                if (barcodeView.a != null && barcodeView.b.getDefaultDisplay().getRotation() != barcodeView.i) {
                    barcodeView.c();
                    barcodeView.d();
                    return;
                }
                return;
            case 5:
                TunnelStateChange.apply((TunnelStateChange) this.target);
                return;
            case 6:
                ((SurfaceEntry) this.target).close();
                return;
            case 7:
                PreviewSurfaceProvider previewSurfaceProvider = (PreviewSurfaceProvider) this.target;
                previewSurfaceProvider.invalidated = true;
                previewSurfaceProvider.update();
                return;
            case 8:
                // Dispatches every listener in the helper's map; a null map means no work.
                ListenerMap listenerMap = (ListenerMap) ((AiVpnTimerServiceHelper) this.target).listeners;
                if (listenerMap != null) {
                    for (BillingFlowParamsBuilder billingFlowParamsBuilder : (Collection<BillingFlowParamsBuilder>) listenerMap.values()) {
                        billingFlowParamsBuilder.dispatch();
                    }
                    return;
                }
                return;
            case 9:
                ((CarouselLayoutManager) this.target).o0();
                return;
            case 10:
                Worker worker = ((Holder) this.target).worker;
                // The scheduled flag is cleared before process runs, not after.
                worker.scheduled = false;
                worker.process();
                return;
            case 11:
                TextureHolder textureHolder = (TextureHolder) this.target;
                textureHolder.invalidated = true;
                textureHolder.update();
                return;
            case 12:
                // Same dispatch as case 8, but the map comes from field e of the target.
                ListenerMap listenerMap2 = (ListenerMap) ((x_2) this.target).e;
                if (listenerMap2 != null) {
                    for (BillingFlowParamsBuilder billingFlowParamsBuilder2 : (Collection<BillingFlowParamsBuilder>) listenerMap2.values()) {
                        billingFlowParamsBuilder2.dispatch();
                    }
                    return;
                }
                return;
            case 13:
                HttpStream httpStream = (HttpStream) ((h1_2) this.target).d;
                // Logs the open stream with its identity hash, then sets its state and resets its
                // retry object.
                DebugLog.debug(httpStream.getClass().getSimpleName(), "(%x) Stream is open", 1, new Object[] {System.identityHashCode(httpStream)});
                httpStream.state = StreamState.Open;
                httpStream.retry.reset();
                // A health check is scheduled only while the field is null, so running this twice
                // leaves a single scheduled check.
                if (httpStream.healthCheck == null) {
                    httpStream.healthCheck = httpStream.scheduler.schedule(TimeoutKind.HEALTH_CHECK_TIMEOUT, HttpStream.healthCheckDelay, new TimeoutTask(httpStream, 1));
                    return;
                }
                return;
            case 14:
                ReachabilityState reachabilityState = (ReachabilityState) this.target;
                // The timer is cleared first; valid records whether the state is still 1, and it
                // goes with the message to i.p before the log line and the move to state 3.
                reachabilityState.timer = null;
                if (reachabilityState.state != 1) {
                    valid = false;
                }
                i.p(valid, "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                reachabilityState.log("Backend didn't respond within 10 seconds\n");
                reachabilityState.setState(3);
                return;
            case 15:
                MessageUtils.handle((MessageUtils) this.target);
                return;
            case 16:
                // Always throws: an OutOfMemoryError is rewrapped as a new OutOfMemoryError with a
                // data-volume hint and the original as cause, and any other throwable becomes a
                // RuntimeException wrapping it.
                Throwable failure = (Throwable) this.target;
                if (failure instanceof OutOfMemoryError) {
                    OutOfMemoryError outOfMemoryError = new OutOfMemoryError("Firestore (25.1.4) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    outOfMemoryError.initCause(failure);
                    throw outOfMemoryError;
                }
                throw new RuntimeException("Internal error in Cloud Firestore (25.1.4).", failure);
            case 17:
                ToolsInstaller toolsInstaller = (ToolsInstaller) this.target;
                ((Scheduler) toolsInstaller.scheduler).checkState();
                if (((ScheduledFuture) toolsInstaller.future) != null) {
                    toolsInstaller.markDone();
                    ((Runnable) toolsInstaller.task).run();
                    return;
                }
                return;
            case 18:
                com.google.firebase.messaging.o_2 keysHolder = (com.google.firebase.messaging.o_2) this.target;
                ((AtomicReference) keysHolder.d).set(null);
                synchronized (keysHolder) {
                    // Only a marked reference yields a snapshot: its values are copied under the
                    // data's own lock into an unmodifiable map, and then the mark is cleared with
                    // the same reference kept, so a second run without a new mark writes nothing.
                    if (((AtomicMarkableReference) keysHolder.c).isMarked()) {
                        SessionData sessionData = (SessionData) ((AtomicMarkableReference) keysHolder.c).getReference();
                        synchronized (sessionData) {
                            map = Collections.unmodifiableMap(new HashMap(sessionData.values));
                        }
                        AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) keysHolder.c;
                        atomicMarkableReference.set((SessionData) atomicMarkableReference.getReference(), false);
                    }
                }
                // The write happens outside the holder's lock, using the pair's first as the
                // String key, along with the map and field b.
                if (map != null) {
                    ObjectPair storeTarget = (ObjectPair) keysHolder.e;
                    ((MetadataStore) storeTarget.second).writeKeys((String) storeTarget.first, map, keysHolder.b);
                    return;
                }
                return;
            case 19:
                ((CameraDevice) this.target).close();
                return;
            case 20:
                b2_2 lifecycleEntry = (b2_2) this.target;
                // Does nothing when field b is true. Otherwise it passes whether the device state
                // is 7 or 8 to Reporter.check, then reopens or closes the device according to
                // shouldReopen, with true in both calls.
                if (!lifecycleEntry.b) {
                    Reporter.check(null, ((CameraController) lifecycleEntry.d).device.state == 8 || ((CameraController) lifecycleEntry.d).device.state == 7);
                    if (((CameraController) lifecycleEntry.d).shouldReopen()) {
                        ((CameraController) lifecycleEntry.d).device.reopen(true);
                        return;
                    } else {
                        ((CameraController) lifecycleEntry.d).device.closeDevice(true);
                        return;
                    }
                } else {
                    return;
                }
            case 21:
                ((ErrorCallback) this.target).handler.signal();
                return;
            case 22:
                ((AdLoadError) this.target).report();
                return;
            case 23:
                ThreeArgRequestHandler threeArgRequestHandler = (ThreeArgRequestHandler) this.target;
                // The pending list is processed and emptied under the lock; the finally clears it
                // even if process throws.
                synchronized (threeArgRequestHandler.lock) {
                    if (!threeArgRequestHandler.pending.isEmpty()) {
                        try {
                            threeArgRequestHandler.process(threeArgRequestHandler.pending);
                        } finally {
                            threeArgRequestHandler.pending.clear();
                        }
                    }
                }
                return;
            case 24:
                // Each listener receives itself as the argument.
                for (ResultListener resultListener : (LinkedHashSet<ResultListener>) this.target) {
                    resultListener.onResult(resultListener);
                }
                return;
            case 25:
                Subscription subscription = (Subscription) this.target;
                Query query = subscription.query;
                if (query != null) {
                    ConnectionState connectionState = (ConnectionState) query.state;
                    // The query is cancelled only while its connection is neither closed nor
                    // cancelled; pending is cleared in every case, including when there is no
                    // query.
                    if (!connectionState.closed && !connectionState.cancelled) {
                        query.cancel();
                    }
                }
                subscription.pending = null;
                return;
            case 26:
                ((ServiceTask) this.target).execute();
                return;
            case 27:
                RequestHolder requestHolder = ((RequestWrapper) this.target).holder;
                // The holder's work goes to its executor as a VpnController built with the holder
                // and 5, instead of running on this thread.
                requestHolder.executor.submit(new VpnController(requestHolder, 5));
                return;
            case 28:
                ((CameraCallbackHolder) this.target).callback.onCameraAccessPrioritiesChanged();
                return;
            default:
                // Default branch: after refresh, applies each entry under the registry lock. A
                // null key set means every registered key, and keys missing from the registry are
                // skipped.
                Manager manager = (Manager) this.target;
                manager.refresh();
                Registry registry = manager.registry;
                Set set = manager.keys;
                synchronized (registry.lock) {
                    Set keySet = set == null ? registry.entries.keySet() : set;
                    for (Object element : keySet) {
                        Key key = (Key) element;
                        if (registry.entries.containsKey(key)) {
                            registry.apply((Entry) registry.entries.get(key));
                        }
                    }
                }
                return;
        }
    }
}
