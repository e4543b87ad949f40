/*
 * Builds CustomerAddFollowerBizInterpolater objects for Dagger's linker and fills their injected
 * members. attach must run before anything else, because it resolves the two bindings that every
 * other path reads. get and createInstance construct the object and then call injectFields, and
 * injectMembers calls injectFields directly. injectFields sets customerRepository and then lets
 * the supertype binding fill the inherited members. getDependencies reports both bindings as
 * members-injection dependencies.
 */
package com.talnodex.hqcrm.customer.bizhelper;

import com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that creates {@link CustomerAddFollowerBizInterpolater} and injects its members.
 */
public final class CustomerAddFollowerBizInterpolater$$InjectAdapter extends Binding {
    /**
     * Stays null until attach runs, so calling injectFields before attach fails on this field.
     */
    private Binding<com.talnodex.customer.data.source.CustomerDataSource> customerRepositoryBinding;
    private Binding<AbsDataPickerBizInterpolater> supertypeBinding;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object o) {
        injectFields((com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater) o);
    }

    public CustomerAddFollowerBizInterpolater$$InjectAdapter() {
        // The provide key is the plain class name and the members key adds the "members/" prefix,
        // the same form attach uses for the parent; false marks this binding as not a singleton.
        super("com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater",
                "members/com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater",
                false,
                com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater.class);
    }

    @Override
    public void attach(Linker linker) {
        this.customerRepositoryBinding = (Binding<com.talnodex.customer.data.source.CustomerDataSource>) linker.requestBinding("com.talnodex.customer.data.source.CustomerDataSource",
                com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater.class,
                getClass().getClassLoader());
        // The "members/" key asks only for injection of the parent class's fields, not for a way
        // to construct the parent.
        this.supertypeBinding = (Binding<AbsDataPickerBizInterpolater>) linker.requestBinding("members/com.talnodex.treesift.datapicker.AbsDataPickerBizInterpolater",
                com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater.class,
                getClass().getClassLoader(),
                false, true);
    }

    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        // Both bindings count as members-injection dependencies, and nothing is added to
        // getBindings.
        injectMembersBindings.add(customerRepositoryBinding);
        injectMembersBindings.add(supertypeBinding);
    }

    public com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater createInstance() {
        com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater result = new com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater();
        injectFields(result);
        return result;
    }

    /**
     * The subclass field is assigned before the parent binding injects the inherited members.
     */
    public void injectFields(com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater object) {
        object.customerRepository = customerRepositoryBinding.get();
        supertypeBinding.injectMembers(object);
    }
}
