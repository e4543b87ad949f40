/*
 * Base presenter that shows a single-choice dialog of partner roles and hands the choice to
 * onRoleSelected for subclasses to act on. The role list is fetched from partner config on the
 * first showRoleSelection call and then kept in roles, so later calls open the dialog at once. The
 * list built here starts with an empty role, and choosing it is reported as null.
 */
package com.talnodex.hqcrm.partner.presenter;

import android.support.v4.app.FragmentActivity;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.dlg.SelectionListener;
import com.talnodex.hqcrm.crmcommon.dlg.SinlgeChoiceDlgFragment;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.partner.api.PartnerServiceProxy;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.Partner.PartnerRole;
import com.talnodex.hqcrm.partner.entity.PartnerConfig;
import com.talnodex.hqcrm.partner.ui.PartnerView;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PartnerRolePresenter<V extends PartnerView> extends SearchBasePresenter<V> {
    private PartnerServiceProxy partnerRepository = new PartnerServiceProxy();
    /**
     * Null until a config load succeeds; after a failed load it stays null, so the next
     * showRoleSelection tries again.
     */
    private List<PartnerRole> roles;
    /**
     * Role code the dialog preselects.
     */
    private String selectedValue;

    public PartnerRolePresenter(V baseView2) {
        super(baseView2);
    }

    public void showRoleSelection(String selectedValue) {
        // Null is replaced with "empty", the same fallback PartnerCustomerPresenter uses when no
        // role is found.
        this.selectedValue = selectedValue == null ? "empty" : selectedValue;
        if (roles == null) {
            loadRoles();
        } else {
            showChoiceDialog();
        }
    }

    private void showChoiceDialog() {
        // getActivity2 is cast to FragmentActivity because the dialog needs its support
        // FragmentManager.
        SinlgeChoiceDlgFragment.show(((FragmentActivity) getActivity2()).getSupportFragmentManager(),
                StringResolver.getString(R.string.xiugaijuese), selectedValue, roles,
                new SelectionListener<PartnerRole>() {
                    @Override
                    public void onSelected(PartnerRole obj) {
                        PartnerRole selected = obj;
                        // The empty sentinel is turned into null, so subclasses see "no role" as
                        // null rather than as a role object.
                        if (Partner.isEmptyRole(obj)) {
                            selected = null;
                        }
                        onRoleSelected(selected);
                    }
                });
    }

    /**
     * Hook that does nothing here; subclasses override it and call super.
     */
    protected void onRoleSelected(PartnerRole role) {

    }

    private void loadRoles() {
        addDisposable(partnerRepository.loadPartnerConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoadingDialog();
                    }
                })
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().dismissLoading();
                    }
                })
                .subscribe(new Consumer<PartnerConfig>() {
                    @Override
                    public void accept(PartnerConfig config) throws Exception {
                        // The list is rebuilt on each successful load, with the empty role first
                        // so the user can clear a role.
                        roles = new ArrayList<>();
                        roles.add(Partner.createEmptyRole());
                        List<ConfigItem> items = config.getKeyValues();
                        if (items != null) {
                            for (ConfigItem item : items) {
                                // Only non-null items with deletedFlag 0 are kept, using label as
                                // name and key as code. For example, items [A (flag 0), B (flag
                                // 1), null] give roles [empty, A].
                                if (item != null && item.getDeletedFlag() == 0) {
                                    PartnerRole role = new PartnerRole();
                                    role.setName(item.getLabel());
                                    role.setCode(item.getKey());
                                    roles.add(role);
                                }
                            }
                        }
                        // The dialog opens only after a successful load; on failure the user sees
                        // a toast instead.
                        showChoiceDialog();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // doAfterTerminate also dismisses the dialog, so dismissLoading runs twice
                        // on this path.
                        getView().dismissLoading();
                        ToastUtils.show(getActivity2(), throwable.getMessage());
                    }
                })
        );
    }
}
