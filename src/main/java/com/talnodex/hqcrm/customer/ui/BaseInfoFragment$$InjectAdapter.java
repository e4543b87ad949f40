/*
 * Connects BaseInfoFragment to Dagger's runtime graph. attach asks the Linker for a List<MenuItem>
 * binding and a binding for the BaseFragment superclass, and getDependencies reports both as
 * injection-time dependencies. injectFields sets industrys and then lets the superclass binding
 * fill the inherited fields. get builds a new fragment through createInstance, so attach must have
 * run before get or injectMembers.
 */
package com.talnodex.hqcrm.customer.ui;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.List;
import java.util.Set;

/**
 * Injection Adapter for Dagger's code generation
 */
public final class BaseInfoFragment$$InjectAdapter extends Binding {

    private Binding<List<MenuItem>> industrysAdapter;
    private Binding<BaseFragment> baseFragmentAdapter;

    @Override
    public Object get() {
        return createInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((BaseInfoFragment)object);
    }

    public BaseInfoFragment$$InjectAdapter() {
        super("com.talnodex.hqcrm.customer.ui.BaseInfoFragment", "members/com.talnodex.hqcrm.customer.ui.BaseInfoFragment", false, BaseInfoFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        industrysAdapter = (Binding<List<MenuItem>>)linker.requestBinding("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", BaseInfoFragment.class, getClass().getClassLoader());
        // The members/ prefix asks for a binding that fills BaseFragment's fields on an existing
        // object instead of constructing one.
        baseFragmentAdapter = (Binding<BaseFragment>)linker.requestBinding("members/com.talnodex.fragment.BaseFragment", BaseInfoFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set bindings, Set injectBindings) {
        injectBindings.add(industrysAdapter);
        injectBindings.add(baseFragmentAdapter);
    }

    public BaseInfoFragment createInstance() {
        BaseInfoFragment fragment = new BaseInfoFragment();
        injectFields(fragment);
        return fragment;
    }

    public void injectFields(BaseInfoFragment fragment) {
        fragment.industrys = industrysAdapter.get();
        baseFragmentAdapter.injectMembers(fragment);
    }
}
