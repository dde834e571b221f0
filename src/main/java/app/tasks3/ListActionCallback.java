package app.tasks3;

import com.inmobi.media.ra;
import com.inmobi.media.wa_2;

import java.util.List;

/** Forwards a result and its list to wa_2.a or wa_2.b, chosen by {@code kind}. */
public final class ListActionCallback implements da.u_2 {
    public final int kind;
    public final wa_2 helper;
    public final kotlin.jvm.functions.Function1 resolver;

    /**
     * The ra argument is stored in a kotlin.jvm.functions.Function1 field, so ra must be a subtype of it. Both branches
     * pass it on with the helper.
     */
    public ListActionCallback(wa_2 helper, ra resolver, int category) {
        this.kind = category;
        this.helper = helper;
        this.resolver = resolver;
    }

    @Override
    public final void a(da.j billingResult, List purchases) {
        switch (kind) {
            case 0:
                wa_2.a(helper, resolver, billingResult, purchases);
                break;
            // Every kind except 0 calls wa_2.b.
            default:
                wa_2.b(helper, resolver, billingResult, purchases);
                break;
        }
    }
}
