/*
 * Connects CustomerRefEmployeeActivity to a Dagger 1 linker. attach looks up one binding per
 * dependency by its key, and getDependencies reports those bindings. injectFields copies their
 * values into an activity and then passes it to the UserTrackActivity members binding. attach must
 * run before get or injectMembers, because the binding fields stay null until then.
 */
package com.talnodex.deprecated._customernew.activity;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerRefEmployeeActivity$$InjectAdapter extends Binding {
    private Binding<CustomerDataSource> customerRepositoryBinding;
    private Binding<PickerDelegate> bizInterpolaterBinding;
    private Binding<UserTrackActivity> activityBinding;

    @Override public Object get() {
        return createInstance();
    }

    @Override public void injectMembers(Object object) {
        injectFields((CustomerRefEmployeeActivity) object);
    }

    public CustomerRefEmployeeActivity$$InjectAdapter() {
        // The first key is the provide key, and the second, prefixed with members/, is the
        // members-injection key. The false flag marks the binding as not a singleton, so each get
        // builds a new activity.
        super("com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity", "members/com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity",
                false, CustomerRefEmployeeActivity.class);
    }

    @Override public void attach(Linker linker) {

        customerRepositoryBinding = (Binding<CustomerDataSource>)linker.requestBinding(
                "com.talnodex.customer.data.source.CustomerDataSource",
                CustomerRefEmployeeActivity.class, getClass().getClassLoader());

        // The key carries the @Named qualifier, so it resolves only to the PickerDelegate bound
        // under the name customer, which matches the field's annotation.
        bizInterpolaterBinding = (Binding<PickerDelegate>)linker.requestBinding(
                "@javax.inject.Named(value=customer)/com.talnodex.treesift.datapicker.contract.PickerDelegate",
                CustomerRefEmployeeActivity.class, getClass().getClassLoader());

        // Requests the superclass's members binding, so fields that UserTrackActivity declares are
        // injected along with this class's two fields.
        activityBinding= (Binding<UserTrackActivity>)linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", CustomerRefEmployeeActivity.class, getClass().getClassLoader(), false, true);

    }

    /**
     * All three are reported as members-injection dependencies and none as provision dependencies,
     * so getBindings is left untouched.
     */
    @Override public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(customerRepositoryBinding);
        injectMembersBindings.add(bizInterpolaterBinding);
        injectMembersBindings.add(activityBinding);
    }

    public CustomerRefEmployeeActivity createInstance() {
        CustomerRefEmployeeActivity result = new CustomerRefEmployeeActivity();
        injectFields(result);
        return result;
    }

    public void injectFields(CustomerRefEmployeeActivity object) {
        object.customerRepository = this.customerRepositoryBinding.get();
        object.bizInterpolater = this.bizInterpolaterBinding.get();
        activityBinding.injectMembers(object);
    }
}
