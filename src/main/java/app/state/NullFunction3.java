/*
 * Stateless three-argument suspend function that ignores all its arguments and returns null,
 * shared through INSTANCE.
 */
package app.state;

import functions.ThreeArgSuspendFunction;

public final class NullFunction3 implements ThreeArgSuspendFunction {
    public static final NullFunction3 INSTANCE = new NullFunction3();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return null;
    }
}
