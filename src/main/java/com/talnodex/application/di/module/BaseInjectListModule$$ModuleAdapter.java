package com.talnodex.application.di.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * A manifest of BaseInjectListModule: its entry points and no bindings of its own.
 */
public final class BaseInjectListModule$$ModuleAdapter extends ModuleAdapter<BaseInjectListModule> {
  /**
   * Keep this list matched to the injects array in BaseInjectListModule.
   */
  private static final String[] INJECTS = { "members/com.talnodex.activity.AddVisitActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BaseInjectListModule$$ModuleAdapter() {
    super(BaseInjectListModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public BaseInjectListModule newModule() {
    return new BaseInjectListModule();
  }

  @Override public void getBindings(BindingsGroup map, BaseInjectListModule module) {
  }
}
