/*
 * Handles the role picker and the final link request on a partner selection screen. chooseRole
 * opens the inherited role dialog and forwards the pick to the view. linkPartners sends the chosen
 * partners to the customer or project endpoint, depending on sourceFlag. On success it shows a
 * toast, posts a PartnerStringList event on RxBus, which PartnerCustomerPresenter turns into a
 * pending refresh, and then finishes the view; setParams must therefore run first.
 */
package com.talnodex.hqcrm.partner.presenter;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.base.Event;
import com.talnodex.hqcrm.partner.api.PartnerServiceProxy;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.event.PartnerStringList;
import com.talnodex.hqcrm.partner.ui.PartnerSelectView;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PartnerRelatePresenter extends PartnerRolePresenter<PartnerSelectView> {

    private PartnerServiceProxy partnerRepository = new PartnerServiceProxy();

    private String partnerCode;
    private String customerCode;
    private String sourceFlag;

    public PartnerRelatePresenter(PartnerSelectView selectPartners) {
        super(selectPartners);
    }

    /**
     * partnerCode keys the project request and customerCode keys the customer request; sourceFlag
     * chooses between them.
     */
    public void setParams(String partnerCode, String customerCode, String sourceFlag) {
        this.partnerCode = partnerCode;
        this.customerCode = customerCode;
        this.sourceFlag = sourceFlag;
    }

    public void chooseRole(String ownerCode) {
        showRoleSelection(ownerCode);
    }

    @Override
    protected void onRoleSelected(Partner.PartnerRole selected) {
        super.onRoleSelected(selected);
        // Receives null when the empty role was picked, since the base class converts that
        // sentinel before calling here.
        getView().onRoleSelected(selected);
    }

    /**
     * The loading dialog is dismissed in doOnComplete on success and in the error consumer on
     * failure, so each path closes it once.
     */
    public void linkPartners(List<Partner> partners) {
        addDisposable(buildLinkRequest(partners).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showLoadingDialog();
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().dismissLoading();
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        onLinkSucceeded();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().dismissLoading();
                        ToastUtils.show(getActivity2(), throwable.getMessage());
                    }
                })
        );
    }


    private void onLinkSucceeded() {
        Toast toast = Toast.makeText(getActivity2(), "\u5173\u8054\u6210\u529f", Toast.LENGTH_SHORT);
        // The toast is shown through the GrowingIO agent so it can be tracked.
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        // Posted before finish, so the list screen is already marked stale when it resumes.
        RxBus.getInstance().post(new PartnerStringList(Event.EventType.CRATE));
        getView().finish();
    }

    /**
     * Customer mode adds the partners under customerCode; any other flag adds them to the project
     * given by partnerCode.
     */
    private io.reactivex.Completable buildLinkRequest(List<Partner> partners) {
        return isCustomerData() ? partnerRepository.addCustomerPartners(customerCode, partners)
                : partnerRepository.addProjectPartners(partnerCode, partners);
    }

    /**
     * Only the exact string "flag_customer_data" selects customer mode.
     */
    private boolean isCustomerData() {
        return "flag_customer_data".equals(sourceFlag);
    }
}
