/*
 * Loads schedules and a paged list of project activity records for a tracking screen, and routes a
 * tapped record to the matching screen. Each load first checks the network and stops with
 * showNoNetwork() if it is down; otherwise the work runs on an io thread and results arrive on the
 * main thread, with showContent() on completion and showError() on failure. Schedules come from
 * ScheduleLoader as a String key followed by a list, and the subscriber tells them apart by type.
 * Projects are fetched 20 at a time: loadProjects() replaces the list with page 1 and
 * loadMoreProjects() appends the next page derived from the view's count.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.ScheduleAttachment;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.RecordPage;
import com.talnodex.hqcrm.project.repo.entity.ScheduleItem;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.hqcrm.rx.RxHelper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class ProjectTrackPresenter extends BasePresenter<ProjectTrackPresenter.ProjectTrackView>{

    /**
     * Receives both schedule and project results and provides the loaded-record count that paging
     * relies on.
     */
    public interface ProjectTrackView {
        void onSchedulesShown(List<ScheduleEntity> r);
        void showProjects(List<ScheduleItem> projectTrackRecords, int total);
        void showError(String message);
        void showContent();
        void showNoNetwork();
        void showTimestamp(String timestamp);
        int getCurrentCount();
        void appendProjects(List<ScheduleItem> projectTrackRecords, int total);
        void openFollowRecord(ScheduleItem item);
        void openForm(String schemaID, int dataType, String entityID);
        void openProjectChange(ScheduleItem item);
        void openOpportunity(ScheduleItem item);

    }

    private ProjectDetailRepo projectRepo = new ProjectDetailRepo();
    private SettingsCache settingsRepo = new SettingsCache();
    /**
     * Shared by loadProjects() and loadMoreProjects(), and the divisor in the next-page
     * calculation.
     */
    private int pageSize = 20;

    /**
     * Loads the schedules for one message type; without a network it returns before any request is
     * made.
     */
    public void loadSchedules(final String messageType) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNoNetwork();
            return;
        }
        // ScheduleLoader emits two items, a String and then a List, before completing.
        RxHelper.createFlowable(new ScheduleLoader(messageType), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(completeAction())
                .doOnSubscribe(subscribeConsumer())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object s) throws Exception {
                        // The String is the key of the schedules shown, or the current time in
                        // milliseconds when there are none, and goes to showTimestamp; the List
                        // goes to onSchedulesShown.
                        if (s instanceof String) {
                            getView().showTimestamp(s.toString());
                        } else if (s instanceof List) {
                            getView().onSchedulesShown((List<ScheduleEntity>) s);
                        }
                    }
                }, errorConsumer());
    }

    /**
     * Requests page 1 for the given start and end and replaces the shown list with it.
     */
    public void loadProjects(String start, String end) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNoNetwork();
            return;
        }
        projectFlowable(start, end, 1, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(completeAction())
                .doOnSubscribe(subscribeConsumer())
                .subscribe(new Consumer<RecordPage>() {
                    @Override
                    public void accept(RecordPage r) throws Exception {
                        // Passes the page's records together with the total count from the
                        // response.
                        getView().showProjects(r.getRecords(), r.getRecordCount());
                    }
                }, errorConsumer());
    }

    public void loadMoreProjects(String start, String end) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showNoNetwork();
            return;
        }
        // The view reports the count of loaded records: 40 / 20 + 1 = 3.
        int page = getView().getCurrentCount() / pageSize + 1;
        // Same request as loadProjects() but for the computed page, and the result is appended.
        projectFlowable(start, end, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(completeAction())
                .doOnSubscribe(subscribeConsumer())
                .subscribe(new Consumer<RecordPage>() {
                    @Override
                    public void accept(RecordPage r) throws Exception {
                        getView().appendProjects(r.getRecords(), r.getRecordCount());
                    }
                }, errorConsumer());
    }

    /**
     * Returns the request unstarted; the repository call happens on subscription.
     */
    private Flowable projectFlowable(final String start, final String end, final int page, final int pageSize) {
        return RxHelper.createFlowable(new FlowableOnSubscribe<RecordPage>() {
            @Override
            public void subscribe(FlowableEmitter<RecordPage> emitter) throws Exception {
                try {
                    RecordPage p = projectRepo.getProjectPage(start, end, page, pageSize);
                    // A null page becomes an empty RecordPage so the consumers always receive an
                    // object.
                    if (p != null) {
                        emitter.onNext(p);
                    } else {
                        emitter.onNext(new RecordPage());
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // Any exception from the repository becomes a stream error that showError()
                    // reports.
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    private Action completeAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // Called after the last item of a load has been delivered.
                getView().showContent();
            }
        };
    }

    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showError(throwable.getMessage());
            }
        };
    }

    /**
     * Attached to every load but takes no action on subscription.
     */
    private Consumer<Subscription> subscribeConsumer() {
        return new Consumer<Subscription>() {
            @Override
            public void accept(Subscription subscription) throws Exception {
            }
        };
    }

    /**
     * Chooses a screen from the item's type string: 7, 50 and 38 each open their own screen; 14,
     * 15, 16, 44 and 17 open a form for the item's detail id with data type 1 and no entity id;
     * any other type does nothing.
     */
    public void dispatchItem(ScheduleItem item) {
        if ("7".equals(item.getType())) {
            getView().openFollowRecord(item);
        } else if ("50".equals(item.getType())) {
            getView().openProjectChange(item);
        } else if ("38".equals(item.getType())) {
            getView().openOpportunity(item);
        } else if (TextUtils.equals(item.getType(), "14")
                ||  TextUtils.equals(item.getType(), "15")
                ||  TextUtils.equals(item.getType(), "16")
                ||  TextUtils.equals(item.getType(), "44")
                ||  TextUtils.equals(item.getType(), "17")) {
            getView().openForm(item.getDetailId(),1,null);
        }
    }

    /**
     * Runs on the io thread as the Flowable's source and uses the outer presenter's projectRepo.
     */
    class ScheduleLoader implements FlowableOnSubscribe<Object> {

        private String messageType;

        public ScheduleLoader(String messageType) {
            this.messageType = messageType;
        }

        @Override
        public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
            try {
                Map<String, List<ScheduleEntity>> m = projectRepo.getScheduleMap(messageType);
                // A null or empty map gets the same fallback as a map holding only empty lists:
                // the current time as the key and an empty list.
                if (m != null && m.size() > 0) {
                    emitSchedules(emitter, m);
                } else{
                    emitter.onNext(Long.toString(Calendar.getInstance().getTimeInMillis()));
                    emitter.onNext(new ArrayList());
                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }

        // 只发出第一个非空日程列表及其键
        private void emitSchedules(FlowableEmitter<Object> emitter, Map<String, List<ScheduleEntity>> m) {
            // Which list counts as first follows the map's own iteration order as returned by the
            // repository.
            Iterator<String> keys = m.keySet().iterator();
            boolean emitted = false;
            while (keys.hasNext()) {
                String key = keys.next();
                List<ScheduleEntity> list = m.get(key);
                if (list != null && !list.isEmpty()) {
                    // Each schedule is changed in place before the list is emitted, so the view
                    // receives the adjusted objects.
                    for (ScheduleEntity schedule : list) {
                        prepareSchedule(schedule);
                    }
                    // Key before list, so showTimestamp runs before onSchedulesShown.
                    emitter.onNext(key);
                    emitter.onNext(list);
                    emitted = true;
                    break;
                }
            }
            // Reached when every list in the map is null or empty.
            if (!emitted) {
                emitter.onNext(Long.toString(Calendar.getInstance().getTimeInMillis()));
                emitter.onNext(new ArrayList());
            }
        }

        private void prepareSchedule(ScheduleEntity schedule) {
            // 处理重点
            if ("1".equals(schedule.getIsImportant())) {
                // An importance flag of "1" replaces the schedule's type with "12"; any other flag
                // leaves the type unchanged.
                schedule.setType("12");
            }
            // 处理附件名称
            List<ScheduleAttachment> files = schedule.getAttachments();
            // Null or empty attachment lists are left untouched.
            if (files != null && !files.isEmpty()) {
                int len = files.size();
                for (int i=0; i<len; i++) {
                    ScheduleAttachment f = files.get(i);
                    // Each attachment is tied to its schedule's id, and that id is appended to its
                    // name after an underscore; for example, "a.pdf" on schedule "S9" becomes
                    // "a.pdf_S9".
                    f.setScheduleId(schedule.getScheduleId());
                    f.setName(f.getName() + "_" + f.getScheduleId());
                    files.set(i, f);
                }
                schedule.setAttachments(files);
            }
        }
    }
}
