/*
 * Loads contact cards for a customer and reports them through an HttpCallback. An empty customer
 * code reads every contact summary from the local database and maps each one to a ContactCard. Any
 * other code asks ProjectDetailRepo for that customer's project contacts. Both paths do their work
 * on the RxJava io scheduler, deliver on the Android main thread and wrap the list in a
 * CustomerContactDataList. The call returns at once, and results arrive later through the
 * callback.
 */
package com.talnodex.hqcrm.project.repo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.db.dao.ContactSummaryDao;
import com.talnodex.db.entity.ContactCard;
import com.talnodex.db.entity.ContactSummary;
import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customer.net.entity.CustomerContactDataList;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.log.AppLogger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class ProjectCustomerContactRepo implements ICustomerContactDataManager {

    @Override
    public void loadCustomerContacts(final String customerCode, final HttpCallback<CustomerContactDataList> callback) {
        // A null or empty customer code selects the local-database path; with no customer to
        // filter by, all stored summaries are returned.
        if(TextUtils.isEmpty(customerCode)) {
            RxHelper.createFlowable(new FlowableOnSubscribe<List<ContactCard>>() {
                @Override
                public void subscribe(final FlowableEmitter<List<ContactCard>> emitter) throws Exception {
                    try{
                        ContactSummaryDao dao = new ContactSummaryDao();
                        List<ContactSummary> list = dao.queryAll();
                        // Presized to the summary count; each summary yields exactly one card, so
                        // an empty table gives an empty list that still reaches onSuccess.
                        List<ContactCard> card = new ArrayList<>(list.size());
                        Gson gson = new Gson();
                        for (ContactSummary i : list) {
                            // Only the id, name, namePy, telephone, customer code and customer
                            // name are copied; other card fields keep their defaults.
                            ContactCard contactCard = new ContactCard();
                            contactCard.setId(i.getContactId());
                            contactCard.setName(i.getName());
                            contactCard.setNamePy(i.getNamePy());
                            contactCard.setTelephone(i.getPhone());
                            contactCard.setCustomerCode(i.getCustomerCode());
                            contactCard.setCustomerName(i.getCustomerName());
                            card.add(contactCard);
                        }
                        emitter.onNext(card);
                        emitter.onComplete();
                    } catch (Exception e){
                        AppLogger.error("ProjectCustomerContactDataManager", e.getMessage(), e);
                        emitter.onError(e);
                    }
                }
            }, BackpressureStrategy.LATEST)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ContactCard>>() {
                        @Override
                        public void accept(List<ContactCard> contactCards) throws Exception {
                            // The callback may be null; the load still runs, but its result is
                            // dropped.
                            if(callback != null){
                                CustomerContactDataList dataList = new CustomerContactDataList();
                                dataList.setData(contactCards);
                                callback.onSuccess(200, dataList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callback != null) {
                                // Failures are reported with status 200 and an empty message; the
                                // throwable itself is not passed on.
                                callback.onFailure(200, "");
                            }
                        }
                    });
        }
        else{
            // defer builds a fresh Publisher for each subscription, so the remote call runs only
            // when subscribed, and that happens on the io scheduler set below.
            Flowable.defer(new Callable<Publisher<? extends List<ContactCard>>>() {
                @Override
                public Publisher<? extends List<ContactCard>> call() throws Exception {
                    return new Publisher<List<ContactCard>>() {
                        @Override
                        public void subscribe(Subscriber<? super List<ContactCard>> s) {
                            // A new ProjectDetailRepo is made per subscription;
                            // getProjectCustomerContacts makes a blocking remote call, so it must
                            // stay off the main thread.
                            ProjectDetailRepo detailRepo = new ProjectDetailRepo();
                            try {
                                s.onNext(detailRepo.getProjectCustomerContacts(customerCode));
                                s.onComplete();
                            } catch (Exception e) {
                                AppLogger.error("ProjectCustomerContactDataManager", e.getMessage(), e);
                                s.onError(e);
                            }
                        }
                    };
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ContactCard>>() {
                        @Override
                        public void accept(List<ContactCard> contactCards) throws Exception {
                            if (callback != null) {
                                CustomerContactDataList dataList = new CustomerContactDataList();
                                dataList.setData(contactCards);
                                callback.onSuccess(200, dataList);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callback != null) {
                                callback.onFailure(200, "");
                            }
                        }
                    });
        }
    }

}
