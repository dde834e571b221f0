/*
 * Sends clicks from ProfileFragment's views to one of six static handlers, chosen by the selector
 * supplied when the listener is created; the listener keeps the fragment reference only to pass it
 * to that handler.
 */
package com.mirera.vgep.fragment.settings;

import android.view.View;

/**
 * Click listeners for {@link ProfileFragment}.
 */
public final class ProfileClickListener implements View.OnClickListener {

    public final int selector;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Selectors 0 to 4 map in order to back, delete account, sign out, update profile and edit
        // profile; any value outside 0 to 4, such as 5, reaches onProfileImageClick.
        switch (selector) {
            case 0:
                ProfileFragment.onBackClick(fragment, v);
                break;
            case 1:
                ProfileFragment.onDeleteAccountClick(fragment, v);
                break;
            case 2:
                ProfileFragment.onSignOutClick(fragment, v);
                break;
            case 3:
                ProfileFragment.onUpdateProfileClick(fragment, v);
                break;
            case 4:
                ProfileFragment.onEditProfileClick(fragment, v);
                break;
            default:
                ProfileFragment.onProfileImageClick(fragment, v);
                break;
        }
    }
}
