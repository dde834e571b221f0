/*
 * Routes a one-argument Kotlin function call to one of two fragment handlers, chosen by the id
 * fixed in the constructor, and returns that handler's result.
 */
package com.mirera.vgep.fragment.chat;

import base.BaseFragment;

import kotlin.jvm.functions.Function1;
import settings.SettingsOption;

public final class ImageGalleryCallback implements Function1 {
    public final int classId;
    public final BaseFragment target;

    public ImageGalleryCallback(BaseFragment target, int i) {
        this.classId = i;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                return ImageGalleryFragment.onBackPressed((ImageGalleryFragment) this.target, (SettingsOption) obj);
            // Any id other than 0 lands here, so the target must be a
            // ViewWebsiteBottomSheetFragment and the argument a String, or the casts throw
            // ClassCastException.
            default:
                return ViewWebsiteBottomSheetFragment.onReceivedError((ViewWebsiteBottomSheetFragment) this.target, (String) obj);
        }
    }
}
