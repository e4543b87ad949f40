/*
 * Searches the records behind a report detail list and opens the detail screen for a chosen
 * result. start packs the report source and query parameters into intent extras and leaves out
 * empty optional ones; onCreate reads them back into fields, which default to "", and then sets
 * the search hint. ReportDetailSearchPresenter, created in createPresenter, reads the query
 * through the SearchParamsProvider getters implemented here. The source type decides which record
 * class a result should be, which text its row shows and which screen a tap opens. A result whose
 * class does not match the source is neither labelled nor opened.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.search.SearchItemHolder;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.project.ui.FollowRecordDetailActivity;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.report.model.CustomerRecord;
import com.talnodex.hqcrm.report.model.CustomerRecord2;
import com.talnodex.hqcrm.report.model.FollowRecord;
import com.talnodex.hqcrm.report.model.RecordItem;
import com.talnodex.hqcrm.report.presenter.ReportDetailSearchPresenter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.visit.VisitNavigator;

import com.talnodex.mgm.R;

public class CustomerSearchActivity extends CRMBasicSearchActivity implements ReportDetailSearchPresenter.SearchParamsProvider {
    /**
     * Decides the row text, the tap target, the hint and the "type" query value; it is null when
     * the launching intent has no "type" extra.
     */
    private ReportDetailListActivity.ReportSource sourceType;
    private String code;
    /**
     * The optional query fields start as "", so an extra that start left out reaches the presenter
     * as an empty string, not null.
     */
    private String dateType = "";
    private String queryTime = "";
    private String beginTime = "";
    private String endTime = "";
    private String deptOrUser;
    private String functionCode = "";
    private String ensureBack = "";
    private String productCode = "";

    /**
     * source, code and deptOrUser are always put into the intent, even when null; each other value
     * is added only when non-empty, under the key that readIntentExtras checks.
     */
    public static void start(Context context,
                             ReportDetailListActivity.ReportSource source,
                             String code, String deptOrUser, String dateType,
                             String queryTime, String beginTime, String endTime,
                             String functionCode, String ensureBack, String productCode) {
        Intent intent = new Intent(context, CustomerSearchActivity.class);
        intent.putExtra("type", source);
        intent.putExtra("code", code);
        intent.putExtra("deptOrUser", deptOrUser);
        if (!TextUtils.isEmpty(dateType)) intent.putExtra("dateType", dateType);
        if (!TextUtils.isEmpty(queryTime)) intent.putExtra("queryTime", queryTime);
        if (!TextUtils.isEmpty(beginTime)) intent.putExtra("begin_time", beginTime);
        if (!TextUtils.isEmpty(endTime)) intent.putExtra("end_time", endTime);
        if (!TextUtils.isEmpty(functionCode))
            intent.putExtra("function_code", functionCode);
        if (!TextUtils.isEmpty(ensureBack)) intent.putExtra("ensure_back", ensureBack);
        if (!TextUtils.isEmpty(productCode)) intent.putExtra("product_code", productCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        readIntentExtras(intent);
    }

    private void readIntentExtras(Intent intent) {
        // The source is passed as a Serializable extra and cast back to the enum.
        sourceType = (ReportDetailListActivity.ReportSource) intent.getSerializableExtra("type");
        code = intent.getStringExtra("code");
        deptOrUser = intent.getStringExtra("deptOrUser");
        // hasExtra checks keep the "" defaults for the extras that start omitted.
        if (intent.hasExtra("dateType"))
            dateType = intent.getStringExtra("dateType");

        if (intent.hasExtra("queryTime"))
            queryTime = intent.getStringExtra("queryTime");

        if (intent.hasExtra("begin_time"))
            beginTime = intent.getStringExtra("begin_time");

        if (intent.hasExtra("end_time"))
            endTime = intent.getStringExtra("end_time");

        if (intent.hasExtra("function_code"))
            functionCode = intent.getStringExtra("function_code");

        if (intent.hasExtra("ensure_back"))
            ensureBack = intent.getStringExtra("ensure_back");

        if (intent.hasExtra("product_code"))
            productCode = intent.getStringExtra("product_code");

        ((EditText) findViewById(R.id.search_edit)).setHint(getSearchHint());
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.listview_item_customer_search;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new ReportDetailSearchPresenter(this);
    }

    /**
     * Each source expects one record class; a result of any other class is ignored.
     */
    @Override
    protected void onItemSelected(Object result) {
        switch (sourceType) {
            case FROM_CLUE:
                if (result instanceof CustomerRecord) {
                    CustomerDetailActivity.startWithContext(this, ((CustomerRecord) result).getCustomerCode());
                }
                break;
            case FROM_SALE_WORK_CUSTOMER:
                if (result instanceof CustomerRecord) {
                    CustomerDetailActivity.startWithContext(this, ((CustomerRecord) result).getCustomerCode());
                }
                break;
            case FROM_SALE_WORK_PROJECT:
                if (result instanceof CustomerRecord2) {
                    Intent intent = new Intent(this, ProjectDetailActivity.class);
                    // For project results, the record's id is passed as the project id.
                    intent.putExtra("PARAM_PROJECTID", ((CustomerRecord2) result).getId());
                    this.startActivity(intent);
                }
                break;
            case FROM_SALE_WORK_TELEPHONE:
                if (result instanceof RecordItem) {
                    RecordItem recordItem = (RecordItem) result;
                    Intent intent = new Intent(this, FollowRecordDetailActivity.class);
                    // For telephone records, the record's id becomes the follow id and its target
                    // id becomes the project id.
                    intent.putExtra("PARAM_FOLLOWID", recordItem.getId());
                    intent.putExtra("PARAM_PROJECTID", recordItem.getTargetId());
                    startActivity(intent);
                }
                break;
            case FROM_ORDER_ACHIEVE:
                if (result instanceof OrderEntity) {
                    // Order results are handed to the contract share helper rather than opening a
                    // detail screen.
                    ContractShareHelper.shareOrderContract(this, (OrderEntity) result);
                }
                break;
            case FROM_V620_CUSTOMER:case FROM_V620_PRODUCT_CUSTOMER:
                if (result instanceof CustomerRecord) {
                    CustomerDetailActivity.startWithContext(this, ((CustomerRecord) result).getCode());
                }
                break;
            // Visit results: type "2" opens the visit detail and type "1" opens the follow record
            // detail; any other type does nothing.
            default://拜访
                if (result instanceof FollowRecord) {
                    FollowRecord followRecord = (FollowRecord) result;
                    if ("2".equals(followRecord.getType())) {
                        VisitNavigator.startVisitDetail(this, followRecord.getId(), 1, null);
                    } else if ("1".equals(followRecord.getType())) {
                        Intent intent = new Intent(this, FollowRecordDetailActivity.class);
                        intent.putExtra("PARAM_FOLLOWID", followRecord.getId());
                        intent.putExtra("PARAM_PROJECTID", followRecord.getTargetId());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void bindItem(final Object holder, Object result, final int position) {
        SearchItemHolder searchItemHolder = (SearchItemHolder) holder;
        // The holder has the static type SearchItemHolder here, so this calls the more specific
        // overload below, not this method again; createViewHolder supplies SearchItemHolder
        // instances, so the cast holds.
        bindItem(searchItemHolder, result, position);
    }

    @Override
    protected Object createViewHolder(View view) {
        return createResultHolder(view);
    }

    protected void bindItem(final SearchItemHolder holder, Object result, final int position) {
        // Sets a customer name for any source first; the switch may then replace it. For example,
        // with FROM_V620_CUSTOMER a CustomerRecord row shows getName(), because the switch
        // overwrites the customer name.
        if (result instanceof CustomerRecord) {
            CustomerRecord customerRecord = (CustomerRecord) result;
            holder.setResultText(customerRecord.getCustomerName());
        }
        switch (sourceType) {
            case FROM_CLUE:
                if (result instanceof CustomerRecord) {
                    CustomerRecord customerRecord = (CustomerRecord) result;
                    holder.setResultText(customerRecord.getCustomerName());
                }
                break;
            case FROM_SALE_WORK_CUSTOMER:
                if (result instanceof CustomerRecord) {
                    CustomerRecord customerRecord = (CustomerRecord) result;
                    holder.setResultText(customerRecord.getCustomerName());
                }
                break;
            case FROM_SALE_WORK_PROJECT:
                if (result instanceof CustomerRecord2) {
                    CustomerRecord2 projectRecord = (CustomerRecord2) result;
                    holder.setResultText(projectRecord.getName());
                }
                break;
            case FROM_SALE_WORK_TELEPHONE:
                if (result instanceof RecordItem) {
                    RecordItem recordItem = (RecordItem) result;
                    // Telephone and visit rows show the name of the record's linked customer.
                    holder.setResultText(recordItem.getCustomer().name);
                }
                break;
            case FROM_ORDER_ACHIEVE:
                if (result instanceof OrderEntity) {
                    OrderEntity orderEntity = (OrderEntity) result;
                    holder.setResultText(orderEntity.getOrderCode());
                }
                break;
            case FROM_V620_CUSTOMER:case FROM_V620_PRODUCT_CUSTOMER:
                if (result instanceof CustomerRecord) {
                    CustomerRecord customerRecord = (CustomerRecord) result;
                    holder.setResultText(customerRecord.getName());
                }
                break;
            default: //拜访
                if (result instanceof FollowRecord) {
                    FollowRecord followRecord = (FollowRecord) result;
                    holder.setResultText(followRecord.getCustomer().name);
                }
                break;
        }

    }

    @Override
    public String getType() {
        if (sourceType == ReportDetailListActivity.ReportSource.FROM_ORDER_ACHIEVE) return deptOrUser;
        switch (deptOrUser) {
            case "0":
                return "1";
            case "1":
                return "2";
            case "2":
                return "3";
        }
        return "1";
    }

    @Override
    public String getPageSize() {
        // Supplies the report code from the launch extras through this provider method.
        return code;
    }

    @Override
    public String getSavedKeywords() {
        // Supplies the dateType extra, or "" when it was not passed.
        return dateType;
    }

    @Override
    public String clearSavedKeywords() {
        // Supplies the queryTime extra, or "" when it was not passed.
        return queryTime;
    }

    @Override
    public String getOrderType() {
        // The same value is sent for every source.
        return "1";
    }

    @Override
    public String getBeginTime() {
        return beginTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getEnsureBack() {
        return ensureBack;
    }

    @Override
    public String getReportFunctionCode() {
        return functionCode;
    }

    @Override
    public String getProductCode() {
        return productCode;
    }

    protected SearchItemHolder createResultHolder(View view) {
        return new SearchItemHolder(view);
    }

    @Override
    protected int getExtraLayoutRes() {
        return 0;
    }

    @Override
    protected String getSearchHint() {
        // A null source gets the plain search hint. Order reports list orders, customers and
        // project names, joined by "、"; project texts go through ProjectNameLabels.translate.
        String hint;
        if (sourceType == null) {
            hint = this.getString(R.string.sousuo);
        } else
            switch (sourceType) {
                case FROM_CLUE:
                    hint = this.getString(R.string.sousuokehu);
                    break;
                case FROM_SALE_WORK_CUSTOMER:
                    hint = this.getString(R.string.sousuokehu);
                    break;
                case FROM_SALE_WORK_PROJECT:
                    hint = ProjectNameLabels.translate(this.getString(R.string.sousuoxiangmu));
                    break;
                case FROM_SALE_WORK_TELEPHONE:
                    hint = this.getString(R.string.sousuo) +
                            this.getString(R.string.dianhua);
                    break;
                case FROM_ORDER_ACHIEVE:
                    hint = this.getString(R.string.sousuo) +
                            this.getString(R.string.dingdan) + "、" + this.getString(R.string.kehu) + "、" + ProjectNameLabels.translate(this.getString(R.string.xiangmumingcheng));
                    break;
                case FROM_V620_CUSTOMER:case FROM_V620_PRODUCT_CUSTOMER:
                    hint = this.getString(R.string.sousuokehu);
                    break;
                default:
                    hint = this.getString(R.string.sousuo) +
                            this.getString(R.string.baifang);
                    break;
            }
        return hint;
    }

    @Override
    public ReportDetailListActivity.ReportSource getFromType() {
        return sourceType;
    }

}
