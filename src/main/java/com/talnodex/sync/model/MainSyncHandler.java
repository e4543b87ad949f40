package com.talnodex.sync.model;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.sync.SyncContext;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.model.task.FunctionAuthorityTask;
import com.talnodex.sync.model.task.GoogleEnvironmentTask;
import com.talnodex.sync.model.task.ImLoginTask;
import com.talnodex.sync.model.task.ModuleAuthorityTask;
import com.talnodex.sync.model.task.PreloadTask;
import com.talnodex.sync.model.task.ServerConfigTask;
import com.talnodex.sync.model.task.SyncStepTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * The main sync after the login: it loads the modules and the function authorities of the user
 * and the enterprise's templates, and then runs the steps the product adds through its
 * MainSyncHandlerHook (the CRM settings).
 */
public class MainSyncHandler {

    /** The key under which the product's hook puts its step. */
    public static final String KEY_PRODUCT_TASK = "ProductSyncTask";

    public static final String SERVER_CONFIG_TASK = "SERVER_CONFIG_TASK";

    public static final String ORGANIZATION_TASK = "ORGANIZATION_TASK";

    public static final String PRELOAD_TASK = "PRELOAD_TASK";

    public static final String IM_LOGIN_TASK = "IM_LOGIN_TASK";

    public static final String TEMPLATE_TASK = "TEMPLATE_TASK";

    public static final String DATA_SYNC_TASK = "DATA_SYNC_TASK";

    @Inject
    MainSyncHandlerHook syncHandlerHook;

    private final Context context;

    public MainSyncHandler(Context context) {
        this.context = context;
        SOSApplication.getInstance().inject(this);
    }

    /**
     * The steps in the order they run: the authorities, the enterprise configuration, the
     * organization and its report menus, the chat login and the templates first, then the device's
     * data sync (with a sync context) and the product's.
     */
    public List<SyncTask> createTasks(SyncContext syncContext) {
        LinkedHashMap<String, SyncTask> tasks = new LinkedHashMap<String, SyncTask>();
        tasks.put(ModuleAuthorityTask.NAME, new ModuleAuthorityTask(context, ModuleAuthorityTask.NAME));
        tasks.put(FunctionAuthorityTask.NAME, new FunctionAuthorityTask(context, FunctionAuthorityTask.NAME));
        tasks.put(SERVER_CONFIG_TASK, new ServerConfigTask(SERVER_CONFIG_TASK));
        tasks.put(GoogleEnvironmentTask.NAME, new GoogleEnvironmentTask(context, GoogleEnvironmentTask.NAME));
        tasks.put(ORGANIZATION_TASK, new SyncTask(ORGANIZATION_TASK) {
            @Override
            public void run() {
                setFinished(EmployeeManager.getInstance().refresh());
            }
        });
        tasks.put(PRELOAD_TASK, new PreloadTask(PRELOAD_TASK));
        tasks.put(IM_LOGIN_TASK, new ImLoginTask(IM_LOGIN_TASK));
        tasks.put(TEMPLATE_TASK, new SyncTask(TEMPLATE_TASK) {
            @Override
            public void run() {
                // The user's enterprise templates; the HTTP client answers on the main thread.
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TemplateManager.getInstance().refresh();
                    }
                });
                setFinished(true);
            }
        });
        if (syncContext != null) {
            tasks.put(DATA_SYNC_TASK, new SyncStepTask(syncContext, DATA_SYNC_TASK));
        }
        if (syncHandlerHook != null) {
            syncHandlerHook.addSyncTasks(tasks, syncContext, KEY_PRODUCT_TASK);
        }
        return new ArrayList<SyncTask>(tasks.values());
    }

    /** Runs the steps one after the other on the calling thread, which must not be the main one;
     * once the authorities are stored, authorized (when given) goes to the main thread. */
    public void run(SyncContext syncContext, Runnable authorized) {
        for (SyncTask task : createTasks(syncContext)) {
            if (!task.isCancelled()) {
                task.run();
            }
            if (authorized != null && FunctionAuthorityTask.NAME.equals(task.getId())) {
                SOSApplication.getInstance().runOnUiThread(authorized);
            }
        }
    }
}
