/*
 * Loads the orders tied to a customer or a project, turns each into an OrderItem row and shows the
 * rows under a formatted total. setArguments must run before loadOrders, because queryOrders reads
 * sourceType to pick the source. "flag_customer_data" lists the customer's orders through
 * CustomerApiWrapper; any other value, null included, reads the project's orders from
 * ProjectDetailRepo. The page is mapped to an OrderSummary before observeOn moves work to the main
 * thread, where the loading dialog is closed and the rows and title are shown. Both the success
 * and the error consumer skip the view when getView returns null.
 */
package com.talnodex.hqcrm.project.presenter;

import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.ui.adapter.OrderListInProjectAdapter.OrderItem;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.StringResolver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import cn.common.format.DateFormatter;
import cn.common.format.MoneyFormatter;
import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OrderListInProjectPresenter extends BasePresenter<OrderListInProjectPresenter.OrderListInProjectView> {

    private static final String TAG = OrderListInProjectPresenter.class.getSimpleName();

    public interface OrderListInProjectView {
        void showItems(List<OrderItem> items);
        void showTitle(String amount);
        void showError(String error);
        void showLoadingDialog();
        void showContent();
        void hideLoading();
    }

    private ProjectDetailRepo repository = new ProjectDetailRepo();
    private CustomerApiWrapper customerRepository = CrmFactory.getCustomerApi();

    private String projectId;
    private String customerId;
    private String sourceType;

    /**
     * Result of the map step: name carries the formatted total that is shown as the title, and
     * items carries the rows. Both are set directly in loadOrders.
     */
    private static class OrderSummary {
        private String name;
        private List<OrderItem> items;

        public String getName() {
            return name;
        }
    }

    /**
     * Only stores the values; nothing is loaded until loadOrders runs.
     */
    public void setArguments(String projectId, String customerId, String sourceType) {
        this.projectId = projectId;
        this.customerId = customerId;
        this.sourceType = sourceType;
    }

    public void loadOrders() {
        queryOrders().map(new Function<OrderListPage, OrderSummary>() {
            @Override
            public OrderSummary apply(@NonNull OrderListPage orderPage) throws Exception {
                OrderSummary summary = new OrderSummary();
                // The page total is read as a double and formatted once for the whole page.
                summary.name = MoneyFormatter.format(orderPage.getTotalMoney().doubleValue());
                List<OrderEntity> orders = orderPage.getOrderList();
                List<OrderItem> listOfItems = new ArrayList<OrderItem>();

                // A null or empty order list gives an empty row list, and the title is still
                // shown.
                if (null != orders && !orders.isEmpty()) {
                    for (OrderEntity order : orders) {
                        addOrderItem(listOfItems, order);
                    }
                }

                summary.items = listOfItems;
                return summary;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Opens the loading dialog only while the subscription is still live.
                        if (!disposable.isDisposed()) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new Consumer<OrderSummary>() {
                    @Override
                    public void accept(OrderSummary summary) throws Exception {
                        OrderListInProjectView vu = getView();
                        if (vu != null) {
                            vu.hideLoading();
                            vu.showContent();
                            vu.showItems(summary.items);
                            vu.showTitle(summary.getName());
                        }
                    }
                }, createErrorConsumer());
    }

    private Single<OrderListPage> queryOrders() {
        // Asks for page 1 with Integer.MAX_VALUE as the page size, so all of the customer's orders
        // come back in one page.
        return isCustomerData() ? customerRepository.listOrders(customerId, 1, Integer.MAX_VALUE, null)
                : queryOrdersByProject();
    }

    private Single<OrderListPage> queryOrdersByProject() {
        // fromCallable defers the repository call until subscription, so it runs on the io
        // scheduler chosen in loadOrders rather than when this method is called.
        return Single.fromCallable(new Callable() {
            @Override
            public Object call() throws Exception {
                return loadProjectOrders();
            }

            public OrderListPage loadProjectOrders() throws Exception {
                return repository.getProjectOrders(projectId);
            }
        });
    }

    /**
     * Copies one order's fields into a new row and appends it. Project status and approve id are
     * joined to "" to make text, so a null becomes "null".
     */
    private void addOrderItem(List<OrderItem> items, final OrderEntity order) {
        OrderItem item = new OrderItem();
        item.setOrderNo(order.getId());
        item.setOrderNum(order.getOrderCode());
        item.setRemark("" + order.getProjectStatus());
        item.setExtra("" + order.getApproveId());
        item.setApproveCount(order.getCurrentApproveStatus());
        // A failure reading the approve status name is logged, and the row keeps no status.
        try {
            item.setApproveStatus(order.getApproveStatusName());
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        item.setSource(order.getSignEmployeeName());
        item.setMoney(MoneyFormatter.format(order.getSalesPrice()) + StringResolver.getString(R.string.yuan));
        try {
            // Shows the creator's name, looked up by user code, then two spaces and the created
            // date. A NumberFormatException here is logged and leaves the create time unset.
            item.setCreateTime(EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, order.getCreatedBy())
                    .getName() + "  " + DateFormatter.formatDate(order.getCreatedOn()));
        } catch (NumberFormatException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }

        ArrayList<OrderEntity.OrderProduct> products = order.getProducts();
        // No products gives R.string.wu, and one product gives its name. More than one gives the
        // first product's name followed by R.string.deng, the count, R.string.ge and
        // R.string.chanpin; with three products, the 3 sits between R.string.deng and R.string.ge.
        if (CollectionUtils.isEmpty(products)) {
            item.setProduct(StringResolver.getString(R.string.wu));
        } else if (products.size() > 1) {
            item.setProduct(products.get(0).getProductName() + StringResolver.getString(R.string.deng) + products.size()
                    + StringResolver.getString(R.string.ge) + StringResolver.getString(R.string.chanpin));
        } else {
            item.setProduct(products.get(0).getProductName());
        }
        items.add(item);
    }

    private Consumer<Throwable> createErrorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                OrderListInProjectView vu = OrderListInProjectPresenter.this.getView();
                // If the view is already gone, the error is dropped.
                if (vu != null) {
                    vu.hideLoading();
                    vu.showError(throwable.getMessage());
                }
            }
        };
    }

    /**
     * True only for the exact sourceType "flag_customer_data", and it decides which source
     * queryOrders uses.
     */
    public boolean isCustomerData() {
        return "flag_customer_data".equals(sourceType);
    }
}
