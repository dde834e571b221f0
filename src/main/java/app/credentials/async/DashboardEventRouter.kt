/*
 * Acts as a two-argument function whose behaviour is fixed by the variant given at construction.
 * Variants 0 and 1 pass a block and a continuation to AiAutoDisconnectCoroutine.execute with a
 * ContextHolder receiver. Variants 3 and 4 build a create exception, and 2, 5 and 6 a get
 * exception, from a type and a message on a CredentialExceptionFactory receiver. Any other variant
 * sets a null flag on an ElementMarker receiver. The companion supplies the reported name and
 * signature for the one-argument constructor.
 */
package app.credentials.async

import app.credential.callback.CredentialExceptionFactory
import app.credential.callback.CredentialExceptionMappersKt
import decoding.ElementMarker
import descriptor.ElementDescriptor
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import support.AiAutoDisconnectCoroutine

/**
 * Shared two-argument function reference; [variant] selects the referenced target.
 */
class DashboardEventRouter : FunctionReferenceImpl, (Any?, Any?) -> Any? {
    @JvmField
    val variant: Int

    /**
     * Always reports two parameters and the shared factory as the receiver; variant 3 or 4 takes
     * the create name and signature, and every other variant takes the get ones.
     */
    constructor(variant: Int) : super(
        2,
        CredentialExceptionMappersKt.factory,
        CredentialExceptionFactory::class.java,
        targetName(variant),
        targetSignature(variant),
        0
    ) {
        this.variant = variant
    }

    /**
     * Takes the receiver from the caller, which invoke casts to ContextHolder for variants 0 and 1
     * and to ElementMarker for variants outside 0 to 6.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        variant: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.variant = variant
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (variant) {
            0, 1 -> {
                val block = first as (Any?) -> Any?
                val continuation = second as Continuation<Any?>
                return AiAutoDisconnectCoroutine.execute(receiver as ContextHolder, continuation, block)
            }
            3, 4 -> {
                val type = first as String
                val message = second as String
                return (receiver as CredentialExceptionFactory)
                    .createCredentialExceptionTypeToException(type, message)
            }
            2, 5, 6 -> {
                val type = first as String
                val message = second as String
                return (receiver as CredentialExceptionFactory)
                    .getCredentialExceptionTypeToException(type, message)
            }
            else -> {
                val descriptor = first as ElementDescriptor
                val index = (second as Number).toInt()
                val marker = receiver as ElementMarker
                // A required element whose descriptor is nullable is treated as null when absent.
                val markedNull = !descriptor.isOptional(index) && descriptor.elementAt(index).isNullable()
                // The flag is stored on the marker and also returned, so for example an optional
                // element at index 2 yields false even when its descriptor is nullable.
                marker.markedNull = markedNull
                return markedNull
            }
        }
    }

    companion object {
        private fun targetName(variant: Int): String = when (variant) {
            3, 4 -> "createCredentialExceptionTypeToException"
            else -> "getCredentialExceptionTypeToException"
        }

        private fun targetSignature(variant: Int): String = when (variant) {
            3, 4 -> "createCredentialExceptionTypeToException\$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/CreateCredentialException;"
            else -> "getCredentialExceptionTypeToException\$credentials_play_services_auth_release(Ljava/lang/String;Ljava/lang/String;)Landroidx/credentials/exceptions/GetCredentialException;"
        }
    }
}
