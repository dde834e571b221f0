/*
 * Binds the speech dialog from an inflated root. It checks five required child views, throws
 * naming the first one missing, and keeps only the mic image and the recognized-text view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

import androidx.viewbinding.ViewBindings;

public final class VoiceDialogBinding {
    public final ImageFilterView micImage;
    public final TextView recognizedText;

    public VoiceDialogBinding(
            ImageFilterView imageView,
            TextView textView
    ) {
        this.micImage = imageView;
        this.recognizedText = textView;
    }

    public static VoiceDialogBinding bind(final View root) {
        // Holds the id being checked, so after a break the message names exactly the view that was
        // missing.
        int id_;
        // Each failed lookup breaks out of this labelled block to the throw below, while reaching
        // the return skips the throw.
        missingId: {
            id_ = R.id.btn_ok;
            final Button button = (Button) ViewBindings.findChildViewById(root, id_);
            if (button == null) {
                break missingId;
            }

            id_ = R.id.card_speech;
            final CardView cardView = (CardView) ViewBindings.findChildViewById(root, id_);
            if (cardView == null) {
                break missingId;
            }

            // The root is cast here without a lookup, so a root of another class throws
            // ClassCastException instead of the missing-view error.
            final ConstraintLayout constraintLayout = (ConstraintLayout) root;

            id_ = R.id.iv_mic_dialog;
            final ImageFilterView imageFilterView = (ImageFilterView) ViewBindings.findChildViewById(root, id_);
            if (imageFilterView == null) {
                break missingId;
            }

            id_ = R.id.tv_listening;
            final TextView textView = (TextView) ViewBindings.findChildViewById(root, id_);
            if (textView == null) {
                break missingId;
            }

            id_ = R.id.tv_recognized_text;
            final TextView textView2 = (TextView) ViewBindings.findChildViewById(root, id_);
            if (textView2 == null) {
                break missingId;
            }

            // The button, card and listening text are only checked, not kept.
            return new VoiceDialogBinding(imageFilterView, textView2);
        }

        final String name = root.getResources().getResourceName(id_);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
