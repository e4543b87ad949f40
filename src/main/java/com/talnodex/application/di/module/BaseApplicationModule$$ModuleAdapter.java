/*
 * Describes BaseApplicationModule to Dagger 1. The constructor hands ModuleAdapter the module
 * class and its empty lists of entry points, static injections and includes. getBindings then
 * registers one provider that answers unqualified requests for Context by calling the module.
 */
package com.talnodex.application.di.module;

import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of BaseApplicationModule: no entry points, one binding for the application context.
 */
public final class BaseApplicationModule$$ModuleAdapter extends ModuleAdapter<BaseApplicationModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public BaseApplicationModule$$ModuleAdapter() {
    // The three flags are, in order, overrides false, complete false and library true, matching
    // the annotation on BaseApplicationModule.
    super(BaseApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The module needs the application, so the graph is always handed an instance.
   */
  @Override public BaseApplicationModule newModule() {
    throw new UnsupportedOperationException("BaseApplicationModule has no no-args constructor");
  }

  @Override public void getBindings(BindingsGroup map, BaseApplicationModule module) {
    // The key is the bare type name with no qualifier, so this binding serves every unqualified
    // injection of Context.
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
  }

  /**
   * Binding for android.content.Context
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> {
    private final BaseApplicationModule module;

    public ProvideApplicationContextProvidesAdapter(BaseApplicationModule module) {
      // The arguments are the key, singleton false, and the module class and method name that the
      // binding reports as its source.
      super("android.content.Context", false, "com.talnodex.application.di.module.BaseApplicationModule", "provideApplicationContext");
      this.module = module;
      // Marks the binding as a library binding, so Dagger does not report it when no entry point
      // uses it.
      setLibrary(true);
    }

    @Override public Context get() {
      // Each get calls the module again, because with singleton false this binding keeps no copy.
      return module.provideApplicationContext();
    }
  }
}
