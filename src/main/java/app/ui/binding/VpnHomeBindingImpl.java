/*
 * Binding for the home screen layout, rooted at a ScrollView. The public constructor has
 * BaseBinding.mapBindings fill a 71-slot array using sViewsWithIds. The private constructor casts
 * 34 of those slots to their widget types, passes them to SpeedTestBinding's constructor, then
 * tags the root and requests a rebind. Beyond that, the class keeps only a lock-guarded dirty-flag
 * word that executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;
import com.airbnb.lottie.LottieAnimationView;
import com.github.ybq.android.spinkit.SpinKitView;

import v2.BaseBinding;

public final class VpnHomeBindingImpl extends SpeedTestBinding {

    /**
     * Maps 70 layout view ids to indices 1 to 70, and these are the slot numbers the private
     * constructor reads. For example, card_add_vpn_time is 24, and objArr[24] is cast to CardView.
     * Views such as the guidelines at 1 to 3 are mapped here but never read by this class.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Goes from -1 to 1 during construction and back to 0 in executeBindings; any nonzero value
     * means a rebind is pending.
     */
    public long dirtyFlags;

    public VpnHomeBindingImpl(View decorView) {
        // 71 is the 70 mapped ids plus slot 0, which holds the root ScrollView.
        this(decorView, BaseBinding.mapBindings(decorView, 71, sViewsWithIds));
    }

    private VpnHomeBindingImpl(View decorView, Object[] objArr) {
        // Arguments follow the superclass constructor's parameter order, not slot order. Each cast
        // must fit the view actually in that slot, or a ClassCastException is thrown. Slot 17
        // (iv_country_flag) is an ImageFilterView, 29 is a LottieAnimationView and 27 is a
        // SpinKitView, while 69 (iv_loader_background) is taken only as a plain View.
        super(decorView, (CardView) objArr[24], (CardView) objArr[59], (CardView) objArr[62], (CardView) objArr[56], (CardView) objArr[53], (CardView) objArr[14], (CardView) objArr[30], (CardView) objArr[32], (ConstraintLayout) objArr[38], (ConstraintLayout) objArr[28], (ConstraintLayout) objArr[21], (ConstraintLayout) objArr[52], (ImageView) objArr[4], (ImageFilterView) objArr[17], (ImageView) objArr[10], (View) objArr[69], (ImageView) objArr[12], (ImageView) objArr[11], (ImageView) objArr[19], (LottieAnimationView) objArr[29], (ConstraintLayout) objArr[68], (ImageView) objArr[7], (SpinKitView) objArr[27], (ImageView) objArr[8], (TextView) objArr[43], (TextView) objArr[48], (TextView) objArr[23], (TextView) objArr[50], (TextView) objArr[13], (TextView) objArr[18], (TextView) objArr[20], (TextView) objArr[37], (ConstraintLayout) objArr[36], (ConstraintLayout) objArr[49]);
        this.dirtyFlags = -1L;
        ((ScrollView) objArr[0]).setTag(null);
        // setRootTag receives the decor view passed in, whereas the tag cleared just before is the
        // one on the ScrollView in slot 0.
        setRootTag(decorView);
        // Raising the flag to 1 under the lock and then calling requestRebind leaves
        // hasPendingBindings true until executeBindings clears it.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.guideline_start, 1);
        sViewsWithIds.put(R.id.guideline_end, 2);
        sViewsWithIds.put(R.id.guideline_60_horizontal, 3);
        sViewsWithIds.put(R.id.iv_background_glow, 4);
        sViewsWithIds.put(R.id.top_app_bar, 5);
        sViewsWithIds.put(R.id.top_app_bar_title, 6);
        sViewsWithIds.put(R.id.share_vpn_button, 7);
        sViewsWithIds.put(R.id.subscription_button, 8);
        sViewsWithIds.put(R.id.cl_protected_status, 9);
        sViewsWithIds.put(R.id.iv_hysteria_icon, 10);
        sViewsWithIds.put(R.id.iv_salamander_icon, 11);
        sViewsWithIds.put(R.id.iv_protected_status, 12);
        sViewsWithIds.put(R.id.tv_protected_status, 13);
        sViewsWithIds.put(R.id.card_server_change, 14);
        sViewsWithIds.put(R.id.tv_current_server, 15);
        sViewsWithIds.put(R.id.tv_change, 16);
        sViewsWithIds.put(R.id.iv_country_flag, 17);
        sViewsWithIds.put(R.id.tv_server_name, 18);
        sViewsWithIds.put(R.id.iv_server_strength, 19);
        sViewsWithIds.put(R.id.tv_server_strength, 20);
        sViewsWithIds.put(R.id.cl_vpn_connection_time_container, 21);
        sViewsWithIds.put(R.id.tv_connection_time, 22);
        sViewsWithIds.put(R.id.tv_connection_time_counter, 23);
        sViewsWithIds.put(R.id.card_add_vpn_time, 24);
        sViewsWithIds.put(R.id.iv_ad_icon, 25);
        sViewsWithIds.put(R.id.tv_ad_time, 26);
        sViewsWithIds.put(R.id.sk_watch_ad_loader, 27);
        sViewsWithIds.put(R.id.cl_turn_on_off_vpn, 28);
        sViewsWithIds.put(R.id.lav_vpn_button_effect, 29);
        sViewsWithIds.put(R.id.card_vpn_connected_button, 30);
        sViewsWithIds.put(R.id.iv_vpn_connected_power_icon, 31);
        sViewsWithIds.put(R.id.card_vpn_disconnected_container, 32);
        sViewsWithIds.put(R.id.iv_vpn_disconnected_power_icon, 33);
        sViewsWithIds.put(R.id.iv_vpn_button_background_glow, 34);
        sViewsWithIds.put(R.id.cl_vpn_details_container, 35);
        sViewsWithIds.put(R.id.vpn_connected_details_container, 36);
        sViewsWithIds.put(R.id.tv_tap_to_disconnect, 37);
        sViewsWithIds.put(R.id.cl_bandwidth_container, 38);
        sViewsWithIds.put(R.id.cl_bandwidth_download_container, 39);
        sViewsWithIds.put(R.id.cl_downloaded_container, 40);
        sViewsWithIds.put(R.id.tv_downloaded, 41);
        sViewsWithIds.put(R.id.iv_downloaded_icon, 42);
        sViewsWithIds.put(R.id.tv_bandwidth_downloaded_value, 43);
        sViewsWithIds.put(R.id.cl_bandwidth_upload_container, 44);
        sViewsWithIds.put(R.id.cl_uploaded_container, 45);
        sViewsWithIds.put(R.id.tv_uploaded, 46);
        sViewsWithIds.put(R.id.iv_uploaded_icon, 47);
        sViewsWithIds.put(R.id.tv_bandwidth_upload_value, 48);
        sViewsWithIds.put(R.id.vpn_disconnected_details_container, 49);
        sViewsWithIds.put(R.id.tv_not_protected, 50);
        sViewsWithIds.put(R.id.tv_not_protected_description, 51);
        sViewsWithIds.put(R.id.cl_vpn_security_details_container, 52);
        sViewsWithIds.put(R.id.card_protected_details, 53);
        sViewsWithIds.put(R.id.iv_protected_icon, 54);
        sViewsWithIds.put(R.id.tv_protected, 55);
        sViewsWithIds.put(R.id.card_private_details, 56);
        sViewsWithIds.put(R.id.iv_private_icon, 57);
        sViewsWithIds.put(R.id.tv_private, 58);
        sViewsWithIds.put(R.id.card_fast_details, 59);
        sViewsWithIds.put(R.id.iv_fast_icon, 60);
        sViewsWithIds.put(R.id.tv_fast, 61);
        sViewsWithIds.put(R.id.card_premium_banner, 62);
        sViewsWithIds.put(R.id.cl_premium_banner_container, 63);
        sViewsWithIds.put(R.id.imageView2, 64);
        sViewsWithIds.put(R.id.tv_upgrade_premium, 65);
        sViewsWithIds.put(R.id.tv_get_faster_speeds, 66);
        sViewsWithIds.put(R.id.tv_banner_upgrade, 67);
        sViewsWithIds.put(R.id.loading_progress_layout, 68);
        sViewsWithIds.put(R.id.iv_loader_background, 69);
        sViewsWithIds.put(R.id.spin_kit_loader, 70);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
}
