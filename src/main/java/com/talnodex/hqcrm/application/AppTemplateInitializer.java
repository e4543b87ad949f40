/*
 * Registers four data sources with the shared TemplateManager singleton and then installs a
 * process-wide RxJava error handler that drops every error passed to it. ProductApp.onCreate calls
 * it after the base application has started, so the registered objects are built on that startup
 * path.
 */
package com.talnodex.hqcrm.application;

import com.talnodex.hqcrm.clue.api.ClueApiImpl;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.clue.facade.local.LocalClueOptionStore;
import com.talnodex.hqcrm.contract2.data.ContractDataManager;
import com.talnodex.hqcrm.order.data.OrderRepository;
import com.talnodex.hqcrm.project.repo.ProjectListRepo;
import com.talnodex.plugin.template.TemplateManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 注释：注册模版数据
 *
 */
public class AppTemplateInitializer {

    public static void registerTemplates() {
        TemplateManager.getInstance().register(new ProjectListRepo());
        TemplateManager.getInstance().register(new OrderRepository());
        TemplateManager.getInstance().register(new ContractDataManager());
        TemplateManager.getInstance().register(
                new ClueManager(new ClueApiImpl(), new LocalClueOptionStore())
        );
        // Install a global Rx error handler that ignores undeliverable errors
        if (RxJavaPlugins.getErrorHandler() == null) {
            // The outer check skips locking once a handler exists. The inner check, made under the
            // lock, stops two threads that both passed the outer check from each installing a
            // handler.
            synchronized (RxJavaPlugins.class) {
                if (RxJavaPlugins.getErrorHandler() == null) {
                    // The empty accept body swallows every throwable routed to the plugin handler,
                    // so such errors are neither logged nor rethrown.
                    RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                        }
                    });
                }
            }
        }
    }
}
