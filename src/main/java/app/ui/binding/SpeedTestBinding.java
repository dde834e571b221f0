/*
 * Abstract binding base for the speed test screen that holds 34 views supplied once by a subclass
 * constructor. They include cards, layouts, icons, an animation, a loader and the text fields for
 * results. It only stores the references; nothing in the class updates them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

import v2.DataBindingBase;

public abstract class SpeedTestBinding extends DataBindingBase {

    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    /**
     * Eight CardView containers for download, ping and jitter, upload, an offer, settings, speech,
     * a deal and test again.
     */
    public final CardView downloadCard;
    public final CardView pingJitterCard;
    public final CardView uploadCard;
    public final CardView megaOfferCard;
    public final CardView settingsCard;
    public final CardView speechCard;
    public final CardView dealCard;
    public final CardView testAgainCard;
    /**
     * Layout groups for download, the loading overlay, upload and the footer. titleLayout,
     * jitterLayout and pingLayout are the other ConstraintLayout fields.
     */
    public final ConstraintLayout downloadLayout;
    public final ConstraintLayout loadingLayout;
    public final ConstraintLayout uploadLayout;
    public final ConstraintLayout footerLayout;
    public final ImageView backIcon;
    /**
     * The only ImageFilterView among the icons; the rest are plain ImageView.
     */
    public final ImageFilterView downloadIcon;
    public final ImageView loaderIcon;
    /**
     * Typed as a plain View, so any widget class in the layout can fill it.
     */
    public final View divider;
    public final ImageView earthIcon;
    public final ImageView filterIcon;
    public final ImageView gradientIcon;
    /**
     * Lottie animation view; nothing in this class starts its playback.
     */
    public final LottieAnimationView earthAnimation;
    public final ConstraintLayout titleLayout;
    public final ImageView loadingBackground;
    /**
     * SpinKit loading indicator, kept alongside loaderIcon and loadingBackground.
     */
    public final SpinKitView loaderView;
    public final ImageView uploadIcon;
    /**
     * Eight TextViews for jitter, status, the download and upload values with their units,
     * settings and ping.
     */
    public final TextView jitterText;
    public final TextView statusText;
    public final TextView downloadText;
    public final TextView downloadUnitText;
    public final TextView settingsText;
    public final TextView uploadUnitText;
    public final TextView uploadText;
    public final TextView pingText;
    public final ConstraintLayout jitterLayout;
    public final ConstraintLayout pingLayout;

    /**
     * Parameters are positional and many share a type. Swapping two CardViews or two TextViews
     * still compiles but binds the wrong view, so each subclass call must match this order
     * exactly.
     */
    public SpeedTestBinding(View view,
                            CardView downloadCard,
                            CardView pingJitterCard,
                            CardView uploadCard,
                            CardView megaOfferCard,
                            CardView settingsCard,
                            CardView speechCard,
                            CardView dealCard,
                            CardView testAgainCard,
                            ConstraintLayout downloadLayout,
                            ConstraintLayout loadingLayout,
                            ConstraintLayout uploadLayout,
                            ConstraintLayout footerLayout,
                            ImageView backIcon,
                            ImageFilterView downloadIcon,
                            ImageView loaderIcon,
                            View divider,
                            ImageView earthIcon,
                            ImageView filterIcon,
                            ImageView gradientIcon,
                            LottieAnimationView earthAnimation,
                            ConstraintLayout titleLayout,
                            ImageView loadingBackground,
                            SpinKitView loaderView,
                            ImageView uploadIcon,
                            TextView jitterText,
                            TextView statusText,
                            TextView downloadText,
                            TextView downloadUnitText,
                            TextView settingsText,
                            TextView uploadUnitText,
                            TextView uploadText,
                            TextView pingText,
                            ConstraintLayout jitterLayout,
                            ConstraintLayout pingLayout) {
        // Passes 0 and null to the base for every subclass; the assignments below follow the
        // parameter order one to one.
        super(view, 0, null);
        this.downloadCard = downloadCard;
        this.pingJitterCard = pingJitterCard;
        this.uploadCard = uploadCard;
        this.megaOfferCard = megaOfferCard;
        this.settingsCard = settingsCard;
        this.speechCard = speechCard;
        this.dealCard = dealCard;
        this.testAgainCard = testAgainCard;
        this.downloadLayout = downloadLayout;
        this.loadingLayout = loadingLayout;
        this.uploadLayout = uploadLayout;
        this.footerLayout = footerLayout;
        this.backIcon = backIcon;
        this.downloadIcon = downloadIcon;
        this.loaderIcon = loaderIcon;
        this.divider = divider;
        this.earthIcon = earthIcon;
        this.filterIcon = filterIcon;
        this.gradientIcon = gradientIcon;
        this.earthAnimation = earthAnimation;
        this.titleLayout = titleLayout;
        this.loadingBackground = loadingBackground;
        this.loaderView = loaderView;
        this.uploadIcon = uploadIcon;
        this.jitterText = jitterText;
        this.statusText = statusText;
        this.downloadText = downloadText;
        this.downloadUnitText = downloadUnitText;
        this.settingsText = settingsText;
        this.uploadUnitText = uploadUnitText;
        this.uploadText = uploadText;
        this.pingText = pingText;
        this.jitterLayout = jitterLayout;
        this.pingLayout = pingLayout;
    }
}
