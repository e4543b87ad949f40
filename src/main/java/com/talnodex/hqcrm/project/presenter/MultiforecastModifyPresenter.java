/*
 * Submits changes to several forecast batches of one project. submit gathers the batches through
 * buildDetail, validates them and serializes the whole detail to JSON. With a project id,
 * modifyAsync runs requestModify on an IO thread, sending the batch list, project id and auto-sum
 * flag to the modify endpoint, and success is reported with that JSON. Without a project id the
 * JSON goes straight to onSubmitSuccess. Loading and error feedback come from the three small
 * factory methods used by the stream.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.StringResolver;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail.Multiforecast;
import com.talnodex.hqcrm.project.repo.entity.Note;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.util.NumberParser;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.reactivestreams.Subscription;

/**
 * 多批次预测修改
 */
public class MultiforecastModifyPresenter extends BasePresenter<MultiforecastModifyPresenter.MultiforecastView> {

    /**
     *  修改多批次预测信息的url的接口
     */
    public static final String getModifyUrl() {
        // Built on each call, so a change in crmBaseUrl is picked up by the next submit.
        return CrmUrls.crmBaseUrl() + "project/multiforecast/modify.do";
    }

    /**
     * getProjectId and getAutoSumFlag are read again during submit, and getForecasts supplies the
     * batches that are both validated and sent.
     */
    public interface MultiforecastView {
        public void showLoadingDialog();

        public String getProjectId();

        public int getAutoSumFlag();

        public List<Multiforecast> getForecasts();

        /**
         * Receives the JSON of the whole detail, including the summed total, not the server's
         * response.
         */
        public void onSubmitSuccess(String forecastJson);

        public void hideLoadingDialog();

        public void showLoadMoreError(String errStr);

        public void finishSave();
    }

    private Action hideLoadingAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoadingDialog();
            }
        };
    }

    /**
     * Used only for the modify request; it shows the exception's message as it is.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().hideLoadingDialog();
                getView().showLoadMoreError(throwable.getMessage());
            }
        };
    }

    /**
     * Runs on subscription, so the dialog appears before the request starts on the IO thread.
     */
    private Consumer<Subscription> showLoadingConsumer() {
        return new Consumer<Subscription>() {

            @Override
            public void accept(Subscription d) throws Exception {
                getView().showLoadingDialog();
            }

        };
    }

    /**
     * Validation runs before serialization and the request, so an invalid batch sends nothing. The
     * request carries only the batch list, not the summed overall total.
     */
    public void submit() {
        final MultiforecastDetail multiforecastDetail = buildDetail();
        if (!validate(multiforecastDetail)) {
            return;
        }

        final String json = new Gson().toJson(multiforecastDetail);
        if (!TextUtils.isEmpty(getView().getProjectId())) {
            modifyAsync(getView().getProjectId(), getView().getAutoSumFlag(), multiforecastDetail.getMultiforecastData())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(hideLoadingAction())
                    .doOnSubscribe(showLoadingConsumer())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept( Object o) throws Exception {
                            // Posted only after the server call succeeds; then the view is
                            // finished and given the JSON built before the call.
                            EventPoster.post(6, null);
                            getView().finishSave();
                            getView().onSubmitSuccess(json);
                        }
                    }, errorConsumer());

        } else {
            // With no project id nothing is sent, and the view gets the JSON without the event,
            // finishSave or the loading dialog.
            getView().onSubmitSuccess(json);
        }

    }

    /**
     * Stops at the first failing item. A pay time of 0 counts as not filled, and a non-numeric
     * total as a missing amount. Product money may be empty, but when present it must not exceed
     * the item's total, e.g. "120" against "100" fails; non-numeric product money throws. A null
     * detail gets the same message as a missing amount.
     */
    private boolean validate(MultiforecastDetail multiforecastDetail) {
        if (multiforecastDetail != null) {
            for (Multiforecast multiforecast : multiforecastDetail.getMultiforecastData()) {
                if (multiforecast.getPayTime() == 0) {
                    getView().showLoadMoreError(StringResolver.getString(R.string.qingtianxieyuceshijian));
                    return false;
                }
                if (TextUtils.isEmpty(multiforecast.getTotalMoney())
                        || Double.isNaN(NumberParser.parseDouble(multiforecast.getTotalMoney(), Double.NaN))) {
                    getView().showLoadMoreError(StringResolver.getString(R.string.qingtianxieyucejine));
                    return false;
                }
                if (!TextUtils.isEmpty(multiforecast.getProductMoney())) {
                    // The total parsed here has already passed the NaN check above, so only
                    // productMoney can make Double.valueOf throw.
                    if (Double.valueOf(multiforecast.getProductMoney()) > Double.valueOf(multiforecast.getTotalMoney())) {
                        getView().showLoadMoreError(StringResolver.getString(R.string.yucejinexiao));
                        return false;
                    }
                }
            }
        } else {
            getView().showLoadMoreError(StringResolver.getString(R.string.qingtianxieyucejine));
            return false;
        }
        return true;
    }

    /**
     * Sums each item's totalMoney and skips empty or non-numeric ones, e.g. "100", "" and "50"
     * give "150.0". An empty list gives "0.0".
     */
    public MultiforecastDetail buildDetail() {
        MultiforecastDetail multiforecastDetail = new MultiforecastDetail();
        List<Multiforecast> multiforecastDatas = getView().getForecasts();
        multiforecastDetail.setMultiforecastData(multiforecastDatas);
        double multiforecastTotalMoney = 0;
        for (Multiforecast multiforecast : multiforecastDatas) {
            if (!TextUtils.isEmpty(multiforecast.getTotalMoney())) {
                multiforecastTotalMoney = multiforecastTotalMoney
                        + NumberParser.parseDouble(multiforecast.getTotalMoney(), 0D);
            }
        }
        multiforecastDetail.setMultiforecastTotalMoney(String.valueOf(multiforecastTotalMoney));
        // The same flag is also sent as sumSelection in requestModify.
        multiforecastDetail.setSumSelection(getView().getAutoSumFlag());
        return multiforecastDetail;
    }

    /**
     * Runs requestModify on subscription and passes its result or exception through the emitter.
     * LATEST keeps only the newest item if the subscriber falls behind.
     */
    private Flowable modifyAsync(final String projectId, final int sumSelection, final List<Multiforecast> items) {
        return RxHelper.create(new FlowableOnSubscribe<Note>() {
            @Override
            public void subscribe(FlowableEmitter<Note> e) throws Exception {
                try {
                    Note result = requestModify(projectId, sumSelection, items);
                    e.onNext(result);
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }, BackpressureStrategy.LATEST);
    }

    /**
     * Blocks the calling thread; submit runs it on the IO scheduler. The items go through Gson
     * into a JSONArray, so the data parameter is sent as a JSON array. When ResultChecker.check
     * returns false this gives null; otherwise the converted response is cast to Note.
     */
    public Note requestModify(String projectId, int sumSelection, List<Multiforecast> items) throws Exception {
        Gson gson = new Gson();

        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectId)
                .put("sumSelection", Integer.valueOf(sumSelection))
                .put("data", new JSONArray(gson.toJson(items)))
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(getModifyUrl(), params, Note.class);
        if (!ResultChecker.check(result, ProjectException.class)) {
            return null;
        }
        return (Note) result.response.getConvertedData();
    }
}
