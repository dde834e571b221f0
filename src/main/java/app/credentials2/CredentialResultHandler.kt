/*
 * One function object serves three callback roles picked by kind, with outer and job holding
 * objects for that role that are cast inside each branch. Kinds 0 and 1 take a Throwable or null
 * as completion handlers, and any other kind takes a PendingGetCredentialHandle. Every branch
 * returns Unit. The casts rely on the constructor having been given matching types for its kind,
 * and a mismatch throws ClassCastException.
 */
package app.credentials2

import android.content.Intent
import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import androidx.credentials.playservices.IdentityCredentialApiHiddenActivity
import app.concurrent.Callback2
import app.credential.callback.toResultReceiver
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import component.ActivityComponentImpl
import coroutines.RetryCallback
import futures.ObservableFuture
import provider.CredentialWrapper
import session.SessionStore
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

class CredentialResultHandler(
    val kind: Int,
    val outer: Any?,
    val job: Any?,
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(throwable: Any?): Any {
        when (kind) {
            // completion handler: passes the outcome of `job` on to the callback in `outer`
            0 -> {
                val throwableIn = throwable as Throwable?
                val callback = outer as Callback2
                if (throwableIn != null) {
                    // Cancellation is reported through its own callback so it stays apart from
                    // other failures.
                    if (throwableIn is CancellationException) {
                        callback.onCancelled()
                    } else {
                        callback.onFailure(throwableIn)
                    }
                } else {
                    // job is read as a RetryCallback only on normal completion, to fetch the value
                    // handed to onResult.
                    val future = job as RetryCallback
                    callback.onResult(future.value())
                }
                return Unit
            }
            // completion handler: forwards a stop reason to `outer`, then cancels the future in `job`
            1 -> {
                val failure = throwable as Throwable?
                if (failure is ActivityComponentImpl) {
                    val lock = outer as SessionStore
                    lock.stop(failure.reason)
                }
                (job as ObservableFuture<*>).cancel(false)
                return Unit
            }

            // receives the pending credential handle and, unless the request was cancelled,
            // opens the hidden activity that shows the credential picker
            else -> {
                val handle = throwable as PendingGetCredentialHandle
                val wrapper = job as CredentialWrapper
                val context = wrapper.context
                val cancellationSignal = outer as CancellationSignal
                if (!CredentialProviderPlayServicesImpl.Companion.a(cancellationSignal)) {
                    val iCredentialsPicker = Intent(context, IdentityCredentialApiHiddenActivity::class.java)
                    iCredentialsPicker.setFlags(65536)
                    iCredentialsPicker.putExtra("RESULT_RECEIVER", toResultReceiver(wrapper.resultReceiver))
                    iCredentialsPicker.putExtra("EXTRA_GET_CREDENTIAL_INTENT", handle.getPendingIntent())
                    context.startActivity(iCredentialsPicker)
                }
                return Unit
            }
        }
    }
}
