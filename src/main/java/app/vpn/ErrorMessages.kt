package app.vpn

import android.os.RemoteException
import com.mirera.vgep.Application
import com.mirera.vgep.R

/**
 * Turns an exception into the text shown to the user. The tunnel, root-shell and QR libraries whose
 * exceptions the first commit also mapped here are not on the class path and nothing in the build
 * throws them, so their branches are left out; every error takes the generic path.
 */
object ErrorMessages {
    @JvmStatic
    fun toUserMessage(throwable: Throwable): String {
        val resources = Application.getAppContext().resources
        var cause: Throwable = throwable
        // Unwrap to the innermost cause, stopping before a RemoteException
        while (cause.cause != null) {
            val next = cause.cause!!
            // A RemoteException is never taken as the cause; the exception wrapping it is kept and
            // reported instead.
            if (next is RemoteException) break
            cause = next
        }
        // Unknown errors show their own localized message, or fall back to naming the
        // exception class.
        return cause.localizedMessage ?: resources.getString(R.string.generic_error, cause.javaClass.simpleName)
    }
}
