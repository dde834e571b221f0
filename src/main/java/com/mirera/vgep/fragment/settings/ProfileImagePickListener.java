/*
 * Bridges image-picker callbacks to ProfileFragment: a cancelled pick runs onSwipeRefresh, and a
 * picked result is handed on as a Uri.
 */
package com.mirera.vgep.fragment.settings;

import android.net.Uri;

import listeners.ImagePickCancelListener;

import callbacks.ImagePickedListener;

/**
 * Callbacks for {@link ProfileFragment}.
 */
public final class ProfileImagePickListener implements ImagePickCancelListener, ImagePickedListener {

    public final ProfileFragment fragment;

    public ProfileImagePickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        ProfileFragment.onSwipeRefresh(fragment);
    }

    @Override
    public void onImagePicked(Object result) {
        // The cast means a result that is not a Uri throws ClassCastException here; a null result
        // passes the cast and reaches the handler as null.
        ProfileFragment.onProfileImagePicked(fragment, (Uri) result);
    }
}
