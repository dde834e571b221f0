/*
 * Supplies RatingFirebaseService objects, which need no dependencies. create hands out one shared
 * factory, held in a holder class that is initialized on first use, while each get still builds a
 * new service.
 */
package com.mirera.data.remote.service;

import firestore.proto.DependencyProvider;

public final class RatingFirebaseService_Factory implements DependencyProvider {
  @Override
  public RatingFirebaseService get() {
    return newInstance();
  }

  public static RatingFirebaseService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RatingFirebaseService newInstance() {
    return new RatingFirebaseService();
  }

  public static final class InstanceHolder {
    static final RatingFirebaseService_Factory INSTANCE = new RatingFirebaseService_Factory();

    private InstanceHolder() {}
  }
}
