/*
 * Dagger factory for ServerMapper. create returns one shared factory, made on first access through
 * the holder class. get builds a new ServerMapper on every call, so nothing is cached between
 * injections.
 */
package com.mirera.data.mapper;

import dagger.internal.Factory;

public final class ServerMapper_Factory implements Factory {

    public static final class InstanceHolder {
        static final ServerMapper_Factory INSTANCE = new ServerMapper_Factory();

        private InstanceHolder() {}
    }

    public static ServerMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ServerMapper newInstance() {
        return new ServerMapper();
    }

    @Override
    public ServerMapper get() {
        return newInstance();
    }
}
