/*
 * Binds the speed test result page. The 37 listed views, from the title bar and result cards to
 * the offer card and loader, are mapped into a 38-slot array. Fifteen of them go to the base
 * constructor, and the rest are reachable only through the layout. The binding is marked pending
 * on construction, and executeBindings merely clears the mark.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

import v2.DataBindingBase;

public final class SpeedTestResultBinding extends AbstractSpeedTestResultBinding {

    /**
     * Each value is the view's slot in the mapped array, and slot 0 is the root. A new id needs
     * the next free index and a matching rise in the count passed to mapBindings.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        viewIndexes.put(R.id.cl_result_title_bar, 1);
        viewIndexes.put(R.id.iv_back, 2);
        viewIndexes.put(R.id.tv_result_title, 3);
        viewIndexes.put(R.id.subscription_button, 4);
        viewIndexes.put(R.id.guideline_start, 5);
        viewIndexes.put(R.id.guideline_end, 6);
        viewIndexes.put(R.id.guideline_horizontal_70, 7);
        viewIndexes.put(R.id.card_download, 8);
        viewIndexes.put(R.id.txt_number_download, 9);
        viewIndexes.put(R.id.download_image_view, 10);
        viewIndexes.put(R.id.downloadUnitText, 11);
        viewIndexes.put(R.id.card_upload, 12);
        viewIndexes.put(R.id.txt_number_upload, 13);
        viewIndexes.put(R.id.upload_image_view, 14);
        viewIndexes.put(R.id.uploadUnitText, 15);
        viewIndexes.put(R.id.card_ping_jitter, 16);
        viewIndexes.put(R.id.ll_ping, 17);
        viewIndexes.put(R.id.tv_ping, 18);
        viewIndexes.put(R.id.tv_ping_value, 19);
        viewIndexes.put(R.id.ll_jitter, 20);
        viewIndexes.put(R.id.tv_jitter, 21);
        viewIndexes.put(R.id.tv_jitter_value, 22);
        viewIndexes.put(R.id.btn_test_again, 23);
        viewIndexes.put(R.id.card_mega_offer_container_layout, 24);
        viewIndexes.put(R.id.iv_circle_gradient, 25);
        viewIndexes.put(R.id.iv_mega_offer, 26);
        viewIndexes.put(R.id.tv_mega_offer_image_discount_percentage, 27);
        viewIndexes.put(R.id.flw_mega_offer, 28);
        viewIndexes.put(R.id.tv_mega_offer, 29);
        viewIndexes.put(R.id.tv_mega_offer_30_percent_off, 30);
        viewIndexes.put(R.id.card_get_this_deal_button, 31);
        viewIndexes.put(R.id.tv_see_plans, 32);
        viewIndexes.put(R.id.guideline10, 33);
        viewIndexes.put(R.id.anim_location_earth, 34);
        viewIndexes.put(R.id.loading_progress_layout, 35);
        viewIndexes.put(R.id.iv_loader_background, 36);
        viewIndexes.put(R.id.spin_kit_loader, 37);
    }

    /**
     * Initialised to all bits set, then overwritten with 1 in the constructor.
     */
    public long pendingBits = -1L;

    public SpeedTestResultBinding(View root) {
        this(root, DataBindingBase.mapBindings(root, 38, viewIndexes));
    }

    private SpeedTestResultBinding(View root, Object[] bindings) {
        // The order must follow the base constructor's parameters: test again button, deal card,
        // offer container, download unit, back image, loading layout, subscription button, jitter
        // value, offer percent text, discount percentage, ping value, see plans, download number,
        // upload number and upload unit. A slot with the wrong cast fails with ClassCastException.
        super(
                root,
                (Button) bindings[23],
                (CardView) bindings[31],
                (ConstraintLayout) bindings[24],
                (TextView) bindings[11],
                (ImageFilterView) bindings[2],
                (ConstraintLayout) bindings[35],
                (ImageView) bindings[4],
                (TextView) bindings[22],
                (TextView) bindings[30],
                (TextView) bindings[27],
                (TextView) bindings[19],
                (TextView) bindings[32],
                (TextView) bindings[9],
                (TextView) bindings[13],
                (TextView) bindings[15]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized (this) {
            // Non-zero, so hasPendingBindings reports true until executeBindings zeroes it.
            pendingBits = 1L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            pendingBits = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingBits != 0) {
                return true;
            }
        }
        return false;
    }
}
