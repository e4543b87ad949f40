/*
 * Runs clue pool settings operations off the main thread and reports them to a CluePoolView. Every
 * public method follows one pattern. An RxJava Observable checks network availability and calls
 * one SettingsCache method on the io scheduler. It emits that single result, which is delivered on
 * the Android main thread to a view callback followed by hideLoading3. Failures, including being
 * offline, go to showLoadMoreError and then hideLoading3. addPool, updatePool, deletePool and
 * loadPool call showLoading2 first, while the two list loads do not.
 */
package com.talnodex.hqcrm.settings.presenter;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.model.CluePool2;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.DensityUtils;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CluePoolPresenter extends BasePresenter<CluePoolPresenter.CluePoolView> {

    private static final String TAG = CluePoolPresenter.class.getSimpleName();
    /**
     * One SettingsCache is created per presenter and shared by every operation below.
     */
    private SettingsCache model = null;

    public CluePoolPresenter() {
        model = new SettingsCache();
    }

    /**
     * 添加
     */
    public void addPool(final CluePool2 entity) {
        // showLoading2 runs on the calling thread before the Observable is subscribed; each
        // consumer below ends in hideLoading3.
        getView().showLoading2();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                // The check runs inside subscribe, so it happens on the io thread rather than on
                // the caller's thread.
                boolean flag = DensityUtils.isNetworkAvailable(SOSApplication.getAppContext());
                // When offline, the error is reported and the model call is skipped.
                if (!flag) {
                    subscriber.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    // The String from encodeSettingsPayload is passed unchanged to showSaveResult.
                    String data = model.encodeSettingsPayload(entity);
                    subscriber.onNext(data);
                    subscriber.onComplete();
                } catch (Exception e) {
                    // Model failures are logged with their message and stack trace, then routed to
                    // the same error consumer as the offline case.
                    AppLogger.error(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String res) throws Exception {
                // observeOn moves this onto the main thread, where the result is shown before the
                // loading indicator is hidden; onComplete has no handler.
                getView().showSaveResult(res);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // In the offline case the message is the wangluoweilianjie_qingjianchawang string
                // resource; otherwise it is the thrown exception's message, which may be null.
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }


    /**
     * 更新
     */
    public void updatePool(final CluePool2 entity) {
        // Same flow as addPool, except that the entity goes through encodeSettingsRecord.
        getView().showLoading2();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                boolean flag = DensityUtils.isNetworkAvailable(SOSApplication.getAppContext());
                if (!flag) {
                    subscriber.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    String data = model.encodeSettingsRecord(entity);
                    subscriber.onNext(data);
                    subscriber.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String res) throws Exception {
                getView().showSaveResult(res);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

    /**
     * 删除
     */
    public void deletePool(final long id) {
        // Same flow, but getSettingDataById(id) supplies the String and showDeleteResult receives
        // it.
        getView().showLoading2();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                boolean flag = DensityUtils.isNetworkAvailable(SOSApplication.getAppContext());
                if (!flag) {
                    subscriber.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    // This class does not inspect the returned String; the view decides what it
                    // means.
                    String data = model.getSettingDataById(id);
                    subscriber.onNext(data);
                    subscriber.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String res) throws Exception {
                getView().showDeleteResult(res);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

    /**
     * 单个查询
     */
    public void loadPool(final long id) {
        // Loads one pool by id and hands it to showPool.
        getView().showLoading2();
        Observable.create(new ObservableOnSubscribe<CluePool2>() {
            @Override
            public void subscribe(ObservableEmitter<CluePool2> subscriber) throws Exception {
                boolean flag = DensityUtils.isNetworkAvailable(SOSApplication.getAppContext());
                if (!flag) {
                    subscriber.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    CluePool2 data = model.getSettingById(id);
                    // RxJava 2 rejects a null onNext, so a null from getSettingById reaches the
                    // error consumer as a NullPointerException instead of reaching showPool.
                    subscriber.onNext(data);
                    subscriber.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CluePool2>() {
            @Override
            public void accept(CluePool2 res) throws Exception {
                getView().showPool(res);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

    /**
     * Lists pools via getSettingList without calling showLoading2, yet both outcomes still call
     * hideLoading3.
     */
    public void loadPools() {
        Observable.create(new ObservableOnSubscribe<List<CluePool2>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CluePool2>> subscriber) throws Exception {
                boolean flag = DensityUtils.isNetworkAvailable(SOSApplication.getAppContext());
                if (!flag) {
                    subscriber.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    // A model exception here is logged under TAG before it reaches
                    // showLoadMoreError.
                    List<CluePool2> data = model.getSettingList();
                    subscriber.onNext(data);
                    subscriber.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CluePool2>>() {
            @Override
            public void accept(List<CluePool2> res) throws Exception {
                getView().showPools(res);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

    /**
     * Reads getSettingListFromCache, but the same network check runs first, so when offline this
     * fails before the cache is read.
     */
    public void loadPoolsAll() {
        Observable.create(new ObservableOnSubscribe<List<CluePool2>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CluePool2>> subscriber) throws Exception {
                boolean flag = DensityUtils.isNetworkAvailable(SOSApplication.getAppContext());
                if (!flag) {
                    subscriber.onError(new RuntimeException(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang)));
                    return;
                }
                try {
                    List<CluePool2> data = model.getSettingListFromCache();
                    subscriber.onNext(data);
                    subscriber.onComplete();
                } catch (Exception e) {
                    AppLogger.error(TAG, e.getMessage(), e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<CluePool2>>() {
            @Override
            public void accept(List<CluePool2> res) throws Exception {
                // Both list loads deliver to the same showPools callback, so the view cannot tell
                // which call produced a list.
                getView().showPools(res);
                getView().hideLoading3();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showLoadMoreError(throwable.getMessage());
                getView().hideLoading3();
            }
        });
    }

    /**
     * Callbacks are invoked on the Android main thread; each finished operation calls a result or
     * error callback and then hideLoading3.
     */
    public interface CluePoolView {

        void showLoading2();

        void hideLoading3();

        void showSaveResult(String res);

        void showDeleteResult(String res);

        void showPool(CluePool2 res);

        void showPools(List<CluePool2> res);

        void showLoadMoreError(String text);
    }
}
