/*
 * Watches typed text and tells the attached view to show a link preview card when the text is a
 * single URL, and to hide it otherwise. updatePreview pushes each text into an Observable whose
 * emitter is captured when the stream is subscribed. After 200 ms without new text, the latest
 * value is matched against UrlUtils.URL_PATTERN. The result is delivered on the Android main
 * thread. The subscription is held in disposables and released in detach.
 */
package com.talnodex.im.message_chatting.linkpreview;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.log.AppLogger;
import com.talnodex.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

/**
 * 链接预览Presenter
 */
public class PreviewPresenter extends MvpPresenter<PreviewContract.View2> {
    private final static String TAG = PreviewPresenter.class.getSimpleName();
    /**
     * Set inside the create callback. subscribeOn(Schedulers.trampoline()) runs that subscription
     * on the calling thread, so the emitter is normally ready when subscribePreview returns.
     */
    private ObservableEmitter<String> emitter;

    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void updatePreview(String text) {
        // A stream is built when none exists yet or the previous one was disposed; the second
        // check then emits only if that succeeded.
        if (emitter == null || emitter.isDisposed()) {
            subscribePreview();
        }
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(text);
        }
    }

    private void subscribePreview() {
        disposables.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                PreviewPresenter.this.emitter = e;
            }
        })
                .debounce(200L, TimeUnit.MILLISECONDS)
                .map(new Function<String, PreviewResult>() {
                    @Override
                    public PreviewResult apply(String s) throws Exception {
                        // Empty text hides the preview.
                        if (CollectionUtils.isEmpty(s)) {
                            return PreviewResult.create(s, false);
                        }
                        s = s.trim();
                        Matcher matcher = UrlUtils.URL_PATTERN.matcher(s);
                        // A card is shown only when the first match is the whole trimmed text, so
                        // a URL surrounded by other words hides it.
                        if (matcher.find() && matcher.group().equals(s)) {
                            return PreviewResult.create(s, true);
                        }
                        return PreviewResult.create(s, false);
                    }
                })
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PreviewResult>() {

                    @Override
                    public void accept(PreviewResult aData) throws Exception {
                        AppLogger.debug(TAG, "show preview url card:" + aData.url);
                        // Results that arrive after the view is detached are dropped.
                        if (isViewAttached()) {
                            if (aData.isUrlCard) {
                                getView().showPreview(aData.url);
                            } else {
                                getView().hidePreview();
                            }
                        }
                    }
                }));
    }

    @Override
    public void detach() {
        super.detach();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Carries the checked text, trimmed when it was not empty, and whether it should be shown as a
     * card.
     */
    static class PreviewResult {
        boolean isUrlCard;
        String url;

        static PreviewResult create(String url, boolean isUrlCard) {
            PreviewResult result = new PreviewResult();
            result.url = url;
            result.isUrlCard = isUrlCard;
            return result;
        }
    }
}
