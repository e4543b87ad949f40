/*
 * Lets the user edit a list of forecast rows for one project, each with a month, product money and
 * total money, and submit them, returning the presenter's result string to the caller. start()
 * passes a project id and an optional existing detail, and onCreate seeds the adapter from saved
 * state, from that detail, or with one blank row. Row events arrive through ForecastListener.
 * Product editing goes to ProductForecastActivity with request code 1003, and its result is
 * written back to the row at editPosition. The auto-sum checkbox decides whether each row's total
 * follows its product money.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.DateFormatter;
import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.MultiforecastModifyPresenter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.ui.adapter.ProjectForeCastMultiAdapter;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.MonthPickerDialog;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProjectForeCastMultiActivity extends CRMBaseActivity implements MultiforecastModifyPresenter.MultiforecastView, ProjectForeCastMultiAdapter.ForecastListener {

    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.forcecast_list)
    RecyclerView forcecastList;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.cb_auto_sum)
    CheckBox cbAutoSum;
    private ProjectForeCastMultiAdapter adapter;

    private MultiforecastModifyPresenter presenter;

    /**
     * The request code belongs to the caller. The detail is added only when non-null; otherwise
     * readIntent leaves forecastDetail null and onCreate starts with one blank row.
     */
    public static void start(Activity activity, int requestCode, int intentFlag, String projectId, MultiforecastDetail detail) {
        Intent intent = new Intent(activity, ProjectForeCastMultiActivity.class);
        intent.putExtra("intent_flag", intentFlag);
        intent.putExtra("intent_project_id", projectId);
        if (detail != null) {
            intent.putExtra("intent_forecast_data", detail);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    private int intentFlag;
    private String projectId;
    /**
     * Holds 1 when auto-sum is on and 0 when it is off. It is seeded from the detail's sum
     * selection, kept in step with cbAutoSum, and handed to the presenter through getAutoSumFlag.
     */
    private int autoSumFlag = 0;
    private MultiforecastDetail forecastDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_fore_cast_multi);
        ButterKnife.bind(this);
        readIntent(getIntent());

        initViews();
        // Saved rows and editPosition take priority over the intent detail, so edits made before
        // recreation survive and a pending product result still finds its row.
        if (savedInstanceState != null) {
            adapter.setItems((ArrayList<MultiforecastDetail.Multiforecast>) savedInstanceState.getSerializable("forecasts"));
            editPosition = savedInstanceState.getInt("edit_position");
        } else {
            if (forecastDetail != null && forecastDetail.getMultiforecastData() != null && forecastDetail.getMultiforecastData().size() != 0) {
                adapter.setData(forecastDetail.getMultiforecastData());
                autoSumFlag = forecastDetail.getSumSelection();
            } else {
                adapter.addItem(createEmptyForecast());
            }

            // initViews has already attached the listener, so checking the box here fires it and
            // copies each row's product money into its total.
            cbAutoSum.setChecked(autoSumFlag == 1 ? true : false);
        }
        // Runs after both branches so the footer matches the rows shown.
        updateTotal();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast assumes the adapter holds an ArrayList; onCreate reads the same key back into
        // setItems.
        outState.putSerializable("forecasts", (ArrayList<MultiforecastDetail.Multiforecast>) adapter.getData());
        outState.putInt("edit_position", editPosition);
    }

    private void readIntent(Intent intent) {
        // A missing flag reads as 1001.
        intentFlag = intent.getIntExtra("intent_flag", 1001);
        projectId = intent.getStringExtra("intent_project_id");
        forecastDetail = intent.getParcelableExtra("intent_forecast_data");
    }

    private void initViews() {
        tvTitle.setText(R.string.xiaoshouyuce);
        tvTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTopRight.setText(R.string.tijiao);
        tvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is refused while two rows share a month; the presenter runs only once
                // this check passes.
                if (hasDuplicatePeriod(adapter.getData())) {
                    ToastUtils.showToast(ProjectForeCastMultiActivity.this, R.string.notice_chongfuzhouqiyuce);
                    return;
                }
                presenter.submit();


            }
        });
        cbAutoSum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoSumFlag = isChecked ? 1 : 0;

                // Turning auto-sum on overwrites every row's total with its product money, or with
                // an empty string when none was entered. Turning it off keeps the totals as they
                // are, but the rows are still refreshed.
                if (autoSumFlag == 1) {
                    for (MultiforecastDetail.Multiforecast multiforecast : adapter.getData()) {
                        if (!TextUtils.isEmpty(multiforecast.getProductMoney())) {
                            multiforecast.setTotalMoney(multiforecast.getProductMoney());
                        } else {
                            multiforecast.setTotalMoney("");
                        }
                    }
                    updateTotal();
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new ProjectForeCastMultiAdapter(this);
        adapter.setForecastListener(this);
        forcecastList.setAdapter(adapter);
        forcecastList.setItemAnimator(new DefaultItemAnimator());
        forcecastList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        forcecastList.setNestedScrollingEnabled(false);

        // The presenter must exist before onCreate calls setChecked and updateTotal, because both
        // reach presenter.buildDetail.
        presenter = new MultiforecastModifyPresenter();
        presenter.attachView(this);
    }

    @Override
    public void finishSave() {
        super.finishSave();
    }

    /**
     * These getters, together with getAutoSumFlag, form the MultiforecastView side that the
     * presenter was attached to.
     */
    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public List<MultiforecastDetail.Multiforecast> getForecasts() {
        return adapter.getData();
    }

    @Override
    public void onSubmitSuccess(String forcecast) {
        // Hands the presenter's result back under the key "cast" with RESULT_OK, then closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("cast", forcecast);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public int getAutoSumFlag() {
        return autoSumFlag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTimeClick(final View mMonthDateTxtView, final int index) {
        // The picker opens at the current year and month, whatever pay time the row already has.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        AlertDialog dialog = new MonthPickerDialog(this, 3, StringResolver.getString(R.string.xuanzeshijian), year, month, -1, new MonthPickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(long date, String dateString) {
                if (mMonthDateTxtView instanceof TextView) {
                    // The picked date is formatted as year-month with a zero-padded month. It is
                    // then split into the year and month strings that isPeriodDuplicate compares
                    // against the other rows.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    String text = sdf.format(date);
                    String[] dates = text.split("-");
                    // A duplicate month shows a toast and leaves both the label and the row's pay
                    // time unchanged.
                    if (isPeriodDuplicate(adapter.getData(), index, dates[0], dates[1])) {
                        ToastUtils.show(ProjectForeCastMultiActivity.this, R.string.notice_chongfuzhouqiyuce);
                        return;
                    }
                    ((TextView) mMonthDateTxtView).setText(text);
                    java.util.Date gm = DateFormatter.toDate(date);
                    // The row's pay time is stored in epoch milliseconds; hasDuplicatePeriod
                    // treats 0 as not yet chosen.
                    adapter.getItem(index).setPayTime(gm.getTime());
                }
            }

            @Override
            public void onCancel() {
            }
        }).create();
        dialog.show();
    }

    // Checks whether any item other than the one at index already uses the given year and month
    private boolean isPeriodDuplicate(List<MultiforecastDetail.Multiforecast> list, int index, String year, String month) {
        boolean dup = false;
        for (int i = 0; i < list.size(); i++) {
            MultiforecastDetail.Multiforecast multiforecast = list.get(i);
            if (i != index) {
                // Year and month are read only after fillDateParts. Rows with an empty year or
                // month never count, and skipping index lets a row pick its own month again.
                multiforecast.fillDateParts();
                if (!TextUtils.isEmpty(multiforecast.getYear()) && !TextUtils.isEmpty(multiforecast.getMonth())) {
                    if (multiforecast.getYear().equals(year) && multiforecast.getMonth().equals(month)) {
                        dup = true;
                        break;
                    }
                }

            }
        }
        return dup;
    }


    /**
     * Compares every pair of rows and returns true at the first match. n rows take n(n-1)/2
     * checks, so 4 rows take 6. A pair whose earlier row has no pay time yet (0) never matches.
     */
    private boolean hasDuplicatePeriod(List<MultiforecastDetail.Multiforecast> list) {
        boolean dup = false;
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                MultiforecastDetail.Multiforecast multiforecast1 = list.get(i);
                MultiforecastDetail.Multiforecast multiforecast2 = list.get(j);
                multiforecast1.fillDateParts();
                multiforecast2.fillDateParts();
                if (multiforecast1.getPayTime() != 0
                        && multiforecast1.getMonth().equals(multiforecast2.getMonth())
                        && multiforecast1.getYear().equals(multiforecast2.getYear())) {
                    return true;
                }
            }
        }
        return dup;
    }

    @Override
    public void onMoneyChanged(View v, String moeny, int position) {
        // The typed amount becomes the row's total. The footer is recomputed even when getItem
        // returns null.
        MultiforecastDetail.Multiforecast multiforecast = adapter.getItem(position);
        if (multiforecast != null) {
            Log.e("TAG", "onMoneyChange position = " + position);
            multiforecast.setTotalMoney(moeny);
        }
        updateTotal();
    }

    private void updateTotal() {
        MultiforecastDetail detail = presenter.buildDetail();
        if (detail != null) {
            // The total is rounded half up to two places before formatting, so 2.345 shows as
            // 2.35. A null detail leaves the footer as it was.
            tvMoney.setText(MoneyFormatter.format(",###,##0.00", new BigDecimal(detail.getMultiforecastTotalMoney()).setScale(2, BigDecimal.ROUND_HALF_UP)));
        }
    }

    @Override
    public void delCurrItem(View v) {
        // A row is removed only while more than one remains and the position is below the size, so
        // the last row can never be deleted. The list is refreshed and the total recomputed either
        // way.
        int position = forcecastList.getChildAdapterPosition(v);
        if (adapter.getData().size() > position && adapter.getData().size() > 1) {
            adapter.getData().remove(position);
        }
        adapter.notifyDataSetChanged();
        updateTotal();
    }

    @Override
    public void onAddForecast() {
        // New rows start with an empty total, like the blank row in onCreate. The footer is not
        // recomputed here.
        adapter.addItem(createEmptyForecast());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onForecastClick(View v, int position) {
        // Records which row the product screen is editing, so onActivityResult writes the result
        // back to that row.
        editPosition = position;
        ProductForecastActivity.start(this, 1003, adapter.getData().get(editPosition).getProductMoney(), adapter.getData().get(editPosition).getMultiforecastDetailVos());
    }

    @Override
    public void onInputReady(EditText editText) {
        // With auto-sum on, the total field is disabled because its value follows the row's
        // product money; otherwise it is editable.
        if (autoSumFlag == 1) {
            editText.setHint("请先填写产品预测");
            editText.setEnabled(false);
        } else {
            editText.setHint("请填写");
            editText.setEnabled(true);
        }
    }

    /**
     * Index of the row sent to ProductForecastActivity. It is saved in onSaveInstanceState so the
     * result still lands on the right row after recreation.
     */
    private int editPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003 && resultCode == RESULT_OK && data != null) {
            String moeny = data.getStringExtra("money_total");
            // The returned total always replaces productMoney, and replaces totalMoney as well
            // only when auto-sum is on.
            ArrayList products = data.getParcelableArrayListExtra("product_list");
            MultiforecastDetail.Multiforecast multiforecast = adapter.getData().get(editPosition);
            multiforecast.setProductMoney(moeny);
            multiforecast.setMultiforecastDetailVos(products);
            if (autoSumFlag == 1) {
                multiforecast.setTotalMoney(moeny);
            }
            updateTotal();
            // The row is refreshed 100 ms later through a post on tvTopLeft, not immediately.
            tvTopLeft.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(editPosition);
                }
            }, 100l);
        }
    }

    /**
     * The total starts as an empty string rather than no value, matching what auto-sum writes for
     * a row without product money.
     */
    private MultiforecastDetail.Multiforecast createEmptyForecast() {
        MultiforecastDetail.Multiforecast forecast = new MultiforecastDetail.Multiforecast();
        forecast.setTotalMoney("");
        return forecast;
    }
}
