/*
 * Wraps an already-inflated plan card view; there is no inflate method, so the caller supplies the
 * view. bind casts the root to ConstraintLayout, and the constructor looks up each child without
 * checking, so any absent child is left null. The root is exposed both as a public field and
 * through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/**
 * View binding of subscription_recycler_view_layout: one plan card with its radio button, title,
 * price, renewal line, tag and the tap area over the card.
 */
public final class SubscriptionCardBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout cardLayout;
    public final RadioButton radioButton;
    public final TextView titleText;
    public final TextView priceText;
    public final TextView autoRenewalText;
    public final ImageView itemTagImage;
    public final TextView itemTagText;
    public final View subscriptionButton;

    /**
     * The cast comes first, so a root that is not a ConstraintLayout fails before any child
     * lookup.
     */
    private SubscriptionCardBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.cardLayout = root.findViewById(R.id.card_layout);
        this.radioButton = root.findViewById(R.id.radio_button);
        this.titleText = root.findViewById(R.id.title_text);
        this.priceText = root.findViewById(R.id.price_text);
        this.autoRenewalText = root.findViewById(R.id.auto_renewal_text);
        this.itemTagImage = root.findViewById(R.id.item_tag_image);
        this.itemTagText = root.findViewById(R.id.item_tag_text);
        // subscriptionButton is typed as View, so any view class with this ID binds.
        this.subscriptionButton = root.findViewById(R.id.subscription_button);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static SubscriptionCardBinding bind(View root) {
        return new SubscriptionCardBinding(root);
    }
}
