/*
 * Dagger binding that creates CustomerRelatedWorkFragment and injects its fields. attach asks the
 * linker for the TitleProvider binding and for the members binding of BaseFragment, and
 * getDependencies reports both as member-injection dependencies. injectMembers assigns
 * mRelatedPresenter from the TitleProvider binding and then lets the BaseFragment binding fill the
 * inherited fields. get creates a new fragment and runs the same injection on it.
 */
package com.talnodex.customer.page.detail.relatedwork;

import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.fragment.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CustomerRelatedWorkFragment$$InjectAdapter extends Binding<CustomerRelatedWorkFragment> {
    private Binding<TitleProvider> presenterBinding;
    private Binding<BaseFragment> baseFragmentBinding;

    public CustomerRelatedWorkFragment$$InjectAdapter() {
        // Registers the fragment's provide key and its members key (prefixed with members/) with
        // the Binding base.
        super("com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment", "members/com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment", false, CustomerRelatedWorkFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.presenterBinding = ((Binding<TitleProvider>) linker.requestBinding("com.talnodex.deprecated._customernew.presenter2.TitleProvider", CustomerRelatedWorkFragment.class, getClass().getClassLoader()));
        // Requests only the members binding of the superclass, so inherited fields are injected
        // without a provider for BaseFragment itself.
        this.baseFragmentBinding = ((Binding<BaseFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseFragment", CustomerRelatedWorkFragment.class, getClass().getClassLoader(), false, true));
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.presenterBinding);
        injectMembersBindings.add(this.baseFragmentBinding);
    }

    @Override
    public CustomerRelatedWorkFragment get() {
        CustomerRelatedWorkFragment localCustomerRelatedWorkFragment = new CustomerRelatedWorkFragment();
        injectMembers(localCustomerRelatedWorkFragment);
        return localCustomerRelatedWorkFragment;
    }

    @Override
    public void injectMembers(CustomerRelatedWorkFragment paramCustomerRelatedWorkFragment) {
        paramCustomerRelatedWorkFragment.mRelatedPresenter = this.presenterBinding.get();
        // Runs after the own-field assignment, so superclass fields are injected second.
        this.baseFragmentBinding.injectMembers(paramCustomerRelatedWorkFragment);
    }
}
