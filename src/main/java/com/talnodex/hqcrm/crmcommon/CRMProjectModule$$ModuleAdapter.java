/*
 * Registers the providers of CRMProjectModule with the Dagger 1 linker, so that the objects the
 * module builds can be looked up by string key when injecting. The constructor hands the base
 * ModuleAdapter the module's member-injection keys, its classes needing static injection and its
 * flags. getBindings then contributes one ProvidesBinding per @Provides method; each binding holds
 * the module instance and forwards get() to the matching method. Every binding here is
 * non-singleton and marked as library, so each lookup calls the module method again.
 */
package com.talnodex.hqcrm.crmcommon;

import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customernew.entity.CustomerModifySettings;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;
import com.talnodex.im.model.ICmdMessageDeliver;
import com.talnodex.sync.model.MainSyncHandlerHook;
import com.talnodex.visit.di.ICrmProjectRouter;
import com.talnodex.visit.di.CrmReportGetAndSetUtil;
import com.talnodex.visit.customer.ScheduleDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.List;

/**
 * A manager of modules. It constructs the {@link dagger.internal.Binding}s using the
 * knowledge of the module's injectable types and its provided bindings.
 */
public final class CRMProjectModule$$ModuleAdapter extends ModuleAdapter<CRMProjectModule> {
  private static final String[] INJECTS = {
      "members/com.talnodex.activity.MainFragmentActivity",
      "members/com.talnodex.visit.fragment.ScheduleListFragment",
      "members/com.talnodex.hqcrm.ui.impl.OnlineSelectActivity",
      "members/com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity",
      "members/com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment",
      "members/com.talnodex.sync.model.MainSyncHandler",
      "members/com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl",
      "members/com.talnodex.hqcrm.clue.ui.Clue2CustomerAcitivity",
      "members/com.talnodex.activity.VisitDetailActivity",
      "members/com.talnodex.customer.contact.choose.ChooseCustomerContactPresenter",
      "members/com.talnodex.commonfilters.processer.ProcessorCache",
      "members/com.talnodex.hqcrm.customer.ui.BaseInfoFragment",
      "members/com.talnodex.im.view.widget.ProjectIcon",
      "members/com.talnodex.visit.activity.VisitDetailActivityNew",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
    com.talnodex.util.UserSettingsUploadAndSaveUtil.class,
    com.talnodex.im.message_receive.parser.CmdNormalProcessor.class,
  };

  /**
   * Empty, so this module includes no other modules, and any key its providers depend on must be
   * bound elsewhere in the graph.
   */
  private static final Class<?>[] INCLUDES = {
  };

