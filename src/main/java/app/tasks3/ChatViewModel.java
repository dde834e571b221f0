/*
 * Groups stateless static helpers that build and inspect android.app.slice objects and set two
 * JobInfo.Builder options. Nothing is kept between calls, so the helpers can be called in any
 * order.
 */
package app.tasks3;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.app.slice.SliceSpec;
import android.net.NetworkRequest;
import android.net.Uri;

import java.util.List;

// Static wrappers around platform Slice and JobInfo builder calls.
public abstract class ChatViewModel {

    public static boolean isActionPendingIntent(SliceItem sliceItem) {
        // Returns true only when the item carries this exact hint string. Each predicate below
        // differs only in the string it checks.
        return sliceItem.hasHint("androidx.credentials.provider.action.SLICE_HINT_PENDING_INTENT");
    }

    public static boolean isAuthenticationActionPendingIntent(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_PENDING_INTENT");
    }

    public static boolean isAuthenticationActionTitle(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
    }

    public static boolean isRemoteEntryPendingIntent(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.remoteEntry.SLICE_HINT_PENDING_INTENT");
    }

    /**
     * Builds a new builder from the given one instead of handing back the same instance.
     */
    public static Slice.Builder copyBuilder(Slice.Builder builder) {
        return new Slice.Builder(builder);
    }

    /**
     * Passes a null subtype and returns whatever addAction returns, so calls can be chained. The
     * addAction helper further down makes the same call but discards the result.
     */
    public static Slice.Builder withAction(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        return builder.addAction(pendingIntent, slice, null);
    }

    /**
     * The null argument is the subtype, so only the text and the hints list reach the builder.
     */
    public static Slice.Builder withText(Slice.Builder builder, CharSequence charSequence, List list) {
        return builder.addText(charSequence, null, list);
    }

    public static Slice.Builder newBuilder(SliceSpec sliceSpec) {
        // Uses Uri.EMPTY as the slice URI, so slices built here carry no addressable location of
        // their own.
        Uri uri = Uri.EMPTY;
        return new Slice.Builder(uri, sliceSpec);
    }

    public static SliceSpec actionSpec() {
        // Revision 0, the same as AuthenticationAction, while RemoteEntry below uses revision 1.
        return new SliceSpec("Action", 0);
    }

    public static void noOp() {}

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        // Always passes true. No helper here clears the flag again.
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest request) {
        builder.setRequiredNetwork(request);
    }

    /**
     * Makes the same call as withAction but returns nothing, for callers that keep their own
     * reference to the builder.
     */
    public static void addAction(Slice.Builder builder, PendingIntent pendingIntent, Slice slice) {
        builder.addAction(pendingIntent, slice, null);
    }

    public static void addText(Slice.Builder builder, CharSequence charSequence, List list) {
        builder.addText(charSequence, null, list);
    }

    public static boolean isActionTitleHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.HINT_ACTION_TITLE");
    }

    public static SliceSpec authenticationActionSpec() {
        return new SliceSpec("AuthenticationAction", 0);
    }

    public static boolean isActionSubtextHint(SliceItem sliceItem) {
        return sliceItem.hasHint("androidx.credentials.provider.action.HINT_ACTION_SUBTEXT");
    }

    public static SliceSpec remoteEntrySpec() {
        return new SliceSpec("RemoteEntry", 1);
    }
}
