/*
 * Lets the user pick products or product specs from a category tree, using three lists: a
 * horizontal breadcrumb of opened categories (parentAdapter), a vertical list of the current level
 * (childAdapter) and a horizontal strip of chosen items (chosenAdapter). On creation it reads the
 * intent extras, builds the presenter and views, then starts a product sync; once the handler
 * hears back, the presenter is asked to search, and onProductSelected seeds the breadcrumb and
 * list with the tree root. Checking an item pushes its state down to its children and up to its
 * ancestors, keeping the chosen strip and confirm button in step. In multi mode the confirm button
 * hands the chosen list back; in single mode the first tapped non-category item is returned at
 * once as JSON. Typing a keyword hides the breadcrumb, and chosenList then records the categories
 * opened within the search results for back navigation.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.mgm.R;
import com.talnodex.product.adapter.OrgTitleAdapter;
import com.talnodex.product.adapter.ProductChooseAdapter;
import com.talnodex.product.adapter.ProductStandardAdapter;
import com.talnodex.product.model.Product;
import com.talnodex.product.util.ProductSelectLauncher;
import com.talnodex.product.presenter.ProductListPresenter;
import com.talnodex.product.picker.ProductSyncManager;
import com.talnodex.product.callback.ProductSelectCallback;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductStandardSelectActivity extends UserTrackActivity implements View.OnClickListener,ProductSelectCallback {
    private RecyclerView parentTypeRecycler;
    private RecyclerView childTypeRecycler;
    private RecyclerView chosenTypeRecycler;
    private EditText searchEditText;
    private Button confirmButton;
    private TextView selectTypeTip;

    private OrgTitleAdapter parentAdapter;
    private ProductStandardAdapter childAdapter;
    private ProductChooseAdapter chosenAdapter;

    /**
     * True while the search box has text. It decides whether opening a category pushes onto the
     * breadcrumb or onto chosenList, and which branch handleBack takes.
     */
    private boolean searching;
    /**
     * Stack of categories opened while searching; its top's children are what the list shows. It
     * is cleared when the search text becomes empty.
     */
    private List<Product> chosenList;

    private ProductListPresenter presenter;

    /**
     * Starts true and is overwritten from "is_mult". When false, the confirm bar is hidden and
     * tapping a non-category item finishes the screen with it.
     */
    public boolean isMultiple = true;
    /**
     * When true, onProductSelected wraps the delivered root under a synthetic top node.
     */
    private boolean showRoot = false;
    /**
     * These three code strings are passed unchanged to presenter.searchProducts; getStringExtra
     * yields null for a missing extra, replacing the "" defaults.
     */
    private String selectedCodes = "";
    private String selectRange = "";
    private String disableCodes = "";
    private String pageTitle;
    /**
     * Only the value "from_js_api" changes what confirmSelection returns.
     */
    private String fromSource;
    /**
     * Assigned only in single-select mode by onChildSelected, then read by returnSelectedJson.
     */
    private Product selectedItem;
    /**
     * Tree root delivered by the presenter, possibly replaced by the synthetic wrapper; searches
     * run within its subtree.
     */
    private Product rootItem;

    // 选择范围内的商品及价格
    private HashMap<String, String> priceMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before the presenter is built, because presenter.setEnabled reads
        // isMultiple from the intent. initViews must run before loadData, because the sync result
        // ends in callbacks that touch the adapters.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        initData();
        presenter = new ProductListPresenter(this);
        presenter.setEnabled(isMultiple);

        initViews();
        loadData();
    }

    private void initData() {
        // Created even when there is no intent, so the search history is never null.
        chosenList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            isMultiple = intent.getBooleanExtra("is_mult", true);
            showRoot = intent.getBooleanExtra("is_show_root", false);
            pageTitle = intent.getStringExtra("params_title");
            selectedCodes = intent.getStringExtra("params_selected_codes");
            selectRange = intent.getStringExtra("params_select_range");
            disableCodes = intent.getStringExtra("params_disable_codes");
            fromSource = intent.getStringExtra("params_from");
            // Unchecked cast; the map stays null when the extra is absent and is forwarded as is
            // to the presenter.
            priceMap = (HashMap<String, String>) intent.getSerializableExtra("params_select_range_with_price");
        }
    }

    private void initViews() {
        setContentView(R.layout.act_product_standard_select);

        // Without a non-empty title the layout's own title text is kept.
        if (!StringUtils2.isEmpty(pageTitle)) {
            TextView titleTV = (TextView) findViewById(R.id.top_activity_name);
            titleTV.setText(pageTitle);
        }

        parentTypeRecycler = (RecyclerView) findViewById(R.id.parent_type_recyclerView);
        childTypeRecycler = (RecyclerView) findViewById(R.id.child_type_recyclerView);

        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        confirmButton.setOnClickListener(this);

        chosenTypeRecycler = (RecyclerView) findViewById(R.id.type_choosed);
        selectTypeTip = (TextView) findViewById(R.id.select_type_tip);

        parentTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        parentAdapter = new OrgTitleAdapter(this);
        parentTypeRecycler.setAdapter(parentAdapter);

        childTypeRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        childAdapter = new ProductStandardAdapter(this);
        // The child adapter's selectable flag follows the multi-select mode.
        childAdapter.setSelectable(isMultiple);
        childTypeRecycler.setAdapter(childAdapter);

        chosenTypeRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        chosenAdapter = new ProductChooseAdapter(this);
        chosenTypeRecycler.setAdapter(chosenAdapter);

        findViewById(R.id.back).setOnClickListener(this);

        // Tapping a breadcrumb entry trims every entry after it and shows its children.
        parentAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                refreshParentSelection(parentAdapter.getItem(pos), pos);
            }
        });
        childAdapter.setOnItemClickListener(childItemClickListener);
        childAdapter.setOnItemCheckedListener(childCheckListener);

        // Stays disabled until updateConfirmButton finds something in the chosen strip.
        confirmButton.setEnabled(false);

        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        searchEditText = (EditText) findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputKeyword = s.toString();
                if (StringUtils2.isEmpty(inputKeyword)) {
                    // Leaving search restores browse mode; the breadcrumb was only hidden, so its
                    // last entry is still the deepest opened level and its children are shown
                    // again.
                    searching = false;
                    //搜索状态时，历史搜索列表不同，执行退回时需注意
                    chosenList.clear();
                    parentTypeRecycler.setVisibility(View.VISIBLE);

                    int parentSelectedPos = parentAdapter.getItemCount() - 1;
                    Product org = parentAdapter.getItem(parentSelectedPos);
                    presenter.populateView(childAdapter, org.getChildren(), searching);
                } else {
                    // Search results come from the presenter walking rootItem's subtree, not just
                    // the current level.
                    searching = true;
                    parentTypeRecycler.setVisibility(View.GONE);

                    // 搜索rootItem
                    presenter.searchInSubtree(rootItem, inputKeyword);
                }
            }
        });


        // Single mode needs no confirm bar, because a tap returns the result directly.
        if (!isMultiple) {
            findViewById(R.id.ll_sift_confirm).setVisibility(View.GONE);
        }
    }

    private BaseRecyclerAdapter.OnItemClickListener childItemClickListener = new BaseRecyclerAdapter.OnItemClickListener(){
        @Override
        public void onItemClick(int position) {
            // Disabled rows ignore taps. A select-all row toggles the whole level. A category row
            // drills down. A non-category row with children (a product with specs) expands or
            // collapses inline. A selectable leaf toggles its check.
            Product product = (Product) childAdapter.getItem(position);
            if (product != null && !product.isDisabled()) {
                if (product.isSelectAllItem()) {
                    setItemCheckedAndRefresh(product, !product.isChecked());
                } else if (product.hasChildren()) {

                    if (product.isCategory()) {
                        presenter.populateView(childAdapter, product.getChildren(), searching);
                        if (searching) {
                            chosenList.add(product);
                        } else {
                            parentAdapter.addItem(product);
                            // After the add, the entry at count-2 is the one that was last before;
                            // it is refreshed so it is no longer drawn as the current level. For
                            // example, with three entries now present, index 1 is refreshed.
                            parentAdapter.notifyItemChanged(parentAdapter.getItemCount() - 2);
                            scrollParentToEnd();
                        }
                    } else {
                        if (product.isExpanded()) {
                            product.collapse();
                            // The spec rows sit directly after their product row, so they are
                            // removed or inserted at this position, and the product row is redrawn
                            // to show its new expanded state.
                            childAdapter.removeItems(product.getChildren(), position);
                        } else {
                            product.expand();
                            childAdapter.insertItems(product.getChildren(), position);
                        }
                        childAdapter.notifyItemChanged(position);
                    }
                } else if (product.isSelectable()) {
                    boolean checked = !product.isChecked();
                    // Passing false makes onChildSelected redraw this row itself, because no
                    // checkbox has changed.
                    onChildSelected(product, position, checked, false);
                }
            }
        }
    };

    private ProductStandardAdapter.OnItemCheckedListener childCheckListener = new ProductStandardAdapter.OnItemCheckedListener(){

        @Override
        public void onItemChecked(Product product, int position, boolean checked) {
            if (product.isSelectAllItem()) {
                setItemCheckedAndRefresh(product, checked);
            } else {
                // Passing true skips redrawing the row, because the checkbox already shows the new
                // state.
                onChildSelected(product, position, checked, true);
            }
        }
    };

    /**
     * Does nothing when the tapped entry is already the last. Otherwise it walks from the end,
     * removing entries until it meets one equal to selectedParent. For example, with [A,B,C,D] and
     * a tap on B at 1, it removes D and C, refreshes B, and lists B's children.
     */
    void refreshParentSelection(Product selectedParent, int selectedPos) {
        int parentCount = parentAdapter.getItemCount();
        if (selectedPos != parentCount - 1) {
            for (int i = parentCount - 1; i >= 0; i--) {
                Product org = parentAdapter.getItem(i);
                if (selectedParent.equals(org)) {
                    parentAdapter.notifyItemChanged(selectedPos);
                    break;
                }

                parentAdapter.removeItemAt(i);
            }
            presenter.populateView(childAdapter, selectedParent.getChildren(), searching);
        }
    }

    /**
     * The sync outcome is delivered as a message to handleMessage through uiHandler.
     */
    private void loadData() {
        // The kept products first follow the server's, as the product screen's refresh does.
        new ProductSyncManager(uiHandler).syncProducts();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 123 synced, 124 failed, 125 nothing saved: the kept products are shown.
        if (msg.what == 123 || msg.what == 124 || msg.what == 125) {
            // Every listed outcome goes on to the same search, so the screen still opens when
            // syncing fails. The presenter was built with this activity, which implements
            // ProductSelectCallback, the interface of the three methods at the end.
            presenter.searchProducts(priceMap, selectRange, selectedCodes, disableCodes);
        }
    }

    private void scrollParentToEnd() {
        // Posted so the scroll runs after the list has laid out the entry just added.
        parentTypeRecycler.post(new Runnable() {
            @Override
            public void run() {
                parentTypeRecycler.smoothScrollToPosition(parentAdapter.getItemCount() -1);
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The system back key and the on-screen back view share handleBack.
        int i = v.getId();
        if (i == R.id.back) {
            handleBack();

        } else if (i == R.id.add_type) {
            // add_type 无操作

        } else if (i == R.id.btn_sift_confirm) {
            confirmSelection();
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // In search mode with no results, clearing the text sends afterTextChanged back to browse
        // mode. Otherwise the history depth decides: with 0, the text is cleared; with 1, the
        // search is rerun from the root using the current text; with 2 or more, the top is popped
        // and the new top's children are shown. For example, [X,Y,Z] becomes [X,Y] and Y's
        // children are listed.
        if (searching) {
            if (childAdapter.isEmpty()) {
                // 清空输入框
                searchEditText.setText("");
            } else {
                int sizeHistory =  chosenList.size();
                switch (sizeHistory) {
                    case 0:
                        // 清空输入框
                        searchEditText.setText("");
                        break;
                    case 1:
                        chosenList.clear();
                        presenter.searchInSubtree(rootItem, VdsAgent.trackEditTextSilent(searchEditText).toString());
                        break;
                    default:
                        chosenList.remove(sizeHistory - 1);
                        presenter.populateView(childAdapter, chosenList.get(sizeHistory - 2).getChildren(), searching);
                        break;
                }
            }

        } else {
            // In browse mode, a single breadcrumb entry means the top level, so the screen closes;
            // otherwise it returns to the second-to-last entry.
            int childCount = parentAdapter.getItemCount();
            if (childCount <= 1) {
                finish();
            } else {
                refreshParentSelection(parentAdapter.getItem(childCount - 2), childCount - 2);
            }
        }
    }

    private void onChildSelected(Product product, int position, boolean checked, boolean isCheckedByClick) {
        if (isMultiple) {
            setItemChecked(product, checked);

            //更新规格所属商品的复选框
            if (product.isSpec()) {
                // Spec rows follow their product row, so scanning upward to the nearest product
                // row finds the owner, whose checkbox may have changed through updateParentState.
                int costsTypeChecked = -1;
                List<Product> data = childAdapter.getItems();
                for (int i = position - 1; i >= 0; i--) {
                    Product temp = data.get(i);
                    if (temp.isProduct()) {
                        costsTypeChecked = i;
                        break;
                    }
                }

                if (costsTypeChecked != -1) {
                    childAdapter.notifyItemChanged(costsTypeChecked);
                }
            }

            //刷新商品下规格的checkbox
            if (product.isProduct() && product.isExpanded()) {
                // An expanded product's specs occupy the next getChildCount rows, and their
                // checkboxes have just been changed by updateChildrenChecked.
                childAdapter.notifyItemRangeChanged(position + 1, product.getChildCount());
            }

            if (!isCheckedByClick) {
                childAdapter.notifyItemChanged(position);
            }

            // The select-all row, when present, is at index 0, and its label depends on the
            // level's check state.
            Product first = (Product) childAdapter.getItem(0);
            if (first != null && first.isSelectAllItem()) {
                //修正全部checkbox的字样
                childAdapter.notifyItemChanged(0);
            }
        } else {
            // Categories can't be picked in single mode; any other item ends the screen.
            if (!product.isCategory()) {
                selectedItem = product;
                returnSelectedJson();
            }
        }
    }

    private void setItemChecked(Product product, boolean checked) {
        // A null product is ignored; setItemCheckedAndRefresh can pass a parentless node's null
        // parent here. The check state is propagated to ancestors and descendants, and then the
        // button is synced with the resulting chosen strip.
        if (product != null) {
            product.setHalfChecked(false);
            product.setChecked(checked);

            updateParentState(product);
            updateChildrenChecked(product);

            updateConfirmButton();
        }
    }

    /**
     * 更新子节点的选择状态
     */
    private void updateChildrenChecked(Product parent) {
        // Recursive. Non-selectable children are skipped together with their whole subtree. A
        // child enters the chosen strip only when its parent is checked and chooses by children;
        // otherwise the child is removed from the strip.
        if (parent != null && parent.hasChildren()) {
            List<Product> children = parent.getChildren();
            if (!CollectionUtils.isEmpty(children)) {
                for (Product child : children) {
                    if (child != null && child.isSelectable()) {
                        child.setHalfChecked(false);
                        child.setChecked(parent.isChecked()); // 同父节点

                        // 递归设置
                        updateChildrenChecked(child);

                        if (parent.isSelectedByChildren() && parent.isChecked()) {
                            // 父节点选中且以子节点为选择单位时，将子节点加入已选列表
                            if (!chosenAdapter.containsItem(child)) {
                                chosenAdapter.addItem(child);
                            }
                        } else {
                            chosenAdapter.removeItem(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新所有父节点的部分选择状态
     */
    private void updateParentState(Product child) {
        // Non-selectable children are counted as satisfied, so they don't block a full check. No
        // checked children always unchecks the parent, even when all the others are
        // non-selectable. For example, with 3 children, 1 non-selectable and 1 checked, valid is 2
        // of 3, so the parent is half-checked; with both selectable ones checked, valid is 3 of 3
        // and the parent is checked.
        if (child != null) {
            Product parent = child.getParent();
            if (parent != null && parent.isSelectable()) {
                if (parent.hasChildren()) {
                    int totalCount = parent.getChildCount();
                    int checkedCount = 0;
                    int partialCount = 0;

                    // 判断子节点选择状态
                    List<Product> children = parent.getChildren();
                    for (Product subChild : children) {
                        if (subChild != null) {
                            if (subChild.isSelectable()) {
                                if (subChild.isChecked()) {
                                    checkedCount++;
                                }
                            } else {
                                partialCount++;
                            }
                        }
                    }

                    int validChildCount = checkedCount + partialCount; // 已选中的与不可选的子节点总数

                    if (checkedCount == 0) {
                        // 子节点全部未选中，父节点也为未选中状态
                        parent.setChecked(false);
                        parent.setHalfChecked(false);

                        // The triggering child is removed too, because this branch means it has
                        // just been unchecked.
                        chosenAdapter.removeItem(parent);
                        chosenAdapter.removeItem(child);
                    } else if (validChildCount == totalCount) {
                        // 所有子节点都视为已选，则父节点选中
                        parent.setChecked(true);
                        parent.setHalfChecked(false);

                        if (parent.isSelectedByChildren()) {
                            // 以子节点为选择单位时，只添加当前子节点
                            addToChosen(child);
                        } else {
                            // 父节点选中子节点都表现为父节点状态
                            addToChosen(parent);

                            // 父节点已加入，移除已选列表中的子节点
                            for (Product subChild : children) {
                                if (subChild != null && subChild.isSelectable()) {
                                    chosenAdapter.removeItem(subChild);
                                }
                            }
                        }
                    } else {
                        // 子节点部分选中，父节点半选中
                        parent.setChecked(false);
                        parent.setHalfChecked(true);

                        // A partly checked parent is not a choice itself; the strip instead lists
                        // exactly its checked selectable children.
                        chosenAdapter.removeItem(parent);

                        for (Product subChild : children) {
                            if (subChild != null && subChild.isSelectable()) {
                                if (subChild.isChecked()) {
                                    addToChosen(subChild);
                                } else {
                                    chosenAdapter.removeItem(subChild);
                                }
                            }
                        }
                    }
                }

                // The recursion climbs through ancestors until it reaches a null or non-selectable
                // parent, so every level above is recomputed.
                updateParentState(parent);
            }
        }
    }

    /**
     * 将节点添加到已选列表中并滚动到末尾
     */
    private void addToChosen(Product leaf) {
        // Duplicates are skipped, and the strip scrolls so the new item is visible.
        if (leaf != null && !chosenAdapter.containsItem(leaf)) {
            chosenAdapter.addItem(leaf);
            chosenTypeRecycler.smoothScrollToPosition(chosenAdapter.getItemCount() - 1);
        }
    }

    // 更新List中选中的状态，并带有刷新功能
    private void setItemCheckedAndRefresh(Product product, boolean itemChecked) {
        // A select-all row stands for its parent, so checking the parent cascades to every sibling
        // through updateChildrenChecked. A full refresh follows, because many rows change.
        product.setChecked(itemChecked);

        setItemChecked(product.getParent(), itemChecked);

        childAdapter.notifyDataSetChanged();
    }


    private void confirmSelection() {
        // JS API callers get the JSON form built from selectedItem.
        if ("from_js_api".equals(fromSource)) {
            returnSelectedJson();
        } else {
            List<Product> productList = chosenAdapter.getItems();
            Intent intent = new Intent();
            // The intent carries an empty list under "params_result"; the real selection is handed
            // over through ProductSelectLauncher.setPendingSelection instead.
            intent.putExtra("params_result", new ArrayList<Product>()); // 空List
            ProductSelectLauncher.setPendingSelection(((ArrayList<Product>) productList));
            setResult(121, intent);
            finish();
        }
    }

    private void returnSelectedJson() {
        // Nothing happens while no item is picked. A product gives product fields. A spec gives
        // spec fields plus its owning product's fields. Any other kind gives an empty object. A
        // JSONException is only printed, and the result is still sent.
        if (selectedItem != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (selectedItem.isProduct()) {
                    // 选中的是商品
                    jsonObject.put("productID", selectedItem.getId());
                    jsonObject.put("productName", selectedItem.getName());
                    jsonObject.put("productCode", selectedItem.getCode());
                } else if (selectedItem.isSpec()) {
                    // 选中的是规格
                    jsonObject.put("specID", selectedItem.getId());
                    jsonObject.put("specName", selectedItem.getName());
                    jsonObject.put("specPrice", selectedItem.getPrice());

                    Product parent = selectedItem.getParent();
                    if (parent != null) {
                        jsonObject.put("productID", parent.getId());
                        jsonObject.put("productName", parent.getName());
                        jsonObject.put("productCode", parent.getCode());
                    }
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.putExtra("params", jsonObject.toString());
            setResult(2, intent);
            finish();
        }
    }

    private void updateConfirmButton() {
        // The label carries the count; for example, 3 chosen items give the queding_ text followed
        // by "3)". The tip shows only while nothing is chosen.
        if (chosenAdapter.isEmpty()) {
            confirmButton.setText(StringResolver.getString(R.string.queding));
            confirmButton.setEnabled(false);
            selectTypeTip.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText(StringResolver.getString(R.string.queding_) + chosenAdapter.getItemCount() + ")");
            confirmButton.setEnabled(true);
            selectTypeTip.setVisibility(View.GONE);
        }
    }


    @Override
    public void onProductSelected(Product p) {
        rootItem = p;
        // The synthetic node (id "0", parentId "0", named by R.string.quanbu) gets the delivered
        // root as its only child and becomes rootItem, so both the breadcrumb and the search start
        // above it.
        if (showRoot) {

            Product product = new Product();
            product.setId("0");
            product.setParentId("0");
            product.setName(StringResolver.getString(R.string.quanbu));

            ArrayList<Product> rootItemList = new ArrayList<>();
            rootItemList.add(rootItem);

            rootItem.setParent(product);
            product.setChildren(rootItemList);

            rootItem = product;
        }
        // The root becomes the first breadcrumb entry, and its children fill the list.
        parentAdapter.addItem(rootItem);
        presenter.populateView(childAdapter, rootItem.getChildren(), searching);
    }

    @Override
    public void onSelectionChanged(List<Product> products) {
        // Replaces the chosen strip wholesale, then re-syncs the confirm button and tip.
        chosenAdapter.updateItems(products);
        updateConfirmButton();
    }

    @Override
    public void onSelectionConfirmed(List<Product> products) {
        // Shows the given products as the current list level, keeping the current search flag.
        presenter.populateView(childAdapter, products, searching);
    }
}