  public CRMProjectModule$$ModuleAdapter() {
    // Flags in order: overrides true lets these bindings replace same-keyed bindings from other
    // modules; complete false lets providers depend on keys this module does not bind; library
    // true keeps providers that no injection point uses from being reported.
    super(CRMProjectModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup linker, CRMProjectModule module) {
    // Each key string must exactly equal the key an injection site requests, including generic
    // arguments and qualifiers, or the dependency stays unresolved; this raw java.lang.Class key
    // matches requests for unparameterised Class.
    linker.contributeProvidesBinding("java.lang.Class", new ProvideClueSelectActivityProvidesAdapter(module));
    // This plain String key and the named String key at the end of this method differ only by the
    // qualifier prefix, which is what keeps the two values apart.
    linker.contributeProvidesBinding("java.lang.String", new ProvideTestStringProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.fragment.BaseMainFragment", new ProvideCrmHomeFragmentProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.visit.customer.ScheduleDataSource", new ProvideScheduleDataSourceProvidesAdapter(module));
    // Generic arguments are part of the key, so only a List<MenuItem> request matches this
    // binding, not a raw List.
    linker.contributeProvidesBinding("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", new ProvideIndustrysProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.deprecated._customernew.entity.CustomerModifySettings", new ProvideCustomerModifySettingsProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.sync.model.MainSyncHandlerHook", new ProvideMainSyncHandlerHookProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter", new ProvideProjectSelectPresenterProvidesAdapter(module));
    // A nested type is keyed by its binary name, with $ between the outer and inner class.
    linker.contributeProvidesBinding("com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl$RemoteRepo", new ProvideOnlineSelectRemoteRepoProvidesAdapter(module));
    // Lookups go by the router interface key; the adapter and module method carry a presenter
    // name, but that name plays no part in matching.
    linker.contributeProvidesBinding("com.talnodex.visit.di.ICrmProjectRouter", new ProvideICustomerListPresenterProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.visit.di.CrmReportGetAndSetUtil", new ProvideICrmReportGetAndSetUtilProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.im.model.ICmdMessageDeliver", new ProvideICmdMessageDeliverProvidesAdapter(module));
    linker.contributeProvidesBinding("com.talnodex.deprecated._customer.model.ICustomerContactDataManager", new ProvideICustomerContactDataManagerProvidesAdapter(module));
    // Qualified key: the @Named annotation text comes before the type, with a slash between them.
    linker.contributeProvidesBinding("@javax.inject.Named(value=NAME_CRM_PROJECT_NAME)/java.lang.String", new ProvideCrmProjectNameProvidesAdapter(module));
  }

  @Override
  public CRMProjectModule newModule() {
    // Uses the no-argument constructor; CRMProjectModule has no fields, so any fresh instance
    // behaves the same.
    return new CRMProjectModule();
  }

  /**
   * Provides the java.lang.Class binding.
   */
  public static final class ProvideClueSelectActivityProvidesAdapter extends ProvidesBinding<Class> {
    /**
     * Module instance passed in from getBindings; every get() call is forwarded to it.
     */
    private final CRMProjectModule module;

    public ProvideClueSelectActivityProvidesAdapter(CRMProjectModule module) {
      // Arguments: the key; false for not singleton, so each get() runs the provider method again;
      // then the module class and method name, which identify the provider in linker messages.
      super("java.lang.Class", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideClueSelectActivity");
      this.module = module;
      // Library binding: the linker does not report it when no injection point uses it.
      setLibrary(true);
    }

    @Override
    public Class get() {
      // Returns the ClueSelectActivity class object itself, not an instance of it.
      return module.provideClueSelectActivity();
    }
  }

  /**
   * Provides the java.lang.String binding.
   */
  public static final class ProvideTestStringProvidesAdapter extends ProvidesBinding<String> {
    private final CRMProjectModule module;

    public ProvideTestStringProvidesAdapter(CRMProjectModule module) {
      super("java.lang.String", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideTestString");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String get() {
      // Requests for an unqualified String receive this module's fixed test value.
      return module.provideTestString();
    }
  }

  /**
   * Provides the com.talnodex.fragment.BaseMainFragment binding.
   */
  public static final class ProvideCrmHomeFragmentProvidesAdapter extends ProvidesBinding<BaseMainFragment> {
    private final CRMProjectModule module;

    public ProvideCrmHomeFragmentProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.fragment.BaseMainFragment", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideCrmHomeFragment");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public BaseMainFragment get() {
      // Not a singleton, so every injection gets a new home fragment from
      // HomeFragment.newInstance.
      return module.provideCrmHomeFragment();
    }
  }

  /**
   * Provides the com.talnodex.visit.customer.ScheduleDataSource binding.
   */
  public static final class ProvideScheduleDataSourceProvidesAdapter extends ProvidesBinding<ScheduleDataSource> {
    private final CRMProjectModule module;

    public ProvideScheduleDataSourceProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.visit.customer.ScheduleDataSource", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideScheduleDataSource");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScheduleDataSource get() {
      // Each call builds a new ProjectDetailRepo to serve as the schedule data source.
      return module.provideScheduleDataSource();
    }
  }

  /**
   * Provides the java.util.List<com.talnodex.widget.popMenu.entity.MenuItem> binding.
   */
  public static final class ProvideIndustrysProvidesAdapter extends ProvidesBinding<List<MenuItem>> {
    private final CRMProjectModule module;

    public ProvideIndustrysProvidesAdapter(CRMProjectModule module) {
      super("java.util.List<com.talnodex.widget.popMenu.entity.MenuItem>", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideIndustrys");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public List<MenuItem> get() {
      // Can return null rather than an empty list when no industry types are cached, so injection
      // sites must allow for null.
      return module.provideIndustrys();
    }
  }

  /**
   * Provides the com.talnodex.deprecated._customernew.entity.CustomerModifySettings binding.
   */
  public static final class ProvideCustomerModifySettingsProvidesAdapter extends ProvidesBinding<CustomerModifySettings> {
    private final CRMProjectModule module;

    public ProvideCustomerModifySettingsProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.deprecated._customernew.entity.CustomerModifySettings", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideCustomerModifySettings");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CustomerModifySettings get() {
      // Each call gives new settings, with the order mode read from the local store at that
      // moment.
      return module.provideCustomerModifySettings();
    }
  }

  /**
   * Provides the com.talnodex.sync.model.MainSyncHandlerHook binding.
   */
  public static final class ProvideMainSyncHandlerHookProvidesAdapter extends ProvidesBinding<MainSyncHandlerHook> {
    private final CRMProjectModule module;

    public ProvideMainSyncHandlerHookProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.sync.model.MainSyncHandlerHook", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideMainSyncHandlerHook");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainSyncHandlerHook get() {
      // Each injection gets a separate hook object; the hooks share no state.
      return module.provideMainSyncHandlerHook();
    }
  }

  /**
   * Provides the com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter binding.
   */
  public static final class ProvideProjectSelectPresenterProvidesAdapter extends ProvidesBinding<OnlineProjectSearchPresenter> {
    private final CRMProjectModule module;

    public ProvideProjectSelectPresenterProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideProjectSelectPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OnlineProjectSearchPresenter get() {
      // A new presenter per injection, so two injection sites never share search state through
      // this binding.
      return module.provideProjectSelectPresenter();
    }
  }

  /**
   * Provides the com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl$RemoteRepo binding.
   */
  public static final class ProvideOnlineSelectRemoteRepoProvidesAdapter extends ProvidesBinding<OnlineSelectProjectRepoImpl.RemoteRepo> {
    private final CRMProjectModule module;

    public ProvideOnlineSelectRemoteRepoProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl$RemoteRepo", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideOnlineSelectRemoteRepo");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OnlineSelectProjectRepoImpl.RemoteRepo get() {
      // Returns the concrete online selection repo built by the module.
      return module.provideOnlineSelectRemoteRepo();
    }
  }

