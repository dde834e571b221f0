/*
 * Holds the fifteen views of the speed-test result screen as public final fields, so screen code
 * reaches them without lookups. A subclass finds the views and passes them to the single
 * constructor. That constructor forwards the root to DataBindingBase and then stores each view
 * unchanged. The argument order must therefore match the parameter list exactly: swapping two
 * TextView arguments would still compile but would show values in the wrong views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import v2.DataBindingBase;

/** Base binding of the speed-test result screen: the views the screen reads, in constructor order. */
public abstract class AbstractSpeedTestResultBinding extends DataBindingBase {
    /**
     * Each field is assigned once in the constructor and is final. A view that must change at
     * runtime is changed through its own setters, never by replacing the reference.
     */
    public final Button btnTestAgain;
    public final CardView cardGetThisDealButton;
    public final ConstraintLayout cardMegaOfferContainerLayout;
    public final TextView downloadUnitText;
    public final ImageFilterView ivBack;
    public final ConstraintLayout loadingProgressLayout;
    public final ImageView subscriptionButton;
    public final TextView tvJitterValue;
    public final TextView tvMegaOffer30PercentOff;
    public final TextView tvMegaOfferImageDiscountPercentage;
    public final TextView tvPingValue;
    public final TextView tvSeePlans;
    public final TextView txtNumberDownload;
    public final TextView txtNumberUpload;
    public final TextView uploadUnitText;

    /**
     * No argument is checked for null, so a null view leaves its field null and fails only when
     * screen code uses it.
     */
    public AbstractSpeedTestResultBinding(View root, Button btnTestAgain, CardView cardGetThisDealButton,
            ConstraintLayout cardMegaOfferContainerLayout, TextView downloadUnitText, ImageFilterView ivBack,
            ConstraintLayout loadingProgressLayout, ImageView subscriptionButton, TextView tvJitterValue,
            TextView tvMegaOffer30PercentOff, TextView tvMegaOfferImageDiscountPercentage, TextView tvPingValue,
            TextView tvSeePlans, TextView txtNumberDownload, TextView txtNumberUpload, TextView uploadUnitText) {
        super(root, 0, null);
        this.btnTestAgain = btnTestAgain;
        this.cardGetThisDealButton = cardGetThisDealButton;
        this.cardMegaOfferContainerLayout = cardMegaOfferContainerLayout;
        this.downloadUnitText = downloadUnitText;
        this.ivBack = ivBack;
        this.loadingProgressLayout = loadingProgressLayout;
        this.subscriptionButton = subscriptionButton;
        this.tvJitterValue = tvJitterValue;
        this.tvMegaOffer30PercentOff = tvMegaOffer30PercentOff;
        this.tvMegaOfferImageDiscountPercentage = tvMegaOfferImageDiscountPercentage;
        this.tvPingValue = tvPingValue;
        this.tvSeePlans = tvSeePlans;
        this.txtNumberDownload = txtNumberDownload;
        this.txtNumberUpload = txtNumberUpload;
        this.uploadUnitText = uploadUnitText;
    }
}
