/*
 * Loads keyword news and nearby customers for a customer detail page and hands both results to the
 * view. Callers set the customer detail, location and keyword first, because the loader runnables
 * read those fields when they run. loadData starts an AsyncTask whose background step submits one
 * or two loaders to the shared executor and waits on a CountDownLatch sized to match.
 * onPostExecute then hides the loading indicator and passes the fields the loaders wrote (lists,
 * loaded flags, offline flag) to the view. saveCheckIn separately sends a location update for the
 * customer and posts an event bus message on success.
 */
package com.talnodex.customer.page.detail.morenews;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.NearbyCustomersResult;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.dao.News;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NewsUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CustomerMoreNewsPresenter extends MvpPresenter<CustomerMoreNewsContract.View2> {

    /**
     * Passed unchanged to the nearby-customer query; the query always asks for page 1 with this
     * page size.
     */
    private final float searchRadius = 3;
    private final int pageSize = 10;

    /**
     * Written by the loader runnables and read in onLoadFinished once the latch has opened; each
     * new load overwrites them.
     */
    private List<News> newsList;
    private List<Customer> followList;
    /**
     * Passed to the view with each list, so it can tell a failed load from an empty one.
     */
    private boolean newsLoaded;
    private boolean relatedLoaded;

    private double longitude;
    private double latitude;
    private String keyword;
    private CustomerDetail customerDetail;

    private CustomerRepository dataSource;
    /**
     * True only after the nearby query fails with code 520; a successful query resets it to false.
     */
    private boolean isOffline;


    public CustomerMoreNewsPresenter(CustomerMoreNewsContract.View2 view) {
        attach(view);
        dataSource = new CustomerRepository();
        isOffline = false;
    }

    /**
     * Either flag may be false; with both false the method returns before showing any loading
     * state. requestType is forwarded to the nearby query and also decides whether a related-only
     * load shows the indicator: loadData(false, true, 1) shows it, loadData(false, true, 2)
     * fetches without it.
     */
    public void loadData(final boolean newsNeed, final boolean relatedNeed, final int requestType) {

        if (!newsNeed && !relatedNeed) {
            return;
        }

        if (newsNeed || (relatedNeed && requestType == 1)) {
            getView().showLoading();
        }

        // The AsyncTask only waits; the fetches themselves run on BackgroundExecutor, so news and
        // nearby customers can load in parallel.
        new AsyncTask<Void, Void, Void>() {
            CountDownLatch latch = null;
            @Override
            protected Void doInBackground(Void... params) {

                if (newsNeed && relatedNeed) {
                    // The latch count equals the number of loaders submitted. Each loader counts
                    // down in its finally block, so await returns even when a loader throws.
                    latch = new CountDownLatch(2);
                    BackgroundExecutor
                            .getExecutor()
                            .execute(new NewsLoadThread(latch));

                    BackgroundExecutor
                            .getExecutor()
                            .execute(new FollowLoadThread(latch, requestType));
                } else if (newsNeed && !relatedNeed) {
                    latch = new CountDownLatch(1);
                    BackgroundExecutor
                            .getExecutor()
                            .execute(new NewsLoadThread(latch));
                } else if (relatedNeed) {
                    latch = new CountDownLatch(1);
                    BackgroundExecutor
                            .getExecutor()
                            .execute(new FollowLoadThread(latch, requestType));
                } else {
                    return null;
                }

                try {
                    // Blocks the AsyncTask's background thread, not the UI thread, until every
                    // submitted loader has counted down. If interrupted, the results are shown as
                    // they stand.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onLoadFinished();
            }

            // Runs on the main thread and shows only the sections that were requested, using the
            // flags captured from the loadData call.
            protected void onLoadFinished() {
                getView().hideLoading();
                if (newsNeed && relatedNeed) {
                    getView().showNews(newsLoaded, newsList);
                    getView().showNearbyCustomers(relatedLoaded, followList, isOffline);
                } else if (newsNeed && !relatedNeed) {
                    getView().showNews(newsLoaded, newsList);
                } else if (relatedNeed) {
                    getView().showNearbyCustomers(relatedLoaded, followList, isOffline);
                }
            }

        }.execute();
    }

    /**
     * Must be set before loadData or saveCheckIn, because the nearby filter and the location
     * update both read its code.
     */
    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The update runs on the executor. Success posts EventBusObject(1017) from whichever thread
     * runs the callback, while a failure message is moved to the main thread before the toast.
     */
    public void saveCheckIn(final double latitude, final double longitude, final String locDesc, final String locAddr) {

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.updateLocation(customerDetail.getCode(), latitude, longitude, locDesc, locAddr, new DataCallback<UpdateCustomerPoiResult>() {
                    @Override
                    public void onSuccess(UpdateCustomerPoiResult updateCustomerPoiResult) {
                        EventBus.getDefault().post(new EventBusObject(1017));
                    }

                    @Override
                    public void onFailure(final int code, final String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(message);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Declared as a Thread, but here it is only handed to an executor as a Runnable, so run()
     * executes on a pool thread.
     */
    private class NewsLoadThread extends Thread {
        private CountDownLatch latch;

        public NewsLoadThread(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void run() {

            // Cleared first, so a failed load reports null rather than the previous list.
            newsList = null;
            try {
                // Uses the keyword from setKeyword; any exception marks the news load as failed.
                newsList = NewsUtil.loadNews(keyword, 0);
                newsLoaded = true;
            } catch (Exception e) {
                newsLoaded = false;
                e.printStackTrace();
            } finally {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    class FollowLoadThread extends Thread {
        private int requestType;
        private CountDownLatch latch;

        public FollowLoadThread(CountDownLatch latch, int requestType) {
            this.latch = latch;
            this.requestType = requestType;
        }

        @Override
        public void run() {

            try {
                dataSource.getNearbyCustomers(latitude, longitude, searchRadius, requestType, pageSize, 1, new DataCallback<NearbyCustomersResult>() {
                    @Override
                    public void onSuccess(NearbyCustomersResult nearbyCustomersResult) {
                        followList = nearbyCustomersResult.getRecords();

                        if (!CollectionUtils.isEmpty(followList)) {
                            // Walks backwards, so removing index i does not shift entries that
                            // have not been visited yet. The customer being viewed is dropped from
                            // its own nearby list, and every other entry has its distance to the
                            // current location calculated.
                            for (int i = followList.size() - 1; i >= 0; i--) {
                                Customer customer = followList.get(i);

                                if (TextUtils.equals(customer.getCode(), customerDetail.getCode())) {
                                    followList.remove(i);
                                } else {
                                    customer.calculateDistance(latitude, longitude);
                                }
                            }
                        }

                        isOffline = false;
                        relatedLoaded = true;
                    }

                    @Override
                    public void onFailure(int i, String errorMsg) {
                        // Code 520 marks the result offline and any other failure code marks it
                        // online. In both cases followList keeps its previous value.
                        isOffline = (i == 520);
                        relatedLoaded = false;
                    }
                });
            } catch (Exception e) {
                // A thrown exception marks the load failed but leaves isOffline unchanged.
                relatedLoaded = false;
                e.printStackTrace();
            } finally {
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }
}
