/*
 * Supplies the CRM project feature's implementations and settings-derived values to the app's
 * object graph. Each @Provides method either builds a fresh project-specific implementation of a
 * shared interface or reads current values from settings. The annotation lists the classes the
 * graph may inject and those needing static injection. overrides lets these providers replace
 * same-keyed ones from other modules, and complete false allows depending on bindings made
 * elsewhere. The module keeps no fields, so values such as the project name and the industry list
 * are read again on each injection.
 */
package com.talnodex.hqcrm.crmcommon;

import android.text.TextUtils;

import com.talnodex.commonfilters.processer.ProcessorCache;
import com.talnodex.customer.contact.choose.ChooseCustomerContactPresenter;
import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customernew.entity.CustomerModifySettings;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.clue.ui.Clue2CustomerAcitivity;
import com.talnodex.hqcrm.crmcommon.im.ImActionHandler;
import com.talnodex.hqcrm.customer.ui.BaseInfoFragment;
import com.talnodex.hqcrm.home.ui.HomeFragment;
import com.talnodex.hqcrm.projectsearch.OnlineProjectSearchPresenter;
import com.talnodex.hqcrm.project.repo.ProjectCustomerContactRepo;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.presenter.ProjectDetailNavigator;
import com.talnodex.hqcrm.repo.OnlineSelectProjectRepoImpl;
import com.talnodex.hqcrm.report.ui.ClueSelectActivity;
import com.talnodex.hqcrm.report.subscription.ReportSubscriber;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.im.message_receive.parser.CmdNormalProcessor;
import com.talnodex.im.model.ICmdMessageDeliver;
import com.talnodex.im.view.widget.ProjectIcon;
import com.talnodex.sync.SyncContext;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.model.MainSyncHandler;
import com.talnodex.sync.model.MainSyncHandlerHook;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.di.ICrmProjectRouter;
import com.talnodex.visit.di.CrmReportGetAndSetUtil;
import com.talnodex.visit.customer.ScheduleDataSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Named;

@Module(
        complete = false,
        library = true,
        injects = {
                com.talnodex.activity.MainFragmentActivity.class,
                com.talnodex.visit.fragment.ScheduleListFragment.class,
                com.talnodex.hqcrm.ui.impl.OnlineSelectActivity.class,
                com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity.class,
                com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment.class,
                MainSyncHandler.class,
                OnlineSelectProjectRepoImpl.class,
                Clue2CustomerAcitivity.class,
                com.talnodex.activity.VisitDetailActivity.class,
                ChooseCustomerContactPresenter.class,
                ProcessorCache.class,
                BaseInfoFragment.class,
                ProjectIcon.class,
                VisitDetailActivityNew.class,
        },
        staticInjections = {
                UserSettingsUploadAndSaveUtil.class,
                CmdNormalProcessor.class,
        },
        overrides = true
)
public class CRMProjectModule {

    // Project label shortened to at most its first two characters
    @Named("NAME_CRM_PROJECT_NAME")
    @Provides
    String provideCrmProjectName() {
        String projectName = ProjectNameLabels.getProjectName();
        // isEmpty guards the length call against null. Example: a five-character label keeps
        // characters 0 and 1; a label of one or two characters, or a null or empty one, is
        // returned unchanged.
        if (!TextUtils.isEmpty(projectName) && projectName.length() > 2) {
            projectName = projectName.substring(0, 2);
        }
        return projectName;
    }

    @Provides
    public Class provideClueSelectActivity() {
        return ClueSelectActivity.class;
    }

    @Provides
    public String provideTestString() {
        return "crm___";
    }

    @Provides
    public BaseMainFragment provideCrmHomeFragment() {
        // A new fragment per injection, since the provider is not a singleton.
        return HomeFragment.newInstance();
    }

    @Provides
    public ScheduleDataSource provideScheduleDataSource() {
        return new ProjectDetailRepo();
    }

    @Provides
    public List<MenuItem> provideIndustrys() {
        // Stays null, not an empty list, when the cache returns null or no items.
        List<MenuItem> result = null;
        List<ConfigItem> industrys = new SettingsCache().loadCustomerIndustryTypes(false);
        if (null != industrys && industrys.size() > 0) {
            result = new ArrayList<MenuItem>();
            // Keeps the cached order; for example, three config items give three menu items, each
            // with its code from the item's key and its name from its value.
            for (ConfigItem i : industrys) {
                MenuItem item = new MenuItem();
                item.setCode(i.getKey());
                item.setName(i.getValue());
                result.add(item);
            }
        }
        return result;
    }

    @Provides
    public CustomerModifySettings provideCustomerModifySettings() {
        // Read at each injection, so a later change to the switch reaches only settings injected
        // after the change, not ones already handed out.
        LocalSettingsStore localSettingsStore = new LocalSettingsStore();
        CustomerModifySettings settings = new CustomerModifySettings();
        settings.setOrderMode(localSettingsStore.getSwitch("hqcrm_ordermode"));
        return settings;
    }

    // Adds a sync task that refreshes the CRM settings during the main sync
    @Provides
    public MainSyncHandlerHook provideMainSyncHandlerHook() {
        return new MainSyncHandlerHook() {
            @Override
            public void addSyncTasks(HashMap<String, SyncTask> tasks, SyncContext context, String __) {
                tasks.put(__, new SyncTask(__) {
                    @Override
                    public void run() {
                        // The task is marked finished only after the settings sync returns; if the
                        // sync throws, setFinished is not reached.
                        new SettingsCache().syncCrmEntAndPersonalSettings();
                        setFinished(true);
                    }
                });
            }
        };
    }

    @Provides
    public OnlineProjectSearchPresenter provideProjectSelectPresenter() {
        return new OnlineProjectSearchPresenter();
    }

    @Provides
    public OnlineSelectProjectRepoImpl.RemoteRepo provideOnlineSelectRemoteRepo() {
        // The concrete repo sits in the project.repo.api package and is written fully qualified;
        // it is separate from the imported OnlineSelectProjectRepoImpl whose RemoteRepo type it
        // fulfils.
        return new com.talnodex.hqcrm.project.repo.api.OnlineProjectSelectRepoImpl();
    }

    @Provides
    ICrmProjectRouter provideICustomerListPresenter() {
        // Bound under the router interface; the presenter wording of the method name does not
        // affect the binding.
        return new ProjectDetailNavigator();
    }

    @Provides
    CrmReportGetAndSetUtil provideICrmReportGetAndSetUtil() {
        return new ReportSubscriber();
    }

    @Provides
    ICmdMessageDeliver provideICmdMessageDeliver() {
        return new ImActionHandler();
    }

    @Provides
    public ICustomerContactDataManager provideICustomerContactDataManager() {
        return new ProjectCustomerContactRepo();
    }

}
