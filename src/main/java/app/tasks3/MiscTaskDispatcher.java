/*
 * Implements many unrelated callback interfaces in one class; the kind chosen at construction
 * picks the branch inside each method that switches on it. The behaviours include a factory
 * returning Firebase executors or a set-backed ph.b_2, a Crashlytics report-enqueue continuation,
 * an API 34 bitmap probe, Tink key parsing from serialized protobuf, billing-result forwarding to
 * wa_2, and small casts into ql and rl types. Several methods ignore kind entirely. The only field
 * is the final kind; the default branch of create is the one place that writes shared state, the
 * static ph.c_2.b.
 */
package app.tasks3;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.inmobi.media.wa_2;

import db.i;

import app.delegate.p_2;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import lf.e_2;

import ll.g_2;

import ne.n_2;
import ne.q_2;
import ne.s_2;

import org.webrtc.EglThread;

import rf.a_2;

import vpn.o_2;

import ye.q1_2;
import ye.t1_2;

/** Shared implementation of several callback interfaces; {@code kind} selects the behaviour. */
public final class MiscTaskDispatcher implements da.v_2, e_2, ub.f_2, te.b_2, OnFailureListener, EglThread.ReleaseMonitor, i, g_2, kl.z_2, kl.l0_2, Continuation, OnSuccessListener, SuccessContinuation {
    /**
     * Fixed at construction and read on every call, so one instance always follows the same
     * branches.
     */
    public final int kind;

    /**
     * Sets kind to 24, which no switch below names, so every kind-dependent method takes its
     * default branch; for example, create builds a ph.b_2 and a parses an XChaCha20Poly1305 key.
     */
    public MiscTaskDispatcher(xf.c_2 persistence) {
        this.kind = 24;
    }

    public MiscTaskDispatcher(int category) {
        this.kind = category;
    }

