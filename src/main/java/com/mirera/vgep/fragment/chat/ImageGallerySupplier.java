/*
 * Wraps one of two no-argument ImageGalleryFragment functions as a Kotlin Function0, chosen by the
 * id given at construction; invoke returns whatever that function returns.
 */
package com.mirera.vgep.fragment.chat;

import kotlin.jvm.functions.Function0;
public final class ImageGallerySupplier implements Function0 {
    public final int classId;
    public final ImageGalleryFragment fragment;

    public ImageGallerySupplier(ImageGalleryFragment imageGalleryFragment, int i) {
        this.classId = i;
        this.fragment = imageGalleryFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return ImageGalleryFragment.onViewCreated$lambda$1(this.fragment);
            // Every id except 0, not only 1, takes this branch.
            default:
                return ImageGalleryFragment.onViewCreated$lambda$0(this.fragment);
        }
    }
}
