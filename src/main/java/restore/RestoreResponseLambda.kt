/*
 * Handles one of two callbacks, picked by kind. Kind 0 turns a Block Store restore-credential
 * response into the androidx CreateRestoreCredentialResponse and delivers it, or any failure, to
 * the executor and callback through runUnlessCanceled with the cancellation signal. Kind 1 reports
 * a Throwable to the s_2 handler and finishes the ResultHolder's FutureState with that cause. It
 * then passes each element still in the state to the action along with the cause.
 */
package restore

import android.os.CancellationSignal
import androidx.fragment.app.s_2
import b2.Callback2
import c2.CredentialException
import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse
import h2.FailureTask
import hn.DoneState
import hn.FutureState
import app.credential.callback.CredentialExceptionMappersKt
import app.credential.callback.ExecutorDispatch
import kotlin.jvm.internal.Lambda
import app.query.ResultHolder
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import java.util.concurrent.Executor

/**
 * The three Any? fields change meaning with kind and are cast back in invoke; only the two public
 * constructors set them, so kind and field types always match.
 */
class RestoreResponseLambda private constructor(
    val kind: Int,
    val scope: Any?,
    val task: Any?,
    val continuation: Any?
) : Lambda<Any>(1), Function1 {

    /**
     * Builds the kind 1 form: scope is the handler, task the holder and continuation the action.
     */
    constructor(handler: s_2, holder: ResultHolder, action: Function2<Any?, Any?, Any?>) : this(1, handler, holder, action)

    /**
     * Builds the kind 0 form: scope is the signal, task the executor and continuation the
     * callback.
     */
    constructor(helper: ContextHelper, signal: CancellationSignal, executor: Executor, callback: Callback2) :
        this(0, signal, executor, callback)

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val response = p1 as CreateRestoreCredentialResponse?
                val callback = continuation as Callback2
                val executor = task as Executor
                val cancellationSignal = scope as CancellationSignal
                try {
                    // A null response throws here and, like any other exception in this block, is
                    // reported through FailureTask.
                    val responseBundle = response!!.responseBundle
                    // A bundle lacking the key throws CredentialException with code 3 instead of
                    // building an empty response.
                    val responseJson =
                        responseBundle.getString("androidx.credentials.BUNDLE_KEY_CREATE_RESTORE_CREDENTIAL_RESPONSE")
                            ?: throw CredentialException(
                                "The response bundle did not contain the response data. This should not happen.",
                                3
                            )
                    val credentialResponse =
                        androidx.credentials.CreateRestoreCredentialResponse(responseJson, responseBundle)
                    // Success and failure both go through runUnlessCanceled with the same signal.
                    CredentialExceptionMappersKt.runUnlessCanceled(
                        cancellationSignal,
                        ExecutorDispatch(executor, callback, credentialResponse, 1)
                    )
                } catch (e: Exception) {
                    CredentialExceptionMappersKt.runUnlessCanceled(cancellationSignal, FailureTask(executor, callback, e))
                }
                return Unit
            }

            else -> {
                val cause = p1 as Throwable
                (scope as s_2).invoke(cause)
                val state = (task as ResultHolder).state as FutureState
                // The state is finished with the failure before draining, and the loop then polls
                // what it still holds.
                state.finish(false, cause)
                // hand every remaining element to the callback until none is left
                do {
                    var next: Any? = state.poll()
                    // A DoneState marker counts as empty, so it ends the loop without reaching the
                    // action.
                    if (next is DoneState) {
                        next = null
                    }
                    // completed is null only when nothing was polled, which ends the loop; each
                    // polled element gets one action call.
                    val completed = if (next != null) {
                        (continuation as Function2<Any?, Any?, Any?>).invoke(next, cause)
                        Unit
                    } else {
                        null
                    }
                } while (completed != null)
                return Unit
            }
        }
    }
}
