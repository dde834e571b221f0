/*
 * Runs one of several unrelated background jobs, chosen by the integer given at construction, and
 * casts the stored payload to the type that job needs. Type 0 probes the billing service for the
 * highest API levels it answers for subscriptions and in-app items, records capability flags and
 * connection state on the listener's shared backend state, logs the outcome and reports it to the
 * listener. Type 1 advances a periodic task under its lock, type 2 wraps a JavaScript reply proxy,
 * type 3 runs a Runnable, type 4 downloads an image into a drawable, and any other type runs a
 * loader's background load.
 */
package billing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import bundles.BundleBuilder;
import cancellation.CancelledException;

import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzke;
import com.google.android.gms.internal.play_billing.zzki;
import com.google.android.gms.internal.play_billing.zzlo;
import com.google.android.gms.internal.play_billing.zzlq;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Callable;

import loader.LoadTask;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

import webview.JsReplyProxyHolder;

/**
 * The result of call depends on taskType: a JsReplyProxyHolder for 2, a BitmapDrawable for 4, the
 * loaded object for the default branch, and null for 0, 1 and 3.
 */
public final class BackgroundTask implements Callable {
    /**
     * Values 0 to 4 each have their own branch in call; every other value treats the payload as a
     * LoadTask.
     */
    public final int taskType;
    /**
     * Its runtime type must match the cast made by the selected branch, or call throws a
     * ClassCastException.
     */
    public final Object payload;

    public BackgroundTask(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
    }

