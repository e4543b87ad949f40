/*
 * Loads pages of home cards of type "F_Card_ImportantAttention" and turns card taps into
 * detail-screen calls on the view. refresh and loadMore both check connectivity, then subscribe to
 * fetchCards, which runs the blocking repository call on the io scheduler; results come back on
 * the main thread. refresh replaces the list and loadMore appends to it, and both work out hasMore
 * the same way from the page they get. Failures from either go to errorHandler, which shows the
 * throwable's message. onCardClicked is independent of loading and only reads the tapped
 * RecentItem's ext data.
 */
package com.talnodex.hqcrm.customer.presenter;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.customer.remote.CustomerRemoteRepo;
import com.talnodex.hqcrm.home.cards.AttentionSection.AttentionPage;
import com.talnodex.hqcrm.home.cards.RecentItem;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.common.utils.NetworkUtil;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CardListPresenter extends BasePresenter<CardListPresenter.CardView> {
    /**
     * Callbacks the presenter drives on the main thread: showCards or appendCards always comes
     * with a setHasMore call, and onCardClicked picks at most one of the open methods per tap.
     */
    public interface CardView {
        void showCards(List<RecentItem> items);
        void openProjectChangesDetail(String id, String type, long projectId);
        void appendCards(List<RecentItem> items);
        void setHasMore(boolean hasMore);
        void showMessage(String msg);
        void showEmpty(String msg);
        void openPhotoMsgsDetail(String detailId);
        void openFollowRecordDetail(String id, String type, long projectId);
        void openCustomerFollowDetail(String itemName, String customerName, long time, String remark);
        void openProjectSaleChangesDetail(String id, long projectId, String subType);
        void openVisitDetail(String scheduleId);
    }

    /**
     * fetchCards calls this repository synchronously inside Observable.create, so the repository
     * itself does no threading here.
     */
    private CustomerRemoteRepo cardRepository = new CustomerRemoteRepo();

    /**
     * Loads a page and replaces what the view shows; page and pageSize go to the repository
     * unchanged, and pageSize is also the yardstick for hasMore.
     */
    public void refresh(final int page, final int pageSize) {
        // The connectivity check comes before any subscription, so offline there is no request at
        // all, only the empty state with R.string.wangluoweilianjie_qingjianchawang.
        if(!NetworkUtil.isConnected(SOSApplication.getAppContext())) {
            getView().showEmpty(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang));
            return;
        }

        fetchCards("F_Card_ImportantAttention", page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(emptyAction())

                .subscribe(new Consumer<AttentionPage>() {
                    @Override
                    public void accept(AttentionPage token) throws Exception {
                        // A null page, null records or an empty record list all go to the empty
                        // branch, which also turns hasMore off so the view stops asking for more.
                        if (token != null && token.getRecords() != null && !token.getRecords().isEmpty()) {
                            int total = token.getRecordCount();
                            int pageCount = token.getRecords().size();
                            boolean hasMore = false;
                            // More pages are assumed only when this page is full and its size
                            // differs from the record count: pageSize 20, 20 records, count 45
                            // gives true; 20 records with count 20 gives false; 12 records gives
                            // false whatever the count.
                            if (pageCount == pageSize && pageCount != total) {
                                hasMore = true;
                            }
                            getView().showCards(token.getRecords());
                            getView().setHasMore(hasMore);
                        } else {
                            getView().showEmpty(StringResolver.getString(R.string.zanwushuju));
                            getView().setHasMore(false);
                        }
                    }
                }, errorHandler());
    }

    /**
     * Same request and hasMore rule as refresh, but results are appended; the offline case still
     * calls showEmpty.
     */
    public void loadMore(final int page, final int pageSize) {
        if(!NetworkUtil.isConnected(SOSApplication.getAppContext())) {
            getView().showEmpty(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang));
            return;
        }

        fetchCards("F_Card_ImportantAttention", page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(emptyAction())

                .subscribe(new Consumer<AttentionPage>() {
                    @Override
                    public void accept(AttentionPage token) throws Exception {
                        // An empty later page keeps the cards already shown: it only reports
                        // R.string.zanwugengduoshuju and turns hasMore off.
                        if (token != null && token.getRecords() != null && !token.getRecords().isEmpty()) {
                            int total = token.getRecordCount();
                            int pageCount = token.getRecords().size();
                            boolean hasMore = false;
                            if (pageCount == pageSize && pageCount != total) {
                                hasMore = true;
                            }
                            getView().appendCards(token.getRecords());
                            getView().setHasMore(hasMore);
                        } else {
                            getView().showMessage(StringResolver.getString(R.string.zanwugengduoshuju));
                            getView().setHasMore(false);
                        }
                    }
                }, errorHandler());
    }

    /**
     * Wraps the repository call so it runs when subscribed, on the io scheduler chosen by the
     * callers, and emits exactly one page or one error.
     */
    private Observable<AttentionPage> fetchCards(final String type, final int page, final int pageSize) {
        return Observable.create(new ObservableOnSubscribe<AttentionPage>() {
            @Override
            public void subscribe(ObservableEmitter<AttentionPage> emitter) throws Exception {
                try {
                    AttentionPage result = cardRepository.getHomeCards(type, page, pageSize);
                    // A null result becomes an error, so subscribers never receive a null page and
                    // the view gets a message instead of an empty list.
                    if (result == null) {
                        throw new CrmServerException("-2");
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * A no-op passed to doAfterTerminate, so nothing extra runs after success or error.
     */
    private Action emptyAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
            }
        };
    }

    /**
     * Shared by refresh and loadMore; on failure only a message is shown, and hasMore and the
     * shown cards are left as they were.
     */
    private Consumer<Throwable> errorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showMessage(throwable.getMessage());
            }
        };
    }

    // Card type codes map to different views for project cards and other cards
    public void onCardClicked(RecentItem item) {
        // This works in two steps. The server type string first maps to a local index, then the
        // index picks the view call. Unlisted types leave -1 and do nothing. A code can map to
        // different indices: "14" is 3 with a project and 2 without, though both open
        // openVisitDetail.
        int cardType = -1;
        RecentItem.RecentItemExt itemExt = item.getExt();
        if(itemExt.hasProject()) {
            // With a project there are eight known codes: "7", "50", "38", "14", "15", "16", "44"
            // and "17".
            switch (itemExt.getType()) {
                case "7":
                    cardType = 0;
                    break;
                case "50":
                    cardType = 1;
                    break;
                case "38":
                    cardType = 2;
                    break;
                case "14":
                    cardType = 3;
                    break;
                case "15":
                    cardType = 4;
                    break;
                case "16":
                    cardType = 5;
                    break;
                case "44":
                    cardType = 6;
                    break;
                case "17":
                    cardType = 7;
                    break;
            }
            // Indices 3 through 7 ("14", "15", "16", "44", "17") all end in openVisitDetail with
            // the execution schedule id.
            switch (cardType) {
                case 0:
                    // "7" and "50" pass the type string as type, and "38" passes the subtype
                    // instead.
                    getView().openFollowRecordDetail(itemExt.getId(), itemExt.getType(), itemExt.getProjectId());
                    break;
                case 1:
                    getView().openProjectChangesDetail(itemExt.getId(), itemExt.getType(), itemExt.getProjectId());
                    break;
                case 2:
                    getView().openProjectSaleChangesDetail(itemExt.getId(), itemExt.getProjectId(), itemExt.getSubType());
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    getView().openVisitDetail(itemExt.getExeScheduleId());
                    break;
                default:
            }
        } else {
            // Without a project only "7", "28", "14", "15", "16" and "17" are known, so "50", "38"
            // and "44" do nothing here.
            switch (itemExt.getType()) {
                case "7":
                    cardType = 0;
                    break;
                case "28":
                    cardType = 1;
                    break;
                case "14":
                    cardType = 2;
                    break;
                case "15":
                    cardType = 3;
                    break;
                case "16":
                    cardType = 4;
                    break;
                case "17":
                    cardType = 5;
                    break;
            }
            switch (cardType) {
                case 0:
                    // Unlike the project follow record, this screen takes no id: it gets the item
                    // name, ext subtitle, time and content straight from the card.
                    getView().openCustomerFollowDetail(item.getItemName(), itemExt.getSubTitle(), itemExt.getTime(), itemExt.getContent());
                    break;
                case 1:
                    // "28" passes the ext id as the detail id.
                    getView().openPhotoMsgsDetail(itemExt.getId());
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    // Indices 2 through 5 ("14", "15", "16", "17") open the visit detail the same
                    // way as in the project branch.
                    getView().openVisitDetail(itemExt.getExeScheduleId());
                    break;
                default:
            }
        }
    }
}
