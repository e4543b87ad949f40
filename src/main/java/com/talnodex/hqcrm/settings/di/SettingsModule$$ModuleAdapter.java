/*
 * Adapts SettingsModule to Dagger 1's runtime graph without reflection. The constructor registers
 * the module with its injectable classes, no static injections and no included modules, and
 * getBindings adds one provides-binding keyed by the presenter interface's name. That binding's
 * get() calls the module's provider method on each request, so the module instance passed to
 * getBindings is shared by the binding.
 */
package com.talnodex.hqcrm.settings.di;

import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

public final class SettingsModule$$ModuleAdapter extends ModuleAdapter<SettingsModule> {
  private static final String[] memberNames = { "members/com.talnodex.userdefined.setting.EntSettingActivity", "members/com.talnodex.activity.MainFragmentActivity", "members/com.talnodex.schedule.add.AddOrEditScheduleActivity", "members/com.talnodex.fragment.RelatedWorkFragment", "members/com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment",  };

  private static final Class<?>[] staticInjectionTypes = {  };

  private static final Class<?>[] includedModules = {  };

  public SettingsModule$$ModuleAdapter() {
    // The flags are overrides false, complete false and library true, matching the annotation. The
    // graph therefore accepts unresolved dependencies and does not report this binding as unused.
    super(SettingsModule.class, memberNames, staticInjectionTypes, false, includedModules, false, true);
  }

  @Override public SettingsModule newModule() {
    return new SettingsModule();
  }

  @Override public void getBindings(BindingsGroup binder, SettingsModule module) {
    // The key must equal the fully qualified name of the injected type, or injections of
    // IEntSettingPresenter will not find this binding.
    binder.contributeProvidesBinding("com.talnodex.userdefined.setting.presenter.IEntSettingPresenter", new ProviceIEntSettingPresenterProvidesAdapter(module));
  }

  public static final class ProviceIEntSettingPresenterProvidesAdapter extends ProvidesBinding<IEntSettingPresenter>	 {
    private final SettingsModule module;

    public ProviceIEntSettingPresenterProvidesAdapter(SettingsModule module) {
      // The second argument marks the binding as not a singleton, so each injection gets its own
      // result from the module method.
      super("com.talnodex.userdefined.setting.presenter.IEntSettingPresenter", false, "com.talnodex.hqcrm.settings.di.SettingsModule", "proviceIEntSettingPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public IEntSettingPresenter get() {
      return module.proviceIEntSettingPresenter();
    }

  }
}
