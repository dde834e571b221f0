/*
 * Holds one shared instance and a static WeakHashMap whose entries go away once their keys are no
 * longer strongly reachable.
 */
package app.work2;

import java.util.WeakHashMap;

public final class WeakLockRegistry {
    public static final WeakLockRegistry instance = new WeakLockRegistry();
    public static final WeakHashMap locks = new WeakHashMap();
}
