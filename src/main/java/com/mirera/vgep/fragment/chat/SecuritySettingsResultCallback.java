/*
 * Receives a permission request result and passes the granted flag and both permission lists to
 * one of two SecuritySettingsFragment handlers, together with a stored callback. The constructor
 * chosen fixes both the id and the callback's arity, so the casts in onResult match what was
 * stored.
 */
package com.mirera.vgep.fragment.chat;

import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SecuritySettingsResultCallback implements RequestCallback {
    public final int classId;
    public final SecuritySettingsFragment fragment;
    /**
     * Held as the common Function supertype so one field can carry either arity; it is narrowed
     * again only in onResult.
     */
    public final Function callback;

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
    public final void onResult(boolean z, List arrayList, List arrayList2) {
        switch (this.classId) {
            case 0:
                {
                    Function0 action = (Function0) this.callback;
                    SecuritySettingsFragment.onMicPermissionResult(this.fragment, action, z, arrayList, arrayList2);
                    return;
                }
            // Only the second constructor sets a nonzero id, so this cast to Function1 holds for
            // every instance built here.
            default:
                SecuritySettingsFragment.onRequiredPermissionsResult((Function1) this.callback, this.fragment, z, arrayList, arrayList2);
                return;
        }
    }
}
