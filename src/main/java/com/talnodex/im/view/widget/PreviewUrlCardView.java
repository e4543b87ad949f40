/*
 * A link preview card: setUrl marks the card as loading and starts a fetch of page details for the
 * URL, and the result, delivered on the main thread, switches the card to a filled card or a
 * failure panel. state, loadingUrl and loadDisposable are shared by setUrl, the window attach and
 * detach callbacks and the fetch callbacks. So a detach cancels a running fetch and a later attach
 * restarts it for the same URL. Clicking the card hands the last LinkBean to the listener through
 * a view tag, and clicking the outer container hides the whole view.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.dao.LinkBean;
import com.talnodex.util.CollectionUtils;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.request.HttpHelper;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class PreviewUrlCardView extends FrameLayout {

    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.content)
    TextView contentTextView;
    @BindView(R.id.pb_loading)
    View loadingView;
    @BindView(R.id.fail_layout)
    View failLayoutView;
    @BindView(R.id.card_container)
    View cardContainerView;

    private OnPreviewCardListener listener;
    /**
     * Null until setUrl runs; after that only the fetch callbacks move it off LOADING.
     */
    private PreviewState state;
    /**
     * Handle to the running fetch; disposing it drops any result that has not yet arrived.
     */
    private Disposable loadDisposable;
    /**
     * Kept so onAttachedToWindow can restart the fetch with the same URL.
     */
    private String loadingUrl;

    LinkBean linkBean;

    public PreviewUrlCardView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewUrlCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewUrlCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_preview_url_card, this);
        ButterKnife.bind(this);
    }

    private void setState(PreviewState state) {
        this.state = state;
        refreshState();
    }

    /**
     * Exactly one of the three panels is visible after each call; the loading and failure branches
     * also call requestLayout so the view is measured again.
     */
    private void refreshState() {
        if (state == PreviewState.LOADING) {
            loadingView.setVisibility(VISIBLE);
            failLayoutView.setVisibility(GONE);
            cardContainerView.setVisibility(GONE);

            requestLayout();
        } else if (state == PreviewState.FAIL) {
            failLayoutView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            cardContainerView.setVisibility(GONE);

            requestLayout();
        } else {
            cardContainerView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            failLayoutView.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a fetch that onDetachedFromWindow cancelled. For example, a card detached
        // while LOADING has its disposable disposed, so on reattach this condition holds and the
        // same loadingUrl is fetched again; a finished fetch leaves state at SUCCESS or FAIL and
        // is not repeated.
        if (state == PreviewState.LOADING && loadDisposable != null && loadDisposable.isDisposed()) {
            loadPreview(loadingUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the callbacks from touching a detached view; state stays LOADING
        // so the attach check can resume the fetch.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    public void setOnPreviewCardListener(OnPreviewCardListener listener) {
        this.listener = listener;
    }

    /**
     * Shows loading right away, before any result arrives; each call starts a new fetch and
     * cancels the earlier one.
     */
    public void setUrl(String url) {
        loadingUrl = url;
        setState(PreviewState.LOADING);
        loadPreview(url);
    }

    /**
     * The request parameters are built inside flatMap, so they are created when the chain is
     * subscribed; observeOn moves only the delivery of the result to the main thread.
     */
    private void loadPreview(String url) {
        // Disposing the previous fetch first means only the result for the latest URL can update
        // the card.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        loadDisposable = Observable.just(url)
                .flatMap(new Function<String, ObservableSource<LinkBean>>() {
                    @Override
                    public ObservableSource<LinkBean> apply(String url) throws Exception {
                        RequestParams params = RequestParamsBuilder.create()
                                .put("url", addHttpPrefix(url))
                                .put("titleNum", "-1")
                                .put("contentNum", "50")
                                .put("imageNum", "1")
                                .build();
                        return HttpHelper.request(Config.getFetchNewsByUrlUrl(), params, LinkBean.class).toObservable();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LinkBean>() {
                    @Override
                    public void accept(LinkBean bean) throws Exception {
                        // A response without a title counts as a failure even though the request
                        // succeeded. The state is set before the bean so that the card container
                        // is visible when its fields are filled.
                        if (CollectionUtils.isNotEmpty(bean.title)) {
                            setState(PreviewState.SUCCESS);
                            setLinkBean(bean);
                        } else {
                            setState(PreviewState.FAIL);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error in the chain, including one thrown while building the request,
                        // shows the failure panel.
                        setState(PreviewState.FAIL);
                    }
                });
    }

    private void setLinkBean(LinkBean bean) {
        linkBean = bean;
        refreshCard();
    }

    private void refreshCard() {
        if (linkBean != null) {
            // Only the first image URL is used; with none, the default icon resource is loaded
            // instead.
            if (CollectionUtils.isNotEmpty(linkBean.imageUrls)) {
                ImageLoader.with(getContext()).load(linkBean.imageUrls.get(0)).placeholder(R.drawable.default_url_icon).into(imageView);
            } else {
                ImageLoader.with(getContext()).load(Integer.valueOf(R.drawable.default_url_icon)).into(imageView);
            }
            if (CollectionUtils.isNotEmpty(linkBean.title)) {
                titleTextView.setText(linkBean.title);
            } else {
                titleTextView.setText("");
            }
            // The body text falls back from description to content to a fixed string resource, so
            // the text view never keeps an earlier card's text.
            String content;
            if (CollectionUtils.isNotEmpty(linkBean.description)) {
                content = linkBean.description;
            } else if (CollectionUtils.isNotEmpty(linkBean.content)) {
                content = linkBean.content;
            } else {
                content = StringResolver.getString(R.string.chakanxiangqing);
            }
            contentTextView.setText(content);
        }
    }

    @OnClick(R.id.card_container)
    public void clickCardContainerView(View view) {
        // The LinkBean travels on the clicked view under R.id.data, which is how the listener
        // reads the card's data. A listener must be set before the card is clicked, because it is
        // called without a null check.
        view.setTag(R.id.data, linkBean);
        listener.onClick(view);
    }

    @OnClick(R.id.container)
    public void clickContainer(View view) {
        // Tapping the outer container dismisses the card by hiding this view.
        setVisibility(GONE);
    }

    private String addHttpPrefix(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return "http://" + url;
        } else {
            return url;
        }
    }

    public interface OnPreviewCardListener {
        @Instrumented
        void onClick(View view);
    }

    /**
     * LOADING and FAIL each show their own panel, and SUCCESS shows the card.
     */
    enum PreviewState {LOADING, FAIL, SUCCESS}
}
