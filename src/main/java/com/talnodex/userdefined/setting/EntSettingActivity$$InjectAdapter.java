package com.talnodex.userdefined.setting;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injection Adapter for {@link com.talnodex.userdefined.setting.EntSettingActivity}.
 */
public final class EntSettingActivity$$InjectAdapter extends Binding<EntSettingActivity> {
    /**
     * Resolved in attach() and read only after linking. Neither is usable before attach() has run.
     */
    private Binding<IEntSettingPresenter> presenterBinding;
    private Binding<UserTrackActivity> activityBinding;

    public EntSettingActivity$$InjectAdapter() {
        // Provides both the key for the activity and the members-injection key. The activity is
        // not a singleton, so every get() builds a new one.
        super("com.talnodex.userdefined.setting.EntSettingActivity", "members/com.talnodex.userdefined.setting.EntSettingActivity", false, EntSettingActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        presenterBinding = (Binding<IEntSettingPresenter>) linker.requestBinding("com.talnodex.userdefined.setting.presenter.IEntSettingPresenter", EntSettingActivity.class, getClass().getClassLoader());
        // Members binding of the superclass, so UserTrackActivity's own injected fields are filled
        // in as part of injecting this activity.
        activityBinding = (Binding<UserTrackActivity>) linker.requestBinding("members/com.talnodex.activity.UserTrackActivity", EntSettingActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect the dependencies of this adapter.
     */
    @Override
    public void getDependencies(Set getBindings, Set injectMembersBindings) {
        injectMembersBindings.add(presenterBinding);
        injectMembersBindings.add(activityBinding);
    }

    /**
     * Returns the fully-initialized instance for this adapter. This generally
     * delegates to {@link EntSettingActivity#EntSettingActivity()}.
     */
    @Override
    public EntSettingActivity get() {
        // Builds through the no-arg constructor, then fills the @Inject fields.
        EntSettingActivity result = new EntSettingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EntSettingActivity object) {
        // Sets this class's field first, then delegates to the superclass binding for inherited
        // fields.
        object.mCrmPresenter = presenterBinding.get();
        activityBinding.injectMembers(object);
    }
}
