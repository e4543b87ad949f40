/*
 * Dagger binding for OnlineSelectActivity. attach looks up the presenter binding and the members
 * binding of UserTrackActivity. get and injectMembers then fill the presenter field and hand the
 * object on to the superclass binding. attach has to run first, because both bindings stay null
 * until then.
 */
package com.talnodex.hqcrm.ui.impl;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * 注入器,处理{@link javax.inject.Inject} 注解处理
 * <p/>
 */
public final class OnlineSelectActivity$$InjectAdapter extends Binding {
    private Binding<OnlineProjectSearchPresenter> presenterBinding;
    private Binding<UserTrackActivity> activityBinding;

    @Override
    public Object get() {
        return newInstance();
    }

    @Override
    public void injectMembers(Object object) {
        injectFields((OnlineSelectActivity) object);
    }

    public OnlineSelectActivity$$InjectAdapter() {
        // Registers the provide key and the members/ key for the class; the false marks it as not
        // a singleton.
        super("com.talnodex.hqcrm.ui.impl.OnlineSelectActivity", "members/com.talnodex.hqcrm.ui.impl.OnlineSelectActivity", false, OnlineSelectActivity.class);
    }

    /**
     * 获取映射,将注解设置的值化为一个对象
     */
    @SuppressWarnings("unchecked")
    //警告压制
    @Override
    public void attach(Linker linker) {
        presenterBinding = (Binding<OnlineProjectSearchPresenter>) linker.requestBinding("com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter", OnlineSelectActivity.class, getClass().getClassLoader());
        activityBinding = (Binding<UserTrackActivity>) linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", OnlineSelectActivity.class, getClass().getClassLoader(), false, true);
    }


    @Override
    public void getDependencies(Set set, Set set1) {
        // Both bindings go only into the second set, which lists member-injection dependencies;
        // the first set is left untouched.
        set1.add(presenterBinding);
        set1.add(activityBinding);
    }


    public OnlineSelectActivity newInstance() {
        OnlineSelectActivity result = new OnlineSelectActivity();
        injectFields(result);
        return result;
    }

    public void injectFields(OnlineSelectActivity object) {
        // Sets the presenter before the superclass members are injected.
        object.presenter = presenterBinding.get();
        activityBinding.injectMembers(object);
    }
}
