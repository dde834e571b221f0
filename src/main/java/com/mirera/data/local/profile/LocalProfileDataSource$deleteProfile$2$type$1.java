/*
 * Gson type token that keeps List<? extends UserProfile> at runtime, so a JSON array can be read
 * back into a profile list.
 */
package com.mirera.data.local.profile;

import com.mirera.domain.model.profile.UserProfile;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LocalProfileDataSource$deleteProfile$2$type$1 extends TypeToken<List<? extends UserProfile>> {
    public LocalProfileDataSource$deleteProfile$2$type$1() {
    }
}
