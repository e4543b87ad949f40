/*
 * newInstance stores the two JSON strings in the arguments bundle. onCreateView binds the two
 * TextViews with ButterKnife. onViewCreated then reads both strings back, and showTotal fills each
 * side on its own, so a failure on one side does not touch the other.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.repo.entity.Forecast;

import com.talnodex.mgm.R;

/**
 * Shows a single sales forecast before and after a change: the total amount of each side. Both
 * are parsed from the JSON strings passed as arguments; a null or empty string leaves that side
 * blank.
 */
public class SaleForecastSingleDetailFragment extends CRMBaseFragment {

    @BindView(R.id.tv_beforeValue)
    TextView tvBeforeValue;
    @BindView(R.id.tv_afterValue)
    TextView tvAfterValue;

    /**
     * These keys must match the ones read in onViewCreated.
     */
    public static SaleForecastSingleDetailFragment newInstance(String content, String modifyContent) {
        SaleForecastSingleDetailFragment fragment = new SaleForecastSingleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("params_content", content);
        bundle.putString("params_modify_content", modifyContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sale_forecast_detai_single, container, false);
        // Binding happens here, before onViewCreated, which uses the bound fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are null when the fragment was created without newInstance, and then both
        // sides stay blank.
        if (arguments != null) {
            showTotal(arguments.getString("params_content"), tvBeforeValue);
            showTotal(arguments.getString("params_modify_content"), tvAfterValue);
        }
    }

    private void showTotal(String json, TextView view) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Gson parse errors are RuntimeExceptions, so bad JSON shows a toast instead of crashing.
        // The catch also covers getTotalMoney and the string lookup.
        try {
            Forecast forecast = new Gson().fromJson(json, Forecast.class);
            // fromJson gives null for a JSON null literal, which leaves that side blank.
            if (forecast != null) {
                // The total is passed as the format argument of the string resource.
                view.setText(StringResolver.getString(R.string.zongjine_yuan, forecast.getTotalMoney()));
            }
        } catch (RuntimeException e) {
            showToast("Data error occured");
        }
    }
}
