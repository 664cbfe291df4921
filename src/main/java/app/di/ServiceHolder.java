/*
 * Holds a GroupApi that Koin resolves lazily on first access, next to a ContactTreeAdapter created
 * eagerly with each holder.
 */
package app.di;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import data.network.api.GroupApi;

import app.adapter.ContactTreeAdapter;

public final class ServiceHolder {
    public final Lazy<GroupApi> groupApiLazy = KoinJavaComponent.inject(GroupApi.class);
    public final ContactTreeAdapter contactTreeAdapter = new ContactTreeAdapter();
}
