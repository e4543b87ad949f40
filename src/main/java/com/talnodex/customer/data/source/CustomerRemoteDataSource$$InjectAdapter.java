package com.talnodex.customer.data.source;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Fills the detail and delete URLs of CustomerRemoteDataSource from the strings bound under the
 * names "detail" and "del"; attach must run before injectMembers.
 */
public final class CustomerRemoteDataSource$$InjectAdapter extends Binding<CustomerRemoteDataSource> {
    private Binding<String> detailInfoUrl;
    private Binding<String> delUrl;

    public CustomerRemoteDataSource$$InjectAdapter() {
        super(null, "members/com.talnodex.customer.data.source.CustomerRemoteDataSource", false, CustomerRemoteDataSource.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // These keys must match the @Named values on the fields.
        detailInfoUrl = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=detail)/java.lang.String", CustomerRemoteDataSource.class, CustomerRemoteDataSource$$InjectAdapter.class.getClassLoader());
        delUrl = (Binding<String>) linker.requestBinding("@javax.inject.Named(value=del)/java.lang.String", CustomerRemoteDataSource.class, CustomerRemoteDataSource$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(detailInfoUrl);
        injectMembersBindings.add(delUrl);
    }

    @Override
    public void injectMembers(CustomerRemoteDataSource object) {
        object.detailInfoUrl = detailInfoUrl.get();
        object.delUrl = delUrl.get();
    }
}
