/*
 * Shows a before-and-after comparison of two multi-forecast records passed in as JSON strings.
 * newInstance stores both strings as arguments; onViewCreated sets up two vertical lists and calls
 * loadDetails, which parses each non-empty string with Gson on an io thread, packs the results
 * into a DetailPair and delivers it on the main thread. Each side that parsed to a non-null object
 * gets its total-amount text and a MultiforecastChaneDetailAdapter over its rows; a side without
 * data keeps its layout state. A parse failure shows one toast and fills neither side.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.ui.adapter.MultiforecastChaneDetailAdapter;
import com.talnodex.lib.common.utils.StringUtils2;

import com.talnodex.mgm.R;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class SaleForecastMultiDetailFragment extends CRMBaseFragment {

    @BindView(R.id.tv_beforeValue)
    TextView tvBeforeValue;
    @BindView(R.id.tv_afterValue)
    TextView tvAfterValue;
    @BindView(R.id.rv_after)
    RecyclerView rv_after;
    @BindView(R.id.rv_before)
    RecyclerView rv_before;


    /**
     * Either string may be null or empty; that side is then skipped during loading.
     */
    public static SaleForecastMultiDetailFragment newInstance(String content, String modify_content) {
        SaleForecastMultiDetailFragment fragment = new SaleForecastMultiDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("params_content", content);
        bundle.putString("params_modify_content", modify_content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sale_forecast_detai_multi, container, false);
        // Binds into this fragment using the freshly inflated view as the source.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments nothing is loaded and both lists stay without adapters.
        if (arguments != null) {
            String content = arguments.getString("params_content");
            String modify_content = arguments.getString("params_modify_content");

            rv_before.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rv_after.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // 禁止嵌套滚动
            rv_before.setNestedScrollingEnabled(false);
            rv_after.setNestedScrollingEnabled(false);

            loadDetails(content, modify_content);
        }
    }

    /**
     * Gson parsing runs on Schedulers.io and the view updates on the Android main thread, so the
     * UI thread never parses JSON.
     */
    private void loadDetails(final String content, final String modify_content) {
        Single.create(new SingleOnSubscribe<DetailPair>() {
            @Override
            public void subscribe(SingleEmitter<DetailPair> emitter) throws Exception {
                Gson gson = new Gson();
                DetailPair detailPair = new DetailPair();

                // An empty string skips parsing, leaving this side null in the pair.
                if (!StringUtils2.isEmpty(content)) {
                    MultiforecastDetail before = gson.fromJson(content, MultiforecastDetail.class);
                    // fromJson can return null, for example for the JSON literal null, hence the
                    // check before the call.
                    if(before != null){
                        // Runs on the io thread before delivery, so the adapter later receives the
                        // object already processed.
                        before.markTopInChangeDetail();
                    }
                    detailPair.before = before;
                }

                if (!StringUtils2.isEmpty(modify_content)) {
                    MultiforecastDetail after = gson.fromJson(modify_content, MultiforecastDetail.class);
                    if(after != null){
                        after.markTopInChangeDetail();
                    }
                    detailPair.after = after;
                }

                // Always emits, even when both sides are null; an exception thrown by fromJson
                // instead reaches the error consumer through Single.create.
                emitter.onSuccess(detailPair);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DetailPair>() {
                    @Override
                    public void accept(DetailPair detailPair) throws Exception {
                        // Runs on the main thread because of observeOn, so views may be touched
                        // here.
                        if (detailPair.before != null) {
                            // The total amount is formatted into the zongjine_yuan string
                            // resource.
                            tvBeforeValue.setText(StringResolver.getString(R.string.zongjine_yuan, detailPair.before.getMultiforecastTotalMoney()));
                            rv_before.setAdapter(new MultiforecastChaneDetailAdapter(getActivity(), detailPair.before.getMultiforecastData()));
                        }
                        if (detailPair.after != null) {
                            tvAfterValue.setText(StringResolver.getString(R.string.zongjine_yuan, detailPair.after.getMultiforecastTotalMoney()));
                            rv_after.setAdapter(new MultiforecastChaneDetailAdapter(getActivity(), detailPair.after.getMultiforecastData()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // One toast covers a failure from either string; since no pair is emitted,
                    // neither side is filled.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("Data error occured");
                    }
                });
    }

    /**
     * Holder that lets one Single deliver both parsed sides; a field stays null when its string
     * was empty or parsed to null.
     */
    private static class DetailPair {
        MultiforecastDetail before;
        MultiforecastDetail after;
    }
}
