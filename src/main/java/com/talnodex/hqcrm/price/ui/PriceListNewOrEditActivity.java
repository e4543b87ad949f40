/*
 * Screen for creating, copying or editing a price list. A single PriceList held in priceList is
 * filled from the intent, from the presenter's load callbacks and from the results of the range,
 * customer-type, customer-area and product pickers, then passed to the presenter on confirm. The
 * RecyclerView shows two header views above the product rows of EditablePriceAdapter: first the
 * name and scope fields, then an add-product row. A loading footer sits below; it is removed at
 * once for a new list, or later when the presenter calls hideFooter. Picker results come back
 * through onActivityResult keyed by request codes 16, 17, 18 and 19. isCreating, selectedRangeIds
 * and filterParams carry state between those steps, so each picker reopens with the current
 * selection.
 */
package com.talnodex.hqcrm.price.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.homepage.widget.recyclerview.adapter.HeaderViewAdapter;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.template.Config;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.price.adapter.EditablePriceAdapter;
import com.talnodex.hqcrm.price.model.CustomerArea;
import com.talnodex.hqcrm.price.model.CustomerType;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.hqcrm.price.model.ScopeItem;
import com.talnodex.hqcrm.price.presenter.PriceListPresenter3;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.product.model.Product;
import com.talnodex.product.util.ProductSelectLauncher;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Page("com.talnodex.hqcrm.price.ui.PriceListNewOrEditActivity")
public class PriceListNewOrEditActivity extends CRMBaseActivity implements View.OnClickListener,
        PriceListPresenter3.PriceListView {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rv_price_list)
    RecyclerView rvPriceList;
    @BindView(R.id.tv_fix_add_product)
    TextView tvFixAddProduct;
    @BindView(R.id.ll_delete_product)
    LinearLayout llDeleteProduct;
    /**
     * Wraps adapter so that doubleTopView is position 0 and topView is position 1, ahead of the
     * product rows; the decoration's skip array {0, 1} and the scroll listener's check of position
     * 0 depend on this order.
     */
    private HeaderViewAdapter headerFooterAdapter;
    private View topView, doubleTopView, footerView;
    private TextView addProductText;
    /**
     * Holds the product picker's most recent selection, read in onActivityResult for request code
     * 17.
     */
    private ArrayList<Product> selectedProducts;
    private EditText nameEdit;
    private TextView rangeText, customTypeText, customAreaText;
    private ImageView rangeIcon, customTypeIcon, customAreaIcon, openOrCloseIcon;
    private EditablePriceAdapter adapter;
    private PriceList priceList;
    private PriceListPresenter3 presenter;
    /**
     * Stays true for new and copied lists and is set false only in edit mode; presenter.save
     * receives it together with priceList.
     */
    private boolean isCreating = true;
    /**
     * Codes of the chosen scope nodes, handed to the range picker as its preselection.
     */
    private ArrayList<String> selectedRangeIds = new ArrayList<>();

    private int pageIndex = 1;
    /**
     * With page 1 and a page size of Integer.MAX_VALUE, a single loadProducts call asks for the
     * whole product list.
     */
    private int pageSize = Integer.MAX_VALUE;
    /**
     * Holds the chosen customer area codes under the "receive" key so that openAreaChooser can
     * pass them to the area picker as its preselection.
     */
    IntentFilterData2 filterParams = new IntentFilterData2();
    private boolean isCopy;
    /**
     * Null unless a delete has been started, in which case it is "delete"; onSaveFinished returns
     * it to the caller as "operate_type".
     */
    private String operateType;
    /**
     * Layout that the scroll listener shows once position 0 is no longer the first visible row.
     */
    private LinearLayout fixTopLayout;

    public static void start(Activity activity){
        // No extras are added, so initData finds no entity and opens in create mode; the caller
        // gets the result under request code 21.
        Intent intent = new Intent(activity, PriceListNewOrEditActivity.class);
        activity.startActivityForResult(intent, 21);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list_new_or_edit);
        ButterKnife.bind(this);
        // initTopViews must run first, because initData fills the header views, adapter and footer
        // that it creates.
        initTopViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * 初始化顶部布局
     */
    private void initTopViews() {
        fixTopLayout = (LinearLayout) findViewById(R.id.ll_fix_top);

        // Inflated with a null parent, so explicit layout params are set below to make the header
        // fill the list width.
        topView = LayoutInflater.from(PriceListNewOrEditActivity.this).inflate(R.layout.layout_price_list_top,null);
        addProductText = (TextView)topView.findViewById(R.id.tv_add_product);
        addProductText.setOnClickListener(this);

        topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        doubleTopView = LayoutInflater.from(this).inflate(R.layout.layout_price_list_double_top, null);
        nameEdit = (EditText) doubleTopView.findViewById(R.id.et_name);
        rangeText = (TextView)doubleTopView.findViewById(R.id.tv_range);
        rangeIcon = (ImageView) doubleTopView.findViewById(R.id.iv_range);
        customTypeText = (TextView)doubleTopView.findViewById(R.id.tv_custom_type);
        customTypeIcon = (ImageView) doubleTopView.findViewById(R.id.iv_custom_type);
        customAreaText = (TextView)doubleTopView.findViewById(R.id.tv_custom_area);
        customAreaIcon = (ImageView) doubleTopView.findViewById(R.id.iv_custom_area);
        openOrCloseIcon = (ImageView) doubleTopView.findViewById(R.id.iv_open_or_close);

        rangeText.setOnClickListener(this);
        rangeIcon.setOnClickListener(this);
        customTypeText.setOnClickListener(this);
        customTypeIcon.setOnClickListener(this);
        customAreaText.setOnClickListener(this);
        customAreaIcon.setOnClickListener(this);
        openOrCloseIcon.setOnClickListener(this);

        doubleTopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new EditablePriceAdapter();

        headerFooterAdapter = new HeaderViewAdapter(adapter);
        // Adding doubleTopView before topView fixes their adapter positions at 0 and 1.
        headerFooterAdapter.addHeaderView(doubleTopView);
        headerFooterAdapter.addHeaderView(topView);

        footerView = LayoutInflater.from(this).inflate(R.layout.layout_refresh_footer, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        headerFooterAdapter.addFooterView(footerView);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPriceList.setAdapter(headerFooterAdapter);
        rvPriceList.setLayoutManager(layoutManager);
        rvPriceList.setItemAnimator(new DefaultItemAnimator());

        // Skipping positions 0 and 1 leaves the two headers without a divider; product rows and
        // the footer still get one.
        rvPriceList.addItemDecoration(new PriceListItemDecoration(new int[]{0, 1}, this));
        // fixTopLayout is hidden when the first visible position is 0 and shown for any other value.
        // It only changes when a scroll callback fires.
        rvPriceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(layoutManager.findFirstVisibleItemPosition() == 0){
                    fixTopLayout.setVisibility(View.GONE);
                }else {
                    fixTopLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void initData() {
        // The mode is chosen from two extras: no priceListEntity means create, an entity with
        // isCopy means copy, and an entity without it means edit.
        isCopy = getIntent().getBooleanExtra("isCopy", false);
        priceList = (PriceList) getIntent().getSerializableExtra("priceListEntity");
        presenter = new PriceListPresenter3();
        presenter.attach(this);

        if(priceList == null){// 新建
            // A new list has nothing to load, so the loading footer is dropped right away.
            headerFooterAdapter.removeFooterView(footerView);

            priceList = new PriceList();

            // Every collection starts empty rather than null, so the pickers can clear and add to
            // them; the adapter is given the same products list object that rows are added to.
            List<PriceProduct> priceProductList = new ArrayList<>();
            priceList.setProducts(priceProductList);

            List<ScopeItem> scopeList = new ArrayList<>();
            priceList.setScopeList(scopeList);
            priceList.setCustomerAreaList(new ArrayList<CustomerArea>());
            priceList.setCustomerTypeList(new ArrayList<CustomerType>());

            adapter.setProducts(priceList.getProducts());
        }else{// 编辑或复制
            if(isCopy){// 复制
                // Only the name is shown at once; scope, customer types and areas arrive later
                // through showDetail.
                nameEdit.setText(priceList.getName());
                presenter.loadDetail(priceList.getId());

                // Nulling products makes addProducts adopt the loaded list instead of appending to
                // the copied entity's rows.
                priceList.setProducts(null);
                presenter.loadProducts(priceList.getId(), String.valueOf(pageIndex), String.valueOf(pageSize));
                // The id is cleared only after both load calls have used it, so the copy carries
                // no id when save runs with isCreating still true.
                priceList.setId(null);
            }else{
                isCreating = false;
                llDeleteProduct.setVisibility(View.VISIBLE);
                tvTitleText.setText("编辑价格表");
                nameEdit.setText(priceList.getName());

                // In edit mode the scope and filters come from the passed entity, so labels and
                // picker preselections are built from it directly instead of from loadDetail.
                rangeText.setText(joinRangeNames(priceList.getScopeList()));
                customTypeText.setText(joinTypeNames(priceList.getCustomerTypeList()));
                customAreaText.setText(joinAreaNames(priceList.getCustomerAreaList()));
                putAreaReceivers();
                collectRangeIds();

                // Cleared for the same reason as in copy mode: the loaded product list replaces it
                // in addProducts.
                priceList.setProducts(null);

                presenter.loadProducts(priceList.getId(), String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        }

        if(priceList.isEnable()){// 是否可用
            openOrCloseIcon.setImageResource(R.drawable.radio_open);
        }else{
            openOrCloseIcon.setImageResource(R.drawable.close_icon);
        }
    }

    /**
     * Joins names with commas and then drops the trailing comma; for example, scopes A and B give
     * "A,B". A null or empty list gives "" here, while the type and area versions show 全部.
     */
    private String joinRangeNames(List<ScopeItem> scopeList) {
        if(scopeList == null || scopeList.size() == 0) return "";
        StringBuffer sb = new StringBuffer();
        for (ScopeItem item : scopeList) {
            sb.append(item.getName()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private String  joinTypeNames(List<CustomerType> customerTypeList) {
        if(customerTypeList == null || customerTypeList.size() == 0) return "全部";
        StringBuffer sb = new StringBuffer();
        for(CustomerType type : customerTypeList){
            sb.append(type.getName()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private String joinAreaNames(List<CustomerArea> customerAreaList) {
        if(customerAreaList == null || customerAreaList.size() == 0) return "全部";
        StringBuffer sb = new StringBuffer();
        for(CustomerArea area : customerAreaList){
            sb.append(area.getName()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @OnClick({R.id.tv_back, R.id.tv_confirm, R.id.ll_delete_product, R.id.tv_fix_add_product})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // The trimmed name is written into priceList just before saving; scope, filters,
                // enable flag and products are already kept in priceList by the pickers and the
                // adapter.
                priceList.setName(VdsAgent.trackEditTextSilent(nameEdit).toString().trim());
                // Validation and saving are left to the presenter, and its results come back
                // through the PriceListView callbacks below.
                presenter.save(priceList, isCreating);
                break;
            case R.id.ll_delete_product:
                // llDeleteProduct is made visible in edit mode. Deleting asks for confirmation
                // first, and the cancel callback does nothing.
                LoadingDialog.with(PriceListNewOrEditActivity.this).showConfirm(getString(R.string.delete_tip_title),
                        getString(R.string.delete_price_tip_content), getString(R.string.cancel),
                        new LoadingDialog.DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        }, getString(R.string.delete),
                        new LoadingDialog.DialogCallback() {
                            @Override
                            public void onClick() {
                                // Deletion starts 100 ms after the confirm tap. operateType is set
                                // first so that a later onSaveFinished returns "delete" to the
                                // caller.
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        operateType = "delete";
                                        presenter.deletePrice(priceList.getId());
                                    }
                                },100);
                            }
                        });
                break;
            case R.id.tv_fix_add_product:
                // Codes already in the list go to the product picker as disabled codes, and the
                // picker's result returns under request code 17.
                String selectedCodes = joinProductIds();
                new ProductSelectLauncher.Builder(PriceListNewOrEditActivity.this)
                        .setRequestCode(17)
                        .setDisableCodes(selectedCodes).build().launch();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the specification code when present, else the product code. For example, P1 with no
     * spec and P2 with spec S2 give "P1,S2". No products, or a null product list, gives "".
     */
    private String joinProductIds() {
        StringBuffer sb = new StringBuffer();
        if(priceList.getProducts() != null && priceList.getProducts().size() > 0){
            for(PriceProduct product : priceList.getProducts()){
                if(TextUtils.isEmpty(product.getSpecificationCode())){
                    sb.append(product.getProductCode()).append(",");
                }else{
                    sb.append(product.getSpecificationCode()).append(",");
                }
            }
        }
        return sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString(): "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The product picker's result is accepted only with result code 121, and the selection is
        // read from ProductSelectLauncher rather than from the intent.
        if(requestCode == 17 && resultCode == 121){
            selectedProducts = ProductSelectLauncher.takePendingSelection();
            // products is null in copy or edit mode until addProducts runs, so a fresh list is
            // created and handed to the adapter before rows are added.
            if (priceList.getProducts() == null) {
                priceList.setProducts(new ArrayList<PriceProduct>());
                adapter.setProducts(priceList.getProducts());
            }
            // Each picked node is flattened into rows that are appended to priceList's products.
            for (int i = 0; i < selectedProducts.size(); i ++){
                addProductRecursive(selectedProducts.get(i));
            }
            // The header adapter is notified because it wraps the product adapter, which shares
            // priceList's product list.
            headerFooterAdapter.notifyDataSetChanged();
        }else if(requestCode == 16){// 价格表适用范围
            ArrayList<MenuItem> menuItems = DataPickerHelper.getSelectedItems();
            if (CollectionUtils.isEmpty(menuItems)) {
                return;
            }
            rangeText.setText(joinMenuNames(menuItems));

            // Ids and scope items are rebuilt from scratch, so the new selection replaces the old
            // one instead of merging with it.
            selectedRangeIds.clear();
            priceList.getScopeList().clear();
            for(MenuItem menuItem : menuItems){
                if (menuItem != null) {
                    selectedRangeIds.add(menuItem.getCode());

                    // Department nodes get scope type "1" and all other nodes "2"; for example,
                    // picking department D1 and node U7 gives items ("1", D1) and ("2", U7).
                    if(menuItem.isDept()) {
                        ScopeItem item = new ScopeItem("1", menuItem.getCode(), menuItem.getName());
                        priceList.getScopeList().add(item);
                    }else if(!menuItem.isDept()){
                        ScopeItem item = new ScopeItem("2", menuItem.getCode(), menuItem.getName());
                        priceList.getScopeList().add(item);
                    }
                }
            }
        }else if (requestCode == 18
                && resultCode == Activity.RESULT_OK) {
            // The customer type picker was given the whole entity and returns it under "entity";
            // only its customer type list is copied into priceList.
            PriceList entity = (PriceList) data.getSerializableExtra("entity");
            customTypeText.setText(joinTypeNames(entity.getCustomerTypeList()));
            priceList.setCustomerTypeList(entity.getCustomerTypeList());
        }else if (requestCode == 19
                && resultCode == 1
                && data != null) {
            // An empty selection drops the "receive" codes and sets the area list to null. That
            // shows "全部" and makes openAreaChooser send isHasAll true.
            List<MenuItem> selection = AreaChooseActivity.getCachedResult();
            if(selection == null || selection.size() == 0){
                if (filterParams.getParams() != null){
                    filterParams.getParams().remove("receive");
                }
                priceList.setCustomerAreaList(null);
            }else{
                // The codes are kept in filterParams as the next launch's preselection and copied
                // into new CustomerArea rows that replace any previous area list.
                ArrayList<String> codes = new ArrayList<>();
                for(MenuItem item : selection){
                    codes.add(item.getCode());
                }
                if (filterParams.getParams() == null){
                    filterParams.setParams(new HashMap<String, Object>());
                }
                filterParams.getParams().put("receive", codes);

                if(priceList.getCustomerAreaList() == null){
                    priceList.setCustomerAreaList(new ArrayList<CustomerArea>());
                }else{
                    priceList.getCustomerAreaList().clear();
                }

                for(MenuItem item : selection){
                    CustomerArea area = new CustomerArea();
                    area.setCode(item.getCode());
                    area.setName(item.getName());
                    priceList.getCustomerAreaList().add(area);
                }
            }
            // Relabels the field after either branch; the null list left by an empty selection
            // shows 全部.
            customAreaText.setText(joinAreaNames(priceList.getCustomerAreaList()));
        }
    }

    /**
     * Needs a non-empty list, because substring would get an end index of -1 otherwise; the only
     * caller checks this first. For example, names A and B give "A,B".
     */
    private String joinMenuNames(ArrayList<MenuItem> menuItems) {
        StringBuilder sb = new StringBuilder();
        for (MenuItem item : menuItems) {
            sb.append(item.getName() + ",");
        }
        String names = sb.toString();
        return names.substring(0, names.length() - 1);
    }

    /**
     * Flattens a picker node into PriceProduct rows; only selected nodes are added. Categories
     * recurse. A multi-spec product with no children gives one row with empty spec, standard and
     * price. With children, it gives one row per selected child under the parent's code and name.
     * A single-spec item takes its parent's code and name and uses its own code as the spec. The
     * picker's root, which it lists once all its categories are picked, adds nothing.
     */
    private void addProductRecursive(Product product){
        if (product.isCategory()){
            // A category adds no row itself; each child goes through the same rules.
            for (int i = 0; i < product.getChildren().size(); i ++){
                addProductRecursive(product.getChildren().get(i));
            }
        }else if(product.isMultiSpec()){//多规格
            if(!product.hasChildren()) { //无子产品
                PriceProduct priceProduct = new PriceProduct();
                priceProduct.setProductCode(product.getCode());
                priceProduct.setName(product.getName());
                // A multi-spec product without children gets empty strings, not nulls, for spec,
                // standard and price.
                priceProduct.setSpecificationCode("");
                priceProduct.setStandard("");
                priceProduct.setPrice("");
                if(product.isSelected()){
                    priceList.getProducts().add(priceProduct);
                }
            }else{//有子产品
                // A row is built for every child, but only selected children are added; for
                // example, P with S1 selected and S2 not gives one row with code P, spec S1,
                // standard S1's name and S1's price.
                for(int i = 0; i < product.getChildren().size(); i++){
                    PriceProduct priceProduct = new PriceProduct();
                    priceProduct.setProductCode(product.getCode());
                    priceProduct.setName(product.getName());
                    priceProduct.setSpecificationCode(product.getChildren().get(i).getCode());
                    priceProduct.setStandard(product.getChildren().get(i).getName());
                    priceProduct.setPrice(product.getChildren().get(i).getPrice());
                    if(product.getChildren().get(i).isSelected()) {
                        priceList.getProducts().add(priceProduct);
                    }
                }
            }
        } else if (product.isSpec()) {//单规格
            if (product.isSelected()) {
                PriceProduct priceProduct = new PriceProduct();
                // Takes the code from getParentCode and the name from getParent, so a single-spec
                // node needs its parent attached.
                priceProduct.setProductCode(product.getParentCode());
                priceProduct.setName(product.getParent().getName());
                priceProduct.setSpecificationCode(product.getCode());
                priceProduct.setStandard(product.getName());
                priceProduct.setPrice(product.getPrice());
                priceList.getProducts().add(priceProduct);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()){
            // The text and the icon of each header field open the same picker.
            case R.id.tv_range:
            case R.id.iv_range:
                openRangeChooser();
                break;
            case R.id.tv_custom_type:
            case R.id.iv_custom_type:
                openCustomTypeChooser();
                break;
            case R.id.tv_custom_area:
            case R.id.iv_custom_area:
                openAreaChooser();
                break;
            case R.id.iv_open_or_close:
                // Flips the flag in priceList and swaps the icon; the change stays in priceList
                // until confirm passes it to presenter.save.
                if(priceList.isEnable()){
                    openOrCloseIcon.setImageResource(R.drawable.close_icon);
                    priceList.setEnable(false);
                }else{
                    openOrCloseIcon.setImageResource(R.drawable.radio_open);
                    priceList.setEnable(true);
                }
                break;
            case R.id.tv_add_product:
                // Same launch as the pinned tv_fix_add_product button in onViewClicked, with
                // request code 17 and the current codes disabled.
                String selectedCodes = joinProductIds();
                new ProductSelectLauncher.Builder(PriceListNewOrEditActivity.this)
                        .setRequestCode(17)
                        .setDisableCodes(selectedCodes).build().launch();
                break;
            default:
                break;
        }
    }

    private void openAreaChooser() {
        // The result key is set on AreaChooseActivity before launching it, and the selection is
        // read back in onActivityResult under request code 19.
        AreaChooseActivity.setResultKey("customer_area");
        Intent intent = new Intent(this, AreaChooseActivity.class);
        // True only when customerAreaList is null; a new list starts with an empty, non-null list,
        // so it sends false.
        intent.putExtra("isHasAll", priceList.getCustomerAreaList() == null);

        // 已选区域
        if(filterParams.getParams() != null){
            // The "receive" entry holds the ArrayList of codes put by putAreaReceivers or
            // onActivityResult, and it is absent after an empty area selection, giving a null
            // extra.
            ArrayList<String> receiveList = (ArrayList<String>) filterParams.getParams().get("receive");
            intent.putExtra("receive", receiveList);
        }
        startActivityForResult(intent, 19);
    }

    private void openCustomTypeChooser() {
        Intent intent = new Intent(this, CustomTypeSelectActivity.class);
        // The whole PriceList is passed, and onActivityResult reads it back from the "entity"
        // extra under request code 18.
        intent.putExtra("entity", priceList);
        startActivityForResult(intent, 18);
    }

    /**
     * 选择价格表适用范围
     */
    public void openRangeChooser() {
        // Preselects selectedRangeIds. The root is "" for enterprise owners and system admins, and
        // the user's org code for everyone else.
        DataPickerLauncher.startForResult(this, 16,
                DataPickerBuilder.create()
                        .setSelectedIds(selectedRangeIds)
                        .setRootId((Config.isEnterpriseOwner() || Config.isSysAdminZero()) ? "" : UserInfo.getUserInfo().getOrgCode())
                        .setSelectMode(1)
                        .setSingleMode(false)
                        .setType(11)
                        .setCanAddRootNode(true)
                        .build());
    }

    @Override
    public void onSaveFinished(Boolean isSuccess) {
        // Only success finishes the screen, returning the edited priceList and operateType; a
        // failure leaves it open.
        if(isSuccess){
            Intent intent = new Intent();
            intent.putExtra("operate_type", operateType);
            intent.putExtra("priceListEntity", priceList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onNameError() {
        ToastUtils.show(PriceListNewOrEditActivity.this, getString(R.string.price_list_name_error));
    }

    @Override
    public void onRangeError() {
        ToastUtils.show(PriceListNewOrEditActivity.this, getString(R.string.price_list_range_error));
    }

    @Override
    public void onProductError() {
        ToastUtils.show(PriceListNewOrEditActivity.this, getString(R.string.price_list_product_error));
    }

    @Override
    public void addProducts(List<PriceProduct> productList) {
        // Null means nothing is loaded yet in edit or copy mode, so the loaded list is taken as
        // is; otherwise rows are appended.
        if(priceList.getProducts() == null){
            priceList.setProducts(productList);
        }else{
            priceList.getProducts().addAll(productList);
        }

        // The adapter is pointed at priceList's list each time, because setProducts above may have
        // replaced it.
        adapter.setProducts(priceList.getProducts());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideFooter() {
        // The presenter decides when loading is finished; removing the footer leaves only headers
        // and product rows.
        headerFooterAdapter.removeFooterView(footerView);
    }

    @Override
    public void onEmptyPrice(PriceProduct product, int position) {
        ToastUtils.show(PriceListNewOrEditActivity.this, product.getName() + "的价格不能为空");
        // The position reported by the presenter is passed to the adapter, and the full refresh
        // redraws that row with focus.
        adapter.setFocusedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNegativePrice(PriceProduct product, int position) {
        ToastUtils.show(PriceListNewOrEditActivity.this, product.getName() + "的价格不能小于0");
        adapter.setFocusedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDetail(PriceList entity) {
        // loadDetail is called only in copy mode, so this fills the scope and filters that the
        // edit path reads straight from the intent.
        priceList.setScopeList(entity.getScopeList());
        priceList.setCustomerTypeList(entity.getCustomerTypeList());
        priceList.setCustomerAreaList(entity.getCustomerAreaList());

        rangeText.setText(joinRangeNames(priceList.getScopeList()));
        collectRangeIds();
        customTypeText.setText(joinTypeNames(priceList.getCustomerTypeList()));
        customAreaText.setText(joinAreaNames(priceList.getCustomerAreaList()));
        putAreaReceivers();
    }

    private void collectRangeIds() {
        // Appends without clearing, so it relies on selectedRangeIds still being empty when called
        // from initData or showDetail.
        for(ScopeItem item : priceList.getScopeList()){
            selectedRangeIds.add(item.getCode());
        }
    }

    private void putAreaReceivers() {
        // A null or empty area list changes nothing, leaving filterParams without a "receive"
        // entry.
        if(priceList.getCustomerAreaList() !=null && priceList.getCustomerAreaList().size() > 0) {
            ArrayList<String> codes = new ArrayList<>();
            for(CustomerArea area : priceList.getCustomerAreaList()){
                codes.add(area.getCode());
            }
            if (filterParams.getParams() == null){
                filterParams.setParams(new HashMap<String, Object>());
            }
            filterParams.getParams().put("receive", codes);
        }
    }
}
