/*
 * Creates a Handler whose messages skip synchronization barriers where the platform allows it. It
 * tries the API 28 factory first, then a hidden three-argument constructor, and falls back to an
 * ordinary Handler. The object's initializer wraps a main-looper handler in an AppListSource and
 * turns an AdLoadError result into null.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.results.AdLoadError
import com.bumptech.glide.f_2
import java.lang.reflect.Constructor

object MainThreadHandler {
    fun createMainHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            // API 28+ offers a factory for asynchronous handlers
            val invoke = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper)
            return invoke as Handler
        }
        // Older versions: use the hidden async constructor when it exists
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
            )
        } catch (unused: NoSuchMethodException) {
            // Without the three-argument constructor, the returned Handler posts ordinary
            // synchronous messages.
            return Handler(looper)
        }
        // The arguments are the looper, a null callback and true for the asynchronous flag.
        return constructor.newInstance(looper, null, true)
    }

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Any Throwable from creating the handler or the source goes to the catch branch instead
        // of out of the initializer.
        val result = try {
            AppListSource(createMainHandler(Looper.getMainLooper()), false)
        } catch (e: Throwable) {
            f_2.toFailure(e)
        }
        val handlerSource = (if (result is AdLoadError) null else result) as AppListSource?
    }
}
