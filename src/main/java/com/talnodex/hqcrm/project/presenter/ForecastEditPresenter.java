/*
 * Loads one payment forecast for display, and validates and saves a forecast edited in the view.
 * submitForecast picks the source: with a project id it reads the repository on an IO thread,
 * otherwise it parses the JSON it was given. Both paths end in showForecast, which turns the
 * millisecond pay time into a date string. save builds a Forecast from the view's fields and runs
 * validate, checking date, total, item rules and then duplicates. It then stores the forecast
 * through the repository, or hands the JSON straight back to the view when there is no project id.
 */
package com.talnodex.hqcrm.project.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.util.NumberParser;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.reactivestreams.Subscription;

public class ForecastEditPresenter extends SearchBasePresenter<ForecastEditPresenter.ForecastView> {

    /**
     * Typed as the nested ForecastRepo, so the load and save calls below rely only on that
     * interface's two methods.
     */
    private ForecastRepo repo = new ProjectDetailRepo();
    /**
     * Holds the total parsed by the latest validate call, with -1 passed as the fallback for text
     * that cannot be parsed.
     */
    private double totalAmount;

    /**
     * Only reads and displays, never writes. A non-empty projectId wins over forecastJson, which
     * is used only when there is no project id.
     */
    public void submitForecast(final String projectId, final String forecastJson) {
        if (!TextUtils.isEmpty(projectId)) {
            // The loading dialog is shown on subscription and hidden after the stream ends,
            // whether it completes or fails.
            addDisposable(loadForecast(projectId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(hideLoadingAction())
                    .doOnSubscribe(showLoadingConsumer())
                    .subscribe(loadedConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Hidden here as well because this consumer runs before the
                            // doAfterTerminate action.
                            getView().hideLoadingDialog();
                            String message = throwable.getMessage();
                            //如果发生异常, 且此异常不是CRM_no_forecast, 则显示错误提示
                            if (!"CRM_no_forecast".equals(message)) {
                                getView().showLoadMoreError(message);
                            }
                        }
                    }));
        } else if (TextUtils.isEmpty(forecastJson)) {
            getView().showEmpty();
        } else {
            // With no project id the forecast comes only from this JSON text, and malformed text
            // makes Gson throw on the calling thread.
            showForecast(new Gson().fromJson(forecastJson, Forecast.class));
        }
    }

    /**
     * loadForecast throws instead of emitting null, so in practice only a null detail list leads
     * to the empty view.
     */
    private Consumer<Forecast> loadedConsumer() {
        return new Consumer<Forecast>() {
            @Override
            public void accept(Forecast forecast) throws Exception {
                if (forecast != null && forecast.getForecastDetailVos() != null) {
                    showForecast(forecast);
                } else {
                    getView().showEmpty();
                }
            }
        };
    }

    /**
     * payTime must hold epoch milliseconds as text; for example "86400000" becomes "1970-01-02"
     * when the default zone is UTC. A null or non-numeric value makes Long.parseLong throw. The
     * formatted string replaces the millisecond value on the same object before it reaches the
     * view.
     */
    private void showForecast(Forecast forecast) {
        String payTime = forecast.getPayTime();
        String payTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(payTime)));
        forecast.setPayTime(payTimeStr);
        getView().showForecast(forecast);
    }

    /**
     * Runs the repository read when subscribed and turns a null result into an error with the
     * message CRM_no_forecast, which submitForecast filters out.
     */
    private Flowable loadForecast(final String projectId) {
        return Flowable.fromCallable(new Callable<Forecast>() {
            @Override
            public Forecast call() throws Exception {
                //查询预测信息
                Forecast forecast = repo.load(projectId);
                if (forecast != null) {
                    return forecast;
                }
                throw new RuntimeException("CRM_no_forecast");
            }
        });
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
     * Used by save; unlike the load path, it reports every failure message.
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
     * Fires as soon as the stream is subscribed, before the work starts on the IO thread.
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
     * The getters feed buildForecast and sumAmounts; the show methods receive the outcome of
     * loading, validation and saving.
     */
    public interface ForecastView {
        void showLoadingDialog();

        void showSaved(String forecastJson);

        String getProjectId();

        /**
         * Used as the pay time; the text "0" is how validate recognises an unset date.
         */
        String getDate();

        List<Forecast.ForecastProduct> getItems();

        String getTotal();

        void finishSave();

        void hideLoadingDialog();

        void showEmpty();

        void showMissingDateError();

        void showMissingFieldError();

        void showMissingAmountError();

        void showMissingPairError();

        void showExceedsTotal();

        void showDuplicateError();

        void showLoadMoreError(String msg);

        int getType();

        void showForecast(Forecast forecast);
    }

    public interface ForecastRepo {
        Forecast save(Forecast forecast) throws Exception;

        Forecast load(String forecastSheetNo);
    }

    /**
     * The JSON is taken from the built forecast before saving, so showSaved gets what was sent,
     * not what the repository returns. Without a project id nothing is stored, and the JSON goes
     * straight to showSaved with no event and no finishSave.
     */
    public void save() {
        final Forecast forecast = buildForecast();
        if (!validate(forecast)) {
            return;
        }
        final String json = new Gson().toJson(forecast);
        if (!TextUtils.isEmpty(forecast.getProjectId())) {
            addDisposable(saveForecast(forecast)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(hideLoadingAction())
                    .doOnSubscribe(showLoadingConsumer())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Posted only after a successful repository save, before the view is
                            // finished and given the JSON.
                            EventPoster.post(6, null);

                            getView().finishSave();
                            getView().showSaved(json);
                        }
                    }, errorConsumer()));
        } else {
            getView().showSaved(json);
        }
    }

    /**
     * Stops at the first failure and shows one message: an unset date, then an unparsable or
     * negative total, then item rules, then duplicates. A total of "0" passes here, but any item
     * with positive money then fails the sum check.
     */
    private boolean validate(Forecast forecast) {
        if ("0".equals(forecast.getPayTime())) {
            getView().showMissingDateError();
            return false;
        }
        List<Forecast.ForecastProduct> items = forecast.getForecastDetailVos();
        totalAmount = NumberParser.parseDouble(forecast.getTotalMoney(), -1D);
        if (totalAmount < 0) {
            getView().showMissingAmountError();
            return false;
        }
        // validateItems returns true when something is wrong, so true here means reject.
        if (validateItems(items, forecast)) {
            return false;
        }
        if (hasDuplicateItems(items)) {
            return false;
        }
        return true;
    }

    /**
     * Items are keyed by product code followed by spec code, with a null spec treated as empty. So
     * product "P1" with spec null and product "P1" with spec "" count as the same. All items are
     * counted first, and the error is shown once.
     */
    private boolean hasDuplicateItems(List<Forecast.ForecastProduct> items) {
        final Map<String, Integer> cachedItems = new HashMap<>();
        for (Forecast.ForecastProduct item : items) {
            Integer tmpI = cachedItems.get(item.getProductCode() + (item.getSpecCode() == null ? "" : item.getSpecCode()));
            if (tmpI == null) {
                cachedItems.put(item.getProductCode() + (item.getSpecCode() == null ? "" : item.getSpecCode()), 1);
            } else {
                cachedItems.put(item.getProductCode() + (item.getSpecCode() == null ? "" : item.getSpecCode()), tmpI + 1);
            }
        }
        for (Map.Entry<String, Integer> entry : cachedItems.entrySet()) {
            if (entry.getValue() > 1) {
                getView().showDuplicateError();
                return true;
            }
        }
        return false;
    }

    /**
     * For each item, money, product code and product name must be non-empty, and amount and price
     * must be both filled or both empty, e.g. amount "2" with price "" fails. Only after every
     * item passes is the money compared with the total: 60 and 50 against 100 give 110 and fail,
     * while exactly 100 passes. Returns true on the first failure.
     */
    private boolean validateItems(List<Forecast.ForecastProduct> items, Forecast forecast) {
        double sumAmount = 0;
        for (Forecast.ForecastProduct item : items) {
            if (TextUtils.isEmpty(item.getMoney())) {
                getView().showMissingAmountError();
                return true;
            }
            if (TextUtils.isEmpty(item.getProductCode())) {
                getView().showMissingFieldError();
                return true;
            }
            if (TextUtils.isEmpty(item.getProductName())) {
                getView().showMissingFieldError();
                return true;
            }
            if (TextUtils.isEmpty(item.getAmount()) ^ TextUtils.isEmpty(item.getPrice())) {
                getView().showMissingPairError();
                return true;
            }

            // Money text that cannot be parsed is counted with 0 as the fallback rather than
            // rejected.
            sumAmount += NumberParser.parseDouble(item.getMoney(), 0D);
        }
        if (sumAmount > NumberParser.parseDouble(forecast.getTotalMoney(), -1D)) {
            getView().showExceedsTotal();
            return true;
        }
        return false;
    }

    /**
     * Takes a fresh snapshot of the view on each call, with forecastId left null and the remark
     * empty. The total is made a string by concatenation, so a null from getTotal becomes the text
     * "null".
     */
    private Forecast buildForecast() {
        Forecast forecast = new Forecast();
        forecast.setProjectId(getView().getProjectId());
        forecast.setPayTime(getView().getDate());
        forecast.setForecastId(null);
        forecast.setRemark("");
        forecast.setForecastDetailVos(getView().getItems());
        forecast.setTotalMoney("" + getView().getTotal());
        forecast.setSumSelection(getView().getType());
        return forecast;
    }

    /**
     * RxJava 2's fromCallable turns a null return into a NullPointerException, so a repository
     * save that returns null reaches errorConsumer, not the success path.
     */
    private Flowable saveForecast(final Forecast forecast) {
        return Flowable.fromCallable(new Callable<Forecast>() {
            @Override
            public Forecast call() throws Exception {
                return repo.save(forecast);
            }
        });
    }

    /**
     * Sums the items' money and counts empty text as 0, e.g. "10", "" and "2.5" give 12.5. It uses
     * Double.valueOf, so a non-numeric value throws NumberFormatException to the caller.
     */
    public double sumAmounts() {

        double sum = 0f;
        List<Forecast.ForecastProduct> forecastProductList = getView().getItems();
        for (int i = 0; i < forecastProductList.size(); i++) {
            sum = sum + (TextUtils.isEmpty(forecastProductList.get(i).getMoney()) ? 0f : Double.valueOf(forecastProductList.get(i).getMoney()));
        }
        return sum;
    }
}
