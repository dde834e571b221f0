/*
 * Forwards update-ads-time button clicks to static handlers on DevModeUpdateAdsTimeFragment;
 * action 0 copies the device id, and any other code resets the quota.
 */
package com.mirera.vgep.fragment.dev.tabs;

import android.view.View;

/** Action-encoded click listener for update ads time buttons. */
public final class UpdateAdsTimeClickListener implements View.OnClickListener {
    public final DevModeUpdateAdsTimeFragment fragment;
    public final int action;

    public UpdateAdsTimeClickListener(DevModeUpdateAdsTimeFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                DevModeUpdateAdsTimeFragment.onCopyDeviceIdClick(fragment, view);
                break;
            // Any code but 0, such as 1 or -1, runs the quota reset.
            default:
                DevModeUpdateAdsTimeFragment.onResetQuotaClick(fragment, view);
                break;
        }
    }
}
