/*
 * Supplies RelatedWorkFragment instances to the Dagger 1 object graph and fills their injected
 * members. attach asks the linker for the presenter binding and the BaseFragment members binding,
 * and getDependencies reports both as members-injection dependencies. get builds a fragment and
 * runs injectMembers, which sets presenter and then hands the same instance to the BaseFragment
 * binding.
 */
package com.talnodex.fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import java.util.Set;

public final class RelatedWorkFragment$$InjectAdapter extends Binding<RelatedWorkFragment> {
    private Binding<IEntSettingPresenter> presenterBinding;
    private Binding<BaseFragment> fragmentBinding;

    public RelatedWorkFragment$$InjectAdapter() {
        // The false argument marks the binding as not singleton, so each get call builds a new
        // fragment.
        super("com.talnodex.fragment.RelatedWorkFragment", "members/com.talnodex.fragment.RelatedWorkFragment", false, RelatedWorkFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.presenterBinding = (Binding)linker.requestBinding("com.talnodex.userdefined.setting.presenter.IEntSettingPresenter", RelatedWorkFragment.class, this.getClass().getClassLoader());
        // The two trailing flags ask for the superclass members binding without requiring it to
        // have injections of its own, and mark it as a library binding.
        this.fragmentBinding = (Binding)linker.requestBinding("members/com.talnodex.fragment.BaseFragment", RelatedWorkFragment.class, this.getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.presenterBinding);
        injectMembersBindings.add(this.fragmentBinding);
    }

    @Override
    public RelatedWorkFragment get() {
        RelatedWorkFragment fragment = new RelatedWorkFragment();
        this.injectMembers(fragment);
        return fragment;
    }

    @Override
    public void injectMembers(RelatedWorkFragment fragment) {
        fragment.presenter = this.presenterBinding.get();
        this.fragmentBinding.injectMembers(fragment);
    }
}
