/*
 * Tells the object graph that YXPersonalCenterModule injects nothing, has no static injections,
 * includes no module and provides no bindings.
 */
package com.talnodex.usercenter.module;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;

/**
 * A manifest of YXPersonalCenterModule: no entry points and no bindings.
 */
public final class YXPersonalCenterModule$$ModuleAdapter extends ModuleAdapter<YXPersonalCenterModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public YXPersonalCenterModule$$ModuleAdapter() {
    // The flags match the module annotation: not overriding, not complete, a library.
    super(YXPersonalCenterModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public YXPersonalCenterModule newModule() {
    return new YXPersonalCenterModule();
  }

  @Override public void getBindings(BindingsGroup map, YXPersonalCenterModule module) {
  }
}
