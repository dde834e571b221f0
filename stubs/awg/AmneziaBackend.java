// Stands in for AmneziaWG's GoBackend (org.amnezia.awg.backend.GoBackend; its library is not served
// by the registry and its JNI engine cannot load on the JVM): TunnelManager2 builds it before using
// the engine and reads its version.
package awg;

import android.content.Context;

public final class AmneziaBackend {
    public AmneziaBackend(Context context) {}

    public String getVersion() {
        // Fixed text; the real GoBackend returns its native library's version.
        return "stand-in";
    }
}
