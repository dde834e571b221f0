/*
 * Builds a tunnel backend on demand. invoke returns AmneziaGoBackend when kind is 0 and GoBackend
 * for any other kind. Both paths first load the shared unified-vpn-go native library, and if that
 * fails they copy the library out of the apk into the code cache and load it from there. If the
 * library still cannot be loaded, the error is rethrown, so a caller gets either a backend or an
 * exception.
 */
package shared.backend;

import amnezia.AmneziaGoBackend;

import android.content.Context;
import android.util.Log;

import app.credentials.async.ResourceUtils;

import app.settings.StreamUtils;

import com.wireguard.android.backend.GoBackend;

import java.io.File;

import kotlin.jvm.functions.Function0;
/**
 * Creates the AmneziaWG backend (kind 0) or the WireGuard backend after loading the native library,
 * extracting it from the apk when the normal load fails.
 */
public final class BackendFactory implements Function0 {

    /**
     * Supplies the Context whose code cache directory and apk are used when the library must be
     * extracted.
     */
    public final TunnelManager2 holder;
    /**
     * 0 selects AmneziaWG; every other value selects WireGuard.
     */
    public final int kind;

    public BackendFactory(TunnelManager2 tunnelManager, int kind) {
        this.kind = kind;
        holder = tunnelManager;
    }

    @Override
    public Object invoke() {
        int i = kind;
        switch (i) {
            case 0:
                Context sharedContext = holder.context;
                // Created before the library load; if loading fails, this object is dropped and
                // never returned.
                AmneziaGoBackend backend = new AmneziaGoBackend();

                try {
                    // Fast path. Java ignores a repeat loadLibrary for a name already loaded, so
                    // later invokes skip extraction once this has worked.
                    System.loadLibrary("unified-vpn-go");
                } catch (UnsatisfiedLinkError e) {
                    Log.d( /* tag = */ "AmneziaWG/SharedLibraryLoader",
                            /* msg = */ "Failed to load library normally, so attempting to extract from apk",
                            e);
                    // Starts as the link error, so that when extraction returns false without
                    // throwing, that error is the one rethrown.
                    Throwable failure = e;
                    boolean loaded = false;
                    File tempFile = null;
                    try {
                        // The temp file gets a unique name in the code cache directory, and the
                        // extracted library is loaded by its absolute path.
                        tempFile = File.createTempFile("lib", ".so", sharedContext.getCodeCacheDir());
                        boolean extracted = ResourceUtils.extractNativeLibrary(sharedContext, "unified-vpn-go", tempFile);
                        if (extracted) {
                            System.load(tempFile.getAbsolutePath());
                            loaded = true;
                        }
                    } catch (Exception e2) {
                        Log.d( /* tag = */ "AmneziaWG/SharedLibraryLoader", /* msg = */ "Failed to load library apk:/unified-vpn-go", e2);
                        // An exception during extraction or loading replaces the link error as the
                        // failure to rethrow.
                        failure = e2;
                    } finally {
                        // The temp file is deleted whether or not the load worked; on success
                        // System.load has already run.
                        if (null != tempFile) {
                            tempFile.delete();
                        }
                    }
                    // Runtime exceptions are rethrown as they are. UnsatisfiedLinkError, which is
                    // an Error, and checked exceptions are wrapped in RuntimeException.
                    if (!loaded) {
                        if (failure instanceof RuntimeException) {
                            throw (RuntimeException) failure;
                        } else {
                            throw new RuntimeException(failure);
                        }
                    }
                }
                Log.d(/* tag = */ "Shared/SharedGoBackend", /* msg = */ "Initialized " + "AmneziaWG" + " GoBackend (unified library)");

                return backend;

            // Same steps as the AmneziaWG case, but it extracts with StreamUtils and logs under
            // WireGuard tags.
            default:
                Context context = holder.context;
                GoBackend goBackend = new GoBackend();

                try {
                    System.loadLibrary("unified-vpn-go");
                } catch (UnsatisfiedLinkError e) {
                    Log.d( /* tag = */ "WireGuard/SharedLibraryLoader", /* msg = */ "Failed to load library normally, so attempting to extract from apk", e);
                    Throwable failure = e;
                    boolean loaded = false;
                    File tempFile = null;
                    try {
                        tempFile = File.createTempFile("lib", ".so", context.getCodeCacheDir());
                        if (StreamUtils.extractLibrary(context, "unified-vpn-go", tempFile)) {
                            System.load(tempFile.getAbsolutePath());
                            loaded = true;
                        }
                    } catch (Exception exception) {
                        Log.d( /* tag = */ "WireGuard/SharedLibraryLoader", /* msg = */ "Failed to load library apk:/unified-vpn-go", exception);
                        failure = exception;
                    } finally {
                        if (null != tempFile) {
                            tempFile.delete();
                        }
                    }
                    if (!loaded) {
                        if (failure instanceof RuntimeException)
                            throw (RuntimeException) failure;
                        throw new RuntimeException(failure);
                    }
                }
                Log.d(/* tag = */ "Shared/SharedGoBackend", /* msg = */ "Initialized " + "WireGuard" + " GoBackend (unified library)");

                return goBackend;
        }
    }
}
