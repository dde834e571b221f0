/*
 * Fills the serverRepository field of a BaseFragment from a Provider. Each injectMembers call
 * fetches one value and casts it from the raw Provider's Object.
 */
package com.mirera.vgep.fragment.vpn;

import dagger.MembersInjector;
import javax.inject.Provider;
import repository.ServerRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider serverRepositoryProvider;

  public BaseFragment_MembersInjector(Provider serverRepositoryProvider) {
    this.serverRepositoryProvider = serverRepositoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider serverRepositoryProvider) {
    return new BaseFragment_MembersInjector(serverRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectServerRepository(instance, (ServerRepository) serverRepositoryProvider.get());
  }

  // This setter is static so the VpnConnectionFragment and VpnServerChangeFragment injectors can
  // set the inherited field first. It assigns the field directly, so that field must not be
  // private.
  public static void injectServerRepository(BaseFragment instance,
      ServerRepository serverRepository) {
    instance.serverRepository = serverRepository;
  }
}
