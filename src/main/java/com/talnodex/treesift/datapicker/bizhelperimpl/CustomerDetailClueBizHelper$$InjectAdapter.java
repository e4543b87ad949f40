/*
 * Dagger binding that builds and fills CustomerDetailClueBizHelper. attach looks up a MenuCallback
 * binding and the members binding of CommonBizHelper, and getDependencies reports both as
 * member-injection dependencies. get and injectMembers then assign bizHelperDelegate and let the
 * parent binding inject inherited members. attach must run before get or injectMembers, which read
 * both fields.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import com.talnodex.deprecated._customernew.callback.MenuCallback;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger 依赖注入适配器
 *
 * 为 {@link CustomerDetailClueBizHelper} 生成的注入适配器
 *
 * @see CustomerDetailClueBizHelper
 * @see CommonBizHelper
 */
@SuppressWarnings("ALL")
public final class CustomerDetailClueBizHelper$$InjectAdapter
        extends Binding<CustomerDetailClueBizHelper> {
    /**
     * Both stay null until attach runs.
     */
    private Binding<MenuCallback> delegateBinding;
    private Binding<CommonBizHelper> parentBinding;

    public CustomerDetailClueBizHelper$$InjectAdapter() {
        // The first key is used for providing instances and the second for member injection; false
        // marks the binding as not a singleton.
        super("com.talnodex.treesift.datapicker.bizhelperimpl.CustomerDetailClueBizHelper", "members/com.talnodex.treesift.datapicker.bizhelperimpl.CustomerDetailClueBizHelper", false, CustomerDetailClueBizHelper.class);
    }

    @Override
    public void attach(Linker linker) {
        delegateBinding = (Binding<MenuCallback>) linker.requestBinding("com.talnodex.deprecated._customernew.callback.MenuCallback", CustomerDetailClueBizHelper.class, getClass().getClassLoader());
        // Requested by its members key, so it injects CommonBizHelper's fields into the same
        // object rather than building a new one.
        parentBinding = (Binding<CommonBizHelper>) linker.requestBinding("members/com.talnodex.treesift.datapicker.bizhelperimpl.CommonBizHelper", CustomerDetailClueBizHelper.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(delegateBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public CustomerDetailClueBizHelper get() {
        // Builds the helper with its no-arg constructor and fills it through injectMembers.
        CustomerDetailClueBizHelper result = new CustomerDetailClueBizHelper();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CustomerDetailClueBizHelper object) {
        object.bizHelperDelegate = delegateBinding.get();
        // The own field is assigned first, then the inherited members.
        parentBinding.injectMembers(object);
    }
}
