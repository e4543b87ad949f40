/*
 * Sits between the function list view and one entrance. It copies the entrance's services for
 * display, flips a service on tap, and hands the entrance back on confirm. The view is attached in
 * the constructor, and each method calls getView(), so calls are expected while that view is
 * attached.
 */
package com.talnodex.ent_plugin.page.function_list;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;

import java.util.ArrayList;
import java.util.List;

public class PluginEntranceFunctionListPresenter extends MvpPresenter<PluginEntranceFunctionListContract.View2> implements PluginEntranceFunctionListContract.Presenter {

    /**
     * Working copy of the entrance's services. Its elements are the same objects the entrance
     * holds, so toggles change the entrance that confirmSelection returns.
     */
    private final List<PluginService> services;
    private final PluginEntrance entrance;

    PluginEntranceFunctionListPresenter(PluginEntranceFunctionListContract.View2 view, PluginEntrance entrance) {
        attach(view);
        this.entrance = entrance;
        services = new ArrayList<>();
    }

    @Override
    public void loadServices() {
        // Clearing first makes a repeated load replace the list rather than append to it. A null
        // service list shows as empty.
        services.clear();
        List<PluginService> current = entrance.getServices();
        if (current != null) {
            services.addAll(current);
        }
        getView().showServices(services);
    }

    @Override
    public void toggleService(int position, PluginService service) {
        // Passes the negation of isEnabled() to setChecked, then asks the view to redraw only that
        // row.
        service.setChecked(!service.isEnabled());
        getView().refreshItem(position);
    }

    @Override
    public void confirmSelection() {
        getView().finishWithResult(entrance);
    }
}
