/*
 * Binds the subscription screen's eight children over a ConstraintLayout root. Inflate loads the
 * layout with no parent and passes it to bind. Bind looks up each child in a fixed order inside a
 * labeled block, and either builds the binding from the found views or breaks out to throw.
 * Because each found view is kept in a local, every child is looked up only once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirera.vgep.R;

/**
 * View binding of subscription_activity: the plan header, the loading spinner, the plans list, the
 * free-trial box, the subscribe card and the manage-subscription link.
 */
public final class SubscriptionActivityBinding {
    public final ConstraintLayout rootLayout;
    public final ImageFilterView planImage;
    public final TextView titleText;
    public final Flow featureFlow;
    /**
     * Typed as View, so any class under loading_spinner passes; layoutFreeTrialContainer is
     * treated likewise.
     */
    public final View loadingSpinner;
    public final RecyclerView subscriptionRecyclerView;
    public final View layoutFreeTrialContainer;
    public final CardView subscribeCard;
    public final TextView manageSubscriptionTextView;

    private SubscriptionActivityBinding(ConstraintLayout rootLayout, ImageFilterView planImage,
                                        TextView titleText, Flow featureFlow, View loadingSpinner,
                                        RecyclerView subscriptionRecyclerView,
                                        View layoutFreeTrialContainer, CardView subscribeCard,
                                        TextView manageSubscriptionTextView) {
        this.rootLayout = rootLayout;
        this.planImage = planImage;
        this.titleText = titleText;
        this.featureFlow = featureFlow;
        this.loadingSpinner = loadingSpinner;
        this.subscriptionRecyclerView = subscriptionRecyclerView;
        this.layoutFreeTrialContainer = layoutFreeTrialContainer;
        this.subscribeCard = subscribeCard;
        this.manageSubscriptionTextView = manageSubscriptionTextView;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static SubscriptionActivityBinding inflate(LayoutInflater inflater) {
        // With a null parent, the XML root's layout_ attributes produce no layout parameters, and
        // the root is not attached anywhere.
        return bind(inflater.inflate(R.layout.subscription_activity, null, false));
    }

    /**
     * Checks every required child in order and throws naming the first ID that is missing.
     */
    public static SubscriptionActivityBinding bind(View root) {
        // Holds the id currently being checked; each step sets it before the lookup, so after a
        // break it names exactly the missing view.
        int id_;
        // Every failing check breaks out of this block, and only a full pass reaches the return;
        // for example, if flow_features is absent, id_ still holds R.id.flow_features when control
        // lands below.
        missingId: {
            id_ = R.id.iv_plan_image;
            ImageFilterView planImage = root.findViewById(id_);
            if (planImage == null) break missingId;
            id_ = R.id.tv_title;
            TextView titleText = root.findViewById(id_);
            if (titleText == null) break missingId;
            id_ = R.id.flow_features;
            Flow featureFlow = root.findViewById(id_);
            if (featureFlow == null) break missingId;
            id_ = R.id.loading_spinner;
            View loadingSpinner = root.findViewById(id_);
            if (loadingSpinner == null) break missingId;
            id_ = R.id.rv_subscription_plans;
            RecyclerView plans = root.findViewById(id_);
            if (plans == null) break missingId;
            id_ = R.id.layout_free_trial_container;
            View freeTrial = root.findViewById(id_);
            if (freeTrial == null) break missingId;
            id_ = R.id.card_subscribe;
            CardView subscribeCard = root.findViewById(id_);
            if (subscribeCard == null) break missingId;
            id_ = R.id.tv_manage_subscription;
            TextView manage = root.findViewById(id_);
            if (manage == null) break missingId;
            // The root cast happens only after all eight children are found, so a missing child is
            // reported before a wrong root type.
            return new SubscriptionActivityBinding((ConstraintLayout) root, planImage, titleText,
                    featureFlow, loadingSpinner, plans, freeTrial, subscribeCard, manage);
        }
        // Reached only through a break, so id_ is always assigned here.
        String name = root.getResources().getResourceName(id_);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
