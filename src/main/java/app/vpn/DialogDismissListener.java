/*
 * Clears a DialogManager's reference to a dialog when that dialog is dismissed, so one listener
 * class serves every dialog the manager holds. The integer kind fixed at construction picks which
 * manager fields onDismiss sets to null, and for several kinds a matching content field is cleared
 * along with the dialog. Kind 2 also runs the manager's dismissCallback before clearing its
 * dialog.
 */
package app.vpn;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    // Selects which dialog references of the manager are cleared on dismissal
    public final int kind;
    /**
     * Manager whose fields are written; the listener changes them directly, with no locking, on
     * whatever thread delivers the dismissal.
     */
    public final DialogManager manager;

    public DialogDismissListener(final DialogManager manager, final int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        // Every case clears its fields and returns at once, so no case falls through into the next
        // one.
        switch (this.kind) {
            case 0: {
                this.manager.firstDialog = null;
                return;
            }
            case 1: {
                this.manager.secondDialog = null;
                return;
            }
            case 2: {
                final DialogManager manager = this.manager;
                // The callback is read from the manager at dismissal time, not when the listener
                // was built, so one assigned later is still run; a null callback is skipped.
                final kotlin.jvm.functions.Function0 onDismissCallback = manager.dismissCallback;
                if (onDismissCallback != null) {
                    onDismissCallback.invoke();
                }
                // Cleared only after the callback has run, so code inside the callback still sees
                // the dismissed dialog in thirdDialog.
                manager.thirdDialog = null;
                return;
            }
            case 3: {
                final DialogManager manager = this.manager;
                manager.fourthDialog = null;
                // The content kept for this dialog is dropped in the same step, leaving both
                // fields null after dismissal.
                manager.fourthDialogContent = null;
                return;
            }
            case 4: {
                this.manager.fifthDialog = null;
                return;
            }
            case 5: {
                this.manager.sixthDialog = null;
                return;
            }
            case 6: {
                this.manager.seventhDialog = null;
                return;
            }
            case 7: {
                this.manager.eighthDialog = null;
                return;
            }
            case 8: {
                final DialogManager manager = this.manager;
                manager.ninthDialog = null;
                manager.ninthDialogContent = null;
                return;
            }
            case 9: {
                this.manager.tenthDialog = null;
                return;
            }
            case 10: {
                this.manager.eleventhDialog = null;
                return;
            }
            case 11: {
                final DialogManager manager = this.manager;
                manager.twelfthDialog = null;
                manager.twelfthDialogContent = null;
                return;
            }
            case 12: {
                final DialogManager manager = this.manager;
                manager.thirteenthDialog = null;
                manager.thirteenthDialogContent = null;
                return;
            }
            case 13: {
                this.manager.fourteenthDialog = null;
                return;
            }
            case 14: {
                final DialogManager manager = this.manager;
                manager.fifteenthDialog = null;
                manager.fifteenthDialogContent = null;
                return;
            }
            case 15: {
                this.manager.sixteenthDialog = null;
                return;
            }
            case 16: {
                this.manager.seventeenthDialog = null;
                return;
            }
            case 17: {
                this.manager.eighteenthDialog = null;
                return;
            }
            case 18: {
                final DialogManager manager = this.manager;
                manager.nineteenthDialog = null;
                manager.nineteenthDialogContent = null;
                return;
            }
            // Reached by any kind not listed above, including 19, larger values and negatives, so
            // such a kind clears the twentieth dialog and its content.
            default: {
                final DialogManager manager = this.manager;
                manager.twentiethDialog = null;
                manager.twentiethDialogContent = null;
                return;
            }
        }
    }
}