  /**
   * Provides the com.talnodex.visit.di.ICrmProjectRouter binding.
   */
  public static final class ProvideICustomerListPresenterProvidesAdapter extends ProvidesBinding<ICrmProjectRouter> {
    private final CRMProjectModule module;

    public ProvideICustomerListPresenterProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.visit.di.ICrmProjectRouter", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideICustomerListPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ICrmProjectRouter get() {
      // Returns a ProjectDetailNavigator as the router.
      return module.provideICustomerListPresenter();
    }
  }

  /**
   * Provides the com.talnodex.visit.di.CrmReportGetAndSetUtil binding.
   */
  public static final class ProvideICrmReportGetAndSetUtilProvidesAdapter extends ProvidesBinding<CrmReportGetAndSetUtil> {
    private final CRMProjectModule module;

    public ProvideICrmReportGetAndSetUtilProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.visit.di.CrmReportGetAndSetUtil", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideICrmReportGetAndSetUtil");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CrmReportGetAndSetUtil get() {
      // Returns a ReportSubscriber as the report get-and-set implementation.
      return module.provideICrmReportGetAndSetUtil();
    }
  }

  /**
   * Provides the com.talnodex.im.model.ICmdMessageDeliver binding.
   */
  public static final class ProvideICmdMessageDeliverProvidesAdapter extends ProvidesBinding<ICmdMessageDeliver> {
    private final CRMProjectModule module;

    public ProvideICmdMessageDeliverProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.im.model.ICmdMessageDeliver", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideICmdMessageDeliver");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ICmdMessageDeliver get() {
      // Returns an ImActionHandler, a new one per lookup, as the command message deliverer.
      return module.provideICmdMessageDeliver();
    }
  }

  /**
   * Provides the com.talnodex.deprecated._customer.model.ICustomerContactDataManager binding.
   */
  public static final class ProvideICustomerContactDataManagerProvidesAdapter extends ProvidesBinding<ICustomerContactDataManager> {
    private final CRMProjectModule module;

    public ProvideICustomerContactDataManagerProvidesAdapter(CRMProjectModule module) {
      super("com.talnodex.deprecated._customer.model.ICustomerContactDataManager", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideICustomerContactDataManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ICustomerContactDataManager get() {
      // Returns a ProjectCustomerContactRepo as the contact data manager.
      return module.provideICustomerContactDataManager();
    }
  }

  /**
   * Provides the java.lang.String/@javax.inject.Named("NAME_CRM_PROJECT_NAME") binding.
   */
  public static final class ProvideCrmProjectNameProvidesAdapter extends ProvidesBinding<String> {
    private final CRMProjectModule module;

    public ProvideCrmProjectNameProvidesAdapter(CRMProjectModule module) {
      // Its key carries the same qualifier text as the NAME_CRM_PROJECT_NAME @Named annotation on
      // the module method.
      super("@javax.inject.Named(value=NAME_CRM_PROJECT_NAME)/java.lang.String", false, "com.talnodex.hqcrm.crmcommon.CRMProjectModule", "provideCrmProjectName");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public String get() {
      // The value is at most two characters long, or null or empty when the label store gives
      // that.
      return module.provideCrmProjectName();
    }
  }
}