    /**
     * IOException can come from opening the URL stream in type 4.
     */
    @Override
    public final Object call() throws IOException {
        switch (taskType) {
            case 0: {
                // The listener's backend state owns the lock that guards state, service and
                // binding.
                final DialogShowListener listener = (DialogShowListener) payload;
                int initialState;
                // A state of 3 makes the task return at once, both here and in the recheck before
                // the state is set to 2, so nothing is logged or reported in that case.
                synchronized (listener.backendState.lock) {
                    if (listener.backendState.state == 3) {
                        return null;
                    }
                    // The state seen before probing decides logVariant later: 1 gives variant 0,
                    // any other value gives variant 1.
                    initialState = listener.backendState.state;
                }
                Bundle accountBundle;
                if (!TextUtils.isEmpty(null)) {
                    accountBundle = BundleBuilder.of("accountName", null);
                    zze.zzc(accountBundle, listener.backendState.accountName, listener.backendState.userIdentifier);
                } else {
                    accountBundle = null;
                }
                int status;
                int responseCode;
                // 0 logs through the backend's own methods, 1 sends the event through the callback
                int logVariant;
                String message;
                try {
                    zzan service;
                    synchronized (listener.backendState.lock) {
                        // The service reference is read under the lock and then used through the
                        // local copy, so the binder calls below run without holding the lock.
                        service = listener.backendState.service;
                    }
                    // Without a service the state returns to 0, the unsupported result is logged
                    // with code 119 and reported, and the probing and later logging are skipped.
                    if (service == null) {
                        listener.backendState.setState(0);
                        BillingResult result = BillingResults.unsupported;
                        listener.backendState.logResult(119, 6, result);
                        listener.onResult(result);
                        return null;
                    }
                    String pkgName = listener.backendState.context.getPackageName();
                    // Probe the highest API level that supports subscriptions, then the one for in-app items
                    int subLevel = 23;
                    status = 3;
                    while (true) {
                        // Counting down from 23, the first level whose probe returns 0 wins; if
                        // every level down to 3 fails, subLevel ends at 0. For example, probes
                        // failing at 23 and 22 but returning 0 at 21 leave subLevel at 21 and
                        // subscriptionsSupported true.
                        if (subLevel < 3) {
                            subLevel = 0;
                            break;
                        }
                        if (accountBundle == null) {
                            status = service.zzy(subLevel, pkgName, "subs");
                        } else {
                            status = service.zzc(subLevel, pkgName, "subs", accountBundle);
                        }
                        if (status == 0) {
                            zze.zzk("BillingClient", "highestLevelSupportedForSubs: " + subLevel);
                            break;
                        }
                        subLevel--;
                    }
                    listener.backendState.subscriptionsSupported = subLevel >= 3;
                    // Code 9 or 1 only reaches the log if the overall outcome is an error; the
                    // success path does not use responseCode.
                    if (subLevel < 3) {
                        zze.zzk("BillingClient", "In-app billing API does not support subscription on this device.");
                        responseCode = 9;
                    } else {
                        responseCode = 1;
                    }
                    // Same descending probe for in-app items; inAppLevel is written only on a
                    // probe that returns 0, so if no level from 23 to 3 succeeds it keeps whatever
                    // value it held before.
                    int temp2 = 23;
                    while (temp2 >= 3) {
                        if (accountBundle == null) {
                            status = service.zzy(temp2, pkgName, "inapp");
                        } else {
                            status = service.zzc(temp2, pkgName, "inapp", accountBundle);
                        }
                        if (status == 0) {
                            listener.backendState.inAppLevel = temp2;
                            zze.zzk("BillingClient", "mHighestLevelSupportedForInApp: " + temp2);
                            break;
                        }
                        temp2--;
                    }

                    final int inAppLevel = listener.backendState.inAppLevel;
                    // Each flag is true when the in-app level reaches its threshold; for example
                    // level 17 sets supports17 down to supports6 and clears supports19, supports20
                    // and supports21.
                    listener.backendState.supports21 = inAppLevel >= 21;
                    listener.backendState.supports20 = inAppLevel >= 20;
                    listener.backendState.supports19 = inAppLevel >= 19;
                    listener.backendState.supports17 = inAppLevel >= 17;
                    listener.backendState.supports16 = inAppLevel >= 16;
                    listener.backendState.supports15 = inAppLevel >= 15;
                    listener.backendState.supports14 = inAppLevel >= 14;
                    listener.backendState.supports9 = inAppLevel >= 9;
                    listener.backendState.supports6 = inAppLevel >= 6;
                    // Replaces the subscription code with 36 when the recorded in-app level is
                    // below 3.
                    if (inAppLevel < 3) {
                        zze.zzl("BillingClient", "In-app billing API version 3 is not supported on this device.");
                        responseCode = 36;
                    }
                    // status holds the result of the last in-app probe, so it is nonzero exactly
                    // when no in-app level from 23 to 3 returned 0.
                    if (status != 0) {
                        logVariant = initialState == 1 ? 0 : 1;
                        listener.backendState.setState(0);
                    } else {
                        BillingBinding binding;
                        // The state is rechecked under the lock because it may have become 3 while
                        // probing; only otherwise is it set to 2 and the binding read in the same
                        // locked step.
                        synchronized (listener.backendState.lock) {
                            if (listener.backendState.state == 3) {
                                return null;
                            }
                            logVariant = initialState == 1 ? 0 : 1;
                            listener.backendState.setState(2);
                            binding = listener.backendState.binding;
                        }
                        // The binding may be null; when present it is told whether level 21 is
                        // supported.
                        if (binding != null) {
                            binding.setSupports21(listener.backendState.supports21);
                        }
                    }
                    message = null;
                } catch (Exception exception) {
                    logVariant = initialState == 1 ? 0 : 1;
                    zze.zzm("BillingClient", "Exception while checking if billing is supported; try to reconnect",
                            exception);
                    // DeadObjectException is tested before RemoteException because it is a
                    // subclass; the order gives 101 for a dead binder, 100 for other remote
                    // failures, 102 for SecurityException and 42 otherwise.
                    if (exception instanceof DeadObjectException) {
                        responseCode = 101;
                    } else if (exception instanceof RemoteException) {
                        responseCode = 100;
                    } else if (exception instanceof SecurityException) {
                        responseCode = 102;
                    } else {
                        responseCode = 42;
                    }
                    // Only code 42 carries the exception's message into the log; setting status to
                    // 6 sends control down the error path.
                    message = responseCode == 42 ? ItemListener.errorMessage(exception) : null;
                    listener.backendState.setState(0);
                    status = 6;
                }
                // Logging failures are caught in both variants so the listener is still notified
                // with the final result.
                if (status == 0) {
                    if (logVariant != 1) {
                        try {
                            listener.backendState.logEvent(ItemListener.createResult(6));
                        } catch (Throwable t) {
                            zze.zzm("BillingClient", "Unable to log.", t);
                        }
                    } else {
                        try {
                            zzlo event = zzlq.zzc();
                            zzke details = zzki.zzc();
                            // The success event carries 0 in its details before being passed to
                            // the server selection callback.
                            details.zzn(0);
                            event.zza(details);
                            listener.backendState.serverSelectionCallback.log((zzlq) event.zzf());
                        } catch (Throwable t) {
                            zze.zzm("BillingClient", "Unable to log.", t);
                        }
                    }
                    listener.onResult(BillingResults.ok);
                } else {
                    // On error the log records the error result together with responseCode and,
                    // for code 42, the exception message, before BillingResults.error is reported.
                    BillingResult result = BillingResults.error;
                    if (logVariant != 1) {
                        try {
                            listener.backendState.logError(responseCode, 6, result, message);
                        } catch (Throwable t) {
                            zze.zzm("BillingClient", "Unable to log.", t);
                        }
                    } else {
                        try {
                            zzke details = zzki.zzc();
                            details.zzn(result.responseCode);
                            details.zzm(result.debugMessage);
                            details.zzo(responseCode);
                            if (message != null) {
                                details.zza(message);
                            }
                            zzlo event = zzlq.zzc();
                            event.zzm((zzki) details.zzf());
                            listener.backendState.serverSelectionCallback.log((zzlq) event.zzf());
                        } catch (Throwable t) {
                            zze.zzm("BillingClient", "Unable to log.", t);
                        }
                    }
                    listener.onResult(BillingResults.error);
                }
                return null;
            }
            case 1: {
                // Locking on the PeriodicTask makes update, the finish check and the restart one
                // step with respect to other code synchronizing on it; nothing runs while current
                // is null.
                synchronized ((worker.PeriodicTask) payload) {
                    worker.PeriodicTask periodicTask = (worker.PeriodicTask) payload;
                    if (periodicTask.current != null) {
                        periodicTask.update();
                        // A finished task is restarted and its counter reset to 0.
                        if (((worker.PeriodicTask)payload).isFinished()) {
                            ((worker.PeriodicTask)payload).restart();
                            ((worker.PeriodicTask)payload).counter = 0;
                        }
                    }
                }
                return null;
            }
            case 2: {
                // The boundary proxy is wrapped in a new holder, which is the value returned.
                JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) payload;
                JsReplyProxyHolder holder = new JsReplyProxyHolder();
                holder.boundary = jsReplyProxyBoundaryInterface;
                return holder;
            }
            // The Runnable runs on the calling thread, and call then returns null.
            case 3: {
                ((Runnable) payload).run();
                break;
            }
            case 4: {
                // The stream is opened through Firebase Performance Monitoring's wrapper; density
                // 160 is Android's medium density baseline, and the drawable is built with system
                // resources.
                Bitmap bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream((URL) payload));
                bitmap.setDensity(160);
                return new BitmapDrawable(Resources.getSystem(), bitmap);
            }
            default: {
                LoadTask task = (LoadTask) payload;
                // started is set before loading begins, even if the load then fails.
                task.started.set(true);
                Object obj = null;
                try {
                    // Priority 10 is Android's background thread priority, lowering the loader
                    // thread's scheduling weight.
                    Process.setThreadPriority(10);
                    try {
                        obj = task.loader.onLoadInBackground();
                    } catch (CancelledException e) {
                        // A CancelledException is swallowed only if the task was already marked
                        // cancelled, leaving obj null; otherwise it propagates to the outer
                        // handler.
                        if (!task.cancelled.get()) {
                            throw e;
                        }
                    }
                    Binder.flushPendingCommands();
                } catch (Throwable th) {
                    try {
                        task.cancelled.set(true);
                        throw th;
                    } finally {
                        task.deliverResult(obj);
                    }
                }
                // On success deliverResult receives the loaded object, which is also the return
                // value.
                task.deliverResult(obj);
                return obj;
            }
        }
        return null;
    }
}
