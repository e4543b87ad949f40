package com.talnodex.ent_plugin.page.function_list;

import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;

import java.util.List;

/**
 * The function list of one entrance: the functions it offers, each switched on or off.
 */
public interface PluginEntranceFunctionListContract {

    interface View2 {
        void showServices(List<PluginService> services);

        void refreshItem(int position);

        void finishWithResult(PluginEntrance entrance);
    }

    interface Presenter {
        void loadServices();

        void toggleService(int position, PluginService service);

        void confirmSelection();
    }
}
