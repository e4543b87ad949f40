/*
 * Dagger binding that creates AddVisitActivity instances and injects their fields. attach asks the
 * linker for two bindings: the IEntSettingPresenter provider and the BaseActivity members binding.
 * getDependencies reports both as member-injection dependencies, and injectActivity uses them to
 * fill the activity. attach must run before get, injectMembers or newInstance, because those read
 * the two binding fields that attach sets.
 */
package com.talnodex.activity;

import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link Binding} for {@link AddVisitActivity}.
 */
public final class AddVisitActivity$$InjectAdapter extends Binding {
    private Binding<IEntSettingPresenter> entSettingPresenterAdapter;
    private Binding<BaseActivity> baseActivityAdapter;

    public AddVisitActivity$$InjectAdapter() {
        // Registers under both the provider key and the members/ key; the false argument marks
        // this binding as not a singleton.
        super("com.talnodex.activity.AddVisitActivity", "members/com.talnodex.activity.AddVisitActivity", false, AddVisitActivity.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        entSettingPresenterAdapter = (Binding<IEntSettingPresenter>)linker.requestBinding("com.talnodex.userdefined.setting.presenter.IEntSettingPresenter", AddVisitActivity.class, getClass().getClassLoader());
        // The members/ key asks only for BaseActivity's field injection, not for a way to
        // construct it.
        baseActivityAdapter = (Binding<BaseActivity>)linker.requestBinding("members/com.talnodex.userdefined.BaseActivity", AddVisitActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(entSettingPresenterAdapter);
        injectMembersBindings.add(baseActivityAdapter);
    }

    @Override
    public Object get() {
        return newInstance();
    }

    @Override
    public void injectMembers(Object o) {
        injectActivity((AddVisitActivity) o);
    }

    public AddVisitActivity newInstance() {
        AddVisitActivity result = new AddVisitActivity();
        injectActivity(result);
        return result;
    }

    public void injectActivity(AddVisitActivity object) {
        object.entSetting = entSettingPresenterAdapter.get();
        // This class's own field is set first, then the superclass fields are injected through the
        // binding obtained in attach.
        baseActivityAdapter.injectMembers(object);
    }

}
