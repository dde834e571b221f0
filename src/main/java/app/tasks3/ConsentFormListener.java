/*
 * Acts both as the success listener of a Play Services Task and as a consent form load listener.
 * Either outcome is routed to the single Function1 callback passed in at construction.
 */
package app.tasks3;

import com.google.android.gms.tasks.OnSuccessListener;
import com.inmobi.media.e1_2;

import kotlin.jvm.functions.Function1;
import com.google.android.ump.FormError;
import consent.ConsentFormLoadListener;

import logging.Logger;

import text.StringFormatter;

public final class ConsentFormListener implements OnSuccessListener, ConsentFormLoadListener {
    public final Function1 callback;

    public ConsentFormListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onConsentFormLoadFailure(FormError consentFormError) {
        // Logs the form error's message before reporting false, so the reason for the failure is
        // kept even though the callback receives only a boolean.
        Logger.log(StringFormatter.concat("Consent form load error: ", consentFormError.message));
        this.callback.invoke(false);
    }

    @Override
    public void onSuccess(Object obj) {
        // Hands the success result, unchanged, to e1_2.a together with the callback.
        e1_2.a(this.callback, obj);
    }
}
