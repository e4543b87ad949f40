/*
 * Creates and fills CustomerBaseInfoFragment for the dependency graph. attach looks up the bound
 * list of menu items and BaseFragment's member binding, and getDependencies reports both.
 * injectMembers sets the industrys field, then has the BaseFragment binding fill the inherited
 * members. attach must run before get or injectMembers, since both read the bindings it stores.
 */
package com.talnodex.customer.page.detail.baseinfo;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.List;
import java.util.Set;

public final class CustomerBaseInfoFragment$$InjectAdapter extends Binding<CustomerBaseInfoFragment> {
    private Binding<List<MenuItem>> industrys;
    private Binding<BaseFragment> supertype;

    public CustomerBaseInfoFragment$$InjectAdapter() {
        super("com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment", "members/com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment", false, CustomerBaseInfoFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key must match the industrys field's type exactly, including its generic argument.
        this.industrys = (Binding<List<MenuItem>>) linker.requestBinding("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", CustomerBaseInfoFragment.class, getClass().getClassLoader());
        this.supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.talnodex.fragment.BaseFragment", CustomerBaseInfoFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.industrys);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public CustomerBaseInfoFragment get() {
        // The fragment is made with its no-argument constructor and filled at once.
        CustomerBaseInfoFragment result = new CustomerBaseInfoFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CustomerBaseInfoFragment object) {
        object.industrys = this.industrys.get();
        // The superclass's fields are left to BaseFragment's own binding.
        this.supertype.injectMembers(object);
    }
}
