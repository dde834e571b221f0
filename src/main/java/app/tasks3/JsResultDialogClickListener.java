/*
 * Binds a JsResult to a dialog button, so that each click, with its dialog and button index,
 * reaches a static Ua handler together with that result.
 */
package app.tasks3;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.Ua;

/** Forwards a dialog click together with its JsResult to Ua, chosen by {@code kind}. */
public final class JsResultDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult jsResult;

    public JsResultDialogClickListener(JsResult result, int category) {
        this.kind = category;
        this.jsResult = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 goes to Ua.b, kind 1 goes to Ua.c, and every other value goes to Ua.a.
        switch (kind) {
            case 0:
                Ua.b(jsResult, dialog, which);
                break;
            case 1:
                Ua.c(jsResult, dialog, which);
                break;
            default:
                Ua.a(jsResult, dialog, which);
                break;
        }
    }
}
