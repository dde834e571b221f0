package com.mirera.vgep.fragment.chat;

import java.util.ArrayList;

import common.Callback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import permissions.PermissionResultCallback;

/**
 * Permission result callback that hands the grant flag and both result lists to one of two
 * launcher handlers.
 */
public final class SecuritySettingsResultCallback implements PermissionResultCallback {
    public final int classId;
    public final SecuritySettingsFragment fragment;
    public final Callback callback;

    /**
     * Stores an Function0, so classId 0 always casts the callback back to Function0.
     */
    public SecuritySettingsResultCallback(SecuritySettingsFragment securitySettingsFragment, Function0 action) {
        this.classId = 0;
        this.fragment = securitySettingsFragment;
        this.callback = action;
    }

    /**
     * Stores a Function1, so classId 1 always casts the callback back to Function1.
     */
    public SecuritySettingsResultCallback(Function1 booleanCallback, SecuritySettingsFragment securitySettingsFragment) {
        this.classId = 1;
        this.callback = booleanCallback;
        this.fragment = securitySettingsFragment;
    }

    @Override
    public final void onResult(boolean z, ArrayList arrayList, ArrayList arrayList2) {
        // The cast in each branch relies on which constructor set classId; the two never mix.
        switch (this.classId) {
            case 0:
                {
                    Function0 action = (Function0) this.callback;
                    SecuritySettingsFragment.micPermissionLauncher$lambda$42(this.fragment, action, z, arrayList, arrayList2);
                    return;
                }
            default:
                SecuritySettingsFragment.requiredPermissionsLauncher$lambda$35((Function1) this.callback, this.fragment, z, arrayList, arrayList2);
                return;
        }
    }
}
