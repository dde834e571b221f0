/*
 * Gives typed references to the settings screen's views, resolved once from a layout root that the
 * caller has already inflated. bind wraps that root in a new instance. The constructor casts the
 * root to ScrollView and fills every field through find, which throws on the first id it cannot
 * locate, so a binding either holds all its views or is never built. The fields are the live views
 * themselves, so text, visibility or listeners set through them show on screen at once.
 */
package com.mirera.vgep.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirera.vgep.R;

/** View binding of fragment_settings: the settings hub's rows, banner and version text. */
public final class FragmentSettingsBinding {
    public final ScrollView root;
    public final CardView cardGoProContainerLayoutSettings;
    public final TextView tvRemoveAdsText;
    public final TextView tvAppVersion;
    public final ConstraintLayout clMenuRemoveAdsContainerSettings;
    public final ConstraintLayout clMenuManageSubscription;
    public final ConstraintLayout clMenuProfile;
    public final ConstraintLayout clMenuReferAndEarn;
    public final ConstraintLayout clMenuKillSwitch;
    public final ConstraintLayout clMenuAdBlocker;
    public final ConstraintLayout clMenuProxySetting;
    public final ConstraintLayout clMenuProxyServer;
    public final ConstraintLayout clMenuQrCode;
    public final ConstraintLayout clMenuParentalControl;
    public final ConstraintLayout clMenuMalwareScanner;
    public final ConstraintLayout clMenuFraudDetection;
    public final ConstraintLayout clMenuLanguageSettings;
    public final ConstraintLayout clMenuAdPreferences;
    public final ConstraintLayout clWhatIsMyIpContainer;
    public final ConstraintLayout clAdmobTestContainer;
    public final ConstraintLayout clMenuDevMode;
    public final ConstraintLayout clFaqContainer;
    public final ConstraintLayout clTroubleShootContainer;
    public final ConstraintLayout clHowToUseContainer;
    public final ConstraintLayout clMenuPrivacyPolicyContainerSettings;
    public final ConstraintLayout clTermsOfUseContainerSettings;
    public final ConstraintLayout clMenuRateUsContainerSettings;
    public final ConstraintLayout clMenuShareAppContainerSettings;
    public final ConstraintLayout clMenuPrivacyOptions;
    public final ConstraintLayout clMenuAppUpdate;

    private FragmentSettingsBinding(View root) {
        // The cast throws ClassCastException unless bind is given the layout's top ScrollView
        // rather than some inner view.
        this.root = (ScrollView) root;
        // find infers its return type from each field and its cast is unchecked, so a view that
        // has the id but a different class fails with ClassCastException here in the constructor,
        // not inside find.
        this.cardGoProContainerLayoutSettings = find(root, R.id.cardGoProContainerLayoutSettings);
        this.tvRemoveAdsText = find(root, R.id.tvRemoveAdsText);
        this.tvAppVersion = find(root, R.id.tvAppVersion);
        this.clMenuRemoveAdsContainerSettings = find(root, R.id.clMenuRemoveAdsContainerSettings);
        this.clMenuManageSubscription = find(root, R.id.clMenuManageSubscription);
        this.clMenuProfile = find(root, R.id.clMenuProfile);
        this.clMenuReferAndEarn = find(root, R.id.clMenuReferAndEarn);
        this.clMenuKillSwitch = find(root, R.id.clMenuKillSwitch);
        this.clMenuAdBlocker = find(root, R.id.clMenuAdBlocker);
        this.clMenuProxySetting = find(root, R.id.clMenuProxySetting);
        this.clMenuProxyServer = find(root, R.id.clMenuProxyServer);
        this.clMenuQrCode = find(root, R.id.clMenuQrCode);
        this.clMenuParentalControl = find(root, R.id.clMenuParentalControl);
        this.clMenuMalwareScanner = find(root, R.id.clMenuMalwareScanner);
        this.clMenuFraudDetection = find(root, R.id.clMenuFraudDetection);
        this.clMenuLanguageSettings = find(root, R.id.clMenuLanguageSettings);
        this.clMenuAdPreferences = find(root, R.id.clMenuAdPreferences);
        this.clWhatIsMyIpContainer = find(root, R.id.clWhatIsMyIpContainer);
        this.clAdmobTestContainer = find(root, R.id.clAdmobTestContainer);
        this.clMenuDevMode = find(root, R.id.clMenuDevMode);
        this.clFaqContainer = find(root, R.id.clFaqContainer);
        this.clTroubleShootContainer = find(root, R.id.clTroubleShootContainer);
        this.clHowToUseContainer = find(root, R.id.clHowToUseContainer);
        this.clMenuPrivacyPolicyContainerSettings = find(root, R.id.clMenuPrivacyPolicyContainerSettings);
        this.clTermsOfUseContainerSettings = find(root, R.id.clTermsOfUseContainerSettings);
        this.clMenuRateUsContainerSettings = find(root, R.id.clMenuRateUsContainerSettings);
        this.clMenuShareAppContainerSettings = find(root, R.id.clMenuShareAppContainerSettings);
        this.clMenuPrivacyOptions = find(root, R.id.clMenuPrivacyOptions);
        this.clMenuAppUpdate = find(root, R.id.clMenuAppUpdate);
    }

    /**
     * Returns the same object as the public root field.
     */
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Each call builds a new instance and repeats every lookup; nothing is cached between calls.
     */
    public static FragmentSettingsBinding bind(View root) {
        return new FragmentSettingsBinding(root);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // findViewById checks root itself and then its descendants, and the first view found with
        // the id is the one used.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/entry name, so the message
            // names the missing view instead of giving a bare number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
