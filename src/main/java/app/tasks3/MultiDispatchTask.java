/*
 * Packs a kind number and two untyped arguments into a single Runnable type. run() casts first and
 * second to the types its branch expects and makes one call. The branches cover static forwarding,
 * delivery of credential results or errors and typefaces, running a runnable under a set thread
 * priority, completing a future from a Callable, and storing a pair into a sink. The constructor
 * checks nothing, so wrongly typed arguments fail with ClassCastException only when run()
 * executes.
 */
package app.tasks3;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.view.WindowInsets;

import androidx.credentials.CreateRestoreCredentialResponse;
import androidx.credentials.GetCredentialResponse;

import kotlin.jvm.functions.Function1;
import com.inmobi.media.C8;
import com.inmobi.media.E0;
import com.inmobi.media.Mc;
import com.inmobi.media.N3;
import com.inmobi.media.Q0;
import com.inmobi.media.Q5;
import com.inmobi.media.Q7;
import com.inmobi.media.Ya;
import com.inmobi.media.a1_2;
import com.inmobi.media.ac_2;
import com.inmobi.media.b2_2;
import com.inmobi.media.b6_2;
import com.inmobi.media.d2_2;
import com.inmobi.media.d9_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.g6_2;
import com.inmobi.media.h1_2;
import com.inmobi.media.h6_2;
import com.inmobi.media.h7_2;
import com.inmobi.media.i2_2;
import com.inmobi.media.k_2;
import com.inmobi.media.l6;
import com.inmobi.media.pa_2;
import com.inmobi.media.pb_2;
import com.inmobi.media.q8;
import com.inmobi.media.qa_2;
import com.inmobi.media.qb_2;
import com.inmobi.media.r1;
import com.inmobi.media.rc_2;
import com.inmobi.media.t8_2;
import com.inmobi.media.u2_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import concurrent.PriorityRunnable;
import concurrent.ResultFuture;

import credentials.CredentialCallback;
import credentials.CredentialListener;

import errors.ErrorHolder;

import fonts.TypefaceTarget;

import futures.SettableResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import jobs.TaskHolder;

import org.json.JSONObject;

import values.ValuePair;
import values.ValueSink;

import wrappers.CredentialWrapper;

public final class MultiDispatchTask implements Runnable {
    // Selects which of the dispatch branches run() executes.
    public final int kind;
    /**
     * Untyped; its real type depends on kind, for example an Mc for kind 0 or a Context for kind
     * 6.
     */
    public final Object first;
    public final Object second;

    public MultiDispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // Each case returns right after its single call, so no branch falls through into the next.
        switch (this.kind) {
            case 0:
                Mc.a((Mc) this.first, (rc_2) this.second);
                return;
            // Cases 1 and 3 call N3.a overloads picked by the cast type of first (Map or Integer).
            // Case 2 calls N3.b with WindowInsets.
            case 1:
                N3.a((Map) this.first, (Context) this.second);
                return;
            case 2:
                N3.b((WindowInsets) this.first, (Context) this.second);
                return;
            case 3:
                N3.a((Integer) this.first, (Context) this.second);
                return;
            // Cases 4 and 5 both call Q0.a with the Q0 first, and the cast of second (rc_2 or
            // JSONObject) picks the overload. Case 6 puts the Context first instead.
            case 4:
                Q0.a((Q0) this.first, (rc_2) this.second);
                return;
            case 5:
                Q0.a((Q0) this.first, (JSONObject) this.second);
                return;
            case 6:
                Q0.a((Context) this.first, (Q0) this.second);
                return;
            case 7:
                Q5.a((Q5) this.first, (E0) this.second);
                return;
            case 8:
                // first is passed without a cast, so an object of any type reaches Q7.a.
                Q7.a(this.first, (Q7) this.second);
                return;
            case 9:
                Ya.a((Ya) this.first, (String) this.second);
                return;
            case 10:
                a1_2.a((a1_2) this.first, (ApplicationExitInfo) this.second);
                return;
            case 11:
                ac_2.a((Intent) this.first, (Context) this.second);
                return;
            case 12:
                b6_2.a((b6_2) this.first, (C8) this.second);
                return;
            case 13:
                d9_2.a((q8) this.first, (t8_2) this.second);
                return;
            case 14:
                g6_2.a((g6_2) this.first, (d2_2) this.second);
                return;
            case 15:
                h1_2.a((Context) this.first, (h1_2) this.second);
                return;
            case 16:
                h7_2.a((b2_2) this.first, (h7_2) this.second);
                return;
            case 17:
                l6.a((LinkedHashMap) this.first, (h6_2) this.second);
                return;
            case 18:
                pb_2.a((pb_2) this.first, (qb_2) this.second);
                return;
            case 19:
                qa_2.a((Function1) this.first, (pa_2) this.second);
                return;
            case 20:
                r1.b((k_2) this.first, (String) this.second);
                return;
            case 21:
                u2_2.a((i2_2) this.first, (f5_2) this.second);
                return;
            // first must be both a CredentialListener and a CredentialCallback, and the restore
            // response goes to onResult.
            case 22:
                ((CredentialCallback) ((CredentialListener) this.first)).onResult((CreateRestoreCredentialResponse) this.second);
                return;
            case 23:
                PriorityRunnable priorityRunnable = (PriorityRunnable) this.first;
                Runnable runnable = (Runnable) this.second;
                // Changes the priority of the thread running this task, not of the thread that
                // created it.
                android.os.Process.setThreadPriority(priorityRunnable.priority);
                StrictMode.ThreadPolicy threadPolicy = priorityRunnable.threadPolicy;
                // A null policy leaves the thread's current StrictMode policy in place.
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                // Both settings stay in effect on this thread after the wrapped runnable returns,
                // because nothing here restores them.
                runnable.run();
                return;
            case 24:
                Callable callable = (Callable) this.first;
                // The holder's future is read when the task runs and must be a ResultFuture.
                SettableResult resultFuture = (ResultFuture) ((TaskHolder) this.second).future;
                try {
                    resultFuture.set(callable.call());
                    return;
                } catch (Exception e) {
                    // Any Exception completes the future exceptionally instead of escaping run().
                    // An Error is not caught and propagates to the caller.
                    resultFuture.setException(e);
                    return;
                }
            case 25:
                ValueSink valueSink = (ValueSink) this.first;
                ValuePair valuePair = (ValuePair) this.second;
                // Throws NullPointerException for a null sink before the pair's fields are read.
                valueSink.getClass();
                valueSink.put(valuePair.first, valuePair.second);
                return;
            case 26:
                InMobiSdk.c((SdkInitializationListener) this.first, (String) this.second);
                return;
            // Delivers the Typeface to the target on whichever thread runs this task.
            case 27:
                ((TypefaceTarget) this.first).onTypefaceLoaded((Typeface) this.second);
                return;
            // Reads the callback from the wrapper at run time, so any change to the wrapper before
            // execution is seen.
            case 28:
                ((CredentialCallback) ((CredentialWrapper) this.first).getCallback()).onResult((GetCredentialResponse) this.second);
                return;
            // Every kind not matched above lands here, for example 29 or more or any negative
            // value, and second is reported through onError.
            default:
                ((CredentialCallback) ((CredentialListener) this.first)).onError((Object) (ErrorHolder) this.second);
                return;
        }
    }
}
