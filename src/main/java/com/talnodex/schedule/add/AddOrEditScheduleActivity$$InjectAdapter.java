/*
 * Builds the screen that AddOrEditScheduleActivity runs on and fills its members. attach resolves
 * two bindings by key, and getDependencies reports both as member-injection dependencies. get
 * constructs the screen and passes it to injectMembers, which sets entSetting from the presenter
 * binding and then lets the BaseActivity members binding fill the inherited fields.
 */
package com.talnodex.schedule.add;

import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AddOrEditScheduleActivity$$InjectAdapter extends Binding<AddOrEditScheduleActivity> {
    private Binding<IEntSettingPresenter> entSettingPresenter;
    private Binding<BaseActivity> baseActivity;

    public AddOrEditScheduleActivity$$InjectAdapter() {
        super("com.talnodex.schedule.add.AddOrEditScheduleActivity", "members/com.talnodex.schedule.add.AddOrEditScheduleActivity", false, AddOrEditScheduleActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // attach must run before get or injectMembers, because both binding fields stay null until
        // it does.
        this.entSettingPresenter = (Binding<IEntSettingPresenter>) linker.requestBinding("com.talnodex.userdefined.setting.presenter.IEntSettingPresenter", AddOrEditScheduleActivity.class, getClass().getClassLoader());
        this.baseActivity = (Binding<BaseActivity>) linker.requestBinding("members/com.talnodex.userdefined.BaseActivity", AddOrEditScheduleActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.entSettingPresenter);
        injectMembersBindings.add(this.baseActivity);
    }

    @Override
    public AddOrEditScheduleActivity get() {
        AddOrEditScheduleActivity result = new AddOrEditScheduleActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AddOrEditScheduleActivity object) {
        object.entSetting = this.entSettingPresenter.get();
        // Runs after entSetting is set, so the supertype's members are filled on the same object.
        this.baseActivity.injectMembers(object);
    }
}
