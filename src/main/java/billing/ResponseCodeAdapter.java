/*
 * Forwards each integer passed to zza unchanged to the wrapped delegate's zzb.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzaw;
import com.google.android.gms.internal.play_billing.zzr;

public final class ResponseCodeAdapter extends zzaw {
    public final zzr delegate;

    public ResponseCodeAdapter(zzr zzr) {
        this.delegate = zzr;
    }

    @Override
    public final void zza(int i) {
        this.delegate.zzb(i);
    }
}
