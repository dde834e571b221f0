/*
 * Passes the Context to the CredentialExceptionMappersKt superclass and also exposes it as a
 * property.
 */
package restore

import android.content.Context
import app.credential.callback.CredentialExceptionMappersKt

class ContextHelper(val context: Context) : CredentialExceptionMappersKt(context)
