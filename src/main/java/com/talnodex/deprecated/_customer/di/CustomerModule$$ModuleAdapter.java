/*
 * Registers the five provider methods of CustomerModule with Dagger 1's object graph. The adapter
 * constructor hands ModuleAdapter the injectable types and module flags. newModule creates the
 * module instance, and getBindings adds one ProvidesBinding per provider method, each under a
 * string key. Each nested binding keeps the module and calls its matching provider method on every
 * get, because none is flagged singleton, so every injection gets the provider's result afresh.
 * Keys must match the injection points exactly, including any @Named qualifier.
 */
package com.talnodex.deprecated._customer.di;

import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Dagger adapter for {@link CustomerModule}: lists the types it injects
 * and contributes the bindings of its provider methods.
 */
public final class CustomerModule$$ModuleAdapter extends ModuleAdapter<CustomerModule> {
  private static final String[] INJECTS = {
 
      "members/com.talnodex.deprecated._customernew.fragment.CustomerFragment",
      "members/com.talnodex.customer.page.detail.CustomerDetailActivity",
      "members/com.talnodex.customer.data.source.CustomerRemoteDataSource",
      "members/com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity",
      "members/com.talnodex.treesift.datapicker.bizhelperimpl.CustomerDetailClueBizHelper", };

  /**
   * Empty, so the module asks for no static-field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
 
  };

  /**
   * Empty, so the module pulls in no other modules.
   */
  private static final Class<?>[] INCLUDES = {
 
  };

  public CustomerModule$$ModuleAdapter() {
    // Arguments in order are the module class, the injectable types, the static injections,
    // overrides=false, the includes, complete=false and library=true. complete=false lets bindings
    // depend on types bound in other modules. library=true means provider methods nobody injects
    // are not reported; these two flags match the @Module annotation.
    super(CustomerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }
  
  @Override public CustomerModule newModule() {
    // Builds the module with its no-argument constructor; the provider methods keep no state, so
    // any instance behaves the same.
    return new CustomerModule();
  }

  @Override public void getBindings(BindingsGroup bindings, CustomerModule module) {

    // A key is the fully qualified type name. Each binding receives the same module instance, so
    // all five calls land on one object.
    bindings.contributeProvidesBinding("com.talnodex.deprecated._customer.presenter.ICustomerPresenter", new ProvideICustomerListPresenterProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter", new ProvideCustomerDetailPresenterProvidesAdapter(module));
    // Both String bindings share the type java.lang.String and differ only by the qualifier
    // "detail" or "del". Without the qualifier prefix the two keys would collide.
    bindings.contributeProvidesBinding("@javax.inject.Named(value=detail)/java.lang.String", new ProvideQueryCustomerDetailInfoUrlProvidesAdapter(module));
    bindings.contributeProvidesBinding("@javax.inject.Named(value=del)/java.lang.String", new ProvideQueryCustomerDelUrlProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talnodex.customer.data.source.CustomerDataSource", new ProvideCustomerDataSourceProvidesAdapter(module));
  }

  /**
   * Binding for {@link CustomerModule#provideICustomerListPresenter()}.
   */
  public static final class ProvideICustomerListPresenterProvidesAdapter extends ProvidesBinding<ICustomerPresenter> {
    private final CustomerModule module;
    

    public ProvideICustomerListPresenterProvidesAdapter(CustomerModule module) {
      // The key must equal the one passed to contributeProvidesBinding. false is the singleton
      // flag, so no instance is cached. The module class and method name identify the source of
      // the binding.
      super("com.talnodex.deprecated._customer.presenter.ICustomerPresenter", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideICustomerListPresenter");
      this.module = module;
      // Marks the binding as library, matching the module flag, so an unused binding is not
      // flagged.
      setLibrary(true);
    }

    public ICustomerPresenter provideInstance() {
      // Delegates to the module on each call; get below only forwards here.
      return module.provideICustomerListPresenter();
    }

    @Override
    public ICustomerPresenter get() {
      return provideInstance();
    }
  }

  /**
   * Binding for {@link CustomerModule#provideCustomerDetailPresenter()}.
   */
  public static final class ProvideCustomerDetailPresenterProvidesAdapter extends ProvidesBinding<ICustomerDetailPresenter> {
    private final CustomerModule module;
    

    public ProvideCustomerDetailPresenterProvidesAdapter(CustomerModule module) {
      // Same pattern as the list presenter binding: not a singleton, and a new detail presenter
      // comes from each call.
      super("com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideCustomerDetailPresenter");
      this.module = module;
      setLibrary(true);
    }

    public ICustomerDetailPresenter provideInstance() {
      return module.provideCustomerDetailPresenter();
    }

    @Override
    public ICustomerDetailPresenter get() {
      return provideInstance();
    }
  }

  /**
   * Binding for {@link CustomerModule#provideQueryCustomerDetailInfoUrl()}.
   */
  public static final class ProvideQueryCustomerDetailInfoUrlProvidesAdapter extends ProvidesBinding<String> {
    private final CustomerModule module;
    

    public ProvideQueryCustomerDetailInfoUrlProvidesAdapter(CustomerModule module) {
      // The "detail" String is read from Config on each call through the module.
      super("@javax.inject.Named(value=detail)/java.lang.String", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideQueryCustomerDetailInfoUrl");
      this.module = module;
      setLibrary(true);
    }

    public String provideInstance() {
      return module.provideQueryCustomerDetailInfoUrl();
    }

    @Override
    public String get() {
      return provideInstance();
    }
  }

  /**
   * Binding for {@link CustomerModule#provideQueryCustomerDelUrl()}.
   */
  public static final class ProvideQueryCustomerDelUrlProvidesAdapter extends ProvidesBinding<String> {
    private final CustomerModule module;
    

    public ProvideQueryCustomerDelUrlProvidesAdapter(CustomerModule module) {
      // The "del" String is likewise read from Config on each call.
      super("@javax.inject.Named(value=del)/java.lang.String", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideQueryCustomerDelUrl");
      this.module = module;
      setLibrary(true);
    }

    public String provideInstance() {
      return module.provideQueryCustomerDelUrl();
    }

    @Override
    public String get() {
      return provideInstance();
    }
  }

  /**
   * Binding for {@link CustomerModule#provideCustomerDataSource()}.
   */
  public static final class ProvideCustomerDataSourceProvidesAdapter extends ProvidesBinding<CustomerDataSource> {
    private final CustomerModule module;
    

    public ProvideCustomerDataSourceProvidesAdapter(CustomerModule module) {
      // Bound to the interface type, so injection points ask for CustomerDataSource, not the
      // repository class.
      super("com.talnodex.customer.data.source.CustomerDataSource", false, "com.talnodex.deprecated._customer.di.CustomerModule", "provideCustomerDataSource");
      this.module = module;
      setLibrary(true);
    }

    public CustomerDataSource provideInstance() {
      return module.provideCustomerDataSource();
    }

    @Override
    public CustomerDataSource get() {
      return provideInstance();
    }
  }
}
