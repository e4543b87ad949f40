/*
 * Creates an IM group from the picker. Confirming calls submit, which shows a loading dialog and
 * subscribes to EventBus. On an io scheduler thread it then joins the IM accounts of the fixed
 * items and the selected items into one comma-separated string for
 * GroupOperationHandler.createGroup. When a NewGroupMessage arrives, the helper unsubscribes and
 * closes the dialog, and it closes the picker only when a group id came back.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.log.AppLogger;
import com.talnodex.messages.NewGroupMessage;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CreateGroupBizHelper extends BizHelper {
    @Override
    public String getTitle() {
        return StringResolver.getString(R.string.tianjiachengyuan);
    }

    @Override
    public boolean supportsEmptyResult() {
        return false;
    }

    /**
     * 创建IM群组
     */
    @Override
    public void submit() {
        final List<MenuItem> selected = view.getSelectedItems();
        // An empty or null selection returns before any dialog or subscription, which matches
        // supportsEmptyResult returning false.
        if (CollectionUtils.isEmpty(selected)) {
            return;
        }
        // Subscribing before the background work starts means a NewGroupMessage posted during
        // createGroup finds this helper listening. onEventMainThread undoes the registration.
        EventBus.getDefault().register(this);
        LoadingDialog.with(getActivity())
                .showLoading(getActivity().getString(R.string.common_please_later), StringResolver.getString(R.string.zhengzaichuangjianqunzu___));

        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                List<MenuItem> selectedItem = view.getFixedItems();
                // Each account is prefixed with a comma and the single leading comma is cut
                // afterwards. Example: fixed item A and picks B and C build ",A,B,C", which
                // becomes "A,B,C".
                StringBuilder builder = new StringBuilder();
                if (!CollectionUtils.isEmpty(selectedItem)) {
                    // Fixed items come first, so they lead the member string ahead of the user's
                    // picks.
                    for (MenuItem item : selectedItem) {
                        builder.append(",").append(item.getImAccount());
                    }
                }
                for (MenuItem item : selected) {
                    builder.append(",").append(item.getImAccount());
                }
                String members = builder.toString();
                if (members.startsWith(",")) {
                    members = members.substring(1, members.length());
                }
                if (!TextUtils.isEmpty(members)) {
                    AppLogger.info("IM", "creating group");
                    GroupOperationHandler.createGroup(getActivity(), members);
                }
            }
        });
    }

    /**
     * The group is made (or could not be): the picker stops listening and closes its dialog, and
     * closes itself once the group exists.
     */
    public void onEventMainThread(NewGroupMessage message) {
        EventBus.getDefault().unregister(this);
        LoadingDialog.with(getActivity()).dismiss();
        // A null group id still dismisses the dialog and unregisters, but leaves the picker open.
        if (message.getGroupId() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onConfirm(List<MenuItem> result) {
        submit();
    }
}
