/*
 * Subclassing TypeToken keeps the full type List<? extends UserProfile> available at runtime, so
 * Gson can parse a stored profile list.
 */
package com.mirera.data.local.profile;

import com.mirera.domain.model.profile.UserProfile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LocalProfileDataSource$getActiveProfile$1$type$1 extends TypeToken<List<? extends UserProfile>> {
    public LocalProfileDataSource$getActiveProfile$1$type$1() {
    }
}
