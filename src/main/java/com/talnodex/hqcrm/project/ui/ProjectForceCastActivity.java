/*
 * Runs the screen for editing a project's sales forecast: a pay date, a list of product rows
 * (product, spec, price, quantity, money) and a total amount. On a fresh start the screen is
 * loaded through presenter.submitForecast with the intent's project id and forecast extra, and
 * showForecast or showEmpty fill it in. After recreation the date, rows, total and picked row come
 * back from the saved Bundle instead. The adapter reports row edits through CastActionListener,
 * and the presenter is given this view's getters and show* callbacks. castMode ties the auto-sum
 * checkbox, the total field and getType together.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.ForecastEditPresenter;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.hqcrm.project.ui.adapter.ProjectForceCastAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.product.util.ProductPermission;
import com.talnodex.product.util.ProductSelectLauncher;
import com.talnodex.util.NumberLimiter;
import com.talnodex.util.NumberParser;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.MonthPickerDialog;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectForceCastActivity extends CRMBaseActivity implements ForecastEditPresenter.ForecastView , ProjectForceCastAdapter.CastActionListener {
    private static final String TAG = ProjectForceCastActivity.class.getSimpleName();
    /**
     * Either 0 or 1 in this code: 1 means the total is computed from row amounts while the adapter
     * is not auto-summing. Set from Forecast.getSumSelection in showForecast and from the
     * checkbox, and read by the presenter through getType.
     */
    private int castMode = 0;
    private ProjectForceCastAdapter forecastAdapter;
    private ForecastEditPresenter presenter;
    private String projectId;
    /**
     * Read once in onCreate and used only to choose which message showExceedsTotal shows; list
     * visibility is decided separately in initViews.
     */
    private boolean productModuleEnabled;
    /**
     * Raw "PARAM_FORCECAST" extra, passed unchanged to presenter.submitForecast on a fresh start.
     */
    private String forecastParam;
    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.forcast_cancel)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.forcast_ok)
    TextView topRightText;

    @BindView(R.id.time_back)
    View timeBack;
    @BindView(R.id.lable_rettime)
    TextView timeLabel;
    @BindView(R.id.time_value)
    TextView timeValue;

    @BindView(R.id.forcecast_list)
    RecyclerView forcecastList;
    @BindView(R.id.forcecast_sum)
    View forcecastSum;
    @BindView(R.id.lable_total)
    TextView forcecastLabel;
    @BindView(R.id.input_total)
    TextView forcecastValue;
    @BindView(R.id.forcecast_unit)
    TextView forcecast_unit;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.cb_auto_sum)
    CheckBox cbAutoSum;

    @BindView(R.id.auto_check_back)
    View autoCheckBack;

    /**
     * Adapter position of the row whose product picker was opened. Set in onChooseProduct and
     * saved across recreation, so the result landing in onActivityResult still updates that row.
     */
    private int productPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PARAM_PROJECTID");
        forecastParam = intent.getStringExtra("PARAM_FORCECAST");
        productModuleEnabled = ProductPermission.hasProductPermission();
        setContentView(R.layout.activity_project_saleforcecast);
        // Binding must come before initViews, which uses the bound views, and initViews must come
        // before both branches below because it creates forecastAdapter.
        ButterKnife.bind(this);
        initViews();
        presenter = new ForecastEditPresenter();
        presenter.attach(this);
        if (savedInstanceState != null) {
            productPosition = savedInstanceState.getInt("productPosition");
            timeValue.setText(savedInstanceState.getString("timeValue"));
            // The list was stored as an ArrayList by onSaveInstanceState under the same key, so
            // this unchecked cast matches what was put.
            ArrayList<Forecast.ForecastProduct> forecastProducts = (ArrayList<Forecast.ForecastProduct>) savedInstanceState.getSerializable("forecasts");
            forecastAdapter.setItems(forecastProducts);

            forcecastValue.setText(savedInstanceState.getString("total"));

            // Must follow setItems(), because it reads the adapter's auto-sum flag.
            refreshAutoSumState();
        } else {
            // With no saved state the screen starts empty and waits for the presenter to deliver
            // data.
            presenter.submitForecast(projectId, forecastParam);
        }
    }

    /**
     * When the adapter auto-sums, the checkbox row is hidden and unchecked; otherwise it is shown
     * with its check matching castMode == 1. setChecked fires the checkbox listener whenever it
     * changes the state, so this can also update castMode, the total's enabled state and the
     * adapter flag.
     */
    private void refreshAutoSumState() {
        if (forecastAdapter.isAutoSum()) {
            autoCheckBack.setVisibility(View.GONE);
            cbAutoSum.setChecked(false);
        } else {
            autoCheckBack.setVisibility(View.VISIBLE);
            cbAutoSum.setChecked(castMode == 1);
        }
    }

    /**
     * The total is only rewritten in mode 1 while the adapter isn't auto-summing. A zero sum
     * leaves the field empty so its hint shows; otherwise it is rounded half-up to 2 places with
     * trailing zeros dropped, so 12.5 shows as "12.5" and 3.0 as "3".
     */
    private void refreshForecastValue() {
        if (castMode == 1 && !forecastAdapter.isAutoSum()) {
            double sum = presenter.sumAmounts();
            forcecastValue.setText(sum == 0 ? "" : BigDecimal.valueOf(sum)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys here must match the ones read back in onCreate.
        outState.putInt("productPosition", productPosition);
        outState.putString("timeValue", timeValue.getText().toString());
        // Requires the adapter to hold an ArrayList; putSerializable needs the concrete
        // Serializable list.
        ArrayList<Forecast.ForecastProduct> items = (ArrayList<Forecast.ForecastProduct>) forecastAdapter.getItems();
        outState.putSerializable("forecasts", items);
        String result = forcecastValue.getText().toString();
        outState.putString("total", result);
    }

    private void initViews() {
        // The row list is shown only with product permission; the total and date fields are shown
        // either way.
        if (ProductPermission.hasProductPermission()) {
            forcecastList.setVisibility(View.VISIBLE);
        } else {
            forcecastList.setVisibility(View.GONE);
        }
        topActivityName.setText(StringResolver.getString(R.string.xiaoshouyuce));
        topRightText.setText(StringResolver.getString(R.string.tijiao));
        topRightText.setVisibility(View.VISIBLE);

        forecastAdapter = new ProjectForceCastAdapter(ProjectForceCastActivity.this);
        // Row actions (pick product, edit money, quantity or price, delete, add) come back to this
        // activity through CastActionListener.
        forecastAdapter.setCastActionListener(ProjectForceCastActivity.this);
        forcecastList.setAdapter(forecastAdapter);
        forcecastList.setItemAnimator(new DefaultItemAnimator());
        forcecastList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list sits inside the outer NestedScrollView, so it does not scroll on its own;
        // onBack scrolls that outer view instead.
        forcecastList.setNestedScrollingEnabled(false);
        forcecastValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText calls in refreshForecastValue and
                // showForecast, so typed and computed totals both pass through limitDecimals with
                // 2 places.
                NumberLimiter.limitDecimals(s, 2);
            }
        });
        cbAutoSum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // castMode follows the box only while the adapter is not auto-summing;
                // refreshForecastValue then recomputes the total under the new mode.
                if (!forecastAdapter.isAutoSum()) {

                    castMode = isChecked ? 1 : 0;

                }
                refreshForecastValue();
                // The total stays editable while the adapter auto-sums; otherwise it is locked
                // while checked, because it is then computed from rows.
                if (forecastAdapter.isAutoSum()) {
                    forcecastValue.setEnabled(true);
                } else {
                    forcecastValue.setEnabled(!isChecked);
                }
                // The adapter flag is updated last, so every check above still sees its previous
                // value.
                forecastAdapter.setAutoSum(isChecked);
                refreshHint();
            }
        });
    }

    private void refreshHint() {
        // The first hint is used when the total comes from row amounts and an empty field means
        // the sum is zero; the second is the plain required-field hint.
        if (castMode == 1 && !forecastAdapter.isAutoSum()) {
            forcecastValue.setHint("请先填写产品预计金额");
        } else {
            forcecastValue.setHint("必填");
        }
    }

    @OnClick(R.id.forcast_cancel)
    public void onLeftBack(View view) {
        finish();
    }

    @OnClick({R.id.time_back, R.id.lable_rettime, R.id.time_value, R.id.icon_rettime})
    public void onTimeClick(View view) {
        showDatePicker();
    }

    @OnClick(R.id.forcast_ok)
    public void onTopRightClick(View view) {
        presenter.save();
    }

    private void showDatePicker() {
        // The picker opens on today's date. The callback writes yyyy-MM-dd, the same pattern
        // getDate parses back.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 当前年
        int mMonth = c.get(Calendar.MONTH); // 当前月
        int mDay = c.get(Calendar.DAY_OF_MONTH); // 当前日
        AlertDialog dialog = new MonthPickerDialog(ProjectForceCastActivity.this, 3, "", mYear, mMonth,
                mDay, new MonthPickerDialog.DateSelectListener() {
            @Override
            public void onDateSet(long time, String timeStr) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                String formatDT = sdf2.format(calendar.getTime());
                timeValue.setText(formatDT);
            }

            @Override
            public void onCancel() {
            }
        }).create();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
    }


    @Override
    public void showEmpty() {
        List<Forecast.ForecastProduct> products = new ArrayList<>();
        forecastAdapter.setItems(products);
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialog.with(this).showLoading(StringResolver.getString(R.string.zhengzaijiazai))
                .setCancelable(true);
    }

    @Override
    public void showLoadMoreError(String errMsg) {
        ToastUtils.showToast(this, errMsg);
    }

    @Override
    public void hideLoadingDialog() {
        LoadingDialog.with(this).dismissLoading();
    }

    @Override
    public void finishSave() {
        ToastUtils.showToast(this, StringResolver.getString(R.string.caozuochenggong));
    }

    @Override
    public void showForecast(Forecast forecast) {
        timeValue.setText(forecast.getPayTime());
        List<Forecast.ForecastProduct> products = forecast.getForecastDetailVos();
        // A null product list becomes an empty one, so the adapter always gets a list.
        if (products == null) {
            products = new ArrayList<>();
        }
        forecastAdapter.setItems(products);
        // setChecked fires the checkbox listener only if the state actually changes, which then
        // also runs the mode, enabled-state and adapter updates.
        castMode = forecast.getSumSelection();
        cbAutoSum.setChecked(castMode == 1);

        DecimalFormat df = new DecimalFormat("0.00");
        // The total is always shown with two decimals, e.g. "1234.5" becomes "1234.50".
        // getTotalMoney must be a numeric string, or parseDouble throws.
        forcecastValue.setText(df.format(Double.parseDouble(forecast.getTotalMoney())));

        refreshAutoSumState();
    }

    @Override
    public String getProjectId() {
        return projectId;
    }

    @Override
    public String getDate() {
        // Returns the chosen date as epoch milliseconds at local midnight, as a string. It returns
        // "0" when the text does not parse as yyyy-MM-dd, for example when it is empty before a
        // date is picked.
        String payTime = timeValue.getText().toString();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String rtnTime = "0";
        try {
            Date date = sdf2.parse(payTime);
            rtnTime = Long.toString(date.getTime());
        } catch (ParseException e) {
            AppLogger.error(TAG, e.getMessage());
        }
        return rtnTime;
    }

    @Override
    public List<Forecast.ForecastProduct> getItems() {
        return forecastAdapter.getData();
    }

    @Override
    public void showSaved(String cast) {
        // Hands the caller the pay time in milliseconds, the total text and the cast string under
        // "payTime", "totalMoney" and "cast", then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("payTime", getDate());
        intent.putExtra("totalMoney", getTotal());
        intent.putExtra("cast", cast);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public String getTotal() {
        return forcecastValue.getText().toString();
    }

    private void showTip(String message) {
        LoadingDialog.with(this).showTip(StringResolver.getString(R.string.tishi), message);
    }

    @Override
    public void showMissingDateError() {
        showTip(StringResolver.getString(R.string.yuceshijianbunengweikong));
    }

    @Override
    public void showMissingFieldError() {
        showTip(StringResolver.getString(R.string.yucechanpinbunengweikong));
    }

    @Override
    public void showMissingAmountError() {
        showTip(StringResolver.getString(R.string.yucejinebunengweikong));
    }

    @Override
    public void showMissingPairError() {
        showTip(StringResolver.getString(R.string.chanpindanjianheshuliangbixuquantianhuozhenquanbutian));
    }


    @Override
    public void showExceedsTotal() {
        // The choice rests on the permission captured in onCreate, not on the current permission.
        if (productModuleEnabled) {
            showTip(StringResolver.getString(R.string.yucejinecuowu));
        } else {
            showTip(StringResolver.getString(R.string.yucejinecuowu_1));
        }
    }

    @Override
    public void showDuplicateError() {
        showTip(StringResolver.getString(R.string.yucezhongyouchongfuchanpin));
    }

    @Override
    public int getType() {
        return castMode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the product picker's result: request code 100 set in onChooseProduct, with
        // result code 2 and data present.
        if (requestCode == 100 && resultCode == 2 && data != null) {
            String params = data.getStringExtra("params");
            try {
                JSONObject jsonObject = new JSONObject(params);
                String productName = jsonObject.optString("productName");
                String productCode = jsonObject.optString("productCode");
                String specCode = jsonObject.optString("specID");
                String specName = jsonObject.optString("specName");
                String specPrice = jsonObject.optString("specPrice");

                // Every row is checked, including the row being edited, so picking the same
                // product again for that row is also refused.
                if (isProductAdded(productCode, specCode)) {
                    Toast toast = Toast.makeText(this, "您已添加过该产品(规格)", Toast.LENGTH_SHORT);
                    if (toast instanceof Toast) {
                        VdsAgent.showToast(toast);
                    } else {
                        toast.show();
                    }
                } else {
                    Forecast.ForecastProduct product = forecastAdapter.getItem(productPosition);
                    product.setProductCode(productCode);
                    product.setProductName(productName);
                    product.setSpecCode(specCode);
                    product.setSpecName(specName);
                    // A positive spec price becomes the row price; an empty, zero or negative one
                    // leaves the price empty. Money is cleared in both cases, while the quantity
                    // is kept.
                    if (!TextUtils.isEmpty(specPrice) && Double.valueOf(specPrice) > 0) {
                        product.setPrice(specPrice);
                        product.setMoney("");
                    } else {
                        product.setPrice("");
                        product.setMoney("");
                    }
                    // The row is redrawn 100 ms later, using productPosition as it stands at that
                    // moment.
                    topBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forecastAdapter.notifyItemChanged(productPosition);
                        }
                    }, 100);
                }
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * With a spec code, a row matches only if both the product and spec codes are equal; without
     * one, the product code alone decides. Example: with a row (P1, S1), picking (P1, "") counts
     * as added, but picking (P1, S2) does not.
     */
    private boolean isProductAdded(String productCode, String specCode) {
        boolean isSpec = !TextUtils.isEmpty(specCode);
        List<Forecast.ForecastProduct> products = forecastAdapter.getData();
        for (int i = 0; i < products.size(); i++) {
            Forecast.ForecastProduct product = products.get(i);
            if (isSpec ? (productCode.equals(product.getProductCode()) && specCode.equals(product.getSpecCode())) :
                    productCode.equals(product.getProductCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onChooseProduct(View view) {
        // The clicked view must be a direct child of the list for its adapter position to resolve.
        // Request code 100 is the one onActivityResult checks.
        productPosition = forcecastList.getChildAdapterPosition(view);
        new ProductSelectLauncher.Builder(ProjectForceCastActivity.this)
                .setRequestCode(100)
                .setFrom("from_js_api")
                .setMultiple(false)
                .build().launch();
    }

    @Override
    public void onMoneyChanged(View view, String newContent, int position) {
        Forecast.ForecastProduct item = forecastAdapter.getItem(position);
        // A direct money edit updates only this row and the total; price and quantity are left as
        // they are.
        item.setMoney(newContent);

        refreshForecastValue();
    }

    @Override
    public void onNumChanged(View view, String newContent, int position) {
        Forecast.ForecastProduct item = forecastAdapter.getItem(position);
        item.setAmount(newContent);
        // The edited view must be a TextView; recalcAmount writes the recomputed money into it.
        recalcAmount(position, (TextView) view);
    }

    @Override
    public void onPriceChanged(View view, String newContent, int position) {
        Forecast.ForecastProduct item = forecastAdapter.getItem(position);
        item.setPrice(newContent);
        recalcAmount(position, (TextView) view);
    }


    /**
     * Money is price × quantity rounded half-up to 2 places and keeps trailing zeros, e.g. 2 × 5
     * gives "10.00" and 3 × 19.99 gives "59.97". If either field is empty, money is cleared; the
     * total field is not refreshed here.
     */
    private void recalcAmount(int position, TextView tvAmount) {
        Forecast.ForecastProduct item = forecastAdapter.getItem(position);
        String quantityStr = item.getAmount();
        String priceStr = item.getPrice();
        if (!TextUtils.isEmpty(quantityStr) && !TextUtils.isEmpty(priceStr)) {
            double quantity = NumberParser.parseDouble(quantityStr);
            double price = NumberParser.parseDouble(priceStr);
            BigDecimal decimal = new BigDecimal(price * quantity).setScale(2, BigDecimal.ROUND_HALF_UP);
            item.setMoney(decimal.toString());


        } else {
            item.setMoney("");
        }
        tvAmount.setText(item.getMoney());
    }

    @Override
    public void delCurrItem(View view) {
        // Removes the row at the clicked view's position, then refreshes the whole list, the
        // checkbox row and the total, since the removed row may have carried money.
        int position = forcecastList.getChildAdapterPosition(view);
        forecastAdapter.getData().remove(position);
        forecastAdapter.notifyDataSetChanged();
        refreshAutoSumState();
        refreshForecastValue();
    }

    @Override
    public void onBack() {
        // New rows start with empty money and product fields, so duplicate checks and sums see
        // empty strings rather than nulls.
        Forecast.ForecastProduct product = new Forecast.ForecastProduct();
        product.setMoney("");
        product.setProductCode("");
        product.setProductName("");
        forecastAdapter.addItem(product);
        forecastAdapter.notifyDataSetChanged();
        refreshAutoSumState();

        // Scrolls the outer NestedScrollView to the bottom 30 ms after adding, so the new last row
        // comes into view.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 30);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden in both onPause and onStop.
        KeyboardUtil.hideKeyboard(ProjectForceCastActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this view from the presenter when the activity is destroyed.
            presenter.detach();
        }
    }
}
