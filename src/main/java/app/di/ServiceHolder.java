package app.di;

import app.util.version.e;

import org.koin.java.KoinJavaComponent;

import data.network.api.GroupApi;

import app.adapter.ContactTreeAdapter;

public final class ServiceHolder {
    /**
     * Initialized when each ServiceHolder is constructed, so the lookup runs once per instance.
     */
    public final e dependency = KoinJavaComponent.g(GroupApi.class, null, null, 6, null);
    public final ContactTreeAdapter store = new ContactTreeAdapter();
}
