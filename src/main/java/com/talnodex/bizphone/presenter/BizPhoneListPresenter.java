/*
 * Fetches the user's calls from the repository twenty at a time and hands each page to the list
 * view, flagged as first and/or last page. refresh asks for page 1, and loadMore works out the
 * next page from the rows already shown. A picked person becomes a new single call, handed to the
 * view to start. detach cancels pending loads.
 */
package com.talnodex.bizphone.presenter;

import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.ui.BizPhoneListView;
import com.talnodex.hqcrm.config.provider.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the user's calls page by page for the call list, and starts a single call with the person
 * picked.
 */
public class BizPhoneListPresenter {

    static final int PAGE_SIZE = 20;

    private final BizPhoneListView view;
    private final BizPhoneRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BizPhoneListPresenter(BizPhoneListView view, BizPhoneRepository repository, SchedulerProvider schedulers) {
        this.view = view;
        this.repository = repository;
        this.schedulers = schedulers;
        view.setPresenter(this);
    }

    public void refresh() {
        load(1);
    }

    /** Loads the page after the rows already shown. */
    public void loadMore(int loadedCount) {
        // Integer division of the rows shown gives the pages already loaded: 0 rows ask for page
        // 1, 40 rows for page 3, and 45 rows also for page 3.
        load(loadedCount / PAGE_SIZE + 1);
    }

    private void load(final int pageIndex) {
        disposables.add(repository.loadCalls(pageIndex, PAGE_SIZE)
                .subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Consumer<List<BizPhone>>() {
                    @Override
                    public void accept(List<BizPhone> calls) {
                        // A page shorter than 20 rows is flagged as the last. A full page of
                        // exactly 20 is not, so the following load may come back empty and is then
                        // flagged last.
                        view.showList(calls, calls.size() < PAGE_SIZE, pageIndex == 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed load shows an empty page flagged as the last page, keeping the
                        // first-page flag of the page asked for.
                        view.showList(new ArrayList<BizPhone>(), true, pageIndex == 1);
                    }
                }));
    }

    /** A single call to the picked person; nothing happens when no one was picked. */
    public void createCall(BizPhoneMember member) {
        if (member == null) {
            return;
        }
        // The new call has the picked person as its only member and takes that person's name as
        // the call's name.
        BizPhone bizPhone = new BizPhone();
        bizPhone.setType(BizPhone.TYPE_CALL);
        bizPhone.setCallName(member.getName());
        bizPhone.getMembers().add(member);
        view.startCall(bizPhone);
    }

    public void detach() {
        disposables.clear();
    }
}
