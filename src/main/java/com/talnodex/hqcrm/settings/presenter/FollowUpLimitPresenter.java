/*
 * Loads and saves follow-up limit groups for a settings list view. The HTTP service is chosen from
 * a limit-type code. onRefresh fetches the groups and shows them; when the list comes back empty,
 * it adds one placeholder group with limit -1 first. saveRules submits the edited parameters, then
 * toasts success and closes the screen. Both requests run on IO, deliver on the main thread, show
 * a loading dialog on subscribe, and are registered with addDisposable. Errors hide loading and
 * toast the message only while a view is attached.
 */
package com.talnodex.hqcrm.settings.presenter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.remote.HttpCrmService;
import com.talnodex.hqcrm.settings.model.ApplyScopeParam;
import com.talnodex.hqcrm.settings.model.PoolApplyScope;
import com.talnodex.hqcrm.settings.ui.SettingListView;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FollowUpLimitPresenter extends SearchBasePresenter<SettingListView> {

    private HttpCrmService dataSource;

    private String limitType;

    public FollowUpLimitPresenter(SettingListView param, String limitType) {
        super(param);
        // limitType selects both the data source here and the title in getTitle.
        dataSource = HttpCrmService.fromTypeCode(limitType);
        this.limitType = limitType;
    }

    @Override
    public void onRefresh() {
        addDisposable(dataSource.fetchGroups().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(showLoadingConsumer())
            .subscribe(new Consumer<List<PoolApplyScope>>() {
                @Override
                public void accept(@NonNull List<PoolApplyScope> poolApplyScopes) throws Exception {
                    hideLoading();
                    //新增 一个item
                    if (CollectionUtils.isEmpty(poolApplyScopes)) {
                        PoolApplyScope fakeScope = new PoolApplyScope();
                        fakeScope.setLimit(-1);
                        poolApplyScopes.add(fakeScope);
                    }

                    getView().showItems(poolApplyScopes);
                }
            }, errorConsumer()));
    }

    public void saveRules(List<ApplyScopeParam> list) {
        addDisposable(dataSource.saveGroups(list).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(showLoadingConsumer())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    hideLoading();

                    getView().showToast(StringResolver.getString(R.string.shezhichenggong));
                    getView().finish();
                }
            }, errorConsumer()));
    }

    public String getTitle() {
        // Only the exact code "0" gives the customer title; any other code, including null, gives
        // the other title.
        return "0".equals(limitType) ?
            StringResolver.getString(R.string.genjinkehushangxian_lanwei)
            : StringResolver.getString(
                R.string.xiansuogenjinshangxianshezhi);
    }

    private Consumer<Disposable> showLoadingConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {

                getView().showLoadingDialog();
            }
        };
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                SettingListView listView = getView();
                // When no view is attached, this skips both hiding the loading dialog and the
                // toast.
                if (listView != null) {
                    hideLoading();
                    listView.showToast(throwable.getMessage());
                }
            }
        };
    }

    private void hideLoading() {
        SettingListView listView = getView();
        if (listView != null) {
            // Used on the success paths and by errorConsumer, always behind the same null check.
            listView.dismissLoading();
        }
    }

}
