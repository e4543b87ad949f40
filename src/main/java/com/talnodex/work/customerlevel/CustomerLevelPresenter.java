/*
 * Holds the editable list of customer levels for CustomerLevelView and keeps the view in step with
 * it. loadLevels fetches the list on the background executor, replaces it on the main thread and
 * records the code of every loaded level. Add, move and delete then work on that same list and
 * call showLevels after each change. Deleting a level whose code was recorded goes through the
 * model's server call, while other levels are removed locally. A separate flag is loaded from the
 * model, cached in CustomerSettingCache and toggled there.
 */
package com.talnodex.work.customerlevel;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.customer.data.setting.CustomerSettingCache;
import com.talnodex.customer.data.setting.CustomerSettingStore;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.work.mvp.model.CustomerLevelLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomerLevelPresenter extends MvpPresenter<CustomerLevelView> {

    private final CustomerLevelLoader model;
    /**
     * Replaced as a whole on each load; add, move and delete change it in place.
     */
    private List<CustomerLevel> levels;
    private CustomerSettingStore customerRepo;

    // 已保存到服务端的等级编码，删除时需要请求服务端
    private final Set<String> levelCodes;

    public CustomerLevelPresenter(CustomerLevelView view) {

        // The view is attached first, so later callbacks can reach it through getView.
        attach(view);

        model = new CustomerLevelLoader();
        levels = new ArrayList<>();
        customerRepo = CustomerSettingCache.getInstance();

        levelCodes = new HashSet<>();
    }

    /**
     * The list is fetched on the background executor. The list and levelCodes are replaced, and
     * the view touched, only through postOnMainThread.
     */
    public void loadLevels() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final List<CustomerLevel> loaded = model.getLevels();
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        levels = loaded;
                        levelCodes.clear();
                        // Rebuilt from scratch on every load, so after a reload it holds only the
                        // codes of the levels the model returned.
                        levelCodes.addAll(CollectionUtils.extract(levels,
                                new CollectionUtils.Converter<CustomerLevel, String>() {
                                    @Override
                                    public String convert(CustomerLevel element) {
                                        return element.getCode();
                                    }
                                }));
                        getView().showLevels(levels);
                    }
                });
            }
        });
    }

    public void loadAllowSameContact() {
        model.getAllowSameContact(new DataCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean allow) {
                // The flag is cached in the repository on the callback's thread, and only the view
                // update is posted to the main thread. A failure leaves both the cache and the
                // view unchanged.
                customerRepo.setNeedCustomerLevel(allow);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showAllowSameContact(allow);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    public void toggleAllowSameContact() {
        // Flips the cached value and shows it at once; this method does not call the model.
        boolean newAllow = !customerRepo.isNeedCustomerLevel();

        customerRepo.setNeedCustomerLevel(newAllow);

        getView().showAllowSameContact(newAllow);
    }

    public void addLevel() {
        CustomerLevel level = new CustomerLevel();
        // The new level starts with an empty name and no code set here, so deleting it normally
        // takes the local branch of deleteLevelByCode.
        level.setName("");
        levels.add(level);
        getView().showLevels(levels);
    }

    public void moveLevel(int from, int to) {
        CollectionUtils.move(levels, from, to);
        getView().showLevels(levels);
    }

    public void deleteLevel(final int position) {
        // An out-of-range position does nothing; otherwise the level's own code decides how
        // deleteLevelByCode removes it.
        if (CollectionUtils.isValidIndex(levels, position)) {
            CustomerLevel level = levels.get(position);
            deleteLevelByCode(position, level.getCode());
        }
    }

    public void deleteLevelByCode(final int position, String code) {
        if (CollectionUtils.isValidIndex(levels, position)) {
            // A level from the last load is removed only after the server confirms. On failure the
            // list stays as it was. The removal uses the level at the position given when the call
            // was made.
            if (levelCodes.contains(code)) {
                final CustomerLevel target = levels.get(position);
                model.deleteLevel(code, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                levels.remove(target);
                                getView().showLevels(levels);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Picks the view's response from ServerStateManager's state for
                                // the commit key: either the permission prompt or the message
                                // passed back by the model.
                                if (!ServerStateManager.getInstance().isDisallowed("M_CUSTOMER_LEVEL_COMMIT")) {
                                    getView().showPermissionDenied();
                                } else {
                                    getView().showMessage(message);
                                }
                            }
                        });
                    }
                });
            } else {
                // The removal happens at once on the calling thread and only the redraw is posted,
                // so the list already lacks the level when showLevels runs.
                levels.remove(position);
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showLevels(levels);
                    }
                });
            }
        }
    }

}
