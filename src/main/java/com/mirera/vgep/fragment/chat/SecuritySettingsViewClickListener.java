/*
 * Stateless click listener that passes only the clicked view, not any fragment, to a static
 * handler.
 */
package com.mirera.vgep.fragment.chat;

import android.view.View;

public final class SecuritySettingsViewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        SecuritySettingsFragment.onViewCreated$lambda$1(view);
    }
}
