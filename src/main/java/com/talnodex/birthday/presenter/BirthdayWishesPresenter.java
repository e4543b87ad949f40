/*
 * Loads data for the birthday wishes screen in one of two modes, fixed at construction by the type
 * string. Edit mode fetches wish pages through the shared BirthdayDataRepository and passes wishes
 * and summary to the view, which must then implement BirthdayWishEditView. Browse mode fetches
 * birthday groups instead. Results and failures are posted to the UI thread, where loading is
 * hidden and the view gets page > 1 as a flag.
 */
package com.talnodex.birthday.presenter;

import android.text.TextUtils;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.BirthdayContract.BirthdayWishEditView;
import com.talnodex.birthday.BirthdayContract.BirthdayWishesView;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayWish;
import com.talnodex.birthday.model.BirthdayWishPage;
import com.talnodex.birthday.model.source.BirthdayDataRepository;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.presenter.BasePresenter;

import java.util.List;

public class BirthdayWishesPresenter extends BasePresenter<BirthdayWishesView> {

    /**
     * Only the exact strings TYPE_WISHES_EDIT and TYPE_WISHES_BROWSE do anything; any other value
     * makes loadWishes a no-op.
     */
    private final String type;
    private final String tag = "BirthdayWishesPresenter";
    /**
     * The repository comes from getInstance, so its state is shared with every other caller of it.
     */
    private BirthdayDataRepository dataSource = BirthdayDataRepository.getInstance();

    public BirthdayWishesPresenter(String type) {
        this.type = type;
    }

    /**
     * 加载祝福数据
     *
     * @param page 需要加载的页数
     */
    public void loadWishes(final int page) {
        if (TextUtils.equals("TYPE_WISHES_EDIT", type)) {
            // The loading indicator is shown only for the first page, yet hideLoading runs on
            // every result.
            if (page == 1) {
                getView().showLoading();
            }
            dataSource.fetchWishPage(page, new DataCallback<BirthdayWishPage>() {
                @Override
                public void onSuccess(final BirthdayWishPage wishPage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            // A null page becomes a null list and an empty summary rather than a
                            // failure.
                            List<BirthdayWish> content = wishPage == null ? null : wishPage.getWishes();
                            String summary = wishPage == null ? "" : wishPage.getSummary();
                            ((BirthdayWishEditView) getView()).showWishes(content, summary, page > 1);
                        }
                    });
                }

                @Override
                public void onFailure(final int code, final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            AppLogger.info(tag, code + " | " + msg);
                            // The flag is true for pages after the first: page 1 gives false, page
                            // 3 gives true.
                            getView().onLoadFailed(page > 1);
                        }
                    });
                }
            });
        } else if (TextUtils.equals("TYPE_WISHES_BROWSE", type)) {
            // Browse mode shows loading for every page, not only the first.
            getView().showLoading();
            dataSource.fetchGroupPage(page, new DataCallback<List<BirthdayGroup>>() {
                @Override
                public void onSuccess(final List<BirthdayGroup> groups) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            // Groups go to the view exactly as received, including a null list.
                            getView().showGroups(groups, page > 1);
                        }
                    });
                }

                @Override
                public void onFailure(final int code, final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure is logged as code, " | ", then message; code 500 with
                            // message "timeout" logs "500 | timeout".
                            AppLogger.info(tag, code + " | " + msg);
                            getView().hideLoading();
                            getView().onLoadFailed(page > 1);
                        }
                    });
                }
            });
        }
    }

}
