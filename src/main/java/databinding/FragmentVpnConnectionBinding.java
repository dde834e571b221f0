/*
 * Binds the VPN home screen, whose root is a ScrollView, to thirty typed fields. Bind walks the
 * IDS table in order, collects each found view into an array and throws at the first missing id.
 * The private constructor then casts the array slots to field types by position. IDS and the
 * constructor's indices therefore form one contract, where the nth id fills the nth field. Several
 * field names differ from their ids, so the table, not the name, tells which view a field holds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mirera.vgep.R;

/**
 * View binding of fragment_vpn_connection (the VPN home), with the field names the home screen reads;
 * the ids are those VpnHomeBindingImpl maps.
 */
public final class FragmentVpnConnectionBinding implements ViewBinding {
    private final ScrollView rootView;
    public final CardView cardPremiumBanner;
    public final ImageView ivShareVpn;
    public final ImageView ivSubscription;
    public final CardView cardWatchAd;
    /**
     * Left as View rather than cast, so any view class under sk_watch_ad_loader passes; loaderView
     * is treated the same way.
     */
    public final View watchAdLoadingView;
    public final ConstraintLayout clVpnToggleButton;
    public final CardView clServerSelect;
    public final CardView toggleConnectedIndicator;
    public final CardView toggleDisconnectedIndicator;
    public final ImageView toggleBackground;
    public final TextView tvProtectedStatus;
    public final ImageView ivLockVpnStatus;
    public final TextView tvNotProtected;
    public final ConstraintLayout clVpnConnectionTimeContainer;
    public final TextView tvConnectionTimeCounter;
    public final TextView tvTapToDisconnect;
    public final ViewGroup clVpnSecurityDetailsContainer;
    public final ConstraintLayout vpnConnectedDetailsContainer;
    public final ConstraintLayout vpnDisconnectedDetailsContainer;
    public final LottieAnimationView lottieVpnButton;
    public final View loaderView;
    public final ImageView ivHysteriaPlaceholder;
    public final ImageView ivHysteriaEffect;
    public final TextView tvBandwidthUploadValue;
    public final TextView tvBandwidthDownloadedValue;
    public final ImageView ivBackgroundGlow;
    public final ImageView ivServerStrength;
    public final TextView tvServerStrength;
    public final TextView tvServerName;
    public final ImageFilterView ivCountryFlag;

    /**
     * v must have IDS.length entries, all non-null and in IDS order, which bind guarantees. A cast
     * fails with ClassCastException if the layout declares a different class for that id: for
     * example, slot 6 (card_server_change) must be a CardView.
     */
    private FragmentVpnConnectionBinding(ScrollView rootView, View[] v) {
        this.rootView = rootView;
        cardPremiumBanner = (CardView) v[0];
        ivShareVpn = (ImageView) v[1];
        ivSubscription = (ImageView) v[2];
        cardWatchAd = (CardView) v[3];
        watchAdLoadingView = v[4];
        clVpnToggleButton = (ConstraintLayout) v[5];
        clServerSelect = (CardView) v[6];
        toggleConnectedIndicator = (CardView) v[7];
        toggleDisconnectedIndicator = (CardView) v[8];
        // Slot 9 reads iv_vpn_button_background_glow, so this field holds that image, while
        // ivBackgroundGlow at slot 25 reads iv_background_glow.
        toggleBackground = (ImageView) v[9];
        tvProtectedStatus = (TextView) v[10];
        ivLockVpnStatus = (ImageView) v[11];
        tvNotProtected = (TextView) v[12];
        clVpnConnectionTimeContainer = (ConstraintLayout) v[13];
        tvConnectionTimeCounter = (TextView) v[14];
        tvTapToDisconnect = (TextView) v[15];
        // Typed only as ViewGroup, so any container under cl_vpn_security_details_container passes
        // the cast.
        clVpnSecurityDetailsContainer = (ViewGroup) v[16];
        vpnConnectedDetailsContainer = (ConstraintLayout) v[17];
        vpnDisconnectedDetailsContainer = (ConstraintLayout) v[18];
        lottieVpnButton = (LottieAnimationView) v[19];
        loaderView = v[20];
        // Slots 21 and 22 read iv_hysteria_icon and iv_salamander_icon respectively.
        ivHysteriaPlaceholder = (ImageView) v[21];
        ivHysteriaEffect = (ImageView) v[22];
        tvBandwidthUploadValue = (TextView) v[23];
        tvBandwidthDownloadedValue = (TextView) v[24];
        ivBackgroundGlow = (ImageView) v[25];
        ivServerStrength = (ImageView) v[26];
        tvServerStrength = (TextView) v[27];
        tvServerName = (TextView) v[28];
        ivCountryFlag = (ImageFilterView) v[29];
    }

    /** Ids in the order of the fields above. */
    private static final int[] IDS = {
        R.id.card_premium_banner, R.id.share_vpn_button, R.id.subscription_button, R.id.card_add_vpn_time,
        R.id.sk_watch_ad_loader, R.id.cl_turn_on_off_vpn, R.id.card_server_change, R.id.card_vpn_connected_button,
        R.id.card_vpn_disconnected_container, R.id.iv_vpn_button_background_glow, R.id.tv_protected_status,
        R.id.iv_protected_status, R.id.tv_not_protected, R.id.cl_vpn_connection_time_container,
        R.id.tv_connection_time_counter, R.id.tv_tap_to_disconnect, R.id.cl_vpn_security_details_container,
        R.id.vpn_connected_details_container, R.id.vpn_disconnected_details_container, R.id.lav_vpn_button_effect,
        R.id.loading_progress_layout, R.id.iv_hysteria_icon, R.id.iv_salamander_icon, R.id.tv_bandwidth_upload_value,
        R.id.tv_bandwidth_downloaded_value, R.id.iv_background_glow, R.id.iv_server_strength, R.id.tv_server_strength,
        R.id.tv_server_name, R.id.iv_country_flag,
    };

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches here; the root is added to parent afterwards only when asked,
     * then bound.
     */
    public static FragmentVpnConnectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_vpn_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first id the layout lacks. */
    public static FragmentVpnConnectionBinding bind(View root) {
        // The array is sized from IDS, so adding a view means appending its id to IDS and reading
        // the new last slot in the constructor; with thirty ids the reads end at index 29.
        View[] views = new View[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            views[i] = root.findViewById(IDS[i]);
            if (views[i] == null) {
                // Names the id that failed: for example, a layout without tv_server_name stops
                // here at i = 28, after the first 28 lookups succeeded.
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(IDS[i]));
            }
        }
        // The root is cast only after every child is found, so a missing child is reported before
        // a wrong root type.
        return new FragmentVpnConnectionBinding((ScrollView) root, views);
    }
}