    /**
     * Ignores kind; the argument must be an oh.f0_2, and its toByteArray result is returned as is.
     */
    @Override
    public Object apply_2(Object value) { return ((oh.f0_2) value).toByteArray(); }
    @Override
    public Iterator apply(Object value) {
        // Each branch casts value to a different type: 17 expects ql.b_2, 20 expects ql.t_2, 28
        // expects rl.v_2, and any other kind, such as 24, expects rl.c_2; a wrong type throws
        // ClassCastException.
        switch (kind) {
            case 17: return ((ql.b_2) value).iterator();
            case 20: return ((ql.t_2) value).I0(null);
            case 28: return ((rl.v_2) value).H0(null);
            default: return ((rl.c_2) value).iterator();
        }
    }
    @Override
    public Object b(int index, Object key) {
        // Kinds 18 and 19 share one path and 21 reads index from a ql.b_2; any other kind ignores
        // index and returns an iterator of a ql.v_2.
        switch (kind) {
            case 18: return ((ql.t_2) key).a_6(index);
            case 19: return ((ql.t_2) key).a_6(index);
            case 21: return ((ql.b_2) key).a_6(index);
            default: return ((ql.v_2) key).iterator();
        }
    }
    @Override
    public void c(da.j billingResult, List purchases) {
        // Kind 0 forwards to wa_2.a and all others forward to wa_2.b, passing the billing result
        // and list unchanged.
        switch (kind) {
            case 0: wa_2.a(billingResult, purchases); break;
            default: wa_2.b(billingResult, purchases); break;
        }
    }
    @Override
    public boolean d(kl.p_2 item1, kl.p_2 item2, int index) {
        ql.b_2 list1 = (ql.b_2) item1;
        ql.b_2 list2 = (ql.b_2) item2;
        // Ignores kind and compares field p of the two elements at the same index with ==, which
        // for a reference type tests identity rather than equals.
        return list1.a_6(index).p == list2.a_6(index).p;
    }
    @Override
    public Task then(Object value) {
        // The cast runs before the switch, so a value that is not a FetchResponse throws
        // ClassCastException whatever kind is.
        ConfigFetchHandler.FetchResponse response = (ConfigFetchHandler.FetchResponse) value;
        // Both branches return an already completed Task with a null result, so kind 26 and every
        // other kind behave alike.
        switch (kind) {
            default: return Tasks.forResult(null);
            case 26: return Tasks.forResult(null);
        }
    }
    @Override
    public Object then(Task task) {
        // getResult is called only after isSuccessful is true, because Task.getResult throws for a
        // failed task.
        boolean success = task.isSuccessful();
        if (success) {
            a_2 report = (a_2) task.getResult();
            of.c_2 logger = of.c_2.a;
            logger.b("Crashlytics report successfully enqueued to DataTransport: " + report.b);
            File file = report.c;
            // A failed delete is logged but does not change the result; once the report is
            // enqueued, true is returned either way.
            boolean deleted = file.delete();
            if (deleted) { logger.b("Deleted report file: " + file.getPath()); }
            else { logger.f("Crashlytics could not delete report file: " + file.getPath(), null); }
            return true;
        } else {
            // The task's exception goes to the log, and false tells the next continuation that the
            // report was not enqueued.
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            return false;
        }
    }
    @Override
    public Object create(lf.b_2 container) {
        // default is listed first, but a Java switch matches case labels regardless of their
        // order, so kinds 2 to 5 still reach their own cases.
        switch (kind) {
            // Any kind other than 2 to 5 builds a ph.b_2 from the set of ph.a_2 entries that the
            // container, cast to o_2, returns for that qualified key.
            default: lf.r_2 qualified = lf.r_2.a(ph.a_2.class);
                    Set set = ((o_2) container).e(qualified);
                    ph.c_2 instance = ph.c_2.b;
                    // Lazily creates the shared ph.c_2; the second null check inside the lock
                    // stops a thread that waited on the lock from replacing an instance another
                    // thread has just stored.
                    if (instance == null) { synchronized (ph.c_2.class) { instance = ph.c_2.b; if (instance == null) { instance = new ph.c_2(0); ph.c_2.b = instance; } } }
                    return new ph.b_2(set, instance);
            // Kinds 2, 3 and 4 return the executors behind ExecutorsRegistrar fields a, c and b
            // respectively, fetched through get on each call.
            case 2: return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 3: return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 4: return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            // Kind 5 returns the mf.k_2.INSTANCE singleton rather than a scheduled executor.
            case 5: lf.n_2 lazyExecutor = ExecutorsRegistrar.a; return mf.k_2.INSTANCE;
        }
    }
    /** On API 34, reports whether an ALPHA_8 bitmap fails to copy into the HARDWARE config. */
    @Override
    public Object get() {
        // Only API level 34 runs the probe; every other level returns false without creating any
        // bitmap.
        int sdk = Build.VERSION.SDK_INT;
        boolean needsWorkaround = false;
        if (sdk == 34) {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            // A 1x1 source keeps the probe cheap; Bitmap.copy returns null when the copy cannot be
            // made, and that null is what marks the workaround as needed.
            Bitmap hardwareCopy = bitmap.copy(Bitmap.Config.HARDWARE, false);
            bitmap.recycle();
            if (hardwareCopy == null) { needsWorkaround = true; }
            // Level 2 is Log.VERBOSE, so the result is printed only when verbose logging is
            // enabled for this tag.
            if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=" + needsWorkaround);
            }
            // The hardware copy is freed as well when one was made, so the probe leaves no bitmap
            // behind.
            if (hardwareCopy != null) { hardwareCopy.recycle(); }
        }
        return needsWorkaround;
    }
    /**
     * Ignores kind and only logs the exception under the FirebaseCrashlytics tag; nothing is
     * rethrown.
     */
    @Override
    public void onFailure(Exception e) { Log.e("FirebaseCrashlytics", "Error fetching settings.", e); }
    /**
     * Ignores kind and returns whatever EglThread.b decides for the thread.
     */
    @Override
    public boolean onRelease(EglThread glThread) { return EglThread.b(glThread); }
    /**
     * Ignores kind; the result must be an sl.e_2, on which b is called.
     */
    @Override
    public void onSuccess(Object acknowledgementResult) { ((sl.e_2) acknowledgementResult).b(); }
    /** Builds a key from its serialized form; {@code kind} selects the key type. */
    @Override
    public me.b_2 a(o_2 serialization) throws GeneralSecurityException {
        // Every case block ends in a return or a throw, so nothing falls through without a break;
        // kinds 8 to 11 pick a key type, and every other kind parses an XChaCha20Poly1305 key.
        switch (kind) {
            // Accepts only the exact AesEaxKey type URL; a mismatch throws
            // IllegalArgumentException rather than GeneralSecurityException, so a caller catching
            // only the latter will not see it.
            case 8:
                { if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    // Parses serialization.c as a Tink protobuf key message; a malformed message
                    // raises the c0_2 caught below.
                    ye.r_2 protoKey = ye.r_2.C((com.google.crypto.tink.shaded.protobuf.i) serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
                    if (protoKey.A() != 0) { throw new GeneralSecurityException("Only version 0 keys are accepted"); }
                    ne.j variant = ne.j.e;
                    int size = protoKey.y().size();
                    // A 20-byte key, for example, fails this check and throws
                    // InvalidAlgorithmParameterException, a subtype of GeneralSecurityException.
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    // The IV size is read from a nested message of the key, not from the key
                    // bytes.
                    int ivSize = protoKey.z().x();
                    if (ivSize != 12 && ivSize != 16) {
                        throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                    }
                    q1_2 prefixType = (q1_2) serialization.e;
                    // Ordinal 1 gives ne.j.c, ordinals 2 and 4 both give ne.j.d, ordinal 3 keeps
                    // the starting ne.j.e, and 0 or any other ordinal throws.
                    int ordinal = prefixType.ordinal();
                    if (ordinal == 1) { variant = ne.j.c; }
                    else if (ordinal == 2) { variant = ne.j.d; }
                    else if (ordinal != 3) { if (ordinal == 4) { variant = ne.j.d; }
                        else { throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber()); } }
                    // The third argument is fixed at 16; key size and IV size come from the checks
                    // above.
                    ne.k_2 parameters = new ne.k_2(size, ivSize, 16, variant);
                    i7.g_2 builder = new i7.g_2(17);
                    // c and d are cleared before b is set and then filled from this serialization,
                    // so the built key reflects only this call.
                    builder.c = null;
                    builder.d = null;
                    builder.b = parameters;
                    byte[] keyBytes = protoKey.y().j();
                    // The key bytes pass through af.a_2.a and are wrapped in p_2 before going into
                    // the builder.
                    builder.c = new p_2(af.a_2.a(keyBytes), 4);
                    builder.d = (Integer) serialization.f;
                    return builder.r();
                } catch (com.google.crypto.tink.shaded.protobuf.c0_2 ex) {
                    // The protobuf parse exception is not attached as a cause, so only this
                    // message reaches the caller.
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                } }
            // Follows case 8, except that the IV size passed on is fixed at 12 rather than read
            // from the key.
            case 9:
                { if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    ye.x_2 protoKey = ye.x_2.A((com.google.crypto.tink.shaded.protobuf.i) serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
                    if (protoKey.y() != 0) { throw new GeneralSecurityException("Only version 0 keys are accepted"); }
                    ne.j variant = ne.j.h;
                    int size = protoKey.x().size();
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    q1_2 prefixType = (q1_2) serialization.e;
                    int ordinal = prefixType.ordinal();
                    // Ordinal 1 gives ne.j.f, ordinals 2 and 4 give ne.j.g, ordinal 3 keeps
                    // ne.j.h, and anything else throws.
                    if (ordinal == 1) { variant = ne.j.f; }
                    else if (ordinal == 2) { variant = ne.j.g; }
                    else if (ordinal != 3) { if (ordinal == 4) { variant = ne.j.g; }
                        else { throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber()); } }
                    n_2 parameters = new n_2(size, 12, 16, variant);
                    // This case uses the i7.e_2 builder and its m method instead of i7.g_2.
                    i7.e_2 builder = new i7.e_2(18);
                    builder.c = null;
                    builder.d = null;
                    builder.b = parameters;
                    byte[] keyBytes = protoKey.x().j();
                    builder.c = new p_2(af.a_2.a(keyBytes), 4);
                    builder.d = (Integer) serialization.f;
                    return builder.m();
                } catch (com.google.crypto.tink.shaded.protobuf.c0_2 ex) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                } }
            // Allows only 16- or 32-byte keys, so a 24-byte key that cases 8 and 9 accept throws
            // here.
            case 10:
                { if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    ye.b0 protoKey = ye.b0.A((com.google.crypto.tink.shaded.protobuf.i) serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
                    if (protoKey.y() != 0) { throw new GeneralSecurityException("Only version 0 keys are accepted"); }
                    ne.j variant = ne.j.k;
                    int size = protoKey.x().size();
                    if (size != 16 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    q1_2 prefixType = (q1_2) serialization.e;
                    int ordinal = prefixType.ordinal();
                    // Ordinal 1 gives ne.j.i, ordinals 2 and 4 give ne.j.j, and ordinal 3 keeps
                    // ne.j.k.
                    if (ordinal == 1) { variant = ne.j.i; }
                    else if (ordinal == 2) { variant = ne.j.j; }
                    else if (ordinal != 3) { if (ordinal == 4) { variant = ne.j.j; }
                        else { throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber()); } }
                    // Only the key size and the variant go into q_2; no IV or tag size is given.
                    q_2 parameters = new q_2(size, variant);
                    i7.g_2 builder = new i7.g_2(18);
                    builder.c = null;
                    builder.d = null;
                    builder.b = parameters;
                    byte[] keyBytes = protoKey.x().j();
                    builder.c = new p_2(af.a_2.a(keyBytes), 4);
                    builder.d = (Integer) serialization.f;
                    return builder.s();
                } catch (com.google.crypto.tink.shaded.protobuf.c0_2 ex) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                } }
            // No key length is checked in this method; the bytes go straight to s_2.b with the
            // variant and the Integer.
            case 11:
                { if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    ye.j0_2 protoKey = ye.j0_2.A((com.google.crypto.tink.shaded.protobuf.i) serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
                    if (protoKey.y() != 0) { throw new GeneralSecurityException("Only version 0 keys are accepted"); }
                    q1_2 prefixType = (q1_2) serialization.e;
                    int ordinal = prefixType.ordinal();
                    ne.j variant;
                    // variant has no starting value here, so ordinal 3 is mapped explicitly to
                    // ne.j.n; ordinals 2 and 4 both give ne.j.m.
                    if (ordinal == 1) { variant = ne.j.l; }
                    else if (ordinal == 2) { variant = ne.j.m; }
                    else if (ordinal == 3) { variant = ne.j.n; }
                    else if (ordinal == 4) { variant = ne.j.m; }
                    else { throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber()); }
                    byte[] keyBytes = protoKey.x().j();
                    return s_2.b(variant, new p_2(af.a_2.a(keyBytes), 4), (Integer) serialization.f);
                } catch (com.google.crypto.tink.shaded.protobuf.c0_2 ex) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                } }
            // Any kind outside 8 to 11, including the 24 set by the persistence constructor,
            // parses an XChaCha20Poly1305 key.
            default:
                { if (!((String) serialization.a).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    t1_2 protoKey = t1_2.A((com.google.crypto.tink.shaded.protobuf.i) serialization.c, com.google.crypto.tink.shaded.protobuf.o_2.a());
                    if (protoKey.y() != 0) { throw new GeneralSecurityException("Only version 0 keys are accepted"); }
                    q1_2 prefixType = (q1_2) serialization.e;
                    int ordinal = prefixType.ordinal();
                    ne.j variant;
                    // Ordinal 1 maps to ne.j.o, ordinals 2 and 4 map to ne.j.p, ordinal 3 maps to
                    // ne.j.q, and all others throw.
                    if (ordinal == 1) { variant = ne.j.o; }
                    else if (ordinal == 2) { variant = ne.j.p; }
                    else if (ordinal == 3) { variant = ne.j.q; }
                    else if (ordinal == 4) { variant = ne.j.p; }
                    else { throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber()); }
                    byte[] keyBytes = protoKey.x().j();
                    // As in case 11, the key is built in a single call, here to ne.w_2.b.
                    return ne.w_2.b(variant, new p_2(af.a_2.a(keyBytes), 4), (Integer) serialization.f);
                } catch (com.google.crypto.tink.shaded.protobuf.c0_2 ex) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                } }
        }
    }
}
