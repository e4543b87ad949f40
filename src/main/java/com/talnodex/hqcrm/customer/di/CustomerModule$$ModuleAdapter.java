/*
 * Registers CustomerModule with Dagger 1's object graph by string key. The constructor hands over
 * the entry points and module flags, newModule creates the module, and getBindings adds one
 * ProvidesBinding for each @Provides method. Each nested adapter keeps the module instance it was
 * given and calls the matching provider method on it at every get(), so that module is the only
 * state these classes share. Keys here and in INJECTS must exactly match those the graph derives
 * from injection sites, including the @Named qualifier and the $ in nested class names.
 */
package com.talnodex.hqcrm.customer.di;

import com.talnodex.customer.contacts.callback.ContactOperation;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.detail.CustomerDetailEntrance;
import com.talnodex.customer.page.list.CustomerListAdapter;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customernew.callback.MenuCallback;
import com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter;
import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.storage.NetDataHandler;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest of CustomerModule, its included modules, entry points and binding keys.
 */
public final class CustomerModule$$ModuleAdapter extends ModuleAdapter<CustomerModule> {
  /**
   * Members-injection keys, one for each class in CustomerModule's injects list, each written as
   * "members/" plus the binary class name. They name the classes the graph may inject directly as
   * entry points.
   */
  private static final String[] INJECTS = { "members/com.talnodex.deprecated._customernew.fragment.CustomerFragment", "members/com.talnodex.customer.page.detail.CustomerDetailActivity", "members/com.talnodex.hqcrm.publicsea.ui.PublicSeaCustomerDetailActivity", "members/com.talnodex.customer.data.source.CustomerRemoteDataSource", "members/com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity", "members/com.talnodex.treesift.datapicker.bizhelperimpl.CustomerDetailClueBizHelper", "members/com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment", "members/com.talnodex.activity.NetDataListSelectActivity", "members/com.talnodex.customer.page.list.CustomerListAdapter", "members/com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity", "members/com.talnodex.customer.detail.CustomerDetailDelegate", "members/com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater", "members/com.talnodex.customer.utils.CustomerRestoreBizInterpolater" };
  /**
   * Empty, so the module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so no other module's bindings come in through this one.
   */
  private static final Class<?>[] INCLUDES = {  };

  public CustomerModule$$ModuleAdapter() {
    // The flags after the arrays are overrides=false, complete=true and library=true. The library
    // flag lets bindings of this module go unused without a graph-analysis error, matching library
    // = true on CustomerModule.
    super(CustomerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Creates the instance the adapters call into when the graph is built from the module class
   * alone. CustomerModule has no fields, so any instance behaves the same.
   */
  @Override public CustomerModule newModule() {
    return new CustomerModule();
  }

  @Override public void getBindings(BindingsGroup map, CustomerModule module) {
    map.contributeProvidesBinding("com.talnodex.deprecated._customer.presenter.ICustomerPresenter", new ProvideICustomerListPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter", new ProvideCustomerDetailPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.customer.detail.CustomerDetailEntrance", new ProvideCustomerDetailEntranceProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=detail)/java.lang.String", new ProvideQueryCustomerDetailInfoUrlProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=del)/java.lang.String", new ProvideQueryCustomerDelUrlProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.customer.data.source.CustomerDataSource", new ProvideCustomerDataSourceProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.deprecated._customernew.callback.MenuCallback", new ProvideCustomerDetailBizHelperDelegateProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.deprecated._customernew.presenter2.TitleProvider", new ProvideCustomerRelatedWorkPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.storage.NetDataHandler", new ProvideNetDataHandlerProvidesAdapter(module));
    // The nested type's key uses its binary name, with $ rather than a dot between
    // CustomerListAdapter and CRMCustomerListItemRenderer.
    map.contributeProvidesBinding("com.talnodex.customer.page.list.CustomerListAdapter$CRMCustomerListItemRenderer", new ProvideVusinessNameProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.talnodex.customer.contacts.callback.ContactOperation", new ProvideCustomerContactCreateOrUpdatePresenterProvidesAdapter(module));
    // Only requests qualified @Named("customer") get this PickerDelegate; an unqualified
    // PickerDelegate key is not bound here.
    map.contributeProvidesBinding("@javax.inject.Named(value=customer)/com.talnodex.treesift.datapicker.contract.PickerDelegate", new ProvideCustomerAddFollowerBizInterpolaterProvidesAdapter(module));
  }

  /**
   * Binding for com.talnodex.deprecated._customer.presenter.ICustomerPresenter
   */
  public static final class ProvideICustomerListPresenterProvidesAdapter extends ProvidesBinding<ICustomerPresenter> {
    private final CustomerModule module;

    public ProvideICustomerListPresenterProvidesAdapter(CustomerModule module) {
      // Arguments are the key, singleton=false, and then the module class and provider method
      // names, which record where this binding comes from.
      super("com.talnodex.deprecated._customer.presenter.ICustomerPresenter", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideICustomerListPresenter");
      this.module = module;
      // Marks the binding as library, so it may go unused in a graph, as the module's library =
      // true allows.
      setLibrary(true);
    }

    /**
     * Nothing is cached: with singleton false every lookup calls the module again, and each call
     * builds a new CustomerMenuPresenter.
     */
    @Override public ICustomerPresenter get() {
      return module.provideICustomerListPresenter();
    }
  }

  /**
   * Binding for com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter
   */
  public static final class ProvideCustomerDetailPresenterProvidesAdapter extends ProvidesBinding<ICustomerDetailPresenter> {
    private final CustomerModule module;

    public ProvideCustomerDetailPresenterProvidesAdapter(CustomerModule module) {
      // Follows the same pattern as the other adapters: the interface key and no singleton.
      super("com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerDetailPresenter");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns whatever provideCustomerDetailPresenter returns, unchanged.
     */
    @Override public ICustomerDetailPresenter get() {
      return module.provideCustomerDetailPresenter();
    }
  }

  /**
   * Binding for com.talnodex.customer.detail.CustomerDetailEntrance
   */
  public static final class ProvideCustomerDetailEntranceProvidesAdapter extends ProvidesBinding<CustomerDetailEntrance> {
    private final CustomerModule module;

    public ProvideCustomerDetailEntranceProvidesAdapter(CustomerModule module) {
      // The key is the plain interface name with no qualifier, so any injected
      // CustomerDetailEntrance resolves here.
      super("com.talnodex.customer.detail.CustomerDetailEntrance", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerDetailEntrance");
      this.module = module;
      setLibrary(true);
    }

    @Override public CustomerDetailEntrance get() {
      // Each call yields a new CustomerDetailEntranceImpl; that class has no fields, so separate
      // instances act the same.
      return module.provideCustomerDetailEntrance();
    }
  }

  /**
   * Binding for @javax.inject.Named(value=detail)/java.lang.String
   */
  public static final class ProvideQueryCustomerDetailInfoUrlProvidesAdapter extends ProvidesBinding<String> {
    private final CustomerModule module;

    public ProvideQueryCustomerDetailInfoUrlProvidesAdapter(CustomerModule module) {
      // Qualified key: only a String requested with @Named("detail") resolves to this binding.
      super("@javax.inject.Named(value=detail)/java.lang.String", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideQueryCustomerDetailInfoUrl");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      // Reads CustomerUrls.getDetailUrl() again on every request instead of keeping the first
      // value.
      return module.provideQueryCustomerDetailInfoUrl();
    }
  }

  /**
   * Binding for @javax.inject.Named(value=del)/java.lang.String
   */
  public static final class ProvideQueryCustomerDelUrlProvidesAdapter extends ProvidesBinding<String> {
    private final CustomerModule module;

    public ProvideQueryCustomerDelUrlProvidesAdapter(CustomerModule module) {
      // Same String type as the "detail" binding; only the qualifier value "del" tells them apart.
      super("@javax.inject.Named(value=del)/java.lang.String", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideQueryCustomerDelUrl");
      this.module = module;
      setLibrary(true);
    }

    @Override public String get() {
      // Calls CustomerUrls.getDeleteUrl() again for each injection.
      return module.provideQueryCustomerDelUrl();
    }
  }

  /**
   * Binding for com.talnodex.customer.data.source.CustomerDataSource
   */
  public static final class ProvideCustomerDataSourceProvidesAdapter extends ProvidesBinding<CustomerDataSource> {
    private final CustomerModule module;

    public ProvideCustomerDataSourceProvidesAdapter(CustomerModule module) {
      // Requests for the CustomerDataSource interface land here.
      super("com.talnodex.customer.data.source.CustomerDataSource", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerDataSource");
      this.module = module;
      setLibrary(true);
    }

    @Override public CustomerDataSource get() {
      // Each lookup gets a new CustomerHttpDataSource.
      return module.provideCustomerDataSource();
    }
  }

  /**
   * Binding for com.talnodex.deprecated._customernew.callback.MenuCallback
   */
  public static final class ProvideCustomerDetailBizHelperDelegateProvidesAdapter extends ProvidesBinding<MenuCallback> {
    private final CustomerModule module;

    public ProvideCustomerDetailBizHelperDelegateProvidesAdapter(CustomerModule module) {
      // The key is the MenuCallback type; the provider method name serves only as the binding's
      // source description.
      super("com.talnodex.deprecated._customernew.callback.MenuCallback", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerDetailBizHelperDelegate");
      this.module = module;
      setLibrary(true);
    }

    @Override public MenuCallback get() {
      // Gives a fresh CustomerAssignBizHelper for each lookup.
      return module.provideCustomerDetailBizHelperDelegate();
    }
  }

  /**
   * Binding for com.talnodex.deprecated._customernew.presenter.ICustomerRelatedWorkPresenter
   */
  public static final class ProvideCustomerRelatedWorkPresenterProvidesAdapter extends ProvidesBinding<TitleProvider> {
    private final CustomerModule module;

    public ProvideCustomerRelatedWorkPresenterProvidesAdapter(CustomerModule module) {
      // The bound type and key are TitleProvider, so injection sites must ask for TitleProvider to
      // reach this binding.
      super("com.talnodex.deprecated._customernew.presenter2.TitleProvider", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerRelatedWorkPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public TitleProvider get() {
      // Each lookup gives a new ProjectTitlePresenter.
      return module.provideCustomerRelatedWorkPresenter();
    }
  }

  /**
   * Binding for com.talnodex.storage.NetDataHandler
   */
  public static final class ProvideNetDataHandlerProvidesAdapter extends ProvidesBinding<NetDataHandler> {
    private final CustomerModule module;

    public ProvideNetDataHandlerProvidesAdapter(CustomerModule module) {
      // Every NetDataHandler request in a graph that holds this module resolves to this binding.
      super("com.talnodex.storage.NetDataHandler", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideNetDataHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public NetDataHandler get() {
      // Returns a new CustomerSearchBizHelper each time.
      return module.provideNetDataHandler();
    }
  }

  /**
   * Binding for com.talnodex.customer.page.list.CustomerListAdapter$CRMCustomerListItemRenderer
   */
  public static final class ProvideVusinessNameProviderProvidesAdapter extends ProvidesBinding<CustomerListAdapter.CRMCustomerListItemRenderer> {
    private final CustomerModule module;

    public ProvideVusinessNameProviderProvidesAdapter(CustomerModule module) {
      // The key must keep the $ form for the graph to match an injected
      // CRMCustomerListItemRenderer.
      super("com.talnodex.customer.page.list.CustomerListAdapter$CRMCustomerListItemRenderer", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideVusinessNameProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public CustomerListAdapter.CRMCustomerListItemRenderer get() {
      // Returns a new CustomerProjectBinder for each lookup.
      return module.provideVusinessNameProvider();
    }
  }

  /**
   * Binding for com.talnodex.customer.contacts.presenter.ICustomerContactCreateOrUpdatePresenter
   */
  public static final class ProvideCustomerContactCreateOrUpdatePresenterProvidesAdapter extends ProvidesBinding<ContactOperation> {
    private final CustomerModule module;

    public ProvideCustomerContactCreateOrUpdatePresenterProvidesAdapter(CustomerModule module) {
      // Keyed by ContactOperation, so this is what an injected ContactOperation resolves to.
      super("com.talnodex.customer.contacts.callback.ContactOperation", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerContactCreateOrUpdatePresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public ContactOperation get() {
      // Builds a new ContactPhoneChecker for each lookup.
      return module.provideCustomerContactCreateOrUpdatePresenter();
    }
  }

  /**
   * Binding for @javax.inject.Named(value=customer)/com.talnodex.treesift.datapicker.contract.PickerDelegate
   */
  public static final class ProvideCustomerAddFollowerBizInterpolaterProvidesAdapter extends ProvidesBinding<PickerDelegate> {
    private final CustomerModule module;

    public ProvideCustomerAddFollowerBizInterpolaterProvidesAdapter(CustomerModule module) {
      // The qualifier value "customer" is part of the key, so a PickerDelegate with a different
      // @Named value does not match.
      super("@javax.inject.Named(value=customer)/com.talnodex.treesift.datapicker.contract.PickerDelegate", false, "com.talnodex.hqcrm.customer.di.CustomerModule", "provideCustomerAddFollowerBizInterpolater");
      this.module = module;
      setLibrary(true);
    }

    @Override public PickerDelegate get() {
      // This get() only calls new. Any @Inject fields of CustomerAddFollowerBizInterpolater are
      // filled only when that instance is passed to the graph's inject, which its INJECTS entry
      // permits.
      return module.provideCustomerAddFollowerBizInterpolater();
    }
  }
}
